/*
 * Drives StringDateTag the way a page would: print puts the raw value in page scope and points the
 * tag's value expression at it. It then runs doEndTag and returns whatever the tag wrote to the
 * mock response. The test covers a fourteen-digit timestamp and an absent value.
 */
package base.common.taglib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/** The date formatter tag as a view uses it: <base:date value="${...}" pattern="..." />. */
public class StringDateTagTest {

	private String print(String value, String pattern) throws Exception {
		MockPageContext page = new MockPageContext();
		page.setAttribute("time", value);
		StringDateTag tag = new StringDateTag();
		tag.setPageContext(page);
		// The value is an EL expression, so the tag must resolve it against page scope rather than
		// print the literal text.
		tag.setValue("${time}");
		tag.setPattern(pattern);
		tag.doEndTag();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	public void formatsACodedDateAndPrintsNothingForNone() throws Exception {
		// The stored value reads as yyyyMMddHHmmss; the pattern has no seconds, so 20261210153000
		// prints as 2026-12-10 15:30.
		assertEquals("2026-12-10 15:30", print("20261210153000", "yyyy-MM-dd HH:mm"));
		// A null value with a null pattern writes nothing and does not throw.
		assertEquals("", print(null, null));
	}
}
