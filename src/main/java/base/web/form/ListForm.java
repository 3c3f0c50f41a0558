/*
 * Holds the state of a list page (selected ids, page number, page size, sort columns and
 * directions, type) and copies it into a Page through getPageObj or setPage. It also flattens a
 * request parameter map into an unencoded query string of key=value pairs joined by '&', and
 * parses such a string back into a map. changeParamValue ties the two together: it parses
 * parameterStr, overlays new entries and rebuilds the string through the same filtering.
 */
package base.web.form;

import base.common.constant.SSHConstant;
import base.common.util.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.xwork.StringUtils;

/**
 * 基类列表Form.
 */
public class ListForm implements Serializable {
	private static final long								serialVersionUID	= 8925109286887988118L;

	/**
	 * Expression values that stay in the query string even when the matching ".value" parameter is
	 * blank; they are compared after lowercasing, so "ISNULL" also matches.
	 */
	private static List<String>	reservedExpression	= Arrays.asList(new String[] { "isnull", "isnotnull" });

	private String[]										ids;										//id数组
	/**
	 * Default page size, used by the one- and two-argument getPageObj overloads.
	 */
	private int												pageSize			= SSHConstant.PAGESIZE;
	private int												page;										//页码
	private String[]										order;										//排序方式
	private String[]										orderBy;										//排序列
	private String											type;
	private int												resultCount;
	private String											parameterStr;
	private int												recNum;

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public String[] getOrder() {
		return order;
	}

	public void setOrder(String[] order) {
		this.order = order;
	}

	public String[] getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String[] orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * The page number is exposed as the curPage property because the name setPage is taken by the
	 * method that copies state into a Page.
	 */
	public int getCurPage() {
		return page;
	}

	public void setCurPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 获取分页对象
	 * 
	 * @param total 总记录数
	 */
	public Page getPageObj(int total) {
		return getPageObj(total, pageSize, null);
	}

	public Page getPageObj(int total, Map<String, String[]> map) {
		return getPageObj(total, pageSize, map);
	}

	/**
	 * 获取分页对象
	 * 
	 * @param total 总记录数
	 * @param pagesize 每页记录数
	 */
	public Page getPageObj(int total, int pagesize) {
		// Unlike the map overload, this one leaves the Page parameter string unset.
		Page page = new Page(total, pagesize);
		page.setPage(this.page);
		page.setOrder(order);
		page.setOrderBy(orderBy);
		page.setType(type);
		return page;
	}

	public Page getPageObj(int total, int pagesize, Map<String, String[]> map) {
		Page page = new Page(total, pagesize);
		page.setPage(this.page);
		page.setOrder(order);
		page.setOrderBy(orderBy);
		page.setType(type);
		page.setParamater(getParameterStr(map));
		return page;
	}

	/**
	 * 设置分页对象
	 * 
	 * @param page 分页对象
	 */
	public void setPage(Page page) {
		// Writes this form's page, sort and type into the given Page in place; a null Page throws
		// NullPointerException.
		page.setPage(this.page);
		page.setOrder(order);
		page.setOrderBy(orderBy);
		page.setType(type);
	}

	public String getParameterStr() {
		return parameterStr;
	}

	public void setParameterStr(String parameterStr) {
		this.parameterStr = parameterStr;
	}

	public int getRecNum() {
		return recNum;
	}

	public void setRecNum(int recNum) {
		this.recNum = recNum;
	}

	public String getParameterStr(Map<String, String[]> map) {
		if (map == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (String key : map.keySet()) {
			// Keys of this form's own fields are left out of the rebuilt string.
			if (key.startsWith("listForm.")) {
				continue;
			}
			Object objValue = map.get(key);
			// Values are checked at runtime, so entries that are not String[] are skipped rather
			// than failing the cast.
			if (!(objValue instanceof String[])) {
				continue;
			}
			String[] values = (String[]) objValue;
			for (int i = 0; i < values.length; i++) {
				// Keys shaped a.b.expression, a.b.drillDown, a.b.subCode or a.b.not are modifiers
				// kept only when the sibling a.b.value has a non-blank first element; e.g.
				// "q.name.not=1" is written only if "q.name.value" is non-blank. An expression of
				// isnull or isnotnull needs no value.
				if (key.matches("^[^.]+\\.[^.]+\\.(expression|drillDown|subCode|not)$")) {
					if (key.matches("^[^.]+\\.[^.]+\\.expression$") && reservedExpression.contains(map.get(key)[i].toLowerCase())) {
						sb.append(key + "=" + values[i] + "&");
					} else {
						String valueKey = StringUtils.substringBeforeLast(key, ".") + ".value";
						if (map.get(valueKey) != null && !StringUtils.isBlank(map.get(valueKey)[0])) {
							sb.append(key + "=" + values[i] + "&");
						}
					}
				} else if (StringUtils.isNotBlank(values[i])) {
					sb.append(key + "=" + values[i] + "&");
				}
			}
		}
		// Removes the trailing '&'; e.g. {"a": ["1", "2"]} yields "a=1&a=2", and a map with
		// nothing kept yields "".
		if (sb.length() > 0) {
			return sb.deleteCharAt(sb.length() - 1).toString();
		}
		return "";
	}

	/**
	 * Entries in the given map replace same-named keys parsed from the current parameterStr, and
	 * all other parsed keys are kept before the string is rebuilt.
	 */
	public void changeParamValue(Map<String, String[]> map) {
		Map<String, String[]> origMap = this.getParameterMap();
		if (origMap == null) {
			origMap = new HashMap<String, String[]>();
		}
		for (String key : map.keySet()) {
			origMap.put(key, map.get(key));
		}
		this.parameterStr = this.getParameterStr(origMap);
	}

	public Map<String, String[]> getParameterMap() {
		if (StringUtils.isBlank(parameterStr)) {
			return null;
		}
		// Each segment is split at its first '=', so a value may itself contain '='; a segment
		// with no '=' makes indexOf return -1 and substring throw.
		String[] parameters = parameterStr.split("&");
		String[][] ps = new String[parameters.length][2];
		int loc = -1;
		for (int i = 0; i < parameters.length; i++) {
			loc = parameters[i].indexOf('=');
			ps[i][0] = parameters[i].substring(0, loc);
			ps[i][1] = parameters[i].substring(loc + 1);
		}
		Set<String> set = new HashSet<String>();
		// Repeated keys gather their values in order; e.g. "a=1&b=2&a=3" gives a→[1, 3] and b→[2].
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		for (int i = 0; i < ps.length; i++) {
			if (!set.contains(ps[i][0])) {
				set.add(ps[i][0]);
				map.put(ps[i][0], new ArrayList<String>());
			}
			map.get(ps[i][0]).add(ps[i][1]);
		}
		// Lists are turned into String[] so the result has the same shape as a request parameter
		// map.
		Map<String, String[]> nmap = new HashMap<String, String[]>();
		for (String key : map.keySet()) {
			List<String> values = map.get(key);
			Object[] obj = values.toArray();
			String[] sob = new String[obj.length];
			for (int i = 0; i < obj.length; i++) {
				sob[i] = (String) obj[i];
			}
			nmap.put(key, sob);
		}
		return nmap;
	}
}
