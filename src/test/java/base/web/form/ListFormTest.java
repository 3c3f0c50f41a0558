/*
 * Tests ListForm's paging and parameter handling without a server or database. getPageObj builds a
 * Page from a total count and a page size. getParameterStr, setParameterStr and changeParamValue
 * turn request parameters into a query string and back.
 */
package base.web.form;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import base.common.util.Page;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ListFormTest {

	@Test
	public void pageClampsThePageAndCountsTheItemsOfTheLastPage() {
		ListForm form = new ListForm();
		form.setCurPage(9);
		form.setOrderBy(new String[] { "unit.name" });
		form.setOrder(new String[] { "desc" });
		// 45 items at 20 a page make 3 pages, and page 9 is clamped to 3. That page starts at item
		// 40 and holds 45 - 40 = 5 items; previous is 2, and next stays at 3 because it is the
		// last page.
		Page page = form.getPageObj(45, 20);
		assertEquals(3, page.getTotalPage());
		assertEquals(3, page.getPage());
		assertEquals(40, page.getFirstItemPos());
		assertEquals(5, page.getMaxItemNum());
		assertEquals(2, page.getPreviousPage());
		assertEquals(3, page.getNextPage());
		// The column named in orderBy with order desc gets a red down arrow; a column not in
		// orderBy gets null.
		assertEquals("<font color='red'>&darr;</font>", page.getOrderNo("unit.name"));
		assertNull(page.getOrderNo("unit.regionCode"));
		// Page 0 is raised to 1. With no items the first position is 0, whatever page is asked
		// for.
		form.setCurPage(0);
		assertEquals(1, form.getPageObj(45, 20).getPage());
		form.setCurPage(2);
		assertEquals(0, form.getPageObj(0, 20).getFirstItemPos());
	}

	@Test(expected = IllegalArgumentException.class)
	public void pageRefusesANegativeCount() {
		new Page(-1, 20);
	}

	@Test
	public void parameterStringKeepsConditionsWithValuesOnly() {
		// LinkedHashMap keeps insertion order, which the expected string depends on.
		Map<String, String[]> map = new LinkedHashMap<String, String[]>();
		map.put("Entity.root.class", new String[] { "x.Unit" });
		map.put("listForm.curPage", new String[] { "2" });
		map.put("unit.name.value", new String[] { "%局" });
		map.put("unit.name.expression", new String[] { "like" });
		map.put("unit.code.value", new String[] { "" });
		map.put("unit.code.expression", new String[] { "like" });
		map.put("unit.memo.expression", new String[] { "isnull" });
		ListForm form = new ListForm();
		// listForm.curPage is dropped, and so is the unit.code pair whose value is empty. The
		// isnull expression is kept although it has no value pair.
		assertEquals("Entity.root.class=x.Unit&unit.name.value=%局&unit.name.expression=like&unit.memo.expression=isnull",
				form.getParameterStr(map));

		// A repeated key collects its values in order, and changeParamValue replaces only the keys
		// it is given.
		form.setParameterStr("a=1&b=2&a=3");
		assertArrayEquals(new String[] { "1", "3" }, form.getParameterMap().get("a"));
		Map<String, String[]> change = new LinkedHashMap<String, String[]>();
		change.put("b", new String[] { "4" });
		form.changeParamValue(change);
		assertArrayEquals(new String[] { "4" }, form.getParameterMap().get("b"));
		assertArrayEquals(new String[] { "1", "3" }, form.getParameterMap().get("a"));
	}
}
