/*
 * Holds the settings of one column of a configured list display as plain bean properties. Whatever
 * reads the display configuration fills them, and the getters read them back. Apart from the
 * setters' assignments it has no logic, so each value means only what its readers make of it.
 */
package base.dao.model.pojo;

/**
 * 列表显示列定义,对应显示配置文件中的field元素
 */
public class DisplayColumn {

	/**
	 * Most settings are strings, including flag-like ones such as disabled, nowrap and visible.
	 * Turning them into booleans or numbers is left to the code that reads them.
	 */
	private String display;
	private String name;
	private String method;
	private String processed;
	private String format;
	private String paramKey;
	/**
	 * The two ints default to 0 when never set, while the string settings stay null.
	 */
	private int firstIndex;
	private int lastIndex;
	private String href;
	private String hrefTitle;
	private String postfix;
	private String order;
	private String column;
	private String style;
	private String disabled;
	private String nowrap;
	private String target;
	private String visible;
	private String align;
	private String code;
	private String value;
	private String suffix;
	/**
	 * Both arrays are stored and returned as the same references. Nothing copies them or checks
	 * that their lengths agree.
	 */
	private String[] paramName;
	private String[] paramValue;
	/**
	 * The only boolean setting; it is false until set.
	 */
	private boolean formSubmit;
	private String url;
	/**
	 * This is separate from the string property display above and holds a Display object. Its
	 * accessors are named getDisPlay and setDisPlay, so bean introspection exposes it as the
	 * property disPlay.
	 */
	private Display disPlay;

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getProcessed() {
		return processed;
	}

	public void setProcessed(String processed) {
		this.processed = processed;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getParamKey() {
		return paramKey;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public void setFirstIndex(int firstIndex) {
		this.firstIndex = firstIndex;
	}

	public int getLastIndex() {
		return lastIndex;
	}

	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getHrefTitle() {
		return hrefTitle;
	}

	public void setHrefTitle(String hrefTitle) {
		this.hrefTitle = hrefTitle;
	}

	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getNowrap() {
		return nowrap;
	}

	public void setNowrap(String nowrap) {
		this.nowrap = nowrap;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it show through in this object.
	 */
	public String[] getParamName() {
		return paramName;
	}

	public void setParamName(String[] paramName) {
		this.paramName = paramName;
	}

	/**
	 * Same as getParamName: the caller gets the live array, not a copy.
	 */
	public String[] getParamValue() {
		return paramValue;
	}

	public void setParamValue(String[] paramValue) {
		this.paramValue = paramValue;
	}

	public boolean isFormSubmit() {
		return formSubmit;
	}

	public void setFormSubmit(boolean formSubmit) {
		this.formSubmit = formSubmit;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Display getDisPlay() {
		return disPlay;
	}

	public void setDisPlay(Display disPlay) {
		this.disPlay = disPlay;
	}
}
