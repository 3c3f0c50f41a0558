/*
 * At servlet start-up, after the superclass init, loads the code dictionary for the configured
 * appCode through the sysCodeService bean. The result goes into the static SSHConstant.CodeMap,
 * which SysCode.convert reads.
 */
package base.web.servlet;

import base.common.constant.SSHConstant;
import base.service.SysCodeService;

import com.egf.common.util.SysConfigPropertyUtil;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 启动Servlet:设置上下文根并载入应用(appCode)的代码字典
 */
public class InitialContextServlet extends InitialContext {

	public void init(ServletConfig servletConfig) throws ServletException {
		// Runs before the inherited context field is used on the next line.
		super.init(servletConfig);
		SysCodeService sysCodeService = (SysCodeService) WebApplicationContextUtils
				.getRequiredWebApplicationContext(context).getBean("sysCodeService");
		// Replaces the whole shared map. Until this runs, SysCode.convert sees null and returns
		// codes unchanged.
		SSHConstant.CodeMap = sysCodeService.findByAppCode(SysConfigPropertyUtil.getInstance().getPropertyValue("appCode"));
	}

	public void destroy() {
	}
}
