/*
 * Base Struts2 action that keeps the request, session and servlet objects Struts injects through
 * the Aware interfaces, plus the BaseService and ListForm injected by Spring. Parameter lookups
 * fall back through three sources: the ActionContext parameter map, the servlet request, then the
 * ListForm parameter string. execute() binds the ActionContext, publishes ListForm and returns the
 * Entity.forward parameter as the result name, so a subclass's view is chosen by a request
 * parameter.
 */
package base.web.action;

import base.service.BaseService;
import base.web.form.ListForm;

import com.egf.common.util.ArrayUtils;
import com.egf.common.util.StringUtils;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.interceptor.RequestAware;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller("baseAction")
@Scope("prototype")
public class BaseStruts2Action extends ActionSupport implements RequestAware, 
SessionAware, ServletResponseAware, ServletRequestAware {
	
	private static final long serialVersionUID = 6476558258592162534L;
	/**
	 * Uses getClass(), so log entries carry the concrete subclass name.
	 */
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * A default ListForm exists until setListForm replaces it.
	 */
	protected ListForm listForm = new ListForm();
	protected BaseService service;
	
	protected Map<String, Object> request;
	protected HttpServletRequest servletRequest;
	protected Map<String, Object> session;
	protected HttpServletResponse response;
	
	protected ActionContext actionContext;
	
	public BaseStruts2Action() {
		super();
	}
	
	@Resource
	public void setListForm(ListForm listForm) {
		this.listForm = listForm;
	}
	/**
	 * 下面的是用于页面自动分页列表的,省略了返回结果及定义参数事项,直接访问方法结果,请继承AutoStruts2Action
	 * 
	 * @return
	 */
	public ListForm getListForm() {
		return listForm;
	}
	
	@Resource
	public void setService(BaseService service) {
		this.service = service;
	}
	
	@Override
	public void setRequest(Map<String, Object> request) {
		this.request = request;
	}
	
	@Override
	public void setServletRequest(HttpServletRequest servletRequest) {
		this.servletRequest = servletRequest;
	}
	
	/**
	 * Both setResponse and setServletResponse write the same response field.
	 */
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
	
	@Override
	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}
	
	@Override
	public String execute() {
		logger.debug("执行execute方法");
		initActionContext();
		actionContext.put("ListForm", listForm);
		// Returns "" when Entity.forward is found in none of the sources.
		return getParameterValue("Entity.forward");
	}
	/**
	 * 重定向
	 * @param url
	 */
	protected void redirect(String url) {
		try {
			// A failed redirect is logged at debug level and rethrown unchecked.
			response.sendRedirect(url);
		} catch (IOException e) {
			logger.debug(e);
			throw new RuntimeException("response send redirect failed");
		}
	}
	
	protected String getParameterValue(String paramName) {
		// Reads actionContext, so initActionContext must have run first. Returns only the first
		// value; a blank servlet parameter counts as absent, and "" is returned when no source has
		// the name.
		Map<String, Object> params = actionContext.getParameters();
		Object val = params.get(paramName);
		String[] value = null;
		
		if(val instanceof String[]) 
			value = (String[])val;
		else  if(val instanceof String)
			value = new String[]{(String)val};
		
		//如果载入ActionContext没有获取到,则从Request中获取
		if(ArrayUtils.isEmpty(value)) {
			String paramValue = servletRequest.getParameter(paramName);
			if(StringUtils.isNotBlank(paramValue)) {
				value = new String[]{paramValue};
			} else {
				//如果再未获得则从分页对象的参数字符串中获得
				String[] values = StringUtils.getValueFromString(listForm.getParameterStr(), paramName, "&");
				if(values.length > 0)
					value = values;
			}
		}
		
		if(ArrayUtils.isEmpty(value)) 
			return "";
		
		return value[0];
	}
	
	protected String [] getParameterValues(String paramName) {
		
		Map<String, Object> params = actionContext.getParameters();
		Object val = params.get(paramName);
		String[] value = null;
		if(val instanceof String[]) 
			value = (String[])val;
		else if(val instanceof String)
			value = new String[] {(String)val};
		if(ArrayUtils.isEmpty(value)) {
			// Unlike getParameterValue, all values are returned and there is no "" default; the
			// array is returned as found.
			String[] paramValue = servletRequest.getParameterValues(paramName);
			if(!ArrayUtils.isEmpty(paramValue)) {
				value = paramValue;
			} else {
				value = StringUtils.getValueFromString(listForm.getParameterStr(), paramName, "&");
			}
		}
		return value;
	}

	public void initActionContext() {
		// Binds the ActionContext once per action instance; with prototype scope each Spring
		// lookup gets a new instance.
		if(actionContext == null) {
			logger.debug("初始化ActionContext");
			actionContext = ActionContext.getContext();
		}
	}
	/**
	 * 从ListForm的参数字符串中获取Entity.menuId的值
	 * @return
	 */
	protected String[] getParameterStrMenuId() { 
		return StringUtils.getValueFromString(listForm.getParameterStr(), "Entity.menuId", "&"); 
	}
	
}
