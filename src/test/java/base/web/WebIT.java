/*
 * Drives the running web application over HTTP, one test per feature: login, searching with
 * conditions, paging and order, record forms, save, update and delete, Excel export, the code
 * picker, tags, menu pages and the operation log. Each test starts with a fresh cookie manager, so
 * it begins logged out. It then calls get or post, which both go through request. request stores
 * the status, content type and raw body in fields that later assertions read, so these describe
 * only the latest call. Records are made with addUnit, found again through id, and list tables are
 * flattened into comparable strings by rows.
 */
package base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * The pages of the program as a user reaches them: requests to the program that the build starts
 * on port 18080 (jetty:start before the integration tests) with an in-memory stand-in database.
 */
public class WebIT {

	/**
	 * The it.url system property overrides the local default; request prefixes this to every path
	 * that does not start with http.
	 */
	private static final String BASE = System.getProperty("it.url", "http://localhost:18080/base");
	/**
	 * Form fields naming the Unit entity, its alias and the list forward, shared by the save,
	 * update and delete posts, so each of them answers with the unit list page.
	 */
	private static final String UNIT = "Entity.class=com.egf.qingbao.sys.entities.Unit&Entity.alias=unit"
			+ "&Entity.root.class=com.egf.qingbao.sys.entities.Unit&Entity.root.alias=unit&Entity.forward=list";

	/**
	 * Status, content type and bytes of the last response, overwritten by every request;
	 * excelExport reads body and contentType after its posts.
	 */
	private int status;
	private String contentType;
	private byte[] body;

	@Before
	public void newSession() {
		// A new default cookie manager drops the previous test's session cookie; ACCEPT_ALL keeps
		// every cookie the server sets, so later calls in the same test share its session.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	/** a GET (data null) or POST of form data; the body is kept, redirects are followed */
	private String request(String path, String data) throws IOException {
		// A path that already starts with http is used as given; any other path is appended to
		// BASE.
		HttpURLConnection conn = (HttpURLConnection) new URL(path.startsWith("http") ? path : BASE + path).openConnection();
		if (data != null) {
			conn.setDoOutput(true);
			// The charset tells the server to read the percent-encoded Chinese values as UTF-8.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Only the values are percent-encoded by encode, so callers write field names and the
			// & and = separators literally.
			out.write(encode(data).getBytes("UTF-8"));
			out.close();
		}
		status = conn.getResponseCode();
		contentType = conn.getContentType();
		// getInputStream throws for status 400 and above, so error pages are read from the error
		// stream. That stream may be null when there is no body, and the loop then leaves body
		// empty.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		// The raw bytes are kept for binary responses such as the Excel file; the returned text
		// decodes them as UTF-8.
		body = bytes.toByteArray();
		return new String(body, "UTF-8");
	}

	private String get(String path) throws IOException {
		return request(path, null);
	}

	private String post(String path, String data) throws IOException {
		return request(path, data);
	}

	/** encodes the values of "a=1&b=2" */
	private static String encode(String data) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String pair : data.split("&")) {
			// Each pair is split at its first '='. For "a=x=y" the key is "a=" and "x=y" is
			// encoded whole. A pair without '=' gives -1, so nothing is taken as key and the whole
			// pair is encoded as a value.
			int loc = pair.indexOf('=');
			// Encoding turns a literal % into %25, so a like pattern such as "搜索%" reaches the
			// server with its wildcard intact.
			sb.append(sb.length() > 0 ? "&" : "").append(pair, 0, loc + 1).append(URLEncoder.encode(pair.substring(loc + 1), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * Logs in as admin on the current cookie session; every later call in the same test runs as
	 * that user.
	 */
	private void login() throws IOException {
		get("/");
		post("/login.action", "userName=admin&password=admin");
	}

	/** the text of the cells of the list's rows */
	private static List<String> rows(String page) {
		List<String> rows = new ArrayList<String>();
		// The non-greedy match with DOTALL takes each <tr>...</tr> separately, even across lines.
		// Rows without a <td>, such as header rows, are skipped.
		Matcher row = Pattern.compile("<tr>(.*?)</tr>", Pattern.DOTALL).matcher(page);
		while (row.find()) {
			if (row.group(1).contains("<td>")) {
				// The two link labels in the pattern are removed, tags become spaces and
				// whitespace collapses, so a row reads like "搜索市局 610100000000".
				rows.add(row.group(1).replaceAll("<a [^>]*>(查看|编辑)</a>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
			}
		}
		return rows;
	}

	private static String id(String page, String name) {
		// Finds the numeric checkbox value that sits directly before the cell holding exactly the
		// name. The name goes into the regex unquoted, so it must contain no regex metacharacters.
		Matcher m = Pattern.compile("value=\"(\\d+)\" />\\s*</td>\\s*<td>\\s*" + name + "\\s*</td>").matcher(page);
		// A missing record fails the test here, with the name in the message.
		assertTrue(name + " is listed", m.find());
		return m.group(1);
	}

	private String addUnit(String name, String code) throws IOException {
		// unit.id is sent empty for a new record; the reply is the list page, which callers hand
		// to id.
		return post("/auto!save.action", UNIT + "&unit.id=&unit.name=" + name + "&unit.regionCode=" + code);
	}

	@Test
	public void startLoadsTheCodeDictionaryAndARequestReloadsIt() throws IOException {
		login();
		assertTrue(get("/syscode!pop?codesort=性别").contains("女性"));
		String page = post("/auto!update.action", "Entity.class=com.egf.qingbao.dict.entities.SysCode&Entity.alias=code"
				+ "&Entity.root.class=com.egf.qingbao.dict.entities.SysCode&Entity.root.alias=code&Entity.forward=list"
				+ "&code.id=21&code.code=1&code.name=男性公民&code.shortName=男&code.parentId=2&code.codeSort=性别");
		// The edited code shows at once in the list that the update returns.
		assertTrue(page, page.contains("男性公民"));
		// The code picker still serves the dictionary it loaded earlier, so the new name is not
		// there yet.
		assertFalse(get("/syscode!pop?codesort=性别").contains("男性公民"));
		get("/initialContext");
		assertEquals(200, status);
		// After /initialContext answers 200, the picker serves the edited name.
		assertTrue(get("/syscode!pop?codesort=性别").contains("男性公民"));
	}

	@Test
	public void loginGate() throws IOException {
		// Without a login, the menu search is answered with the login page. A wrong password
		// returns the error text, and the right one leads to the menu 1 list.
		String page = get("/auto!search.action?Entity.menuId=1");
		assertTrue(page.contains("<h2>登录</h2>"));
		assertTrue(post("/login.action", "userName=admin&password=wrong").contains("用户名或密码错误"));
		page = post("/login.action", "userName=admin&password=admin");
		assertTrue(page, page.contains("<h2>单位</h2>"));
	}

	@Test
	public void searchWithConditionsPagingAndOrder() throws IOException {
		login();
		addUnit("搜索市局", "610100000000");
		addUnit("搜索分局", "610104000000");
		addUnit("搜索刑警", "610104000012");
		String search = "Entity.root.class=com.egf.qingbao.sys.entities.Unit&Entity.root.alias=unit&Entity.forward=list";
		// The like pattern matches all three new units. With drillDown on 610100000000 and subCode
		// 00, only the two units listed in the assertion remain, and the one ending in 12 is left
		// out.
		String page = post("/auto!search.action", search + "&unit.name.value=搜索%&unit.name.expression=like"
				+ "&unit.regionCode.value=610100000000&unit.regionCode.drillDown=Y&unit.regionCode.subCode=00");
		assertEquals("[搜索市局 610100000000, 搜索分局 610104000000]", rows(page).toString());
		assertTrue(page.contains("<th><a href='#' title='点击按此排序' onclick='addOrder(\"unit.name\")'>单位名称</a></th>"));
		// The three matches are ordered by region code descending with 2 per page. Page 1 holds
		// 610104000012 and 610104000000, so page 2 holds only 610100000000 and the footer counts 3
		// items, page 2 of 2.
		page = post("/auto!search.action", search + "&unit.name.value=搜索%&unit.name.expression=like"
				+ "&listForm.orderBy=unit.regionCode&listForm.order=desc&listForm.pageSize=2&listForm.curPage=2");
		assertEquals("[搜索市局 610100000000]", rows(page).toString());
		assertTrue(page.contains("共3条 第2/2页"));
		// The HQL query mode is given a value and no expression, and finds exactly the one unit
		// with that name.
		page = post("/auto!search.action", search + "&unit.name.value=搜索刑警&Entity.queryMode=HQL");
		assertEquals("[搜索刑警 610104000012]", rows(page).toString());
		// A GET search on another entity, by root class alone; its first row starts with the
		// purview name and its URL.
		page = get("/auto!search.action?Entity.root.class=com.egf.qingbao.sys.entities.Purview&Entity.forward=list"
				+ "&purview.name.value=单位管理");
		assertTrue(rows(page).toString(), rows(page).get(0).startsWith("单位管理 /auto!search.action?"));
	}

	@Test
	public void recordForms() throws IOException {
		login();
		// add opens an empty form, edit fills it from listForm.ids, and show reads the record from
		// id.
		String id = id(addUnit("表单单位", "620000000000"), "表单单位");
		String form = "Entity.class=com.egf.qingbao.sys.entities.Unit&Entity.alias=unit&Entity.forward=form";
		assertTrue(get("/auto!add.action?" + form).contains("name=\"unit.name\" value=\"\""));
		String page = get("/auto!edit.action?" + form + "&listForm.ids=" + id);
		assertTrue(page.contains("name=\"unit.name\" value=\"表单单位\""));
		// The region code field is written with single quotes in the markup, the name field with
		// double quotes.
		assertTrue(page.contains("name='unit.regionCode' value='620000000000'"));
		assertTrue(get("/auto!show.action?" + form + "&id=" + id).contains("name=\"unit.id\" value=\"" + id + "\""));
	}

	@Test
	public void saveUpdateAndRelatedRecords() throws IOException {
		login();
		String id = id(addUnit("保存单位", "630000000000"), "保存单位");
		// update with the existing id renames the unit in place and returns the list with the new
		// name.
		String page = post("/auto!update.action", UNIT + "&unit.id=" + id + "&unit.name=更新单位&unit.regionCode=630000000000");
		assertTrue(rows(page).toString(), rows(page).contains("更新单位 630000000000"));
		// user.unit.alias=un names the related unit under the alias un, so un.id binds the new
		// user to the unit just renamed. The search then lists user name, real name and that
		// unit's new name.
		post("/auto!saveOrUpdate.action", "Entity.class=com.egf.qingbao.sys.entities.User&Entity.alias=user"
				+ "&Entity.root.class=com.egf.qingbao.sys.entities.User&Entity.root.alias=user&Entity.forward=list"
				+ "&user.id=&user.userName=zhang&user.realname=张三&user.password=p&user.unit.alias=un&un.id=" + id);
		page = post("/auto!search.action", "Entity.root.class=com.egf.qingbao.sys.entities.User&Entity.root.alias=user"
				+ "&Entity.forward=list&user.userName.value=zhang");
		assertEquals("[zhang 张三 更新单位]", rows(page).toString());
	}

	@Test
	public void deleteAndTheReferencedRecord() throws IOException {
		login();
		String id = id(addUnit("删除单位", "640000000000"), "删除单位");
		// Deleting by listForm.ids returns the list without the deleted unit.
		String page = post("/auto!delete.action", UNIT + "&listForm.ids=" + id);
		assertFalse(page.contains("删除单位"));
		// Unit 1 comes from the seed. Deleting it is refused with the reference message, and it is
		// still listed on the returned page.
		page = post("/auto!delete.action", UNIT + "&listForm.ids=1");
		assertTrue(page.contains("当前记录被其他对象引用,请先删除关联对象。"));
		assertTrue(page.contains("四川省公安厅"));
	}

	@Test
	public void excelExport() throws IOException {
		login();
		addUnit("导出单位", "650000000000");
		String search = "Entity.root.class=com.egf.qingbao.sys.entities.Unit&Entity.root.alias=unit&Entity.forward=list";
		post("/auto!search.action", search + "&unit.name.value=导出单位&export=excel&exportSize=10");
		assertTrue(contentType.startsWith("application/vnd.ms-excel"));
		// D0 CF are the first bytes of the OLE2 compound file format used by legacy .xls
		// workbooks.
		assertEquals((byte) 0xD0, body[0]);
		assertEquals((byte) 0xCF, body[1]);
		// The name is expected in the workbook as UTF-16LE bytes. ISO-8859-1 maps each byte to one
		// char, so a plain substring search finds it.
		assertTrue(new String(body, "ISO-8859-1").contains(new String("导出单位".getBytes("UTF-16LE"), "ISO-8859-1")));
		// The HQL query mode must export the same row.
		post("/auto!search.action", search + "&unit.name.value=导出单位&Entity.queryMode=HQL&export=excel&exportSize=10");
		assertTrue(new String(body, "ISO-8859-1").contains(new String("导出单位".getBytes("UTF-16LE"), "ISO-8859-1")));
		// A search with no matches returns an alert script instead of a file.
		assertTrue(post("/auto!search.action", search + "&unit.name.value=没有&export=excel&exportSize=10")
				.startsWith("<script>alert('导出列表无数据!')"));
		// Leaving out exportSize returns a page that names that parameter; its Chinese text comes
		// back as numeric character references.
		assertTrue(post("/auto!search.action", search + "&export=excel").contains("&#23548;&#20986;&#21442;&#25968;exportSize"));
	}

	@Test
	public void codePicker() throws IOException {
		login();
		// code limits the picker to that code's branch, so a district under it is shown and one
		// elsewhere is not.
		String pop = get("/syscode!pop?codesort=单位编码&code=510100000000");
		assertTrue(pop.contains("成都市公安局锦江区分局") && !pop.contains("自流井"));
		// matchMode=regexp treats code as a regular expression, so 5103.* reaches the entries the
		// first call left out.
		assertTrue(get("/syscode!pop?codesort=单位编码&code=5103.*&matchMode=regexp").contains("自流井"));
		// exclude=2 drops code 2 from the list.
		assertFalse(get("/syscode!pop?codesort=性别&exclude=2").contains("女性"));
		// pop2, popAllLowerUnit and the two popLowerUnit variants each answer with different parts
		// of the unit tree. At level 1 the plain variant leaves out a district that the _jy
		// variant lists.
		pop = get("/syscode!pop2?codesort=单位编码&code=510104000000&ud=u&level_u=1");
		assertTrue(pop.contains("成都市公安局") && !pop.contains("锦江"));
		assertTrue(get("/syscode!popAllLowerUnit?code=510000000000").contains("自贡市公安局"));
		assertFalse(get("/syscode!popLowerUnit?code=510000000000&level=1").contains("锦江"));
		assertTrue(get("/syscode!popLowerUnit_jy?code=510100000000&level=1").contains("锦江"));
	}

	@Test
	public void tagsShowCodesAndDates() throws IOException {
		login();
		String page = get("/auto!search.action?Entity.menuId=1");
		assertTrue(page.contains("省厅"));
		assertTrue(page.contains("name='unit.regionCode.drillDown'"));
		String id = id(addUnit("标签单位", "660000000000"), "标签单位");
		page = get("/auto!show.action?Entity.class=com.egf.qingbao.sys.entities.Unit&Entity.forward=form&id=" + id);
		// The pattern checks only the yyyy-MM-dd HH:mm:ss form of the timestamp after the user
		// name, not its value.
		assertTrue(Pattern.compile("管理员 \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}").matcher(page).find());
	}

	@Test
	public void menuPagesAndButtons() throws IOException {
		login();
		String page = get("/auto!search.action?Entity.menuId=1");
		// The add button of menu 1 links under the /base context path.
		assertTrue(page.contains("<a href=\"/base/auto!add.action?Entity.class=com.egf.qingbao.sys.entities.Unit&Entity.alias=unit"));
		// listForm.parameterStr carries the list's query, and that query includes Entity.menuId=1.
		assertTrue(page.contains("name=\"listForm.parameterStr\" value=\"") && page.contains("Entity.menuId=1"));
		page = get("/auto!tosearch.action?Entity.menuId=2&Entity.forward=form&Entity.class=com.egf.qingbao.sys.entities.Unit");
		// Button 2 belongs to menu 1, so the form from tosearch carries Entity.menuId 1.
		assertTrue(page.contains("name=\"Entity.menuId\" value=\"1\""));
		page = get("/auto!show.action?Entity.class=com.egf.qingbao.sys.entities.Unit&Entity.forward=form&Entity.menuId=1&id=1");
		assertTrue(page.contains(">新增</a>"));
	}

	@Test
	public void operationLogList() throws IOException {
		login();
		// Saves a log entry through the generic save action, then reads it back through the
		// operation log action, filtered by operateId and table.
		post("/auto!save.action", "Entity.class=com.egf.qingbao.sys.entities.OperateLog&Entity.alias=operatelog"
				+ "&Entity.root.class=com.egf.qingbao.sys.entities.OperateLog&Entity.root.alias=operatelog&Entity.forward=list"
				+ "&operatelog.id=&operatelog.operateId=L-1&operatelog.operateTable=单位&operatelog.operateType=登记"
				+ "&operatelog.operateUnitCode=510100000000&operatelog.operateTime=2026-01-02 03:04:05");
		String page = get("/operateLog!findLog?operateId=L-1&operateTable=单位");
		// The row lists time, unit code, table, type and id, in that order.
		assertEquals("[2026-01-02 03:04:05 510100000000 单位 登记 L-1]", rows(page).toString());
	}
}
