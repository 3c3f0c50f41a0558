/*
 * Exports rows through ExcelUtil.exportExcel into a mock response, then reads the bytes back with
 * JXL and returns the first data row. The display starts with a checkbox column, and the
 * assertions show it gets no cell. The two other columns therefore land in cells 0 and 1, with
 * headers on row 1 and data on row 2.
 */
package base.common.util;

import static org.junit.Assert.assertEquals;

import base.dao.model.pojo.Display;
import base.dao.model.pojo.DisplayColumn;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** The rows of the Excel export: one cell a visible column, under its header. */
public class ExcelUtilTest {

	private DisplayColumn column(String display, String style) {
		DisplayColumn column = new DisplayColumn();
		column.setDisplay(display);
		column.setStyle(style);
		return column;
	}

	/** the first data row of the sheet that exports these rows under a checkbox column and two columns */
	private String[] export(Object[]... rows) throws Exception {
		Display display = new Display();
		display.setTitle("单位");
		display.setDisplayColumns(new ArrayList<DisplayColumn>(Arrays.asList(column("选择", "checkbox"), column("名称", null),
				column("编码", null))));
		MockHttpServletResponse response = new MockHttpServletResponse();
		List<Object[]> result = new ArrayList<Object[]>(Arrays.asList(rows));
		ExcelUtil.exportExcel(response, "localhost", 8080, display, result);
		// JXL addresses cells as (column, row), and sheet 0 is the only sheet the export is read
		// from.
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet(0);
		// 名称 in column 0 of the header row shows the checkbox column got no header cell.
		assertEquals("名称", sheet.getCell(0, 1).getContents());
		// Only the first row's two cells are returned, so each test passes exactly one row.
		return new String[] { sheet.getCell(0, 2).getContents(), sheet.getCell(1, 2).getContents() };
	}

	@Test
	public void aBlankValueOfAHiddenColumnShiftsNoCell() throws Exception {
		// The values line up with the display columns; the empty value belongs to the checkbox
		// column and is dropped, so 甲 and 510100 stay in cells 0 and 1.
		assertEquals(Arrays.asList("甲", "510100"), Arrays.asList(export(new Object[] { "", "甲", "510100" })));
	}

	@Test
	public void valuesOfAnyTypeAreWrittenAsText() throws Exception {
		// Boolean.TRUE is written as true and the BigDecimal as its plain digits, both as text
		// cells.
		assertEquals(Arrays.asList("true", "510100.5"), Arrays.asList(export(new Object[] { "1", Boolean.TRUE, new BigDecimal("510100.5") })));
		// The font markup is removed and only its text 绿 is written.
		assertEquals("绿", export(new Object[] { "1", "<font color='green'>绿</font>", "" })[0]);
	}
}
