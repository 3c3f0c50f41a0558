/*
 * Servlet base that, on init, publishes the web application's display name as a "/name" context
 * path in the ServletContext attribute "Context" and in SSHConstant.CONTEXT. A blank name sets the
 * attribute to "" and leaves SSHConstant.CONTEXT unchanged.
 */
package base.web.servlet;

import base.common.constant.SSHConstant;

import com.egf.common.util.StringUtils;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class InitialContext implements Servlet {
	private ServletConfig config;
	protected ServletContext context;
	private final Log log = LogFactory.getLog(getClass());

	public void init(ServletConfig servletConfig) throws ServletException {
		this.config = servletConfig;
		this.context = config.getServletContext();
		// Per the Servlet API this is the deployment descriptor's display-name, or null when none
		// is set.
		String contexts = config.getServletContext().getServletContextName();	
		if (StringUtils.isBlank(contexts)) {
			context.setAttribute("Context", "");
		} else {
			context.setAttribute("Context", "/"+contexts);
			SSHConstant.CONTEXT = "/"+contexts;
		}
		log.debug("上下文根-"+contexts);
		log.debug("user.dir-"+System.getProperty("user.dir"));
	}

	public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
		// Every request re-runs init with the stored config, so the attribute is recomputed each
		// time; no response is written.
		init(getServletConfig());
	}

	public ServletConfig getServletConfig() {
		return this.config;
	}

	public String getServletInfo() {
		return null;
	}
}
