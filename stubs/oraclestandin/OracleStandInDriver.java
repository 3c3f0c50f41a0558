/*
 * STAND-IN FOR ORACLE, not part of the program: no Oracle server can be had here, so this JDBC
 * driver opens an HSQLDB database in Oracle syntax mode (sql.syntax_ora=true). It rewrites
 * Oracle's three-part routine names "owner.package.routine(" to "package.routine(" (HSQLDB has
 * one catalog) and nothing else. A new database gets the program's schema (/schema.sql), the
 * package routines of this stand-in (/oraclestandin/routines.sql) and the seed (/seed.sql).
 * URL: jdbc:oracle-standin:<an HSQLDB URL without "jdbc:hsqldb:">, e.g. jdbc:oracle-standin:mem:test
 */
package oraclestandin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class OracleStandInDriver implements Driver {

	public static final String PREFIX = "jdbc:oracle-standin:";

	private static final Pattern ROUTINE = Pattern.compile("\\b\\w+\\.(\\w+\\.\\w+\\s*\\()");

	static {
		try {
			DriverManager.registerDriver(new OracleStandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String rewrite(String sql) {
		return sql == null ? null : ROUTINE.matcher(sql).replaceAll("$1");
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:" + url.substring(PREFIX.length()), info);
		initialize(conn);
		return (Connection) wrap(conn, Connection.class);
	}

	private static synchronized void initialize(Connection conn) throws SQLException {
		Statement stmt = conn.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(
					"select count(*) from information_schema.schemata where schema_name = 'DB_UPGRADE'");
			rs.next();
			if (rs.getInt(1) > 0) {
				return;
			}
			for (String script : new String[] { "/schema.sql", "/oraclestandin/routines.sql", "/seed.sql" }) {
				String text = read(script);
				// routines end with a line holding only "/", other statements with ";"
				for (String sql : text.split(text.contains("\n/\n") ? "(?m)^/\\s*$" : "(?m);\\s*$")) {
					if (sql.trim().length() > 0) {
						stmt.execute(sql);
					}
				}
			}
		} finally {
			stmt.close();
		}
	}

	private static String read(String resource) throws SQLException {
		InputStream in = OracleStandInDriver.class.getResourceAsStream(resource);
		if (in == null) {
			throw new SQLException(resource + " not found");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8").replaceAll("(?m)^\\s*--.*$", "").replace("\r", "");
		} catch (IOException e) {
			throw new SQLException(e);
		}
	}

	/** Wraps a connection or statement so that every SQL text handed to it is rewritten. */
	private static Object wrap(final Object target, Class<?> type) {
		return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (args != null && args.length > 0 && args[0] instanceof String
								&& !method.getName().startsWith("set") && !method.getName().startsWith("get")) {
							args[0] = rewrite((String) args[0]);
						}
						try {
							Object result = method.invoke(target, args);
							if (result instanceof Statement && method.getName().equals("createStatement")) {
								return wrap(result, Statement.class);
							}
							return result;
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
