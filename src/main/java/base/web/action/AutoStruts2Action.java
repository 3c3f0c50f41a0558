/*
 * Generic Struts2 action that drives the list, show, edit, save and delete pages for any entity
 * named by request parameters such as Entity.class, Entity.alias, Entity.menuId and
 * Entity.forward. Searches flow from search() through getSearchParamMap() and service.wrapEntity
 * into find(), which picks a Display, counts a Page, loads rows through findList and hands
 * everything to setRequestAttribute for the view or an Excel export. Writes go through pojoUtil or
 * service.delete and then call search() again, so a save or delete ends on the list page. Results,
 * the current record and the permitted button list reach views through the request map and
 * actionContext, and most paths return execute(), whose result name is the Entity.forward
 * parameter.
 */
package base.web.action;

import base.common.annotation.AnnotationMethod;
import base.common.constant.SSHConstant;
import base.common.exception.NotExistedException;
import base.common.util.Arithmetic;
import base.common.util.DisplayUtil;
import base.common.util.ExcelUtil;
import base.common.util.Page;
import base.common.util.PojoUtil;
import base.dao.model.entity.Entity;
import base.dao.model.entity.EntityField;
import base.dao.model.entity.EntityUtil;
import base.dao.model.pojo.Display;
import base.dao.model.pojo.DisplayColumn;

import com.egf.common.util.ArrayUtils;
import com.egf.common.util.ReflectUtils;
import com.egf.common.util.StringUtils;
import com.egf.qingbao.sys.entities.Menu;
import com.egf.qingbao.sys.entities.User;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.context.annotation.Scope;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Controller;

@Controller("autoAction")
@Scope("prototype")
public class AutoStruts2Action extends BaseStruts2Action {
	
	private static final long serialVersionUID = 6097476911136549295L;
	
	/**
	 * Injected through setPojoUtil; saveOrUpdate hands it the whole action parameter map to
	 * persist.
	 */
	protected PojoUtil pojoUtil;
	protected Arithmetic arithmetic;
	
	public AutoStruts2Action() {
		super();
	}
	
	/**
	 * Exposes the menu id to the view as MenuId and renders the Entity.forward result without
	 * loading any record.
	 */
	public String add() {
		request.put("MenuId", getParameterValue("Entity.menuId"));
		return execute();
	}
	/**
	 * 
	 * @param addParams 要添加进去的属性名和值
	 * @return
	 */
	protected Map<String, Object> addParams(Map<String, Object> addParams) {		
		// Mutates the shared action parameter map in place: with alias "u", the session user's
		// real name is written to "u.createUser" and "u.updateUser", and each extra entry becomes
		// "u.<key>", overwriting any value already there.
		Map<String, Object> params = actionContext.getParameters();
		String[] alias = (String[]) params.get("Entity.alias");
		User user = (User)session.get("UserInfo");
		params.put(alias[0] + ".createUser", new String[]{user.getRealname()});
		params.put(alias[0] + ".updateUser", new String[]{user.getRealname()});
		if(addParams != null) {
			for(String key : addParams.keySet()) {
				params.put(alias[0] + "." + key, addParams.get(key)); 
			}
		}
		
		return params;
	}
	/**
	 * Deletes the ids selected in ListForm for the class in Entity.class; a DataAccessException is
	 * not rethrown but becomes two action errors, a referenced-record message plus the root cause
	 * message, and the list is searched again either way.
	 */
	@AnnotationMethod(description="删除")
	public String delete() {
		String className = getParameterValue("Entity.class");
		try {
			service.delete(className, listForm.getIds());
		}catch(DataAccessException e) {
			addActionError("当前记录被其他对象引用,请先删除关联对象。");
			addActionError(e.getRootCause().getMessage());
		}
		
		// With Entity.menuId gone from the action parameters, later lookups of it fall back to the
		// servlet request and then the ListForm parameter string, as getParameterValue does.
		Map<String, Object> params = actionContext.getParameters();
		params.remove("Entity.menuId");
		
		return search();
	}
	/**
	 * 编辑操作,一次只处理一条记录,多选仅取第一个参数
	 * @return
	 */
	public String edit() {
		String className = getParameterValue("Entity.class");
		// Only the first selected id is loaded; the record is put into both actionContext and
		// request as One for the form.
		Object obj = service.get(className, listForm.getIds()[0]);
		
		actionContext.put("One", obj);
		
		request.put("MenuId", getParameterValue("Entity.menuId"));
		request.put("One", obj);
		
		return execute();
	}
	
	/**
	 * Sends the browser to the menu's add page through redirect().
	 */
	protected void enterToEntry() {
		redirect();
	}
	/**
	 * 
	 * @param list 需要导出的列表
	 * @param display 导出时所需的Display对象
	 * @param entity 
	 * @param exportListStyle 用于获取Display对象
	 */
	
	private void exportExcel(List<?> list, Display display, Entity entity, String exportListStyle) {
		// A non-empty list is converted through the Display and streamed as an Excel file, using
		// the server name and port; a null or empty list instead gets an HTML script alert that
		// steps the browser back, and a failure while writing it is only logged.
		if (list !=null && !list.isEmpty()) {
			List<Object[]> result = service.getDisplayResult(list, display);
			ExcelUtil.exportExcel(ServletActionContext.getResponse(),
				ServletActionContext.getRequest().getServerName(),
				ServletActionContext.getRequest().getServerPort(),
				display, result);
		} else {
			try {
				response.setContentType("text/html; charset=UTF-8"); //设置编码类型
				response.getWriter().println("<script>alert('导出列表无数据!');window.history.back();</script>"); //弹出提示窗口
				response.flushBuffer();
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}
	
	/**
	 * 查找页面分页列表对象辅助方法
	 * @param entity
	 * @return
	 */
	public String find(DetachedCriteria criteria, Entity entity) {
		return find(criteria, entity, null, null, null);
	}
	/**
	 * 
	 * @param criteria 添加扩展的Criteria对象
	 * @param entity 查询实体对象
	 * @param paramName 需要获取的模块参数名字列表
	 * @param paramValue 模块的改实体对象关联参数
	 * @param param 需要翻译显示的值
	 * @return
	 */
	public String find(DetachedCriteria criteria, Entity entity, String paramName, String paramValue,Map<String, Object> param) {
		
		String exportFmt = getParameterValue("export");
		String exportSize = getParameterValue("exportSize");
		String exportListStyle = getParameterValue("exportListStyle");
		// returnEntity and hideTitle come from request strings converted by StringUtils.convert.
		boolean returnEntity = (Boolean)StringUtils.convert(getParameterValue("returnEntity"), Boolean.class);
		boolean hideTitle = (Boolean)StringUtils.convert(getParameterValue("hideTitle"), Boolean.class);
                
		// Any export needs exportSize, because findList parses it with Integer.parseInt as the row
		// limit.
		if(!StringUtils.isBlank(exportFmt) && StringUtils.isBlank(exportSize)) {
			throw new IllegalArgumentException("导出参数exportSize不能为空");
		}
		Display display = null;
		// For an Excel export an explicit exportListStyle wins; otherwise the entity's
		// "exceloutxx" style from the DisplayUtil map is tried, falling back to the normal list
		// style. Every non-Excel request uses the list style.
		if("excel".equalsIgnoreCase(exportFmt)) {
			if(StringUtils.isNotBlank(exportListStyle)) {
				display = service.getDisplay(entity.getEntityName(), exportListStyle);
			} else {
				Map<String, Map<String, Display>> map = DisplayUtil.getDisplayMap();
				Map<String, Display> styleMap = map.get(entity.getEntityName());
				display = styleMap.get("exceloutxx");
				if(display == null) {
					display = service.getDisplay(entity.getEntityName(), entity.getListStyle());
				}
			}
		} else {
			display = service.getDisplay(entity.getEntityName(), entity.getListStyle());
		}
		// The chosen Display sets the result transformer and the column list on the entity before
		// the count and list queries run.
		entity.setResultTransformer(display.getResultTransformer());
		entity.setFieldList(new ArrayList<DisplayColumn>(display.getDisplayColumns()));
		
		Page page = null;
		List<?> list = null;
		// Without a caller criteria the entity's own query mode picks HQL or QBC; with one, the
		// entity's projection is applied to the criteria and both count and list go through QBC.
		if(criteria == null) {
			page = getPage(entity);
			list = findList(entity, page, exportFmt, exportSize);
		} else {
			service.setProjection(criteria, entity);
			page = service.countQBC(criteria, listForm, entity.getParameterMap());
			list = findList(criteria, page, exportFmt, exportSize);
		}
		
		setRequestAttribute(list, display, returnEntity, entity, page, hideTitle, exportFmt, exportListStyle, param);
  
		// paramName and paramValue are passed on as the flow name and status for the list-button
		// lookup.
		pushListButton(paramName, paramValue);
		// The result name is the entity's forward, not execute()'s Entity.forward parameter.
		return entity.getForward();
	}
	/**
	 * 查找页面分页列表对象辅助方法
	 * @param entity
	 * @return
	 */
	public String find(Entity entity) {
		return find(entity, (String)null, null);
	}
	/**
	 * 查找页面分页列表对象辅助方法
	 * @param entity
	 * @return
	 */
	public String find(Entity entity, String paramName, String paramValue) {
		return find(entity, paramName, paramValue, null);
	}
	/**
	 * 查找页面分页列表对象辅助方法
	 * @param entity
	 * @return
	 */
	public String find(Entity entity, String paramName, String paramValue,Map<String, Object> param) {
		return find(null, entity, paramName, paramValue,param);
	}
	/**
	 * 按对象列表显示
	 * @param list
	 * @return
	 */
	public String find(List<?> list) {
		// Renders an already loaded list for the class in Entity.root.class with forward "list";
		// there is no paging, so a null Page is used for the column URLs and put in the request,
		// and MethodValue is set to "search".
		Entity entity = new Entity();
		entity.setEntityName(getParameterValue("Entity.root.class"));
		entity.setForward("list");
		Page page = null;
		Display display = service.getDisplay(entity.getEntityName(), entity.getListStyle());
		display.setDisplayColumnUrl(page);
		
		List<Object[]> result = service.getDisplayResult(list, display);
		request.put("Display", display);
		request.put("Entity", entity);
		request.put("ObjectList", result);
		request.put("Page", page);
		request.put("MethodValue", "search");
		return entity.getForward();
	}
	/**
	 * 获取指定用户有权访问的指定菜单下的页面按钮列表
	 * @param menuId
	 * @return 按钮表对象列表
	 */
	public List<?> findButton(Long menuId) {
		// The user id comes from the UserInfo object in the session.
		User user = (User)session.get("UserInfo");
		return service.findButton(user.getId(), menuId);
	}
	/**
	 * 获取指定用户有权访问的指定菜单下的页面按钮列表
	 * @param menuId
	 * @param flowName
	 * @param status
	 * @return
	 */
	public List<?> findButton(Long menuId, String flowName, String status) {
		User user = (User)session.get("UserInfo");
		return service.findButton(user.getId(), menuId, flowName, status);
	}
	/**
	 * 获取实体对象指定数据结果,支持HQL及QBC查询
	 * @param entity
	 * @return
	 */
	protected Page getPage(Entity entity) {
		// A query mode of "HQL" in any letter case counts by HQL; every other value, null
		// included, counts by QBC.
		if("HQL".equalsIgnoreCase(entity.getQueryMode())) {
			return service.countHQL(entity, listForm, entity.getParameterMap());
		} else {
			return service.countQBC(entity, listForm, entity.getParameterMap());
		}
	}
	/**
	 * 获取实体对象指定数据列表,支持HQL及QBC查询,对不同的查询方式及不同的导出方式进行处理
	 * @param entity
	 * @param page
	 * @param exportFmt
	 * @return
	 */
	protected List<?> findList(Entity entity, Page page, String exportFmt,String exportSize) {
		List<?> list = null;
		// An export ignores paging and fetches up to exportSize rows, which must be numeric; an
		// HQL export starts at the page's first item position, e.g. page 3 of size 20 would start
		// at whatever getFirstItemPos reports for it.
		if(StringUtils.isNotBlank(exportFmt)) {
			if("HQL".equalsIgnoreCase(entity.getQueryMode())) {
				list = service.findHQL(entity, page, page.getFirstItemPos(),
						Integer.parseInt(exportSize));
			} else {
				list = service.findQBC(entity, page, Integer.parseInt(exportSize));
			}
		} else {
			if("HQL".equalsIgnoreCase(entity.getQueryMode())) {
				list = service.findHQL(entity, page);
			} else {
				list = service.findQBC(entity, page);
			}
		}
		return list;
	}
	protected List<?> findList(DetachedCriteria criteria, Page page, String exportFmt, String exportSize) {
		// The page size is saved before the query and restored after it, so the Page handed to the
		// view keeps its original size even if an export query changes it.
		int size = page.getPageSize();
		List<?> list = null;
		if(StringUtils.isNotBlank(exportFmt)) {
			list = service.findQBC(criteria, page, Integer.parseInt(exportSize));
		} else {
			list = service.findQBC(criteria, page);
		}
		page.setPageSize(size);
		return list;
	}
	protected Object getOne() {
		// Runs the full show() lookup for its side effects, such as buttons and request
		// attributes, then returns the record it stored as One.
		show(null, null, null, null, null, null);
		return request.get("One");
	}
	/**
	 * 获取Request里面指定属性名的值,仅限于使用统一方法获取实体的情况
	 * @param objectName
	 * @return
	 */
	protected Object getOne(String objectName) {
		// Same as getOne(), but show() stores the record under objectName, which is where it is
		// read back from.
		show(objectName, null, null, null, null, null);
		return request.get(objectName);
	}
	/**
	 * 查询提交处理
	 * @return
	 */
	protected Map getSearchParamMap() {
		Map paramsMap = null;
		// Sources in order: if Entity.root.class is among the action parameters, those parameters
		// are used as they are; else a ListForm parameter string (paging) is parsed, with
		// Entity.menuId added back when any source has it; else the menu's purview URL supplies
		// the map. With none of these the result stays null.
		if(actionContext.getParameters().get("Entity.root.class") == null) {
			//如果是分页请求
			if(StringUtils.isNotBlank(listForm.getParameterStr())) {
				String[] value = getParameterValues("Entity.menuId");
				if(!ArrayUtils.isEmpty(value)) {
					paramsMap = listForm.getParameterMap();
					paramsMap.put("Entity.menuId", value);  
				} else {
					paramsMap = listForm.getParameterMap();
				}
			} else {
				//外部参数
				String menuId = getParameterValue("Entity.menuId");
				if(StringUtils.isNotBlank(menuId)) {
					Menu menu = service.get(Menu.class, Long.parseLong(menuId));
					// Parses the query part of the menu URL, e.g. "/x/list.do?Entity.class=A&k=1"
					// gives keys Entity.class and k, and Entity.menuId is then added from the
					// parameter.
					paramsMap = StringUtils.getMapFromString 
						(StringUtils.substringAfter(menu.getPurview().getUrl(), "?"), "&");
					paramsMap.put("Entity.menuId", new String[]{menuId});
				}
			}
		} else {
			//Action之间跳转查询
			paramsMap = actionContext.getParameters();
		}
		
		return paramsMap;
	}
	protected void pushButton() {
		pushButton(null, null, null);
	}
	/**
	 * 把当前的按钮列表压入Request列表中
	 * @param buttonListName
	 */
	protected void pushButton(String buttonListName) {
		pushButton(buttonListName, null, null);
	}
	protected void pushButton(String flowName, String status) {
		pushButton(null, flowName, status);
	}
	/**
	 * 把指定用户的指定菜单下的有权访问的页面按钮列表压入Request列表中
	 * @param buttonListName
	 * @param flowName
	 * @param status
	 */
	protected void pushButton(String buttonListName, String flowName, String status) {
		// Nothing is pushed when no menu id is found; the list is stored under ButtonList unless a
		// name is given, in both actionContext and request.
		String menuId = getParameterValue("Entity.menuId");
		if (StringUtils.isBlank(menuId)) {
			return;
		}
		Long menuid = new Long(menuId);
		if(StringUtils.isBlank(buttonListName)) {
			buttonListName = "ButtonList";
		}
		List<?> buttonList = findButton(menuid, flowName, status);
		actionContext.put(buttonListName, buttonList);
		request.put(buttonListName, buttonList);
	}
	protected void pushListButton() {
		pushListButton(null, null, null);
	}
	protected void pushListButton(String buttonListName) {
		pushListButton(buttonListName, null, null);
	}
	protected void pushListButton(String flowName, String status) {
		pushListButton(null, flowName, status);
	}
	protected void pushListButton(String buttonListName, String flowName, String status) {
		// Same rules as pushButton, but the list comes from service.findListButton for the session
		// user.
		String menuId = getParameterValue("Entity.menuId");
		if (StringUtils.isNotBlank(menuId)) {
			Long menuid = new Long(menuId);
			if(StringUtils.isBlank(buttonListName)) {
				buttonListName = "ButtonList";
			}
			User user = (User)session.get("UserInfo");
			List<?> buttonList = service.findListButton(menuid, user.getId(), flowName, status);
			actionContext.put(buttonListName, buttonList);
			request.put(buttonListName, buttonList);
		}
	}
	protected void redirect() {
		Map<String, String[]> params = (Map<String, String[]>) getSearchParamMap();
		String[] menuId = params.get("Entity.menuId");
		// A menu id is required; the map may also be null here when getSearchParamMap found no
		// source.
		if(menuId == null || menuId.length == 0) {
			throw new IllegalArgumentException("Entity.menuId argument can not empty or null");
		}
		Menu menu = service.get(Menu.class, menuId[0]);
		String url = menu.getPurview().getUrl();
		
		// Appends the add-menu id to the menu URL with the right separator, e.g. "/a.do?x=1"
		// becomes CONTEXT + "/a.do?x=1&Entity.menuId=" + addMenuId, while "/a.do" gets "?"
		// instead.
		if(url.indexOf('?') > -1) {
			url += "&";
		}else{
			url += "?";
		}
		super.redirect(SSHConstant.CONTEXT + url + "Entity.menuId=" + menu.getAddMenuId());

	}
	@AnnotationMethod(description="保存")
	public String save() {
		return saveOrUpdate();
	}

	/**
	 * Saving and updating share one path: both createUser and updateUser are stamped with the
	 * session user's real name on every call, then pojoUtil persists from the whole parameter map.
	 */
	@AnnotationMethod(description="保存/更新")
	public String saveOrUpdate() {
		
		Map<String, Object> params = actionContext.getParameters();
		String[] alias = (String[]) params.get("Entity.alias");
		User user = (User)session.get("UserInfo");
		params.put(alias[0] + ".createUser", new String[]{user.getRealname()});
		params.put(alias[0] + ".updateUser", new String[]{user.getRealname()});
		// An integrity violation becomes action errors and a log entry instead of an exception,
		// and the list is searched again either way.
		try {
			pojoUtil.saveOrUpdate(params);
		}catch(DataIntegrityViolationException e) {
			addActionError("违反数据完整性约束，详情请参阅Log错误日志");
			addActionError(e.getRootCause().getMessage());
			logger.error(e);
		}
		return search();
	}
	
	@AnnotationMethod(description="查询")
	public String search() {
		Entity entity = service.wrapEntity(listForm, getSearchParamMap());
		// An entity without a URL takes the request URI minus the context path, e.g.
		// "/app/x/list.do" under "/app" gives "/x/list.do".
		if(StringUtils.isBlank(entity.getUrl())) {
			entity.setUrl(StringUtils.substringAfter(servletRequest.getRequestURI(), servletRequest.getContextPath()));
		}
		return find(entity);
	}
	@AnnotationMethod(description="查询")
	protected String search(String paramKey, String paramValue) {
		// Unlike search(), no URL is defaulted, and paramKey and paramValue reach find as the flow
		// name and status for list buttons.
		Entity entity = service.wrapEntity(listForm, getSearchParamMap());
		return find(entity, paramKey, paramValue);
	}
	
	@Resource
	public void setArithmetic(Arithmetic arithmetic) {
		this.arithmetic = arithmetic;
	}
	
	@Resource
	public void setPojoUtil(PojoUtil pojoUtil) {
		this.pojoUtil = pojoUtil;
	}
	
	protected void setRequestAttribute(List<?> list, Display display,
			boolean returnEntity, Entity entity, Page page, boolean hideTitle,
			String exportFmt, String exportListStyle, Map<String, Object> param) {
		// With returnEntity the raw objects go to the view with no Display conversion or column
		// URLs. Otherwise an Excel export writes the response itself and sets no list attributes,
		// and a normal view gets rows converted through the Display, using the translation map
		// param only when it has entries.
		if(returnEntity) {
			request.put("Entity", entity);
			request.put("ObjectList", list);
			request.put("Page", page);
			request.put("HideTitle", hideTitle);
		} else {
			display.setDisplayColumnUrl(page);
			List<Object[]> result = null;
			
			if("excel".equalsIgnoreCase(exportFmt)) {
				exportExcel(list, display, entity, exportListStyle);
			} else {
				if(param != null && !param.isEmpty()){
					result = service.getDisplayResult(list, display,param);
				}else{
					result = service.getDisplayResult(list, display);
				}				
				request.put("Display", display);
				request.put("Entity", entity);
				request.put("ObjectList", result);
				request.put("Page", page);
				request.put("MenuId", entity.getMenuId());
				request.put("ExportListStyle", exportListStyle);
				request.put("HideTitle", hideTitle);
			}
		}
		
	}
	
	/**
	 * 根据ListForm中的ids或id参数获取记录
	 */
	public String show() {
		return show(null, null, null, null, null, null);
	}
	public String show(Object self, Object other) {
		return show(null, null, null, null, self, other);
	}
	/**
	 * 根据ListForm中的ids或id参数获取记录
	 */
	public String show(String buttonListName) {

		return show(null, buttonListName, null, null, null, null);
	}
	
	public String show(String flowKey, String flowField) {
		return show(null, null, flowKey, flowField, null, null);
	}
	public String show(String flowKey, String flowField, Object self, Object other) {
		return show(null, null, flowKey, flowField, self, other);
	}
	/**
	 * 根据ListForm中的ids或id参数获取记录
	 */
	public String show(String buttonListName, String flowKey, String flowField) {
		return show(null, buttonListName, flowKey, flowField, null, null);
	}
	/**
	 * 根据ListForm中的ids或id参数获取记录
	 */
	public String show(String objectName, String buttonListName, String flowKey, String flowField, Object self ,Object other) {
		// Makes sure actionContext is bound before its parameter map is read below.
		initActionContext();
		Map<String, Object> params = actionContext.getParameters();
		// The id is taken from the "id" action parameter, else the first ListForm id, else the
		// request attribute "id".
		String[] ids = (String[])params.get("id");
		String id = null;
		if (ids == null) {
			if (listForm.getIds() == null)
				id = (String)request.get("id");
			else
				id = listForm.getIds()[0];
		} else {
			id = ids[0];
		}

		ClassMetadata cm = null;
		String className = null;
		Object object = null;
		Entity entity  = null;
		String flowValue = null;
		Class<?> clazz = null;
		// With an id, the class in Entity.class is loaded by primary key, the id string converted
		// to the identifier's Java type from Hibernate metadata, e.g. "42" to a Long for a Long
		// key. Without one, the first row of a search built from the search parameters is used.
		if (StringUtils.isNotBlank(id)) {
			className = getParameterValue("Entity.class");
			try {
				clazz = EntityUtil.forEntityName(className);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException("Entity.class is invalid");
			}
			cm = service.getClassMetadata(clazz);
			object = service.get(clazz, (Serializable)StringUtils.convert(id, cm.getIdentifierType().getReturnedClass()));
		} else {
			entity = service.wrapEntity(listForm, getSearchParamMap());
			// other and self may each be one EntityField, an array of them or a Collection, and
			// are added as child fields of the search; any other type is ignored.
			if(other!=null){
				if(other instanceof EntityField){
					entity.getChildEntityFields().add((EntityField)other);
				}else if(other instanceof EntityField[]){
					entity.getChildEntityFields().addAll(Arrays.asList((EntityField[])other));
				}else if(other instanceof Collection){
					entity.getChildEntityFields().addAll((Collection)other);
				}
			}
			if(self!=null){
				if(self instanceof EntityField){
					entity.getChildEntityFields().add((EntityField)self);
				}else if(self instanceof EntityField[]){
					entity.getChildEntityFields().addAll(Arrays.asList((EntityField[])self));					
				}else if(self instanceof Collection){
					entity.getChildEntityFields().addAll((Collection)self);
				}
			}
			object = service.first(entity);
			clazz = entity.getEntityClass();
		}
		
		// No matching record ends the request with NotExistedException.
		if (object == null) {
			throw new NotExistedException();
		}
		// flowField names a property read through its getter, e.g. "status" calls getStatus(); the
		// value must be a String and becomes the status for the button lookup, with flowKey as the
		// flow name.
		if (StringUtils.isNotBlank(flowField)) {
			Method method = ReflectUtils.getMethod(clazz, "get" + StringUtils.toFirstUpperCase(flowField));
			try {
				flowValue = (String)method.invoke(object);
			} catch (Exception e) {
				throw new IllegalArgumentException(className + "." + flowField + " is invalid.");
			}
		}
		if(StringUtils.isBlank(buttonListName)) {
			buttonListName = "ButtonList";
		}
		// The record is stored as One unless the caller chose another attribute name.
		if(StringUtils.isBlank(objectName)) {
			request.put("One", object);
		} else {
			request.put(objectName, object);
		}
		request.put("Entity.forward", getParameterValue("Entity.forward"));
		request.put("ListForm", listForm);
		request.put("MenuId",getParameterValue("Entity.menuId"));
		pushButton(buttonListName, flowKey, flowValue);
		return execute();
	}
	/**
	 * 根据ListForm中的ids或id参数获取记录,并设置属性名
	 * @param objectName
	 * @return
	 */
	public String showCustom(String objectName) {
		return show(objectName, null, null, null, null, null);
	}
	/**
	 * 根据ListForm中的ids或id参数获取记录,并设置属性名
	 * @param objectName
	 * @param buttonListName
	 * @return
	 */
	public String showCustom(String objectName, String buttonListName) {
		return show(objectName, buttonListName, null, null, null, null);
	}
	/**
	 * 查询post按钮请求的后续方法
	 * @return
	 */
	public String tosearch() {
		// Without a menu id the page just renders; otherwise nvl returns the menu's add_menuid, or
		// its own id when that column is null, and menus.get(0) needs the menu row to exist.
		String[] menuIds = getParameterValues("Entity.menuId");
		if (menuIds == null || menuIds.length < 1)
			return execute();
		List<?> menus = service.findSQL("select nvl(m.add_menuid,m.id) from sysmanager.menu m where m.id=?", new Object[]{new Long(menuIds[0])});
		request.put("MenuId", menus.get(0));
		return execute();
	}
	@AnnotationMethod(description="更新")
	public String update() {
		return saveOrUpdate();
	}
	
	protected Entity wrapEntity() {
		// Builds the search entity from ListForm and the parameter map that getSearchParamMap
		// resolves.
		return service.wrapEntity(listForm, getSearchParamMap());
	}
}
