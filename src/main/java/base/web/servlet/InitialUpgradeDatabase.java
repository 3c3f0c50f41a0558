/*
 * Compares the schema version stored for an application in db_upgrade.DB_VERSION with the
 * versioned .sql scripts packed in a jar under a directory named after the application. It then
 * either runs the newer scripts in ascending order or calls a database rollback procedure when the
 * stored version is ahead. Subclasses supply the BaseService that runs all SQL and the logger.
 * isFitUpgrade drives the comparison, and traverseFile and updateDatabase parse and execute each
 * script. Outcomes and errors are published as ServletContext attributes through setInformation,
 * so init must have stored the config before any other method runs.
 */
package base.web.servlet;

import base.common.constant.SSHConstant;
import base.service.BaseService;

import com.egf.common.util.StringUtils;
import com.egf.common.util.SysConfigPropertyUtil;
import com.opensymphony.xwork2.util.ClassLoaderUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.slf4j.Logger;

/**
 * Servlet that upgrades or rolls back the application's database schema by
 * running the versioned sql scripts found next to the application.
 */

public abstract class InitialUpgradeDatabase implements Servlet {

	/**
	 * Set by init and read by setInformation and getServletConfig; until init runs it is null and
	 * those calls throw a NullPointerException.
	 */
	private ServletConfig config;

	public abstract BaseService getBaseService();

	public abstract Logger getLogger();

	/**
	 * Shared configuration singleton; isUpgradeDb reads its upgrade flag from it.
	 */
	SysConfigPropertyUtil configUtil = SysConfigPropertyUtil.getInstance();

	@Override
	public void init(ServletConfig servletConfig) throws ServletException {

		this.config = servletConfig;

		ServletContext context = config.getServletContext();

		String contexts = config.getServletContext().getServletContextName();

		// Example: a context display name of "shop" publishes "/shop" and also sets
		// SSHConstant.CONTEXT. A null or empty name publishes "" and leaves SSHConstant.CONTEXT at
		// whatever value it already had.
		if (contexts != null && !contexts.equals("")) {

			context.setAttribute("Context", "/" + contexts);
			SSHConstant.CONTEXT = "/" + contexts;

		} else {

			context.setAttribute("Context", "");

		}
		getLogger().debug("上下文根-" + contexts);

	}

	public boolean isUpgradeDb(String property) {

		// The flag text is converted to a Boolean by StringUtils.convert. When it is true, the
		// current time is recorded as "updateDate"; this method only decides and does not run any
		// script.
		String flag = configUtil.getPropertyValue(property);
		if (!(Boolean) StringUtils.convert(flag, Boolean.class)) {

			getLogger().debug("不升级数据库");
			return false;

		} else {

			getLogger().debug("升级数据库");
			String updateDate = new Date().toString();
			setInformation("updateDate", updateDate);
			return true;
		}
	}

	public void isFitUpgrade(String appVersion, String appName) {

		// database version
		String dbVersionStr = queryDbVersion(appName);
		getLogger().debug("the application'dbVersion is --------------" + dbVersionStr);
		setInformation("dbVersion", dbVersionStr);
		// dbVersionStr always has three decimals, and "0.000" means no row exists for the
		// application.
		Float dbVersionFloat = toFloat(dbVersionStr);
		// highest sql script version
		String sqlVersion = getMaxVersion(appVersion, appName);
		// A null sqlVersion (no scripts found) becomes 0.0, which skips the upgrade here and the
		// rollback below.
		float sqlVersionFloat = toFloat(sqlVersion);
		// Versions are compared after flooring to three decimals. Example: stored 1.002 and
		// highest script 1.005 runs the scripts 1.003 to 1.005.
		if (sqlVersionFloat > dbVersionFloat && !StringUtils.blank(appName)) {

			traverseFile(appVersion, sqlVersion, appName, dbVersionFloat);

		} else {

			if (sqlVersionFloat != 0.0f && sqlVersionFloat < dbVersionFloat) {
				// the database is ahead of the deployed scripts: roll it back
				float rollVersion = Float.parseFloat(appVersion.substring(0, appVersion.indexOf(".")));

				// The rollback target is the integer head of appVersion plus one. Example: "1.4"
				// becomes 2.0, which is passed to revert_db. appVersion must contain a dot, or the
				// substring call throws.
				rollVersion = rollVersion + 1.0f;

				String rollFlag = rollBackVersion(rollVersion, appName);

				if ("success".equals(rollFlag)) {

					getLogger().debug("执行回滚操作 ，回滚的版本为 --------------" + rollVersion);

					// Only the head, such as "1", is passed, so the query matches any completed
					// version whose floor equals it.
					String backVersion = getRollBackVersion(appName, appVersion.substring(0, appVersion.indexOf(".")));

					getLogger().debug("数据库的版本被修改为 ：--------------" + backVersion);

					if (backVersion != null)
						updateDbVersion(toFloat(backVersion), appName);

					// 没有已完成的回滚历史时不知道数据库所在版本，不再重跑脚本
					if (backVersion != null && sqlVersionFloat > toFloat(backVersion)) {

						getLogger().debug("执行回滚之后升级 ,最大的sql文件为：--------------" + sqlVersionFloat);

						// After the rollback, scripts newer than the restored version are run
						// again.
						traverseFile(appVersion, sqlVersion, appName, toFloat(backVersion));
					}

				}

			}

		}

	}

	@SuppressWarnings({ "unchecked", "null" })
	private Object[] getSortVersionASC(String appName, String appVersion, Float dbVersionFloat) {

		URL url = null;
		List<String> fileList = new ArrayList<String>();

		try {
			// The script directory is resolved as a resource named appName relative to the class
			// getsqlfiles.GetSqlFiles.
			url = ClassLoaderUtil.getResource(appName, Class.forName("getsqlfiles.GetSqlFiles"));
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		getLogger().debug("the url path is ---------------" + url.getPath());
		try {

			Object obj = url.openConnection();

			// Entries are listed only when the resource lies inside a jar; any other URL leaves
			// fileList empty and yields an empty array.
			if (obj instanceof JarURLConnection) {
				JarURLConnection jarConnection = (JarURLConnection) obj;
				JarFile jf = jarConnection.getJarFile();

				Enumeration<JarEntry> es = jf.entries();

				while (es.hasMoreElements()) {
					String fileName = es.nextElement().getName();

					if (fileName.startsWith(appName)) {

						// Removes everything up to the first slash, so "app/1.004.sql" becomes
						// "1.004.sql". The directory entry "app/" becomes empty and is skipped.
						fileName = fileName.substring(fileName.indexOf("/") + 1);

						if (!StringUtils.blank(fileName)) {

							fileList.add(fileName);
						}
					}
				}
			}

		} catch (IOException urle) {
			urle.printStackTrace();
		}

		// divide the file list under the appName by dbVersion;

		List<String> versionList = new ArrayList<String>();

		if (fileList == null)
			return null;

		int q = fileList.size();
		for (int m = 0; m < q; m++) {

			String e = fileList.get(m);

			if (e.toLowerCase().endsWith(".sql") && appVersion.indexOf(".") != -1) {
				String appHead = appVersion.substring(0, appVersion.indexOf("."));// like 1

				String fileName = e;
				String fileHead = fileName.substring(0, fileName.indexOf(".")); // like 1 for 1.000001.sql

				// get sql version :like 1.00001
				String sqlFileVersion = fileName.substring(0, fileName.indexOf(".sql"));

				// A file whose head matches appVersion's head is kept when no db version is given
				// or its version is above it. A file from a lower head is kept only when a db
				// version is given and the file exceeds it. Example: appVersion 2.0 and db 1.003
				// keep 1.004.sql and 2.001.sql but drop 3.000.sql.
				if (appHead.equals(fileHead)) {

					if (dbVersionFloat == null) {
						versionList.add(e.toLowerCase());
					} else if (dbVersionFloat != null && toFloat(sqlFileVersion) > dbVersionFloat) {
						versionList.add(e.toLowerCase());
					}

				} else {

					if (dbVersionFloat != null && dbVersionFloat < toFloat(sqlFileVersion)
							&& Integer.parseInt(appHead) > Integer.parseInt(fileHead)) {

						versionList.add(e.toLowerCase());
					}
				}
			}
		}

		Object[] obj = versionList.toArray();
		// The sort compares the lower-cased names as strings. This matches numeric order only
		// while decimals have equal width: "1.10.sql" sorts before "1.9.sql".
		Arrays.sort(obj);
		return obj;
	}

	private String getMaxVersion(String appVersion, String appName) {

		Object[] sortVersion = {};

		// Passing null keeps every same-head script regardless of the stored version and drops all
		// other heads, so the maximum comes from the current head only.
		sortVersion = getSortVersionASC(appName, appVersion, null);

		if (sortVersion.length != 0) {

			String returnString = sortVersion[sortVersion.length - 1].toString();

			// Returns the last sorted name without ".sql", for example "1.005", or null when no
			// script qualifies.
			return returnString.substring(0, returnString.indexOf(".sql"));

		} else {
			return null;
		}
	}

	/**********************************************************************************
	 * Description         : run the sql scripts whose versions are higher than the dbversion
	 * Parameters          : appVersion ,appname ,sqlversion,DbVersionFloat
	 * Return Type         : void
	 **********************************************************************************/
	private void traverseFile(String appVersion, String sqlVersion, String appName, float dbVersionFloat) {

		// The list is built again, this time filtered to versions above dbVersionFloat.
		Object[] versionArrays = getSortVersionASC(appName, appVersion, dbVersionFloat);
		int q = versionArrays.length;

		for (int m = 0; m < q; m++) {

			String sqlVersions = versionArrays[m].toString().substring(0, versionArrays[m].toString().indexOf(".sql"));

			// The stored version is advanced to this script before its statements run. A failure
			// later resets it.
			updateDbVersion(Float.parseFloat(sqlVersions), appName);

			// insert sql sentences
			String sqlSrting = "";
			int index = 0;
			// sbaStr collects the top-level statements and sbbStr collects block bodies. sbtStr
			// points at whichever of the two receives the current line.
			StringBuffer sbaStr = new StringBuffer(10000);
			StringBuffer sbbStr = new StringBuffer(10000);
			StringBuffer sbtStr = new StringBuffer(5000);

			InputStream in = null;

			BufferedReader br = null;
			try {

				URL url = null;
				try {
					url = ClassLoaderUtil.getResource(appName, Class.forName("getsqlfiles.GetSqlFiles"));
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}

				String path = appName + "/" + versionArrays[m];
				in = this.getClass().getClassLoader().getResourceAsStream(path);

				// run the sql sentences order by asc

				if (in != null) {
					// Scripts are decoded as GBK.
					br = new BufferedReader(new InputStreamReader(in, "GBK"));

					sbtStr = sbaStr;

					// Lines starting with "--", "prompt" or "spool", and lines holding only "/",
					// are skipped.
					while ((sqlSrting = br.readLine()) != null) {

						// filter the sql sentences
						if (sqlSrting.trim().startsWith("--") || sqlSrting.trim().startsWith("prompt")
								|| sqlSrting.trim().startsWith("spool") || sqlSrting.trim().equals("/")) {

							continue;

						} else {
							// "@_@" starts a block collected separately, "^_^" ends it
							if ("@_@".equals(sqlSrting.trim())) {
								// The "@_@;" placeholder becomes its own statement once sbaStr is
								// split on ";". The lines that follow go to sbbStr, so semicolons
								// inside the block are kept.
								sbaStr.append("@_@;");
								sbtStr = sbbStr;
								continue;
							}
							if ("^_^".equals(sqlSrting.trim())) {
								// "@@" ends the block in sbbStr so updateDatabase can split the
								// blocks apart, and later lines return to sbaStr.
								sbtStr.append("@@");
								sbtStr = sbaStr;
								continue;
							}

							// the sql sentences end with "--"
							if ((index = sqlSrting.indexOf("--")) == -1) {
								// Text after the first "--" on a line is dropped, and each kept
								// line ends with a newline.
								sbtStr.append(sqlSrting);
								getLogger().debug(sqlSrting);
							} else if ((index = sqlSrting.indexOf("--")) != -1) {

								sbtStr.append(sqlSrting.substring(0, index));
								getLogger().debug(sqlSrting.substring(0, index));
							}
							sbtStr.append("\n");

						}
					}
				}
				// "false" : the script failed and the database was rolled back
				String flagExcute = updateDatabase(sbaStr.toString(), sbbStr.toString(), appName, dbVersionFloat);

				// A failed script stops the whole run, so later scripts are not attempted.
				// updateDatabase has already restored the stored version.
				if ("false".equals(flagExcute)) {
					return;
				}

			} catch (IOException ee) {
				setInformation("IOException", "读取： " + appName + "/" + versionArrays[m] + "  出现异常");
				setInformation("IOExceptionError", "出现读取文件异常，请检查读取的路径或字符集" + ee.getMessage());
				// 脚本没有执行：版本退回上一个脚本（或升级前）的版本，并停止升级
				updateDbVersion(m == 0 ? dbVersionFloat : Float.parseFloat(versionArrays[m - 1].toString().substring(0,
						versionArrays[m - 1].toString().indexOf(".sql"))), appName);
				return;
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
					}
				if (br != null)
					try {
						br.close();
					} catch (IOException e) {
					}
			}
		}

		// Publishes the version stored after every script has run.
		String dbVersionUpdate = queryDbVersion(appName);

		setInformation("dbVersionUpdate", dbVersionUpdate);

	}

	/**********************************************************************************
	 * Description         : run the sql sentences of one script; the "@_@" markers in
	 *          sta are replaced by the blocks of stb. On an error the database
	 *          is rolled back to dbVersionFloat and "false" is returned.
	 * Parameters          : Sta,stb,appName , version:
	 * Return Type         : string
	 **********************************************************************************/

	private String updateDatabase(String sta, String stb, String appName, float dbVersionFloat) {

		String returnFlag = "";
		// Example: "create table t(a int);\n@_@;\ninsert ..." splits into three statements, and
		// the middle "@_@" is replaced by the first block.
		String[] stra = sta.trim().split(";");
		String[] strb = stb.trim().split("@@");

		if (stra.length == 0 && strb.length == 0) {

			returnFlag = "empty input";

			return "empty input";
		}

		int sum = 0;
		int n = stra.length;
		for (int i = 0; i < n; i++) {
			// The n-th placeholder takes the n-th "@@"-separated block from stb, in order of
			// appearance.
			if ("@_@".equals(stra[i].trim())) {
				stra[i] = strb[sum];
				sum += 1;
			}
		}

		// run the sql script

		if (stra != null || strb != null) {
			int i = 0;

			int m = stra.length;

			while (i < m) {

				try {

					// A query on Oracle's one-row dual table is issued before each statement.
					getBaseService().executeSQLJdbc("select * from dual", new Object[0]);

					getLogger().debug("-----------> " + stra[i] + " <---------------");

					// Statements run one at a time. "success" is returned only after the last one
					// runs.
					getBaseService().executeSQLJdbcStmt(stra[i]);
					returnFlag = "success";
					i++;

				} catch (Exception e) {
					// On the first failing statement, rollback targets dbVersionFloat, the version
					// before the whole run and not just before this script. The stored version is
					// reset, the trigger is re-enabled and "false" is returned.
					setInformation("UpdateDb", "更新sql语句 ：   " + stra[i] + "出现异常");
					setInformation("UpdateDbError", "请检查sql语句的语法是否存在错误，或者数据库是否已存在 该表！" + e.getMessage());
					rollBackVersion(dbVersionFloat, appName);
					updateDbVersion(dbVersionFloat, appName);
					reStartTriger();
					returnFlag = "false";
					return returnFlag;
				}
			}
		}

		return returnFlag;
	}

	/**********************************************************************************
	 * Description         : read the dbVersion of the application from
	 *          db_upgrade.DB_VERSION, "0.000" if there is none
	 **********************************************************************************/

	private String queryDbVersion(String appName) {

		String sql = "select db_version from db_upgrade.DB_VERSION where app_name = ?";
		// Only the first returned row is used.
		List<?> versionList = getBaseService().findSQL(sql, new String[] { appName });

		BigDecimal dbVersion = new BigDecimal((versionList.size() == 0) ? "0.000" : versionList.get(0).toString());

		// Floored to three decimals: 1.0049 becomes "1.004".
		return dbVersion.setScale(3, BigDecimal.ROUND_FLOOR).toString();
	}

	/**********************************************************************************
	 * Description         : store sqlVersion as the dbVersion of appName in the
	 *          table db_version; returns "success" or "failure"
	 * Parameters          : sqlVersion,appName
	 **********************************************************************************/
	public String updateDbVersion(float sqlVersion, String appName) {

		String sql = "update db_upgrade.DB_VERSION set db_version =? where  app_name =?";

		try {

			// The version is written as a float.
			getBaseService().updateSQL(
					"update db_upgrade.DB_VERSION set db_version =? where  app_name =?",
					new Object[] { sqlVersion, appName });

			sql = "success";

		} catch (Exception e) {
			sql = "failure";
			// On failure the error message and a readable form of the intended update are stored,
			// and "failure" is returned.
			setInformation("UpdateDbVersion", e.getMessage());
			setInformation("UpdateDbVersionError", "update db_upgrade.db_version set db_version ='" + sqlVersion
					+ "'where = app_name'" + appName + "'");
		}

		return sql;

	}

	public void setInformation(String key, String value) {

		// A later call with the same key overwrites the earlier value.
		this.config.getServletContext().setAttribute(key, value);

	}

	/**********************************************************************************
	 * Description         : read the content of property file
	 * @param          targetPath   the position of the target property file
	 * @param          property  , the key in the property file
	 * @return     value, or "" if not found
	 **********************************************************************************/

	public String readProperty(String targetPath, String property) {

		String result = "";

		Properties properties = new Properties();

		// The file is looked up on the classpath. A missing file or missing key gives "".
		InputStream stream = this.getClass().getClassLoader().getResourceAsStream(targetPath);

		if (stream != null) {
			try {
				properties.load(stream);
			} catch (IOException e) {
				// After a load failure the error is recorded as attributes, and the method still
				// returns the value if one was read, otherwise "".
				setInformation("ReadPropertyException", "读取pom.property文件时候出现异常，路径为：" + targetPath);
				setInformation("ReadPropertyExceptionError", "异常信息如下：：" + e.getMessage());
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		String value = properties.getProperty(property);

		if (value != null) {
			result = value;
		}
		return result;
	}

	/**********************************************************************************
	 * Description         : find the max dbversion of the application recorded in
	 *          iterate_history as completed ('Y') whose head equals the head
	 *          of appVersion; null if there is none
	 **********************************************************************************/

	private String getRollBackVersion(String appName, String appVersion) {

		// database version
		String backVersion = null;

		// Joins db_upgrade with iterate_history on id, keeps only completed ('Y') rows, and
		// compares floors. Head "1" therefore matches 1.000 up to 1.999.
		String sql = "SELECT MAX(db_version) FROM db_upgrade.db_upgrade a, "
				+ "db_upgrade.iterate_history b WHERE app_name = ?   AND a.id = b.ID   "
				+ "AND b.is_completed = 'Y' AND floor(a.db_version)=floor( ? )";

		List<?> versionList = getBaseService().findSQL(sql, new String[] { appName, appVersion });

		// MAX over no rows returns one row holding null, which is handled here the same as no
		// rows.
		if (versionList.size() == 0 || versionList.get(0) == null) {

			return backVersion;
		} else
			return backVersion = versionList.get(0).toString();
	}

	/**********************************************************************************
	 * Description         : call the rollback procedure
	 *          db_upgrade.pkg_db_iterate_dml.revert_db and restart the trigger
	 **********************************************************************************/

	private String rollBackVersion(Float dbVersionFloat, String appName) {

		try {

			String proString = "call db_upgrade.pkg_db_iterate_dml.revert_db(?,?)";

			getLogger().debug("the proString path is ---------------" + proString);

			// The target version and application are passed to the revert_db procedure through
			// sqlRollBack.
			getBaseService().sqlRollBack(proString, dbVersionFloat, appName);

			// "success" requires both the rollback call and the trigger restart to succeed.
			if (!"success".equals(reStartTriger())) {

				return "false";

			} else {

				return "success";
			}

		} catch (Exception ef) {
			setInformation("RollBack", "执行回归操作异常 ：call db_upgrade.pkg_db_iterate_dml.revert_db(?,?)");
			setInformation("RollBackError", ef.getMessage());
			// The trigger restart is still attempted after a failed rollback.
			reStartTriger();
			return "false";
		}
	}

	/**********************************************************************************
	 * Description         : rollback process start the trigger again
	 *          db_upgrade.proc_enable_ddl_trigger;
	 * Parameters          :
	 * Return Type         : String
	 **********************************************************************************/

	private String reStartTriger() {
		try {

			String trigerString = "call db_upgrade.proc_enable_ddl_trigger()";

			getLogger().debug("the triger will restart  now ---------------" + trigerString);

			// The call results are reported under the same "RollBack" keys used by
			// rollBackVersion, so a later error replaces an earlier one.
			getBaseService().callSQLProcedure(trigerString, new Object[0]);

			return "success";

		} catch (Exception ef) {
			setInformation("RollBack", "触发器重新启动异常 ：call db_upgrade.proc_enable_ddl_trigger");
			setInformation("RollBackError", ef.getMessage());
			return "false";
		}
	}

	private Float toFloat(String str) {

		float resultFloat = 0.0f;

		try {
			// A blank string becomes 0.0, and text such as "1.0078" becomes 1.007 after flooring
			// to three decimals.
			BigDecimal bd = new BigDecimal(StringUtils.blank(str) ? "0.000" : str);
			resultFloat = bd.setScale(3, BigDecimal.ROUND_FLOOR).floatValue();

		} catch (NumberFormatException e) {
			// A malformed version is recorded as an attribute and yields 0.0 rather than throwing.
			setInformation("formatVersion", "非法的数据库版本号,或 非法的应用程序版本号： " + str);
			setInformation("formatVersionError", "数据格式化异常，请检查版本号！--" + e.getMessage());

		}

		return resultFloat;
	}

	public void destroy() {

	}

	public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {

		// Each request runs init again with the stored config, which re-publishes the context path
		// but runs no upgrade.
		init(this.getServletConfig());
	}

	public ServletConfig getServletConfig() {

		return this.config;
	}

	public String getServletInfo() {

		return null;
	}

}
