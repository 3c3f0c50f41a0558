/*
 * Runs the upgrade servlet's isFitUpgrade against the context's database and checks the rows the
 * scripts leave, the stored version and the recorded messages. Each test first inserts a
 * DB_VERSION row under its own application name, so no two tests share a version. It then calls
 * isFitUpgrade and reads the result back with version and rows. Messages are read from servlet
 * context attributes, which the servlet reaches through the config that start passes to init.
 */
package base.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import base.service.BaseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

/**
 * The upgrade servlet on the stand-in, with the scripts of src/test/upgrade packed into a jar on the
 * class path (target/base-upgradetest.jar), as the program packs its own.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class UpgradeDatabaseServletTest {

	@Resource
	private BaseService service;

	@Resource
	private MockServletContext servletContext;

	/**
	 * JUnit creates a new test instance for each test, so each test gets a fresh servlet, which
	 * start then initialises.
	 */
	private UpgradeDatabaseServlet servlet = new UpgradeDatabaseServlet();

	@Before
	public void start() throws Exception {
		servlet.init(new MockServletConfig(servletContext));
	}

	private String version(String appName) {
		// Only the first row is read, so the test's insert must be that application's only row.
		return String.valueOf(service.findSQL("select db_version from db_upgrade.DB_VERSION where app_name = ?",
				new Object[] { appName }).get(0));
	}

	private List<String> rows(String table) {
		List<String> rows = new ArrayList<String>();
		// The table name is placed straight into the SQL; the tests pass only fixed names.
		for (Object n : service.findSQL("select n from " + table + " order by n", new Object[0])) {
			rows.add(String.valueOf(n));
		}
		return rows;
	}

	@Test
	public void scriptsAboveTheStoredVersionRunInOrderOnce() {
		// From version 1.000 the scripts above it run in order. The table then holds 3, 10 and 20,
		// the version reads 1.002000, and dbVersionUpdate is 1.002.
		service.executeSQLJdbc("insert into db_upgrade.DB_VERSION (app_name, db_version) values ('upgradetest', 1.000)", new Object[0]);
		servlet.isFitUpgrade("1.0.0", "upgradetest");
		assertEquals(Arrays.asList("3", "10", "20"), rows("upgrade_t"));
		assertEquals("1.002000", version("upgradetest"));
		assertEquals("1.002", servletContext.getAttribute("dbVersionUpdate"));

		// The second run finds 1.002 stored and runs nothing, so the rows stay unchanged.
		servlet.isFitUpgrade("1.0.0", "upgradetest");
		assertEquals(Arrays.asList("3", "10", "20"), rows("upgrade_t"));
	}

	@Test
	public void aFailingStatementStopsTheScriptAndRollsBack() {
		service.executeSQLJdbc("insert into db_upgrade.DB_VERSION (app_name, db_version) values ('upgradefail', 1.000)", new Object[0]);
		// The failing statement names a missing table. Only row 1 remains, the version stays
		// 1.000000, UpdateDb holds the error, and RollBackError stays unset.
		servlet.isFitUpgrade("1.0.0", "upgradefail");
		assertEquals(Arrays.asList("1"), rows("upgrade_f"));
		assertEquals("1.000000", version("upgradefail"));
		assertTrue(String.valueOf(servletContext.getAttribute("UpdateDb")).contains("no_such_table"));
		assertEquals(null, servletContext.getAttribute("RollBackError"));
	}

	@Test
	public void aRollbackWithNoCompletedHistoryRunsNoScriptAgain() {
		service.executeSQLJdbc("insert into db_upgrade.DB_VERSION (app_name, db_version) values ('upgradeback', 1.500)", new Object[0]);
		// With 1.500 stored, the version stays as it is and no UPGRADE_B table exists afterwards.
		// Unquoted table names are stored in upper case in information_schema.
		servlet.isFitUpgrade("1.0.0", "upgradeback");
		assertEquals("1.500000", version("upgradeback"));
		assertEquals("0", String.valueOf(service.uniqueSQL("select count(*) from information_schema.tables where table_name = 'UPGRADE_B'")));
	}
}
