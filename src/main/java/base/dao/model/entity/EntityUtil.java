/*
 * Builds a query description tree of Entity objects from a request parameter map, where keys such
 * as "Entity.root.class", "<alias>.<field>.value" and "Entity.<alias>.<field>.alias" describe the
 * root entity, its filter fields, joins and subqueries. The public initialEntity first validates
 * the map and creates the root, then creates one Entity per declared subquery and hangs each under
 * the entity whose alias matches its parent alias. Last, each entity in that tree gets its filter
 * fields and its joined entities, which are found by walking the joins level by level.
 * forEntityName resolves every class name and admits only BasePojo subclasses.
 */
package base.dao.model.entity;

import base.dao.model.pojo.BasePojo;

import com.egf.common.util.ArrayUtils;
import com.egf.common.util.StringUtils;
import com.egf.common.util.SysConfigPropertyUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntityUtil implements Serializable {

	private static final Log log = LogFactory.getLog(EntityUtil.class);
	//读取DevMode配置，决定是否跳过空值的where条件
	private static final SysConfigPropertyUtil util=SysConfigPropertyUtil.getInstance();
	/**
	 * 值为空时仍需处理的查询表达式（isnull、isnotnull）
	 */
	private static Map<String, Boolean> continueMap = new HashMap<String, Boolean>();
	static {
		// Keys are lower case because the lookup lowercases the first expression value before
		// checking; these two expressions need no value to form a condition.
		continueMap.put("isnull", true);
		continueMap.put("isnotnull", true);
	}

	public EntityUtil() {
	}

	/**
	 * 根据请求参数构造根实体及其子查询
	 * 
	 * @param params
	 * @return Entity
	 */
	@SuppressWarnings("unchecked")
	public Entity initialEntity(Map<String, String[]> params) {
		// Throws IllegalArgumentException unless exactly one root class and exactly one forward
		// value are present.
		Entity rootEntity = getRootEntity(params);
		
		List<Entity> allSubQueries = new ArrayList<Entity>();
		for (String paramKey : params.keySet()) {
			// Matches keys such as "Entity.user.subQueries.class"; the sibling keys are found by
			// swapping ".class" for ".alias", ".type", ".fieldValue" and so on.
			if (paramKey.matches("Entity\\.\\w+\\.subQueries\\.class")) {
				String[] paramValue = params.get(paramKey);
				// Each value of the class key is one subquery, so its alias and type are read from
				// the same index i of their parallel arrays.
				for (int i = 0; i < paramValue.length; i++) {
					Entity subQueryEntity = new Entity();

					allSubQueries.add(subQueryEntity);
					try {
						subQueryEntity.setEntityName(paramValue[i]);
						subQueryEntity.setEntityClass(forEntityName(subQueryEntity
								.getEntityName()));
						subQueryEntity
								.setEntityAlias(params.get(paramKey.replaceAll(
										"\\.class", "\\.alias"))[i]);
						subQueryEntity
								.setSubQueryType(params.get(paramKey
										.replaceAll("\\.class", "\\.type"))[i]);
						// The parent alias is the part between "Entity." and ".subQueries", e.g.
						// "user" for "Entity.user.subQueries.class".
						subQueryEntity.setParentAlias(StringUtils
								.substringBetween(paramKey, "Entity.",
										".subQueries"));

						String[] fieldValue = params.get(paramKey.replaceAll(
								"\\.class", "\\.fieldValue"));
						String[] projection = params.get(paramKey.replaceAll(
								"\\.class", "\\.projection"));
						String[] property = params.get(paramKey.replaceAll(
								"\\.class", "\\.property"));
						String[] required = params.get(paramKey.replaceAll(
								"\\.class", "\\.required"));
						// The optional attributes are set only when their array has an entry at
						// index i, so shorter arrays leave later subqueries unset.
						if (!ArrayUtils.isEmpty(fieldValue)
								&& fieldValue.length > i) {
							subQueryEntity.setSubQueryValue(fieldValue[i]);
						}
						if (!ArrayUtils.isEmpty(projection)
								&& projection.length > i) {
							subQueryEntity.setSubQueryProjection(projection[i]);
						}
						if (!ArrayUtils.isEmpty(property)
								&& property.length > i) {
							subQueryEntity.setSubQueryProperty(property[i]);
						}
						if (!ArrayUtils.isEmpty(required)
								&& required.length > i) {
							subQueryEntity.setSubQueryRequired((Boolean) StringUtils
									.convert(required[i], Boolean.class));
						}
					} catch (ClassNotFoundException e) {
						log.error(e);
						throw new IllegalArgumentException(e);
					}
				}
			}
		}
		// Subqueries must be nested before wrapEntityField runs, because that method reaches
		// subqueries only through getSubQueries.
		composeRootEntity(rootEntity, allSubQueries);
		wrapEntityField(rootEntity, params);
		rootEntity.setParameterMap(params);
		return rootEntity;
	}

	/**
	 * Runs the join walk with the entity at index 0, then drops that entity so only the joined
	 * entities it reached, at any depth, are added to getEntities; the same is then done for each
	 * subquery.
	 */
	private void wrapEntityField(Entity entity, Map<String, String[]> params) {
		List<Entity> list = new ArrayList<Entity>();
		list.add(entity);
		initialEntity(list, params, 0);
		list.remove(0);
		entity.getEntities().addAll(list);
		for (Entity sub : entity.getSubQueries()) {
			wrapEntityField(sub, params);
		}
	}

	private Entity getRootEntity(Map<String,String[]> params) {
		if(params == null) {
			throw new IllegalArgumentException("Entity不能为空");
		}
		String[] rootClass = params.get("Entity.root.class");
		String[] forward=params.get("Entity.forward");
		if (ArrayUtils.isEmpty(rootClass) || rootClass.length > 1) {
			throw new IllegalArgumentException("Must and can only define an Entity.root.class");
		}
		if(ArrayUtils.isEmpty(forward)||forward.length>1){
			throw new IllegalArgumentException("Must and can only define an Entity.forward");	
		}
		String rootEntityName = params.get("Entity.root.class")[0];
		String rootEntityAlias = null;
		if (!ArrayUtils.isEmpty(params.get("Entity.root.alias"))) {
			rootEntityAlias = params.get("Entity.root.alias")[0];
		} else {
			// Without an explicit alias, the simple class name in lower case is used, e.g.
			// "a.b.User" becomes "user".
			rootEntityAlias = StringUtils.substringAfterLast(rootEntityName, ".").toLowerCase();
		}
		Entity rootEntity = new Entity(rootEntityName, rootEntityAlias);
		
		//参数输出处理
		//统计字段
		if(!ArrayUtils.isEmpty(params.get("Entity.countField"))){
			rootEntity.setCountField(params.get("Entity.countField")[0]);
		}
		//去重
		if(!ArrayUtils.isEmpty(params.get("Entity.distinct"))){
			rootEntity.setDistinct(params.get("Entity.distinct")[0]);
		}
		//查询模式
		if(!ArrayUtils.isEmpty(params.get("Entity.queryMode"))){
			rootEntity.setQueryMode(params.get("Entity.queryMode")[0]);
		}
		//菜单编号
		if(!ArrayUtils.isEmpty(params.get("Entity.menuId"))){
			// Only the first value is parsed; a non-numeric value makes the Long constructor throw
			// NumberFormatException.
			rootEntity.setMenuId(new Long(params.get("Entity.menuId")[0]));
		}
		if(!ArrayUtils.isEmpty(params.get("Entity.listStyle"))){
			rootEntity.setListStyle(params.get("Entity.listStyle")[0]);
		}
		if(!ArrayUtils.isEmpty(params.get("Entity.returnEntity"))){
			rootEntity.setReturnEntity(params.get("Entity.returnEntity")[0]);
		}
		rootEntity.setForward(forward[0]);
		try {
			Class clazz=forEntityName(rootEntity.getEntityName());
			rootEntity.setEntityClass(clazz);
		}
		catch (ClassNotFoundException e) {
			log.error(e);
			throw new IllegalArgumentException(rootEntity.getEntityName()+ " is invalid.");
		}
		return rootEntity;
	}

	/**
	 * 按类名取实体类：只接受BasePojo的子类，且不初始化其它类
	 * 
	 * @param className
	 * @throws ClassNotFoundException 类不存在或不是实体类
	 */
	public static Class<? extends BasePojo> forEntityName(String className) throws ClassNotFoundException {
		// Passing false loads the class without running its static initializers, and the BasePojo
		// check rejects any other type by throwing ClassNotFoundException.
		Class<?> clazz = Class.forName(className, false, EntityUtil.class.getClassLoader());
		if (!BasePojo.class.isAssignableFrom(clazz)) {
			throw new ClassNotFoundException(className + " is not an entity.");
		}
		return clazz.asSubclass(BasePojo.class);
	}

	/*
	 * 递归,将子查询正确的归类到相应的子查询中
	 */
	private void composeRootEntity(Entity entity, List<Entity> subQueries) {
		// Each subquery is attached to every entity whose alias equals its parent alias, and the
		// search recurses from the attached subquery to find its own children.
		for (Entity one : subQueries) {
			if (one.getParentAlias().equals(entity.getEntityAlias())) {
				entity.getSubQueries().add(one);
				composeRootEntity(one, subQueries);
			}
		}
	}

	/**
	 * 浏览entities中的entity，并根据参数追加joinName到其后，直到全部遍历
	 * 
	 * @param list
	 * @param params
	 * @param loc
	 */
	@SuppressWarnings("unchecked")
	private void initialEntity(List<Entity> list, Map<String,String[]> params, int loc) {
		// Processes entities from index loc onward: it builds their filter fields, collects the
		// joins they declare, appends those joins and recurses on only the new ones, so joins are
		// resolved one level per call until a pass adds none.
		if (list.size() <= loc) {
			return;
		}
		List<Entity> tmplist = new ArrayList<Entity>();
		ListIterator<?> itor = list.listIterator(loc);
		while (itor.hasNext()) {
			Entity entity = (Entity) itor.next();
			for (String paramKey : params.keySet()) {
				if (paramKey.matches(entity.getEntityAlias()
						+ "\\..*\\.(value|expression)")) {// all entity for
															// current entity
															// bottom field
					String alias = StringUtils.substringBefore(paramKey, ".");
					String prefix = StringUtils.substringBeforeLast(paramKey,
							".");
					// When a prefix has both a value and an expression key, only the value key is
					// processed, so each field is built once.
					if (paramKey.matches(".*\\..*\\.expression")
							&& params.containsKey(prefix + ".value")) {
						continue;
					}
					String[] origValue = params.get(prefix+".value");
					String[] expression = params.get(prefix+".expression");
					//层次下钻
					String[] drillDown = params.get(prefix+".drillDown");
					String[] subCode = params.get(prefix+".subCode");

					//地域范围
					String[] level = params.get(prefix+".level");
					//取反
					String[] not = params.get(prefix+".not");
					//查询区间
					String[] section = params.get(prefix+".section");
					
					// Giving a level always turns drill-down on, whatever drillDown was sent.
					if(!ArrayUtils.isEmpty(level)){
						//指定level时，层次下钻置为"Y"
						drillDown=new String[]{"Y"};
					}
					//处理value限制，在devMode=false时跳过where处理
					if (ArrayUtils.isEmpty(origValue)) {
						// With no values, the field is dropped unless its expression is isnull or
						// isnotnull, or the DevMode property converts to true.
						if(ArrayUtils.isEmpty(expression)||!continueMap.containsKey(expression[0].toLowerCase())){
							if(!((Boolean) StringUtils.convert(util.getPropertyValue("DevMode"), Boolean.class)).booleanValue()) {
								continue;
							}
						}
					}
					EntityField ef = new EntityField();
					ef.setName(prefix);

					// An expression without values gets one "null" string per expression so that
					// the two arrays stay aligned.
					if (origValue == null && expression != null) {
						origValue = new String[expression.length];

						for(int i=0;i<origValue.length;i++){
							origValue[i] = "null";
						}
					}

					// 去除空值
					for(int i=0;i<origValue.length;i++){
						if(StringUtils.isBlank(origValue[i])){
							origValue = (String[])ArrayUtils.remove(origValue, i);

							if(expression != null){
								expression = (String[])ArrayUtils.remove(expression, i);
							}
							// After a removal the next element has shifted into slot i, so i is
							// stepped back to check that slot again.
							i--;
						}
					}

					//处理时间格式包含“-”和“:”的情况
					String[] destValues = new String[origValue.length];
					
					int i=0;
					for(String value : origValue) {
						// Date-like values matching "yyyy-MM-dd" or "yyyy-MM-dd H..." lose their
						// '-', ':', '|' and whitespace characters, e.g. "yyyy-MM-dd HH:mm" becomes
						// "yyyyMMddHHmm"; other values are only trimmed.
						if (!StringUtils.blank(value) && (value.matches("\\d{4}-\\d{2}-\\d{2}\\s\\d{1,2}.*") || value.matches("\\d{4}-\\d{2}-\\d{2}"))) {
							destValues[i] = value.replaceAll("[-|:|\\s]", "").trim();
						} else {
							destValues[i] = value.trim();
						}
						i++;
					}
					ef.setValue(destValues);
					
					ef.setExpression(expression);
					ef.setDrillDown(drillDown);
					ef.setLevel(level);
					ef.setSection(section);
					// When drill-down is set, subCode defaults to a single empty string.
					if(drillDown!=null){
						if(subCode==null){
							ef.setSubCode(new String[]{""});
						}
						else{
							ef.setSubCode(subCode);
						}
					}
					ef.setNot(not);
					String[] order = params.get(prefix+".order");
					if(order!=null){
						ef.setOrder(new Integer(order[0]));
					}
					// A field whose alias is the entity's own becomes a self field; otherwise it
					// is attached as a subquery field only if the entity contains that alias.
					if (alias.equals(entity.getEntityAlias())) {
						entity.addSelfEntityField(ef);
					}
					else if(entity.contains(alias)){
						entity.addSubQueryEntityField(ef);
					}

				} 
				else if(paramKey.matches("Entity\\."+entity.getEntityAlias()+"\\.\\w+\\.alias")){
					//Entity.robotInventoryPkg.producePkg.alias
					if(paramKey.indexOf("subQueries")<0){
						// A key "Entity.<alias>.<field>.alias" declares a join; its value is the
						// joined entity's alias, and keys containing "subQueries" are excluded
						// because they define subqueries instead.
						String[] origAlias = params.get(paramKey);
						String paramValue = origAlias[0];
						String[] joinmode=params.get(paramKey.replaceAll("alias", "join"));
						String join;
						// With no matching ".join" key the join mode is "inner".
						if(joinmode==null){
							join="inner";
						}
						else{
							join=joinmode[0];
						}
						Entity tmpentity = new Entity(paramKey.substring(
							"Entity.".length(), paramKey.length() - ".alias".length()), paramValue,join);
						try {
							// For the entity name "user.dept" the field name is "dept", which is
							// looked up as a declared field of the parent's class; a missing field
							// becomes an IllegalArgumentException.
							String fieldName = tmpentity.getEntityName().substring(tmpentity.getEntityName().indexOf(".")+1);
							Field fld = entity.getEntityClass().getDeclaredField(fieldName);
							Type type = fld.getGenericType();
							// For a generic field type such as a collection, its first type
							// argument becomes the joined entity's class.
							if(type instanceof ParameterizedType){
								Class clazz = (Class)((ParameterizedType) type).getActualTypeArguments()[0];
								tmpentity.setEntityClass(clazz);
							}
							else{
								tmpentity.setEntityClass((Class)type);
							}
						} catch (SecurityException e) {
							log.error(e);
							throw new IllegalArgumentException(e);
						} catch (NoSuchFieldException e) {
							log.error(e);
							throw new IllegalArgumentException(e);
						}
						tmplist.add(tmpentity);
					}
				}
			}
			// When the pass ends, loc becomes the current list size, so the recursive call starts
			// at the first entity appended below.
			if (!itor.hasNext()) {
				loc = itor.nextIndex();
			}
		}
		// E.g. [root] with loc 0 and two joins becomes [root, a, b] with loc 1; the next call
		// handles a and b, and the walk stops once a pass adds nothing, because size <= loc.
		list.addAll(tmplist);
		initialEntity(list, params, loc);
	}
}
