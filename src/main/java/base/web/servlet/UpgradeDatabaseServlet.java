/*
 * At servlet start-up, fetches the service bean. When the upgradeDb setting allows, it passes the
 * packaged version and the configured appName to the inherited isFitUpgrade. The service and
 * logger are exposed through public getters.
 */
package base.web.servlet;

import base.service.BaseService;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 数据库升级Servlet:启动时执行应用(appName)版本高于数据库版本的升级脚本
 */
public class UpgradeDatabaseServlet extends InitialUpgradeDatabase {

	/**
	 * Classpath location of the properties file Maven writes into the package; its version entry
	 * is read as the application version.
	 */
	public static final String POM_PROPERTIES = "META-INF/maven/base/base/pom.properties";

	private final Logger logger = LoggerFactory.getLogger(UpgradeDatabaseServlet.class);

	private BaseService baseService;

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
		// baseService is assigned before isFitUpgrade runs, so getBaseService returns the bean
		// during the upgrade.
		baseService = (BaseService) WebApplicationContextUtils.getRequiredWebApplicationContext(
				servletConfig.getServletContext()).getBean("service");
		if (isUpgradeDb("upgradeDb")) {
			isFitUpgrade(readProperty(POM_PROPERTIES, "version"), configUtil.getPropertyValue("appName"));
		}
	}

	public BaseService getBaseService() {
		return baseService;
	}

	public Logger getLogger() {
		return logger;
	}
}
