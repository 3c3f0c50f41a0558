/*
 * Checks the display definitions that DisplayUtil.getDisplayMap loads, keyed first by entity class
 * name and then by display name such as undefine, short or hidden. The tests need entries for
 * test.Sample and test.Other in the loaded configuration. They check column order, link
 * parameters, suffix indexes, displays built from other displays, and the sort-link HTML that
 * setDisplayColumnUrl builds from a Page.
 */
package base.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import base.dao.model.pojo.Display;
import base.dao.model.pojo.DisplayColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DisplayUtilTest {

	private Map<String, Display> sample() {
		// With no test.Sample entry this returns null, and the tests then fail with a
		// NullPointerException rather than an assertion.
		return DisplayUtil.getDisplayMap().get("test.Sample");
	}

	private Map<String, Display> other() {
		return DisplayUtil.getDisplayMap().get("test.Other");
	}

	/**
	 * Keeps the columns in display order, so comparing the toString of the list also checks their
	 * ordering.
	 */
	private List<String> names(Display display) {
		List<String> names = new ArrayList<String>();
		for (DisplayColumn column : display.getDisplayColumns()) {
			names.add(column.getName());
		}
		return names;
	}

	@Test
	public void paramValuesAndSuffixesBecomeColumnIndexes() {
		Display display = sample().get("undefine");
		assertEquals("样例", display.getTitle());
		assertEquals("[s.id, s.name, s.unitName, s.unit.code, s.unit.name]", names(display).toString());
		DisplayColumn name = display.getDisplayColumnByName("s.name");
		// Param values are column indexes given as strings: id is taken from column 0 (s.id) and
		// code from column 3 (s.unit.code).
		assertArrayEquals(new String[] { "0", "3" }, name.getParamValue());
		assertArrayEquals(new String[] { "id", "code" }, name.getParamName());
		assertEquals("/auto!show.action?Entity.class=test.Sample", name.getHref());
		DisplayColumn unitName = display.getDisplayColumnByName("s.unitName");
		// The suffix names a column by index; getLastIndex returns the same index as an int, here
		// 4, which is s.unit.name.
		assertEquals("4", unitName.getSuffix());
		assertEquals(4, unitName.getLastIndex());
	}

	@Test
	public void equalsCopiesTheDisplayAndInsertsOrReplacesColumns() {
		// The short display is built from the undefine display. s.memo is inserted before s.name,
		// and s.name's label is replaced with 名称2.
		Display display = other().get("short");
		assertEquals("简表", display.getTitle());
		assertEquals("[s.id, s.memo, s.name]", names(display).toString());
		assertEquals("名称2", display.getDisplayColumnByName("s.name").getDisplay());
		// The source display still shows 名称, so building short changed a copy and left undefine as
		// it was.
		assertEquals("名称", other().get("undefine").getDisplayColumnByName("s.name").getDisplay());
	}

	@Test
	public void invisibleColumnsAndSortLinks() {
		Display display = other().get("hidden");
		// Only one column is visible; getVisibleDisplayColumnIndexes gives its position in the
		// full column list, which is 1.
		assertEquals(1, display.getColumnSize());
		assertEquals("[1]", display.getVisibleDisplayColumnIndexes().toString());
		// Ordering by s.y ascending makes its URL hold an addOrder header link, an up arrow that
		// calls delOrder, and a div named after the column.
		ListFormPage.sortBy(display, "s.y", "asc");
		assertEquals("<a href='#' title='点击按此排序' onclick='addOrder(\"s.y\")'>Y</a><span style='cursor:hand;' "
				+ "onclick='delOrder(\"s.y\")'><font color='blue'>&uarr;</font></span><div id='div_s.y'/>",
				display.getDisplayColumnByName("s.y").getUrl());
	}

	/** a page ordered by one column, as the list sets it */
	private static class ListFormPage {
		static void sortBy(Display display, String column, String order) {
			// Page 1 with 20 rows; orderBy and order are parallel arrays, one direction for each
			// column.
			Page page = new Page(1, 20);
			page.setOrderBy(new String[] { column });
			page.setOrder(new String[] { order });
			display.setDisplayColumnUrl(page);
		}
	}
}
