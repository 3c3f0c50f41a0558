/*
 * Before each action runs, casts it to BaseStruts2Action and calls initActionContext, then
 * continues the chain. An action of any other type causes a ClassCastException.
 */
package base.web.interceptor;

import base.web.action.BaseStruts2Action;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InitActionContextInterceptor extends AbstractInterceptor {
	protected final Log logger = LogFactory.getLog(getClass());

	public String intercept(ActionInvocation actionInvocation) throws Exception {
		BaseStruts2Action action = (BaseStruts2Action) actionInvocation.getAction();
		action.initActionContext();
		return actionInvocation.invoke();
	}
}
