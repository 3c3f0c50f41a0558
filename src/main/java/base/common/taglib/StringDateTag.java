/*
 * JSP tag that reformats a loosely written date-time string. setValue evaluates the attribute as
 * an expression; doEndTag strips separators, pads the digits to fourteen, parses them with
 * DateTimeUtils and prints the result in the requested pattern, then clears the pattern.
 */
package base.common.taglib;

import com.egf.common.util.DateTimeUtils;
import com.egf.common.util.StringUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * 日期格式化标签
 * 
 */
public class StringDateTag extends TagSupport {

	private static final long serialVersionUID = 79664062581368882L;

	private String pattern;
	
	private String value;
	
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * The attribute may be an EL expression; its evaluated result must be a String or the cast
	 * fails.
	 */
	public void setValue(String value) throws JspException {
		this.value = (String) ExpressionEvaluatorManager.evaluate("value",
				value, Object.class, this, pageContext);
	}

	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			// Removes dashes, pipes, colons, slashes, whitespace and the Chinese year, month, day,
			// hour, minute and second markers.
			String replaced = StringUtils.defaultString(value).replaceAll("[-|:|\\s|年|月|日|时|分|秒|/]", "");
			if (StringUtils.isBlank(replaced)) {
				out.print("");
			}
			if (StringUtils.isBlank(pattern)) {
				pattern = "yyyy-MM-dd HH:mm:ss";
			}
			// A year-month-day input has eight digits and gains six zeros here, so missing time
			// fields become zeros; blank input becomes all zeros and prints empty.
			replaced = StringUtils.rightPad(replaced, 14, "0");
			DateFormat format = new SimpleDateFormat(pattern);
			out.print("00000000000000".equals(replaced) ? "" :
					format.format(DateTimeUtils.convertAsDate(replaced)));
		} catch (IOException e) {
			throw new JspTagException(e.toString(), e);
		} finally {
			// Resetting pattern in finally makes a reused instance fall back to the default unless
			// the next use sets it again.
			init();
		}
		return EVAL_PAGE;
	}
	
	private void init() {
		this.pattern = null;
	}
	
}
