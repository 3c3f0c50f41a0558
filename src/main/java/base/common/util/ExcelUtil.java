/*
 * Streams one sheet of an .xls workbook to the HTTP response, built from a Display's column
 * definitions and rows of query results. Row 0 holds the title, row 1 holds the visible column
 * headings, and data starts at row 2. Result array positions line up with display columns by
 * index, while hidden and checkbox columns are skipped in the sheet. Cell text goes through
 * dictionary-code lookups, image download and caching, or colour extraction, depending on the
 * column and the value.
 */
package base.common.util;

import base.common.constant.SSHConstant;
import base.common.exception.ExportFileException;
import base.dao.model.pojo.Display;
import base.dao.model.pojo.DisplayColumn;

import com.egf.common.util.DateTimeUtils;
import com.egf.common.util.StringUtils;
import com.egf.qingbao.dict.entities.SysCode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * EXCEL操作帮助类
 */
public class ExcelUtil {

	@SuppressWarnings("unchecked")
	public static void exportExcel(HttpServletResponse response,String serverName,int serverPort,
			Display display, List<Object[]> result) {
		String savePath = "C:\\zdrydtgk";
		response.reset();
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/vnd.ms-excel");
		String fileName = null;

		try {
			// The title's GBK bytes are carried as ISO-8859-1 characters, so they reach the header
			// unchanged. If this fails, fileName stays null and the header starts with "null".
			fileName = new String(display.getTitle().getBytes("GBK"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		response.setHeader("Content-Disposition", "filename=" + fileName
				+ DateTimeUtils.getTimeShortString(new Date()) + ".xls");
		OutputStream os = null;
		WritableWorkbook workbook = null;
		WritableSheet sheet = null;
		try {
			os = response.getOutputStream();
			workbook = jxl.Workbook.createWorkbook(os);
			sheet = workbook.createSheet(display.getTitle(), 0);
			sheet.getSettings().setDefaultColumnWidth(20);
			int excelCol = 0;
			// Row 0 is taken by the merged title, so the headings go in row 1.
			int row = 1;
			Object[] displayColumn = display.getDisplayColumns().toArray(
					new Object[display.getDisplayColumns().size()]);

			// 添加标题
			WritableFont wf = new WritableFont(WritableFont.ARIAL, 15, WritableFont.BOLD,
					false, UnderlineStyle.NO_UNDERLINE, Colour.RED);
			WritableCellFormat wcf = new WritableCellFormat(wf);
			wcf.setBackground(Colour.WHITE);
			wcf.setAlignment(Alignment.CENTRE);
			sheet.addCell(new Label(0, 0, display.getTitle(), wcf));
			// Merges columns 0 through the visible-column count in the title row.
			sheet.mergeCells(0, 0, display.getVisibleDisplayColumns().size(), 0);
			// 添加列标题
			for (int i = 0; i < displayColumn.length; i++) {
				// Columns with visible "no" or style "checkbox" get no heading; the data loop
				// skips the same columns, so headings and cells stay aligned.
				DisplayColumn column = (DisplayColumn) displayColumn[i];
				if ("no".equalsIgnoreCase(column.getVisible())
						|| "checkbox".equalsIgnoreCase(column.getStyle()))
					continue;
				// Image columns are narrowed to width 5.
				if("image".equalsIgnoreCase(column.getStyle())){
					sheet.setColumnView(excelCol, 5); 
				}
				sheet.addCell(new Label(excelCol++, row, column.getDisplay()));
			}
			// 添加数据
			int i = 1;
			// i is incremented before the first row is written, so data starts at row 2.
			for (Object[] obj : result) {
				i = i + 1;
				int count = 0;
				for (int j = 0; j < obj.length; j++) {
					Object o = obj[j];
					if (o != null && !(o instanceof String))
						o = o.toString();
					// obj[j] belongs to the j-th display column, not to the j-th sheet column;
					// count tracks the sheet column separately.
					DisplayColumn column = (DisplayColumn) displayColumn[j];
					if ("no".equalsIgnoreCase(column.getVisible())
							|| "checkbox".equalsIgnoreCase(column.getStyle())) {
						continue;
					}
					// Non-string values were converted with toString above; null and blank values
					// produce an empty cell.
					if (StringUtils.isBlank((String) (o))) {
						sheet.addCell(new Label(count++, i, ""));
						continue;
					}
					// Columns with a code translate the value through the code dictionary named by
					// that code into each entry's short name.
					if (StringUtils.isNotBlank(column.getCode())) {
						String code = column.getCode();
						Map<String, HashMap<String, SysCode>> codeMap = SSHConstant.CodeMap;
						Map<String, SysCode> map = codeMap.get(code);
						SysCode syscode = map.get(o);
						if (syscode != null) {
							sheet.addCell(new Label(count++, i, syscode
									.getShortName()));
						} else if (o.toString().indexOf(",") != -1) {
							// Comma-separated codes are translated one by one; unknown ones are
							// dropped and the trailing comma is trimmed. For "01,99" with only 01
							// known, the cell gets that entry's short name alone.
							String[] oArr = o.toString().split(",");
							String temp = "";
							if (oArr.length >= 2) {								
								for (int k = 0; k < oArr.length; k++) {
									syscode = map.get(oArr[k]);
									if (syscode != null) {
										temp += syscode.getShortName();
										temp += ",";
									}
								}
								if (StringUtils.isNotBlank(temp)&& temp.length() > 1) {
									temp = temp
									.substring(0, temp.length() - 1);
								}
							}
							sheet.addCell(new Label(count++, i, temp));
						} else {
							sheet.addCell(new Label(count++, i, ""));
						}
					} else if (StringUtils.isNotBlank((String)o) && o.toString().indexOf("img") != -1) {
						// The image path is the text between the first pair of single quotes. For
						// <img src='/a/b/photo.jpg'>, str is /a/b/photo.jpg and the cached file is
						// photo.png in savePath.
						String str = o.toString().split("'")[1];						
						String img = str.substring(str.lastIndexOf("/")+1);
						String imgName = img.split("[.]")[0];
						File fdir = new File(savePath);
						File image = new File(fdir, imgName + ".png");
						if(!fdir.exists()) {
							fdir.mkdirs();
						}
						// Downloaded from this server only when no cached file exists, so later
						// exports reuse the file.
						if(!image.exists()) {
							URL url = new URL("http://"+serverName+":"+serverPort+str);						
							BufferedInputStream bis = new BufferedInputStream(url.openStream());
							byte[] bytes = new byte[1024*1024];
							OutputStream bos = new FileOutputStream(image);
							int len;
							while((len = bis.read(bytes)) > 0) {
								bos.write(bytes, 0, len);
							}
							bis.close();
							bos.flush();
							bos.close();
						}						
						WritableImage wimage = new WritableImage(count++, i, 1, 1, image);
						sheet.addImage(wimage);
					} else if(StringUtils.isNotBlank((String) o) && ((String) o).indexOf("color")!=-1){
						// The font colour is picked by whichever of red, yellow or blue appears
						// first in this check order; any other colour uses the default format.
						WritableFont font = null;
						if ((((String)o).indexOf("red"))!=-1) {
							font = new WritableFont(WritableFont.ARIAL, 10,
									WritableFont.NO_BOLD, false,
									UnderlineStyle.NO_UNDERLINE, Colour.RED);
						}else if(((String)o).indexOf("yellow")!=-1){
							font = new WritableFont(WritableFont.ARIAL, 10,
									WritableFont.NO_BOLD, false,
									UnderlineStyle.NO_UNDERLINE, Colour.YELLOW);
						}else if(((String)o).indexOf("blue")!=-1){
							font = new WritableFont(WritableFont.ARIAL, 10,
									WritableFont.NO_BOLD, false,
									UnderlineStyle.NO_UNDERLINE, Colour.BLUE);
						}
						// 其它颜色按默认字体
						WritableCellFormat cFormat = font == null ? new WritableCellFormat() : new WritableCellFormat(font);
						// The cell text is what lies between the first '>' and the next '<', so
						// <font color='red'>late</font> gives late.
						String colorFont = o.toString().split(">")[1].split("<")[0];
						sheet.addCell(new Label(count++, i, colorFont,cFormat));
					} else {
						sheet.addCell(new Label(count++, i, (String)o));
					}
				}
			}
			workbook.write();
		} catch (Exception e) {
			e.printStackTrace();
			throw new ExportFileException("导出excel异常!");
		} finally {
			// The workbook is closed before the response stream is flushed and closed; failures
			// here are also reported as ExportFileException.
			try {
				if (workbook != null) {
					workbook.close();
				}
				if (os != null) {
					os.flush();
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new ExportFileException("导出excel异常!");
			}
		}
	}
}
