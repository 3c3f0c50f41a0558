/*
 * Lets a Struts2 action run only when the session holds a "UserInfo" entry; otherwise it returns
 * the "login" result. When the session map is empty it first records the requested URL, including
 * any query string, in the session under "overTimeURL".
 */
package base.web.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登录检查拦截器
 * 
 */
public class CheckInterceptor extends AbstractInterceptor {
	private static final long		serialVersionUID	= -2378427170829916583L;
	private Logger	logger					= LoggerFactory
													.getLogger(CheckInterceptor.class);

	public String intercept(ActionInvocation actionInvocation) throws Exception {
		// 会话为空或超时
		if (actionInvocation.getInvocationContext().getSession().isEmpty()) {
			HttpServletRequest request = ServletActionContext.getRequest();
			String overTimeURL = request.getRequestURL().toString();
			// The query string is appended only when present, so a bare URL gets no trailing "?".
			if(request.getQueryString()!=null){
				overTimeURL = request.getRequestURL()+"?"+request.getQueryString();
			}
			actionInvocation.getInvocationContext().getSession().put("overTimeURL", overTimeURL);
			logger.debug("未开启会话或会话连接超时时访问的url:"+overTimeURL);
			logger.debug("未开启会话或会话连接超时,返回到登录页面!");
			return "login";
		}
		// 未登录
		if (actionInvocation.getInvocationContext().getSession().get("UserInfo") == null) {
			logger.debug("用户未登录,返回到登录页面!");
			return "login";
		}
		return actionInvocation.invoke();
	}
}
