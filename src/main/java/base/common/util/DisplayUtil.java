/*
 * Loads list-display configurations from XML resources on the classpath into a static map, keyed
 * by element name and then by style name. getDisplayMap is the entry point: it reads
 * display-config.xml for the list of files to import, the devMode flag and the href placeholder
 * values, then parses each imported file with setDisplay. getDisplayColumn turns one field element
 * into a DisplayColumn and relies on hrefConfig already being filled. When caching is off, every
 * getDisplayMap call reloads all files into the same shared map.
 */
package base.common.util;

import base.dao.model.pojo.Display;
import base.dao.model.pojo.DisplayColumn;

import com.egf.common.util.ArrayUtils;
import com.egf.common.util.StringUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class DisplayUtil {

	private static final Log logger = LogFactory.getLog(DisplayUtil.class);

	/**
	 * Outer key is the name of each top-level element in an imported file; inner key is a style
	 * name, with "undefine" holding the element's own field list.
	 */
	private static Map<String, Map<String, Display>> map = new HashMap<String, Map<String, Display>>();

	/**
	 * Volatile so the unlocked first check in getDisplayMap sees a value set by another thread
	 * under the lock.
	 */
	private static volatile boolean initialized = false;
	// 非开发模式时缓存显示配置：读完全部文件后才置initialized
	private static boolean cacheable = false;
	private static ReentrantLock locker = new ReentrantLock();
	/**
	 * Placeholder name to replacement text, read from the children of href-config elements;
	 * getDisplayColumn substitutes these into $name$ markers in href values.
	 */
	public static Map<String, String> hrefConfig=new HashMap<String, String>();


	/**
	 * 读取display-config.xml，取得显示配置文件名称.
	 *
	 * @return 配置文件名称
	 */
	@SuppressWarnings("unchecked")
	private static String[] getDisplayFileNames() {
		SAXReader reader = new SAXReader();
		Document document = null;
		URL url = DisplayUtil.class.getResource("/display-config.xml");
		try {
			document = reader.read(url);
		} catch (DocumentException e) {
			throw new IllegalArgumentException("resolve display-config.xml failed\r\n" + e);
		}
		Element root = document.getRootElement();
		String[] files = new String[root.elements("import").size()];
		int counter = 0;
		for (Iterator iter = root.elements("import").iterator(); iter.hasNext();) {
			Element element = (Element) iter.next();
			files[counter] = element.attributeValue("resource");
			counter++;
		}

		// Constants are checked in document order and the loop stops at the first one whose
		// devMode is false, so caching is on if any constant turns dev mode off. If every constant
		// has devMode true, caching stays off. With no constant elements at all, caching is on.
		if( !root.elements("constant").isEmpty() ) {
			// 确定是否是开发模式，如果是，则不采用缓存
			for (Iterator iter = root.elements("constant").iterator(); iter.hasNext();) {
				Element element = (Element) iter.next();
				boolean devMode = (Boolean) StringUtils.convert(element.attributeValue("devMode"), Boolean.class);
				cacheable = !devMode;
				if (cacheable) {
					break;
				}
			}
		} else {
			cacheable = true;
		}
		
		// Each child of an href-config element adds one entry, such as a child named base with
		// text /app giving base -> /app; a later child with the same name overwrites the earlier
		// one.
		for( Element element : (List<Element>)root.elements("href-config")){
			for( Element e : (List<Element>)element.elements()){
				hrefConfig.put(e.getName(), (String)e.getData());
			}
		}
		
		return files;
	}

	/**
	 * Double-checked locking: the unlocked check skips the lock once loading has finished, and the
	 * second check under the lock stops two threads from both loading.
	 */
	public static Map<String, Map<String, Display>> getDisplayMap() {
		if (!initialized) {
			try{
				locker.lock();
				if( !initialized ){
					// Cleared and refilled before any file is parsed, because getDisplayColumn
					// throws when an href names a placeholder that is not in this map.
					hrefConfig.clear();
					for (String fileName : getDisplayFileNames()) {
						setDisplay(fileName);
					}
					// Stays false in dev mode, so the next call reloads every file and overwrites
					// entries by name; entries are never removed from the map.
					initialized = cacheable;
				}
			}finally{
				locker.unlock();
			}
		}
		return map;
	}

	/**
	 * Each top-level child becomes one style map that replaces any earlier entry of the same name.
	 * Its direct field children form the default style; other children define extra styles, either
	 * copied from an existing style or built from scratch. A final pass rewrites dotted parameter
	 * and suffix references into column indexes.
	 */
	@SuppressWarnings("unchecked")
	private static void setDisplay(String fileName) {
		SAXReader reader = new SAXReader();
		Document document = null;
		// 按URL读取，由解析器打开并关闭文件流
		URL in = DisplayUtil.class.getResource("/" + fileName);
		try {
			document = reader.read(in);
		} catch (DocumentException e) {
			throw new IllegalArgumentException("解析" + fileName + "失败."+ e);
		}

		Element root = document.getRootElement();
		Iterator<Element> itor = root.elementIterator();
		while (itor.hasNext()) {
			Map<String, Display> styleMap = new HashMap<String, Display>();
			Display display = new Display();
			// The default style is stored first, so a later style can copy it with
			// equals="undefine". Only field elements placed before that style have been added by
			// the time the copy is made.
			styleMap.put("undefine", display);
			Element clazz = itor.next();
			map.put(clazz.getName(), styleMap);
			display.setTitle(clazz.attributeValue("title"));
			display.setResultTransformer(clazz.attributeValue("resultTransformer"));
			display.setHint(clazz.attributeValue("hint"));
			List<Element> styles = clazz.elements();
			for (Element style : styles) {
				if ("field".equals(style.getName())) {
					display.getDisplayColumns().add(getDisplayColumn(style));
				} else if (StringUtils.isNotBlank(style.attributeValue("equals"))) {
					try {
						// The source style is looked up at this point in the loop, so it must be
						// the default or a style declared earlier in the same element. Non-blank
						// title, resultTransformer and hint attributes override the copied values.
						Display onedisplay = (Display) BeanUtils.cloneBean(styleMap.get(style.attributeValue("equals")));
						styleMap.put(style.getName(), onedisplay);
						if( StringUtils.isNotBlank(style.attributeValue("title")) ) {
							onedisplay.setTitle(style.attributeValue("title"));
						}
						if( StringUtils.isNotBlank(style.attributeValue("resultTransformer")) ) {
							onedisplay.setResultTransformer(style.attributeValue("resultTransformer"));
						}
						if( StringUtils.isNotBlank(style.attributeValue("hint")) ) {
							onedisplay.setHint(style.attributeValue("hint"));
						}

						// With no children, the copy keeps exactly the columns of its source.
						if( style.elements().isEmpty() ) continue;

						// The changes go into a new list that is set afterwards, so the list taken
						// from the copied style is not appended to in place.
						List<DisplayColumn> newDisplayColumns = new ArrayList<DisplayColumn>(onedisplay.getDisplayColumns());
						for (Element field : (List<Element>) style.elements()) {							
							DisplayColumn column = onedisplay.getDisplayColumnByName(field.elementText("name"));
							DisplayColumn newColumn = getDisplayColumn(field);
							// A child whose name matches an existing column replaces it at the
							// same position; otherwise it is inserted at its index or appended.
							// From [a,b,c], overriding b and adding d with index 0 gives
							// [d,a,b',c].
							if( column == null ) {
								String index = field.elementText("index");
								if( StringUtils.isNotBlank(index) ) {
									newDisplayColumns.add(Integer.parseInt(index), newColumn);
								} else {
									newDisplayColumns.add(newColumn);
								}
							} else {
								newDisplayColumns.set(newDisplayColumns.indexOf(column), newColumn);
							}
						}
						onedisplay.setDisplayColumns(newDisplayColumns);
					} catch( Exception e ) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
				} else {
					// A style without equals starts empty and takes only its own children as
					// columns, each linked back to this style through setDisPlay.
					Display onedisplay = new Display();
					for (Element field : (List<Element>) style.elements()) {
						DisplayColumn dc = getDisplayColumn(field);
						onedisplay.getDisplayColumns().add(dc);
						dc.setDisPlay(onedisplay);
					}
					onedisplay.setTitle(style.attributeValue("title"));
					onedisplay.setResultTransformer(style.attributeValue("resultTransformer"));
					onedisplay.setHint(style.attributeValue("hint"));
					styleMap.put(style.getName(), onedisplay);
				}
			}
			// Runs after every style of the element is complete, so indexes refer to each style's
			// final column list.
			for (String style : styleMap.keySet()) {
				Display tmpdisplay = styleMap.get(style);
				int counter = tmpdisplay.getDisplayColumns().size();
				List<DisplayColumn> newColumnList = new ArrayList<DisplayColumn>();
				for (DisplayColumn tmp : tmpdisplay.getDisplayColumns()) {
					if (!ArrayUtils.isEmpty(tmp.getParamValue())) {
						String[] paramValueIndex = tmp.getParamValue();
						for (int i = 0; i < tmp.getParamValue().length; i++) {
							// Matches values that contain a dot with text on both sides, such as
							// dept.code; a plain value like id is left unchanged.
							if (tmp.getParamValue()[i].matches(".+(\\..+)+.*")) {
								int idx = tmpdisplay.getDisplayColumnIndexByName(tmp.getParamValue()[i]);
								if (idx > -1) {
									paramValueIndex[i] = String.valueOf(idx);
								} else {
									DisplayColumn column = new DisplayColumn();
									column.setName(tmp.getParamValue()[i]);
									newColumnList.add(column);
									// A name that is not a column gets a new name-only column at
									// the end. With 3 columns and paramValue "id,dept.code",
									// dept.code becomes "3" and the new column sits at index 3.
									paramValueIndex[i] = String.valueOf(counter);
									counter++;
								}
							}
						}
					} else {
						// The suffix is resolved the same way, but only for columns that have no
						// paramValue.
						if (StringUtils.isNotBlank(tmp.getSuffix())
						&& tmp.getSuffix().matches(".+(\\..+)+.*")) {
							int idx = tmpdisplay.getDisplayColumnIndexByName(tmp.getSuffix());
							if (idx > -1) {
								tmp.setSuffix(String.valueOf(idx));
							} else {
								DisplayColumn column = new DisplayColumn();
								column.setName(tmp.getSuffix());
								newColumnList.add(column);
								tmp.setSuffix(String.valueOf(counter));
								counter++;
							}
						}
					}
				}
				tmpdisplay.getDisplayColumns().addAll(newColumnList);
			}
		}
	}

	/**
	 * Copies the child elements of one field into a DisplayColumn. Number elements are parsed with
	 * Integer.valueOf, so non-numeric text throws. paramName and paramValue are split on commas.
	 */
	private static DisplayColumn getDisplayColumn(Element field) {
		DisplayColumn dc = new DisplayColumn();
		dc.setDisplay(field.elementText("display"));
		dc.setFormat(field.elementText("format"));
		dc.setProcessed(field.elementText("processed"));
		dc.setName(field.elementText("name"));
		dc.setMethod(field.elementText("method"));
		dc.setParamKey(field.elementText("paramKey"));
		String first = field.elementText("firstIndex");
		String last = field.elementText("lastIndex");
		String href = field.elementText("href");

		if( !StringUtils.blank(first) ) {
			dc.setFirstIndex(Integer.valueOf(first));
		}
		if( StringUtils.isNotBlank(last) ) {
			dc.setLastIndex(Integer.valueOf(last));
		}
		if( StringUtils.isNotBlank(href) ) {
			String realHref=href;
			// Replaces $name$ markers until none with non-blank content remain, so replacement
			// text that contains its own markers is expanded too. For example, $base$/view.do with
			// base -> /app gives /app/view.do.
			while(true){
				String replace = StringUtils.substringBetween(realHref, "$", "$");
				if( !StringUtils.isNotBlank(replace)){
					break;
				}
				if(hrefConfig.get(replace)==null){
					throw new RuntimeException(href+"中["+replace+"]在display-config.xml没有相应配置");
				}
				realHref=StringUtils.replace(realHref, "$"+replace+"$", hrefConfig.get(replace));
			}
			// Removes line breaks and tabs left over from formatting in the XML.
			dc.setHref(realHref.replaceAll("[\n\r\t]", ""));	
		}
		dc.setHrefTitle(field.elementText("hrefTitle"));
		dc.setPostfix(field.elementText("postfix"));
		dc.setOrder(field.elementText("order"));
		dc.setColumn(field.elementText("column"));
		dc.setStyle(field.elementText("style"));
		dc.setDisabled(field.elementText("disabled"));
		dc.setNowrap(field.elementText("nowrap"));
		dc.setTarget(field.elementText("target"));
		dc.setVisible(field.elementText("visible"));
		dc.setAlign(field.elementText("align"));
		dc.setCode(field.elementText("code"));
		dc.setValue(field.elementText("value"));
		dc.setSuffix(field.elementText("suffix"));

		String paramName = field.elementText("paramName");
		String paramValue = field.elementText("paramValue");
		String isFormSubmit = field.elementText("isFormSubmit");
		if (!StringUtils.blank(paramName)) {
			dc.setParamName(paramName.split(","));
		}
		if (!StringUtils.blank(paramValue)) {
			dc.setParamValue(paramValue.split(","));
		}

		if (!StringUtils.isBlank(isFormSubmit)) {
			dc.setFormSubmit((Boolean) StringUtils.convert(isFormSubmit, Boolean.class));
		}

		return dc;
	}
}
