/*
 * JSP tag that turns a comma-separated list of codes into their short display names. The container
 * sets value and codeSort through the setters, then doEndTag fetches the code map for codeSort
 * from SSHConstant.CodeMap, replaces each code with its SysCode short name and prints the joined
 * result. Codes missing from the map are printed as given, HTML-escaped.
 */
package base.common.taglib;

import base.common.constant.SSHConstant;

import com.egf.qingbao.dict.entities.SysCode;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.xwork.StringUtils;

/**
 * 代码转化标签
 */
public class CodeConverterTag extends TagSupport {

	private static final long serialVersionUID = -2854214178754167516L;

	private String value;
	
	private String codeSort;
	
	public int doEndTag() throws JspException {
		try {
			JspWriter out=pageContext.getOut();
			if(StringUtils.isBlank(this.value)){
				out.print("");
			} else {
				StringBuffer ou=new StringBuffer();
				String chinese="";
				String[] values=this.value.split(",");
				@SuppressWarnings("unchecked")
				Map<String,SysCode> codemap=(Map<String,SysCode>)SSHConstant.CodeMap.get(codeSort);
				// Each entry is trimmed only for the lookup; an unmatched code is echoed
				// untrimmed, so "01, 02" with only 01 mapped to A prints "A, 02".
				for (String code:values) {
					chinese ="";
					final SysCode sc = codemap.get(StringUtils.trim(code));
					if(null != sc){
						chinese = sc.getShortName();
						ou.append(chinese);
					} else {
						ou.append(escapeHtml(code));
					}
					ou.append(",");
				}
				// Every pass appends a comma and split always yields at least one entry, so this
				// cuts off the trailing separator.
				if(ou.toString().endsWith(",")){
					ou.setLength(ou.length()-1);
				}
				out.print(ou.toString());
			}
		} catch (IOException e) {
			throw new JspTagException(e.toString(), e);
		}
		return EVAL_PAGE;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCodeSort() {
		return codeSort;
	}

	public void setCodeSort(String codeSort) {
		this.codeSort = codeSort;
	}
	
	/**
	 * Replaces the five HTML-significant characters with entities so unmatched codes print as text
	 * rather than markup; null passes through as null.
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
