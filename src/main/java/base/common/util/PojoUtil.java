/*
 * Builds a new Hibernate-mapped entity, or loads a stored one, from a request-style parameter map
 * and fills its properties by reflection, following the naming rules in the class comment. The
 * public wrap reads Entity.class and Entity.alias and creates or loads the root object by its id
 * parameter. It stamps the create or update time and user, then regroups the flat keys into one
 * sub-map per alias; a relatedField list links each parent alias to its child aliases. The private
 * wrap walks that alias tree from the root, using setValue for plain fields and for each related
 * object or collection element, and repairs back-references it finds through Hibernate metadata.
 * saveOrUpdate wraps and then persists through the injected BaseService, which must be set before
 * any of these calls.
 */
package base.common.util;

import base.common.exception.NotExistedException;
import base.common.exception.WrapEntityFailureException;
import base.dao.model.entity.EntityUtil;
import base.dao.model.pojo.BasePojo;
import base.service.BaseService;

import com.egf.common.util.ReflectUtils;
import com.egf.common.util.StringUtils;
import com.egf.qingbao.sys.entities.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.QueryException;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.collection.AbstractCollectionPersister;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.type.Type;

/**
 * 根据reg传来的参数为pojo对象赋值，页面参数命名规则要求如下:
 * 1.指定pojo对象为根id,格式为 Entity.class(参数值为pojo的包名)
 * 2.指定pojo对象主键 别名：格式为alias.主键(参数值为对应主键的来源元素的值)
 * 3.指定pojo对象其它元素:格式为：别名.PojoFieldName(参数值为对应的来源元素的值)
 * 4.指定pojo对象的关联属性: 格式为:根id别名.关联元素属性名.alias(参数值为关联元素的别名)
 * ，如果该关联对象是从数据库查询出来的则必须指定其主键。
 */
public class PojoUtil{
	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	
	
	/**
	 * Supplies Hibernate metadata and loads and saves entities; every method except the accessors
	 * dereferences it.
	 */
	private BaseService service;
	
	public BaseService getService() {
		return service;
	}

	public void setService(BaseService service) {
		this.service = service;
	}

	/**
	 * Values are expected to be String[] for form fields, File[] for uploads, or a User under
	 * UserInfo. Any exception is logged and rethrown inside WrapEntityFailureException, so callers
	 * see a single exception type.
	 */
	public Object wrap(Map<String, Object> param) {
		try {
			String[] cls = (String[]) param.get("Entity.class");
			String[] rootAlias = (String[]) param.get("Entity.alias");
			// Each key must be present with exactly one value; an empty array passes this check,
			// then cls[0] throws and the catch wraps it.
			if (cls == null || cls.length > 1) {
				throw new WrapEntityFailureException("必须且只能定义一个Entity.class");
			}
			if (rootAlias == null || rootAlias.length > 1) {
				throw new WrapEntityFailureException("必须且只能定义一个Entity.alias");
			}
			Class<?> clazz = EntityUtil.forEntityName(cls[0]);
			ClassMetadata cm = service.getClassMetadata(clazz);
			// The root id key is the alias plus the identifier property, e.g. alias u with id
			// property id gives the key u.id.
			String identifier = rootAlias[0] + "." + cm.getIdentifierPropertyName();
			String[] rootId = (String[]) param.get(identifier);
			Object obj = null;
			BasePojo o = null;
			// A missing or blank id means a new entity. An empty array takes the else branch,
			// where rootId[0] throws and is wrapped.
			if (rootId == null || (rootId.length > 0 && StringUtils.blank(rootId[0]))) {
				obj = clazz.newInstance();
				o = (BasePojo)obj;
				// Only new entities get a creation stamp; the user stamp is the real name of the
				// User stored under UserInfo.
				o.setCreateTime(Calendar.getInstance(Locale.CHINESE).getTime());
				if(param.get("UserInfo")!=null){
					o.setCreateUser(((User)param.get("UserInfo")).getRealname());
				}
			} else {
				// The id string is converted to the mapped identifier type before loading; a null
				// result means no row has that id.
				obj = service.get(clazz, (Serializable) StringUtils.convert(rootId[0], cm.getIdentifierType().getReturnedClass()));
				o = (BasePojo)obj;
				if(o == null){
					throw new NotExistedException(clazz.getName());
				}
				o.setUpdateTime(Calendar.getInstance(Locale.CHINESE).getTime());
				if(param.get("UserInfo")!=null){
					o.setUpdateUser(((User)param.get("UserInfo")).getRealname());
				}
			}
			// One field map per alias; the root alias always gets one, even when no parameter
			// names it.
			Map<String, Map<String, Object>> paramMap = new HashMap<String, Map<String,Object>>();
			paramMap.put(rootAlias[0], new HashMap<String, Object>());
			for (String paramName : param.keySet()) {
				// Keys shaped parent.property.alias declare a related object whose value names the
				// child alias, e.g. u.dept.alias = d creates a map for d and adds the pair {dept,
				// d} to u's relatedField list.
				if (paramName.matches("[^.]+\\.[^.]+\\.alias")) {
					String[] tmpAlias = (String[]) param.get(paramName);
					paramMap.put(tmpAlias[0], new HashMap<String, Object>());
					String parentAlias = StringUtils.substringBefore(paramName, ".");
					// The parent may itself be a child alias declared by another key, so its map
					// is created on demand and key order does not matter.
					Map<String, Object> parentMap = paramMap.get(parentAlias);
					if (parentMap == null) {
						parentMap = new HashMap<String, Object>();
						paramMap.put(parentAlias, parentMap);
					}
					List<String[]> relatedFiled = (ArrayList<String[]>) parentMap.get("relatedField");
					if (relatedFiled == null) {
						relatedFiled = new ArrayList<String[]>();
						parentMap.put("relatedField", relatedFiled);
					}
					relatedFiled.add(new String[] { StringUtils.substringBetween(paramName, "."), tmpAlias[0] });
					
				}
			}

			// Builds an alternation of every known alias, e.g. u|d, so the next pass keeps only
			// alias.field keys with exactly one dot.
			StringBuffer pattern = new StringBuffer();
			for(String key : paramMap.keySet()){
					pattern.append("|").append(key);
			}

				
			// paramMap always holds the root alias, so the buffer is never empty and the leading
			// bar can be dropped.
			pattern.deleteCharAt(0);
			// Each alias.field value goes into that alias's map under the field name; keys whose
			// prefix is not a known alias are ignored.
			for (String paramName : param.keySet()) {
				if (paramName.matches("(" + pattern.toString() + ")\\.[^.]+")) {
					Object paramValue = param.get(paramName);
					String tmpAlias = StringUtils.substringBefore(paramName, ".");
					String tmpFieldName = StringUtils.substringAfter(paramName, ".");
					Map<String, Object> tmpMap = paramMap.get(tmpAlias);
					tmpMap.put(tmpFieldName, paramValue);
				}
			}
			// Runs only after both passes, because the recursive wrap reads the complete alias
			// maps.
			wrap(paramMap, clazz, rootAlias[0], obj);
			return obj;
		} catch (Exception e) {
			logger.error(e);
			throw new WrapEntityFailureException(e);
		}
	}

	/**
	 * Fills obj from its alias map, then resolves each relatedField pair. Collection properties
	 * are rebuilt element by element from the child alias's id array, and single-valued properties
	 * get one loaded or new object. Reflection and Hibernate errors are rewrapped as
	 * WrapEntityFailureException.
	 */
	private void wrap(Map<String, Map<String, Object>> param, Class<?> clazz, String alias, Object obj) throws SecurityException,
			NoSuchMethodException {
		// 存放指定对象的参数
		Map<String, Object> objParams = param.get(alias);
		// 获取指定对象关联的对象的属性名
		List<String[]> relatedFieldNames = (List<String[]>) objParams.get("relatedField");
		// Must be removed before setValue, which treats every remaining key as a property name.
		objParams.remove("relatedField");
		// 为指定的对象属性赋值
		setValue(clazz, obj, objParams,0);
		// 如果指定对象没有关联属性,不必继续执行
		if (relatedFieldNames == null)
			return;
		ClassMetadata classMetadata = service.getClassMetadata(clazz);
		try {

			for (String[] relatedField : relatedFieldNames) {
				org.hibernate.type.Type type = classMetadata.getPropertyType(relatedField[0]);
				if(type == null)
					continue;
				AbstractCollectionPersister epersister = service.getCollectionMetadata(clazz
						.getName(), relatedField[0]);
				// 如果当前的属性是集合属性
				if (type.isCollectionType()) {

					Method getMethod = clazz.getMethod("get" + StringUtils.toFirstUpperCase(relatedField[0]));
					// 关联属性原来的值
					Collection<Object> origPrimaryCols = (Collection<Object>) getMethod.invoke(obj);
					// 存放新的关联对象
					Collection<Object> newPrimaryCols = new ArrayList<Object>();

					// The element class comes from the collection persister, and its identifier
					// property name selects the id array in the child alias map.
					Class<?> multiClass = epersister.getElementType().getReturnedClass();
					AbstractEntityPersister multiClassMetadata = (AbstractEntityPersister) service.getClassMetadata(multiClass);
					String multiIdentifier = multiClassMetadata.getIdentifierPropertyName();
					Map<String, Object> multiParams = param.get(relatedField[1]);

					String[] multiIdValue = (String[]) multiParams.get(multiIdentifier);
					// The collection is emptied before the id check, so a child alias with no id
					// array leaves the property empty.
					origPrimaryCols.clear();
					if(multiIdValue == null){
						continue;
					}
					// Each index i is one submitted element. A blank id creates a new instance,
					// otherwise the element is loaded, and setValue reads the i-th value of every
					// field array. For example, ids ["", "7"] give one new element filled from
					// values[0] and the loaded id 7 filled from values[1].
					for (int i = 0; i < multiIdValue.length; i++) {
						Object multiObj = null;
						if (StringUtils.isBlank(multiIdValue[i]))
							multiObj = multiClass.newInstance();
						else
							multiObj = service.get(multiClass, (Serializable) StringUtils.convert(multiIdValue[i],
									multiClassMetadata.getIdentifierType().getReturnedClass()));
						origPrimaryCols.add(multiObj);
						// Hibernate.getClass unwraps a proxy to the real entity class, so metadata
						// and setters resolve against it.
						setValue(Hibernate.getClass(multiObj), multiObj, param.get(relatedField[1]),i);
						
						String multiFieldName = null;
						// 一对多双方都维护情况的处理,获取多方的对方的属性名
						for (String property : multiClassMetadata.getPropertyNames()) {
							// Finds the element property mapped to the same columns as the
							// collection key, i.e. the element's reference back to the owner.
							if (Arrays.equals(epersister.getKeyColumnNames(), multiClassMetadata.getPropertyColumnNames(property))) {
								multiFieldName = property;
								break;
							}
						}
						// 处理多方的反向关联信息
						if (!StringUtils.isBlank(multiFieldName)) {
							Type multiFieldType = multiClassMetadata.getPropertyType(multiFieldName);
							if (multiFieldType.isCollectionType()) {// 如果对方是一对多的关联关系
								Method multiGetMethod = multiClass.getMethod("get" + StringUtils.toFirstUpperCase(multiFieldName));
								// 从集合中去掉本方关联
								for (Object tmpObj : origPrimaryCols) {
									if (newPrimaryCols.contains(tmpObj)) {
										origPrimaryCols.remove(obj);
									}
								}
							} else {
								Method multiSetMethod = multiClass.getMethod("set" + StringUtils.toFirstUpperCase(multiFieldName),
										new Class<?>[] { clazz });
								// 如果页面没有提交关联对象的关联属性当前对象
								if (param.get(relatedField[1]).get(multiFieldName) == null) {
									multiSetMethod.invoke(multiObj, new Object[] { obj });
								} else {// 如果页面当前对象的关联属性的值是个主键
									String[] primaryObjIds = (String[]) multiParams.get(multiFieldName);
									String primaryObjId = null;
									// Only the i-th back-reference id counts; a shorter array or a
									// blank entry leaves primaryObjId null.
									if(primaryObjIds != null && primaryObjIds.length > i && !StringUtils.isBlank(primaryObjIds[i])){
										primaryObjId = primaryObjIds[i];
									}
									// When a value was submitted, obj becomes the back-reference
									// only if both the element id and its i-th back-reference id
									// are blank; any other submitted value is left to setValue,
									// which reads the same map.
									if (StringUtils.isBlank(multiIdValue[i]) && StringUtils.isBlank(primaryObjId)){
										multiSetMethod.invoke(multiObj, new Object[] { obj });
									}
								}
							}
						}
					}
				} else {
					// Single-valued association: the returned class is the target entity, whose
					// metadata must be a SingleTableEntityPersister or the cast throws.
					Class<?> inverseClazz = type.getReturnedClass();
					SingleTableEntityPersister reverseClassMetadata = (SingleTableEntityPersister) service
							.getClassMetadata(inverseClazz);
					Method setMethod = clazz.getMethod("set" + StringUtils.toFirstUpperCase(relatedField[0]),
							new Class<?>[] { inverseClazz });
					Map<String, Object> relatedParam = param.get(relatedField[1]);
					
					String[] inverseId = (String[]) relatedParam.get(reverseClassMetadata.getIdentifierPropertyName());
					Object inverseObj = null;
					// A missing, empty or blank id creates a new target; otherwise the stored one
					// is loaded, and in both cases it is filled from index 0 of its alias map.
					if (ArrayUtils.isEmpty(inverseId) || StringUtils.isBlank(inverseId[0]))
						inverseObj = inverseClazz.newInstance();
					else
						inverseObj = service.get(inverseClazz, (Serializable) StringUtils.convert(inverseId[0],
								reverseClassMetadata.getIdentifierType().getReturnedClass()));
					setValue(Hibernate.getClass(inverseObj), inverseObj, param.get(relatedField[1]),0);
					// obj is linked to the target only after the target's own fields are set.
					setMethod.invoke(obj, inverseObj);
					
					String inverseFieldName = null;
					// Takes the first target property whose type returns exactly clazz; a subclass
					// or superclass type does not match.
					for (int i = 0; i < reverseClassMetadata.getPropertyTypes().length; i++) {
						if (reverseClassMetadata.getPropertyTypes()[i].getReturnedClass() == clazz) {
							inverseFieldName = reverseClassMetadata.getPropertyNames()[i];
							break;
						}
					}
	
					// 处理一对一其中一方的反向关联信息，从一方指定的关联对象中指定当前对象
					if (StringUtils.isNotBlank(inverseFieldName)) {
						Method setInverseMethod = inverseClazz.getMethod("set" + StringUtils.toFirstUpperCase(inverseFieldName),
								new Class<?>[] { clazz });
						// 在一对一的一方被另一方维护的情况下，如果页面没有提交关联属性对应对象的关联属性相关值,默认被另一方维护
						String reverseIdentifier = reverseClassMetadata.getIdentifierPropertyName();
						Map<String, Object> reverseParams = param.get(relatedField[1]);
						String[] reverseIdValue = (String[]) reverseParams.get(reverseIdentifier);
						// The back-reference is set only when the child alias submitted no id
						// array at all; an array holding a blank id leaves it unset.
						if (ArrayUtils.isEmpty(reverseIdValue))
							setInverseMethod.invoke(inverseObj, new Object[] { obj });
					}
				}
			}
		} catch (HibernateException e) {
			throw new WrapEntityFailureException(e);
		} catch (InstantiationException e) {
			throw new WrapEntityFailureException(e);
		} catch (IllegalAccessException e) {
			throw new WrapEntityFailureException(e);
		} catch (IllegalArgumentException e) {
			throw new WrapEntityFailureException(e);
		} catch (InvocationTargetException e) {
			throw new WrapEntityFailureException(e);
		}
	}

	public void saveOrUpdate(Map<String, Object> param) {
		// Any wrap failure arrives as WrapEntityFailureException before the service is reached.
		BasePojo obj = (BasePojo)wrap(param);
		service.saveOrUpdate(obj, false);
	}
	/**
	 * Assigns every entry of valueMap to obj through its setter and getter, with index choosing
	 * which submitted value applies when several objects share one alias. File arrays go to
	 * getFileValue, and collection properties are rebuilt from entities loaded by every submitted
	 * id. Other values are converted to the getter's return type. Failures are rethrown naming the
	 * class and the current field.
	 */
	private void setValue(Class<?> clazz, Object obj, Map<String, Object> valueMap,int index) {
		String errFieldName = null;
		try {
			for (String fieldName : valueMap.keySet()) {
				errFieldName = fieldName;
				Object value = valueMap.get(fieldName);
				
				if(clazz.getSimpleName().indexOf("Zdryjbxx")>-1){
					logger.debug(fieldName);
				}
				ClassMetadata classMetadata = service.getClassMetadata(clazz);
				Method setMethod = ReflectUtils.getMethod(clazz, "set" + StringUtils.toFirstUpperCase(fieldName));
				Method getMethod = ReflectUtils.getMethod(clazz, "get" + StringUtils.toFirstUpperCase(fieldName));
				
				boolean isCollectionType = false;
				// Properties unknown to the metadata throw QueryException, and then the getter's
				// return type decides whether the field is a collection.
				try{
					Type fieldType = classMetadata.getPropertyType(fieldName);
					isCollectionType = fieldType.isCollectionType();
				}catch(QueryException e){
					isCollectionType = Collection.class.isAssignableFrom(getMethod.getReturnType());
				}
				Object fieldValue = null;
				if (value instanceof File[]) { // 参数是个文件
					setMethod.invoke(obj, getFileValue(getMethod.getReturnType(), value));
				} else { // 参数是个表单元素
					String[] paramValues = (String[]) value;
					// A field with no value at this index is skipped, so the property keeps its
					// old value instead of becoming null.
					if(paramValues==null || paramValues.length <= index)
						continue;
					// Collections use every submitted id and ignore index; ids that load nothing
					// are dropped.
					if (isCollectionType) {
						
						AbstractCollectionPersister epersister = service.getCollectionMetadata(clazz
								.getName(), fieldName);
						Class<?> multiClass = epersister.getElementType().getReturnedClass();
						// 关联属性原来的值
						Collection<Object> origCols = (Collection<Object>) getMethod.invoke(obj);
						// The lazy collection is initialized and copied first, because it may be
						// cleared below and the copy is needed to find members that were removed.
						Hibernate.initialize(origCols);
						Collection<Object> origList = new ArrayList<Object>(origCols);
						// 存放页面传来的参数
						Collection<Object> newCols = new ArrayList<Object>();
						for (String paramValue : paramValues) {
							fieldValue = service.get(multiClass, (Serializable)StringUtils.convert(paramValue, service
									.getClassMetadata(multiClass).getIdentifierType().getReturnedClass()));
							if(fieldValue!=null)
								newCols.add(fieldValue);
						}
						// 如果不是单向维护一对多，一对一时都刷新整个集合
						if (!epersister.isInverse()) {
							origCols.clear();
							origCols.addAll(newCols);
						}
						AbstractEntityPersister multiClassMetadata = (SingleTableEntityPersister) service.getClassMetadata(multiClass); 
						String multiFieldName = null;
						// 一对多双方都维护情况的处理,获取多方的对方的属性名
						if (epersister.isOneToMany()) {
							for (String property : multiClassMetadata.getPropertyNames()) {
								if (Arrays.equals(epersister.getKeyColumnNames(), multiClassMetadata.getPropertyColumnNames(property))) {
									multiFieldName = property;
									break;
								}
							}
						} else if (epersister.isManyToMany()) {
							
							for (String property : multiClassMetadata.getPropertyNames()) {
								if (multiClassMetadata.getPropertyType(property).isCollectionType()) {
									AbstractCollectionPersister reversePersister = service
											.getCollectionMetadata(multiClass.getName(), property);
									logger.debug(epersister.getTableName() +"."+reversePersister.getTableName());
									if (epersister.getTableName().equals(reversePersister.getTableName())) {
										multiFieldName = property;
										break;
									}
								}
							}
						}
						// 处理多方的反向关联信息
						if (!StringUtils.isBlank(multiFieldName)) {
							Type multiFieldType = multiClassMetadata.getPropertyType(multiFieldName);
							if (multiFieldType.isCollectionType()) {// 如果对方是一对多的关联关系					
								Method multiGetMethod = multiClass.getMethod("get"  + StringUtils.toFirstUpperCase(multiFieldName));
								
								// 移除不需要关联了的primary
								for (Object tmpObj : origList) {
									// Each previous member not found in newCols, compared by
									// equals, drops obj from its own collection.
									Collection<Object> origPrimaryCols = (Collection<Object>) multiGetMethod.invoke(tmpObj, new Class[] {});
									if (!newCols.contains(tmpObj)) {
										// 去掉原关联
										origPrimaryCols.remove(obj);
									}
								}
							} else {// 如果是一对一的关联关系
								Method multiSetMethod = multiClass.getMethod("set" + StringUtils.toFirstUpperCase(multiFieldName),
										new Class<?>[] { clazz });
								// Previous members that were not resubmitted have their reference
								// to the owner set to null.
								for (Object tmpObj : origList) {
									if (!newCols.contains(tmpObj)) {
										// 当前的被释放的multiClass对象的relatedField原来指向当前维护对象obj
										multiSetMethod.invoke(tmpObj, new Object[] { null });
									}
								}
							}
						}

					} else {
						try{
							// The value at index is trimmed and converted to the getter's return
							// type.
							fieldValue = StringUtils.convert(paramValues[index].trim(), getMethod.getReturnType());
							// For a string that looks like a date, optionally with a time,
							// single-digit parts get a leading zero and the separators and spaces
							// are removed. The result is digits only, in year, month, day, hour,
							// minute, second order.
							if(fieldValue instanceof String && ((String)fieldValue).matches("^([1-2]\\d{3})[/|-](0?[1-9]|10|11|12)[/|-]([1-2]?[0-9]|0[1-9]|30|31)( ([0-1]?[0-9]|2[0-3]):([0-5][0-9])(:([0-5][0-9]))?)?$")){
								// 一位的月、日、时、分、秒补0，去掉分隔符（含/）
								fieldValue = ((String)fieldValue).replaceAll("\\b(\\d)\\b", "0$1").replaceAll("[-|:|\\s|/]", "");
							}
						}catch(IllegalArgumentException e){
							//有可能这个属性是对象类型
							if (StringUtils.isBlank(paramValues[index])) {
								// A blank value clears the property; a non-blank value is loaded
								// as an entity using the value converted to that entity's
								// identifier type.
								fieldValue = null;
							} else {
								fieldValue = service
										.get(getMethod.getReturnType(), (Serializable)StringUtils.convert(paramValues[index], service
												.getClassMetadata(getMethod.getReturnType()).getIdentifierType().getReturnedClass()));
							}
						}
						setMethod.invoke(obj, fieldValue);
					}
				}
			}

		} catch (Exception e) {
			// errFieldName still holds the field being processed when the exception occurred, so
			// the message points to it.
			String emsg = "please check "+clazz.getName()+"."+errFieldName+" field and methods.";
			logger.error(emsg+e);
			throw new WrapEntityFailureException(emsg+e);
		}
	}
	
	/**
	 * Reads uploaded files into memory. A byte[] property takes only the first file, a byte[][]
	 * property gets one array per file in order, and any other type is rejected. Each stream is
	 * closed in finally; read errors are logged and rethrown wrapped.
	 */
	private Object getFileValue(Class<?> returnType, Object value) {
		Object fieldValue = null;
		if (returnType == byte[].class) {
			File file = ((File[])value)[0];
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				byte[] bytes = new byte[fis.available()];
				fis.read(bytes);
				fieldValue = bytes;
			} catch (FileNotFoundException e) {
				logger.error(e);
				throw new WrapEntityFailureException(e);
			} catch (IOException e) {
				logger.error(e);
				throw new WrapEntityFailureException(e);
			} finally {
				if(fis!=null){
					try {
						fis.close();
					} catch (IOException e) {
						logger.error(e);
					}
				}
			}
		}else if (returnType == byte[][].class) {
			// i advances only after a file is read, so slot i holds the i-th file.
			int i = 0;
			fieldValue = new byte[((File[])value).length][];
			for (File file : (File[])value) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					byte[] bytes = new byte[fis.available()];
					fis.read(bytes);
					((byte[][])fieldValue)[i] = bytes;
					i++;
				} catch (FileNotFoundException e) {
					logger.error(e);
					throw new WrapEntityFailureException(e);
				} catch (IOException e) {
					logger.error(e);
					throw new WrapEntityFailureException(e);
				} finally {
					if(fis!=null){
						try {
							fis.close();
						} catch (IOException e) {
							logger.error(e);
						}
					}
				}
			}
		}else {
			throw new WrapEntityFailureException("The field of Pojo must be mapped to byte[] or byte[][] when upload file.");
		}
		return fieldValue;
	}
}
