/*
 * Base class for a JSP code-picker tag: a text box showing display names, a picture link opening a
 * popup, a hidden input carrying the raw codes, plus optional inputs qualifying a query condition.
 * Subclasses fill the protected fields from tag attributes; doEndTag reads them to build one HTML
 * string, and release resets most through init. Names of the extra inputs derive from the dotted
 * real attribute.
 */
package base.common.taglib;

import com.egf.common.util.StringUtils;
import com.egf.qingbao.dict.entities.SysCode;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 代码选择标签基类
 * 
 */
public abstract class SysCodeSupport extends TagSupport {

	private static final long serialVersionUID = 79664062581368882L;
	
	//代码分类
	protected String codeSort;
	
	//代码样式扩展
	protected String code;
	
	//代码匹配方式
	protected String matchMode;
	
	//类型为string
	protected String display;
	
	//隐藏域名称，用于保存代码值
	protected String real;
	
	//数据值 如：3400000000,3401000000,3402000000 (type=syscode,size=10)
	protected String value;
	
	//表达式，between时生成ge和le两个条件
	protected String expression;
	
	//加强查询项
	//是否包括直属下级单位(仅查询条件中使用，用于单位编码)
	protected boolean drillDown;
	
	//是否显示下级层数输入框
	protected boolean level;
	
	//附加信息代码
	protected String subCode;
	
	//最多可选数量
	protected String maxNum;
	
	//条件输入值取反(true/false)
	protected boolean not;
	
	//是否首选跨警种查询(true/false)
	protected boolean section;
	
	//选择项样式(仅input)
	protected String style;
	
	//onclick事件(仅input)
	protected String onclick;
	
	//是否只读(true/false)
	protected boolean readonly;

	//是否是查询页面使用  用于驾驶证模块查询 共查询条件使用（1是查询页面使用/否则不是）
	protected String isSearch;
	
	/**
	 * Starts each instance from the same defaults that release restores.
	 */
	public SysCodeSupport(){
		init();
	}
	
	/**
	 * Sets readonly to true and the rest to null or false; matchMode, isSearch and level are not
	 * touched, so they keep earlier values on a reused instance.
	 */
	private void init(){
		onclick = null;
		style = null;
		maxNum = null;
		subCode = null;
		expression = null;
		value = null;
		real = null;
		display = null;
		code = null;
		codeSort = null;
		not = false;
		section = false;
		drillDown = false;
		readonly = true;
	}
	
	@SuppressWarnings("deprecation")
	public int doEndTag() throws JspException {
		try {
			String tmpDisplay = display;
			JspWriter out=pageContext.getOut();
			HttpServletRequest servletRequest = ((HttpServletRequest)pageContext.getRequest());
			String context = servletRequest.getContextPath();
			// For real form.unit.value, realID is unit (between the first two dots) and realPfx is
			// form (before the first dot).
			String realID = StringUtils.substringBetween(real, ".", ".");
			String realPfx = StringUtils.substringBefore(real, ".");
			String displayID = null;
			// Without a display attribute both id and name of the text box become realID plus
			// Display, e.g. unitDisplay; otherwise the id is taken between its first two dots.
			if(StringUtils.isBlank(tmpDisplay)) {
				displayID = tmpDisplay = realID + "Display";
			} else {
				displayID = StringUtils.substringBetween(tmpDisplay, ".", ".");
			}
			
			//click
			StringBuffer click = new StringBuffer("goPop(\"").append(context)
				.append("/syscode!pop?codesort=").append(codeSort)
				.append("&display=").append(displayID)
				.append("&real=").append(realID);
			// The popup call always carries code sort, display id and real id; the remaining
			// parameters are added only when set.
			if(StringUtils.isNotBlank(maxNum)){
				click.append("&maxnum=").append(maxNum);
			}
			if(StringUtils.isNotBlank(code)){
				click.append("&code=").append(code);
			}
			if(StringUtils.isNotBlank(matchMode)){
				click.append("&matchMode=").append(matchMode);
			}
			if(StringUtils.isNotBlank(isSearch)){
				click.append("&isSearch=").append(isSearch);
			}
			click.append("\");");
			
			//result
			StringBuffer result=new StringBuffer("<input type='text'");
			result.append(" id='").append(displayID).append("'");
			result.append(" name='").append(tmpDisplay).append("'");
			result.append(" class='").append(style).append("'");
			
			// Each code is converted through SysCode.convert and prefixed with a comma;
			// deleteCharAt then drops the leading comma before the list is escaped.
			if(StringUtils.isNotBlank(value)){
				StringBuffer displayValue = new StringBuffer();
				for (String tmp : value.split(",")) {
					displayValue.append(",").append(SysCode.convert(codeSort, tmp));
				}
				result.append(" value='").append(escapeHtml(displayValue.deleteCharAt(0).toString())).append("'");
			}
			if(StringUtils.isNotBlank(onclick)){
				result.append(" onclick='").append(onclick).append("'");
			}
			// Double-clicking the box and clicking the picture link run the same popup call.
			result.append(" ondblclick='").append(click).append("'");
			if(readonly){
				result.append(" readonly");
			}
			result.append("/>");
			result.append("\n\t<a href='javascript:void(0)' onclick='").append(click).append("'>");
			result.append("\n\t<img src='").append(context).append("/images/dictselect.gif' border='0' hspace='5' align='absmiddle'/></a>");
			// The hidden input keeps the raw codes under the full real name, while the text box
			// holds only display names.
			result.append("\n\t<input type='hidden' id='"+realID+"' name='").append(real).append("'");
			if(StringUtils.isNotBlank(value)){
				result.append(" value='").append(escapeHtml(value)).append("'");
			}
			result.append("/>");
			if(StringUtils.isNotBlank(expression)){
				// between yields two hidden expression inputs of the same name, ge then le; any
				// other value is written as one input.
				if("between".equalsIgnoreCase(expression)){
					result.append("\n\t<input type='hidden' name='")
					.append(realPfx).append(".").append(realID)
					.append(".expression' value='ge'/>");
					
					result.append("\n\t<input type='hidden' name='")
					.append(realPfx).append(".").append(realID)
					.append(".expression' value='le'/>");
				}else{
					result.append("\n\t<input type='hidden' name='")
					.append(realPfx).append(".").append(realID)
					.append(".expression' value='").append(expression).append("'/>");
				}
			}
			if(drillDown){
				result.append("\n\t包含下级<input type='checkbox' name='")
				.append(realPfx).append(".").append(realID)
				.append(".drillDown' value='Y'/>");
			}
			if(StringUtils.isNotBlank(subCode)){
				result.append("\n\t<input type='hidden' name='")
				.append(realPfx).append(".").append(realID)
				.append(".subCode' value='").append(subCode).append("'/>");
			}
			// Hovering the level box shows the div_ help block written at the end, hidden by
			// default.
			if(level){
				result.append("\n\t下级<input type='text' name='").append(realPfx).append(".").append(realID)
				.append(".level' class='inputbox_2' style='width:20px;' maxlength='2' onmouseover=\"$('div_").append(realID)
				.append("').style.display='';\" onmouseout=\"$('div_").append(realID).append("').style.display='none';\">");
			}
			// The cross-section checkbox appears only for the unit-code sort 单位编码.
			if(section && "单位编码".equals(codeSort)){
				result.append("\n\t跨警种<input type='checkbox' name='").append(realPfx).append(".").append(realID)
				.append(".section' value='Y'/>");
			}
			if(not){
				result.append("\n\t非<input type='checkbox' name='")
				.append(realPfx).append(".").append(realID)
				.append(".not' value='Y'/>");
			}
			result.append("\n\t<div id='div_").append(realID).append("' style='display:none'>");
			result.append("该处填写数字 例:<br/><font color='red'>");
			result.append("+2: 表示查询当前单位及下2级单位&nbsp;&nbsp;");
			result.append("-2: 表示查询当前单位以下2级单位<br/>");
			result.append("+0: 表示查询当前单位及所有下级单位&nbsp;&nbsp;");
			result.append("-0: 表示查询当前单位的所有下级单位<br/>");
			result.append("2:表示查询当前单位下第2级单位</font></div>");
			out.print(result);
		} catch (IOException ioe) {
            throw new JspTagException(ioe.toString(), ioe);
        }
		return EVAL_PAGE;
	}
	
	/**
	 * Restores defaults through init when the container releases the handler.
	 */
	@Override
	public void release() {
		init();
	}
	
	/**
	 * Same escaping as the converter tag, used on both value attributes; null returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
