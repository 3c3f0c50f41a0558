/*
 * Concrete code-picker tag that maps JSP attributes onto the protected fields of SysCodeSupport,
 * which does all the rendering. Text attributes are stored as given; flag attributes arrive as
 * strings and become booleans through StringUtils.convert. Only matchMode and isSearch also expose
 * getters.
 */
package base.common.taglib;

import com.egf.common.util.StringUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * <pre>
 * 代码选择标签
 * </pre>
 */
public class SysCodeTag extends SysCodeSupport {

	private static final long serialVersionUID = -1294325903276211622L;

	public void setCodeSort(String codeSort) throws JspTagException {
		super.codeSort = codeSort;
	}

	public void setCode(String code) throws JspTagException {
		super.code = code;
	}

	public void setDisplay(String display) throws JspTagException {
		super.display = display;
	}

	public void setReal(String real) throws JspTagException {
		super.real = real;
	}

	public void setExpression(String expression) throws JspTagException {
		super.expression = expression;
	}

	/**
	 * The Boolean returned by convert is cast and unboxed into the primitive field; the same
	 * pattern serves level, not, section and readonly.
	 */
	public void setDrillDown(String drillDown) throws JspTagException {
		super.drillDown = (Boolean)StringUtils.convert(drillDown, Boolean.class);
	}

	public void setLevel(String level) throws JspTagException {
		super.level = (Boolean)StringUtils.convert(level, Boolean.class);
	}

	public void setSubCode(String subCode) throws JspTagException {
		super.subCode = subCode;
	}

	public void setNot(String not) throws JspTagException {
		super.not = (Boolean)StringUtils.convert(not, Boolean.class);
	}

	public void setMaxNum(String maxNum) throws JspTagException {
		super.maxNum = maxNum;
	}

	public void setSection(String section) throws JspTagException {
		super.section = (Boolean)StringUtils.convert(section, Boolean.class);
	}

	/**
	 * Setting readonly here overrides the true default that init assigns.
	 */
	public void setReadonly(String readonly) throws JspTagException {
		super.readonly = (Boolean)StringUtils.convert(readonly, Boolean.class);
	}

	public void setStyle(String style) throws JspTagException {
		super.style = style;
	}

	public void setOnclick(String onclick) throws JspTagException {
		super.onclick = onclick;
	}

	/**
	 * The raw comma-separated codes stored here feed both the converted display text and the
	 * hidden input.
	 */
	public void setValue(String value) throws JspException {
		super.value = value;
	}
	
	/**
	 * @return the matchMode
	 */
	public String getMatchMode() {
		return matchMode;
	}

	/**
	 * @param matchMode the matchMode to set
	 */
	public void setMatchMode(String matchMode) {
		this.matchMode = matchMode;
	}

	public String getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(String isSearch) {
		this.isSearch = isSearch;
	}
}
