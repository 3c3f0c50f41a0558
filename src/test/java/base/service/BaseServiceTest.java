/*
 * Exercises BaseService and IBaseDAO on the database set up by applicationContext.xml. It covers
 * save, update, get and delete, HQL, SQL and Criteria finds with paging and counts, and the
 * generic search built from request parameters. It also covers JDBC statements and stored
 * procedures with and without a surrounding transaction, batch updates, metadata, result
 * transformers, a named purview query and display formatting. Nothing rolls back between tests, so
 * each test uses its own names and region-code prefixes so other tests' rows cannot match. Some
 * checks rely on seeded rows such as the admin user and the 单位管理 purview.
 */
package base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import base.common.util.Page;
import base.dao.handle.IBaseDAO;
import base.dao.handle.hibernate.BaseDAO;
import base.dao.handle.hibernate.EscAliasToBeanTransformer;
import base.dao.model.entity.Entity;
import base.dao.model.entity.EntityField;
import base.dao.model.pojo.Display;
import base.dao.model.pojo.DisplayColumn;
import base.web.form.ListForm;

import com.egf.qingbao.dict.entities.SysCode;
import com.egf.qingbao.sys.entities.OperateLog;
import com.egf.qingbao.sys.entities.Purview;
import com.egf.qingbao.sys.entities.Unit;
import com.egf.qingbao.sys.entities.User;
import com.egf.qingbao.zdry.entities.Xzsqlog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/** The service and DAO API on the Oracle stand-in, through the program's Spring context. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BaseServiceTest {

	@Resource
	private BaseService service;

	@Resource
	private IBaseDAO dao;

	@Resource
	private PlatformTransactionManager transactionManager;

	/**
	 * The unit is saved at once so its id is set when the caller needs it.
	 */
	private Unit unit(String name, String regionCode) {
		Unit unit = new Unit();
		unit.setName(name);
		unit.setRegionCode(regionCode);
		service.save(unit);
		return unit;
	}

	/** request parameters of a search of units */
	private Map<String, String[]> params(String... pairs) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		// Every search is rooted at Unit; pairs given later may replace these keys, as the User
		// and SysCode searches below do.
		params.put("Entity.root.class", new String[] { Unit.class.getName() });
		params.put("Entity.forward", new String[] { "list" });
		for (int i = 0; i < pairs.length; i += 2) {
			// Splitting on | without a limit drops trailing empty strings, and a comma stays
			// inside one value.
			params.put(pairs[i], pairs[i + 1].split("\\|"));
		}
		return params;
	}

	/** the names of the units that the generic search finds for these request parameters */
	private List<String> search(ListForm form, String... pairs) {
		Map<String, String[]> params = params(pairs);
		// wrapEntity turns the parameters into an Entity. countQBC then builds the Page from the
		// form's page size, current page and order plus the match count, and findQBC reads only
		// that page.
		Entity entity = service.wrapEntity(form, params);
		Page page = service.countQBC(entity, form, params);
		List<String> names = new ArrayList<String>();
		for (Object o : service.findQBC(entity, page)) {
			names.add(((Unit) o).getName());
		}
		return names;
	}

	@Test
	public void saveUpdateGetDelete() {
		Unit unit = unit("增删单位", "530000000000");
		// get takes the id as a string here.
		String id = String.valueOf(unit.getId());
		unit.setName("改名单位");
		service.update(unit);
		assertEquals("改名单位", service.get(Unit.class, id).getName());
		// The class-name overload returns Object, hence the cast.
		assertEquals("改名单位", ((Unit) service.get(Unit.class.getName(), id)).getName());
		service.delete(Unit.class.getName(), new String[] { id });
		// After delete, get returns null rather than throwing.
		assertNull(service.get(Unit.class, unit.getId()));
		MockHttpServletRequest request = new MockHttpServletRequest();
		// x.Unit names no class, and get(request) reports that as DataRetrievalFailureException.
		request.addParameter("Entity.class", "x.Unit");
		try {
			service.get(request);
			fail("an unknown class");
		} catch (DataRetrievalFailureException e) {
		}
	}

	@Test
	public void hqlSqlAndCriteriaFindsWithPagingAndCounts() {
		unit("分页一", "540100000000");
		unit("分页二", "540200000000");
		unit("分页三", "540300000000");
		// The first result is 1 and the maximum is 2: ordered by region code, 分页一 is skipped and
		// the next two are returned.
		List<?> hql = service.find("select u.name from Unit u where u.name like ? order by u.regionCode",
				new Object[] { "分页%" }, 1, 2);
		assertEquals(Arrays.asList("分页二", "分页三"), hql);
		// first returns the single column of the first row.
		assertEquals("分页一", service.first("select u.name from Unit u where u.regionCode = ?", new Object[] { "540100000000" }));
		// Native SQL uses the table name sysmanager.unit; descending region codes reverse the
		// order.
		List<?> sql = service.findSQL("select name from sysmanager.unit where region_code like ? order by region_code desc",
				new Object[] { "54%" });
		assertEquals(Arrays.asList("分页三", "分页二", "分页一"), sql);
		// With no parameter types given, the BigDecimal and Boolean parameters still bind. The
		// comparison (1 = 1) = true always holds, so only the region-code prefix narrows the
		// result.
		assertEquals(Arrays.asList("分页一"), ((BaseDAO) dao).findSQL("select name from sysmanager.unit where region_code like ?"
				+ " and id >= ? and (1 = 1) = ?", new Object[] { "540100%", BigDecimal.ONE, Boolean.TRUE }, null, (Class<?>[]) null));
		assertEquals(3, dao.count("select count(u) from Unit u where u.name like ?", new Object[] { "分页%" }));

		ListForm form = new ListForm();
		// Three matches sorted by descending region code put 540300 and 540200 on page 1, leaving
		// 分页一 alone on page 2.
		form.setPageSize(2);
		form.setCurPage(2);
		form.setOrderBy(new String[] { "unit.regionCode" });
		form.setOrder(new String[] { "desc" });
		assertEquals(Arrays.asList("分页一"), search(form, "unit.name.value", "分页%", "unit.name.expression", "like"));
		// The HQL query mode returns the same page as the default Criteria search.
		assertEquals(Arrays.asList("分页一"), search(form, "unit.name.value", "分页%", "unit.name.expression", "like",
				"Entity.queryMode", "HQL"));
		// in HQL mode, blank order columns add no order by
		form.setOrderBy(new String[] { "" });
		Map<String, String[]> hqlParams = params("unit.name.value", "分页%", "unit.name.expression", "like", "Entity.queryMode", "HQL");
		Entity byHql = service.wrapEntity(form, hqlParams);
		// Page 2 of size 2 over three matches holds one row whatever order the rows come back in.
		assertEquals(1, service.findHQL(byHql, service.countHQL(byHql, form, hqlParams)).size());
		// a condition on a joined entity, with no expression, in HQL mode
		Entity users = service.wrapEntity(new ListForm(), params("Entity.root.class", User.class.getName(),
				"Entity.queryMode", "HQL", "Entity.user.unit.alias", "un", "un.name.value", "四川省公安厅"));
		// A value with no expression on the joined unit finds the seeded admin, whose unit is
		// named 四川省公安厅.
		assertEquals("admin", ((User) dao.findByHQLAndEntity(users).get(0)).getUserName());
	}

	@Test
	public void conditionsOfTheGenericSearch() {
		unit("贵州省厅", "520000000000");
		unit("贵阳市局", "520100000000");
		unit("南明分局", "520102000000");
		unit("南明分局刑警", "520102000012");
		unit("贵州无编码", null);
		ListForm form = new ListForm();
		assertEquals(Arrays.asList("贵阳市局", "南明分局"),
				search(form, "unit.regionCode.value", "520100000000,520102000000"));
		assertEquals(Arrays.asList("贵阳市局", "南明分局", "南明分局刑警"),
				search(form, "unit.regionCode.value", "520100000000|520102000012", "unit.regionCode.expression", "ge|le"));
		assertEquals(Arrays.asList("贵阳市局", "南明分局"),
				search(form, "unit.regionCode.value", "520100000000|520102000000", "unit.regionCode.expression", "between"));
		assertEquals(Arrays.asList("贵州无编码"), search(form, "unit.name.value", "贵州%", "unit.name.expression", "like",
				"unit.regionCode.expression", "isnull"));
		Entity entity = service.wrapEntity(form, params("unit.name.value", "贵州%", "unit.name.expression", "like"));
		// An isNull condition added directly to the Entity is also applied by findByQBCAndEntity.
		entity.addSelfEntityField(new EntityField("unit.regionCode", null, new String[] { "isNull" }));
		assertEquals("贵州无编码", ((Unit) dao.findByQBCAndEntity(entity).get(0)).getName());
		// a not-exists sub-query whose condition holds for some unit leaves none
		assertEquals(Arrays.asList(), search(form, "unit.name.value", "贵阳市局", "Entity.unit.subQueries.class", Unit.class.getName(),
				"Entity.unit.subQueries.alias", "sq", "Entity.unit.subQueries.type", "notExists", "sq.regionCode.value", "520000000000"));
		// not Y negates the equality: 贵州省厅 and 贵阳市局 match 贵%, 贵阳市局 is excluded, and 贵州无编码 with its
		// null code is not returned either.
		assertEquals(Arrays.asList("贵州省厅"), search(form, "unit.regionCode.value", "520100000000",
				"unit.regionCode.not", "Y", "unit.name.value", "贵%", "unit.name.expression", "like"));
		// one level down on a code without @CodeSection
		Entity codes = service.wrapEntity(form, params("Entity.root.class", SysCode.class.getName(), "Entity.root.alias", "sc",
				"sc.code.value", "510100000000", "sc.code.level", "1", "sc.code.subCode", "00"));
		// On the seeded code rows, going one level below 510100000000 with sub-code 00 yields two
		// codes.
		assertEquals(2, dao.findByQBCAndEntity(codes).size());
		// the last two digits of a @CodeSection(lastLen = 2) code stay out of the drill-down
		assertEquals(Arrays.asList("贵阳市局", "南明分局"), search(form, "unit.regionCode.value", "520100000000",
				"unit.regionCode.drillDown", "Y", "unit.regionCode.subCode", "00"));
	}

	@Test
	public void jdbcStatementsAndStoredProcedures() {
		service.executeSQLJdbcStmt("create schema pkg_test");
		// The procedure takes the next id from public.seq_id and inserts one unit row.
		service.executeSQLJdbcStmt("create procedure pkg_test.add_unit(in p_name varchar(200), in p_code varchar(12))"
				+ " modifies sql data begin atomic insert into sysmanager.unit (id, name, region_code)"
				+ " values (next value for public.seq_id, p_name, p_code); end");
		service.callSQLProcedure("call dqb.pkg_test.add_unit(?, ?)", new Object[] { "过程单位", "550000000000" });
		// executeSQLJdbc binds the two parameters in order; the procedure's row is renamed to
		// 过程单位2.
		service.executeSQLJdbc("update sysmanager.unit set name = ? where region_code = ?", new Object[] { "过程单位2", "550000000000" });
		assertEquals("过程单位2", service.uniqueSQL("select name from sysmanager.unit where region_code = '550000000000'"));

		// inside a surrounding transaction they neither commit it nor end the session's work
		new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				// Everything in this callback runs in the template's transaction, so
				// setRollbackOnly below undoes the procedure call, the saved unit and both JDBC
				// statements.
				service.callSQLProcedure("call dqb.pkg_test.add_unit(?, ?)", new Object[] { "回滚单位", "550100000000" });
				unit("回滚单位", "550100000000");
				// This renames the earlier 过程单位2 row to 回滚单位 as well, so the zero count below
				// checks that this update was undone too.
				service.executeSQLJdbc("update sysmanager.unit set name = ? where region_code = ?", new Object[] { "回滚单位", "550000000000" });
				service.executeSQLJdbcStmt("update sysmanager.unit set region_code = '550200000000' where name = '回滚单位'");
				status.setRollbackOnly();
			}
		});
		assertEquals(0, dao.count("select count(u) from Unit u where u.name = ?", new Object[] { "回滚单位" }));
	}

	@Test
	public void batchUpdateAndMetadata() {
		List<Unit> units = new ArrayList<Unit>();
		for (int i = 0; i < 5; i++) {
			Unit unit = new Unit();
			unit.setName("批量" + i);
			units.add(unit);
		}
		// Five units with a batch size of 2 are all saved, including the last partial batch.
		dao.batchUpdate(units, 2);
		assertEquals(5, dao.count("select count(u) from Unit u where u.name like ?", new Object[] { "批量%" }));
		// The table name carries its schema prefix.
		assertEquals("sysmanager.unit", dao.getClassMetadata(Unit.class).getTableName());
		// The lookup also works the other way, from a table name to the mapped entity name.
		assertEquals(User.class.getName(), service.getClassMetadata("sysmanager.users").getEntityName());
	}

	@Test
	public void theResultTransformerThatAnEntityNamesShapesTheRows() {
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("Entity.root.class", new String[] { Purview.class.getName() });
		params.put("Entity.forward", new String[] { "list" });
		params.put("purview.id.value", new String[] { "1" });
		Entity entity = service.wrapEntity(new ListForm(), params);
		Display display = service.getDisplay(Purview.class.getName(), null);
		// The display's transformer and columns make the Criteria rows come back as Purview
		// objects with the listed properties filled.
		entity.setResultTransformer(display.getResultTransformer());
		entity.setFieldList(new ArrayList<DisplayColumn>(display.getDisplayColumns()));
		Purview purview = (Purview) dao.findByQBCAndEntity(entity).get(0);
		assertEquals("单位管理", purview.getName());
		assertTrue(purview.getUrl().startsWith("/auto!search.action"));
		try {
			// The alias nosuch matches no Purview property, and the failure is reported as a
			// DataAccessException.
			service.findSQL("select name as \"nosuch\" from sysmanager.purview", null, new EscAliasToBeanTransformer(Purview.class));
			fail("a column that names no property");
		} catch (DataAccessException e) {
		}
	}

	@Test
	public void namedQueryOfPurview() {
		assertFalse(service.isPurview("purviewOfUser", 1L, "单位管理"));
		assertTrue(service.isPurview("purviewOfUser", 1L, "无此权限"));
	}

	@Test
	public void displayResultsFormatDatesAndFollowProperties() {
		OperateLog log = new OperateLog();
		Calendar time = Calendar.getInstance();
		// Calendar months start at 0, so this is January 2; the milliseconds left from now are
		// dropped by the formatting.
		time.set(2026, 0, 2, 3, 4, 5);
		log.setOperateTime(time.getTime());
		log.setOperateUser("张三");
		Object[] row = service.getDisplayResult(Arrays.asList(log),
				service.getDisplay(OperateLog.class.getName(), null)).get(0);
		// Column 1 is the operate time formatted with seconds, and column 2 is the operating user.
		assertEquals("2026-01-02 03:04:05", row[1]);
		assertEquals("张三", row[2]);

		Xzsqlog xz = new Xzsqlog();
		xz.setCzsj("20261210153000");
		// The fourteen-digit czsj value in column 5 is formatted to minutes.
		assertEquals("2026-12-10 15:30", service.getDisplayResult(Arrays.asList(xz),
				service.getDisplay(Xzsqlog.class.getName())).get(0)[5]);

		User user = (User) service.first("from User u where u.userName = ?", new Object[] { "admin" });
		// Column 3 of the undefine display follows User.unit to the unit's name.
		assertEquals("四川省公安厅", service.getDisplayResult(Arrays.asList(user),
				service.getDisplay(User.class.getName(), "undefine")).get(0)[3]);
	}
}
