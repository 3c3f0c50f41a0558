package base.dao.handle.hibernate;

import base.common.constant.SSHConstant;
import base.common.exception.WrapEntityFailureException;
import base.common.util.Page;
import base.dao.handle.IBaseDAO;
import base.dao.model.entity.Entity;
import base.dao.model.entity.EntityField;
import base.dao.model.pojo.BasePojo;
import base.dao.model.pojo.DisplayColumn;

import com.egf.common.util.ArrayUtils;
import com.egf.common.util.ReflectUtils;
import com.egf.common.util.StringUtils;
import com.egf.qingbao.annotations.CodeSection;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.metadata.CollectionMetadata;
import org.hibernate.persister.collection.AbstractCollectionPersister;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.RootEntityResultTransformer;
import org.springframework.context.annotation.Scope;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Holds no mutable instance fields of its own: the lookup tables are static and filled when the
 * class is initialised, the session factory comes from HibernateDaoSupport, and each query's
 * settings live in final locals captured by an anonymous HibernateCallback that HibernateTemplate
 * runs against its Session.
 */
@Scope("singleton")
public final class BaseDAO extends HibernateDaoSupport implements IBaseDAO {

	private static final Log logger = LogFactory.getLog(BaseDAO.class);

	/**
	 * Passed as a page size it means no row cap, because setPagination calls setMaxResults only
	 * when size is greater than zero.
	 */
	public final static int NOLIMIT = 0;
	/**
	 * Passed as a start index it leaves the first row unset, because setPagination calls
	 * setFirstResult only when the index is greater than -1; index 0 still means the first row.
	 */
	public final static int NOFIRST = -1;

	/**
	 * Maps a Restrictions factory name to the exact parameter types of the overload to call, so
	 * getDeclaredMethod can pick eq(String, Object) among overloads. Membership also marks value
	 * expressions: getRestrictions converts values to the property's own type only for keys found
	 * here, and only these keys set the exists flag on a sub-query entity.
	 */
	private static final Map<String, Class<?>[]> expressionMap = new HashMap<String, Class<?>[]>();

	/**
	 * Lookup table for every expression name getRestrictions can dispatch, including the wrapper
	 * names not and or and the six property-to-property comparisons; it is used for the reflective
	 * method lookup, while expressionMap is used for the type decisions.
	 */
	private static final Map<String, Class<?>[]> propertyMap = new HashMap<String, Class<?>[]>();

	/**
	 * Registry of result transformers by the name an Entity returns from getResultTransformer;
	 * getDetachedCriteria(Entity) resolves the class here and instantiates it through its first
	 * declared constructor, passing the entity class when that constructor takes a Class.
	 */
	public static final Map<String, Class<?>> resultTransformer;
	static {
		// Value comparisons take the property path and one value; these signatures must match
		// Restrictions exactly or the reflective lookup throws NoSuchMethodException.
		expressionMap.put("eq", new Class[] { String.class, Object.class });
		expressionMap.put("ne", new Class[] { String.class, Object.class });
		expressionMap.put("le", new Class[] { String.class, Object.class });
		expressionMap.put("lt", new Class[] { String.class, Object.class });
		expressionMap.put("ge", new Class[] { String.class, Object.class });
		expressionMap.put("gt", new Class[] { String.class, Object.class });
		expressionMap.put("like", new Class[] { String.class, Object.class });
		// Three parameters: getRestrictions recognises between by this count and passes the first
		// two converted values as lower and upper bound.
		expressionMap.put("between", new Class[] { String.class, Object.class, Object.class });
		// The second parameter is Object[], which getRestrictions checks in order to pass the
		// whole converted value array at once, e.g. values 1,2,3 become in(name, [1, 2, 3]).
		expressionMap.put("in", new Class[] { String.class, Object[].class });
		// One-parameter expressions take no value and are built in the branch of getRestrictions
		// that handles single-argument factories.
		expressionMap.put("isNull", new Class[] { String.class });
		expressionMap.put("isNotNull", new Class[] { String.class });

		// Wrappers that take a Criterion: a dotted expression such as not.eq builds eq first and
		// then hands that criterion to not.
		expressionMap.put("not", new Class[] { Criterion.class });
		expressionMap.put("or", new Class[] { Criterion.class, Criterion.class });

		// Property-to-property comparisons; since they are absent from expressionMap,
		// getRestrictions converts their values to String, which fits a second property name.
		propertyMap.put("eqProperty", new Class[] { String.class, String.class });
		propertyMap.put("neProperty", new Class[] { String.class, String.class });
		propertyMap.put("leProperty", new Class[] { String.class, String.class });
		propertyMap.put("ltProperty", new Class[] { String.class, String.class });
		propertyMap.put("geProperty", new Class[] { String.class, String.class });
		propertyMap.put("gtProperty", new Class[] { String.class, String.class });
		// Copied in after the property entries so propertyMap answers lookups for both kinds of
		// expression, while expressionMap stays without the xxProperty names.
		propertyMap.putAll(expressionMap);

		// and,or,not,in,like,between,null,notNull
		resultTransformer = new HashMap<String, Class<?>>();
		// Keys are the names an Entity may return from getResultTransformer; for any non-blank
		// name getDetachedCriteria also calls setProjection, so the transformer receives rows
		// keyed by the projection aliases.
		resultTransformer.put("EscAliasToBeanTransformer", EscAliasToBeanTransformer.class);
		resultTransformer.put("ROOT_ENTITY", RootEntityResultTransformer.class);

	}

	/**
	 * 设置子查询
	 * 
	 * @param criteria
	 * @param rootEntity
	 */
	private void addSubQueries(DetachedCriteria criteria, Entity rootEntity) {
		// Attaches one sub-query per entry of rootEntity.getSubQueries(): each is built as a full
		// DetachedCriteria through getDetachedCriteria, reduced to a single projected property,
		// narrowed by the root's sub-query fields, and then added to the outer criteria through
		// the Subqueries factory whose name the sub-query entity gives.
		for (Entity subQueryEntity : rootEntity.getSubQueries()) {
			// getClassMetadata casts to SingleTableEntityPersister, so the sub-query class must be
			// a mapped entity of that persister type; the identifier name is the default property
			// to select.
			String identifier = getClassMetadata(subQueryEntity.getEntityClass()).getIdentifierPropertyName();
			// Built before anything else because building it runs getRestrictions on the sub-query
			// entity's own fields, which is what may set the existWhere flag read further down.
			DetachedCriteria subQuery = getDetachedCriteria(subQueryEntity);

			String property = null;// 判断一下，如果没有指定属性取subquery自身的identifier属性
			if (StringUtils.isBlank(subQueryEntity.getSubQueryProperty())) {
				// Default projection is the sub-query's identifier under its alias, e.g. alias s
				// and identifier id give s.id.
				property = subQuery.getAlias() + "." + identifier;
			} else {
				property = subQueryEntity.getSubQueryProperty();
			}
			// A blank projection name selects the property as is; otherwise the single-argument
			// Projections factory of that name is called reflectively on the property, e.g. max
			// gives Projections.max("s.id").
			if (StringUtils.isBlank(subQueryEntity.getSubQueryProjection())) {
				subQuery.setProjection(Property.forName(property));// 查询指定条件的identifier
			} else {
				try {
					Method method = Projections.class.getMethod(subQueryEntity.getSubQueryProjection(), String.class);
					Projection projection = (Projection) method.invoke(Projections.class, property);
					subQuery.setProjection(projection);
				} catch (Exception e) {
					// Any reflective failure, such as an unknown name or a factory without a
					// String overload, surfaces as IllegalArgumentException naming the projection.
					throw new IllegalArgumentException("invalid subQueries.projection " + subQueryEntity.getSubQueryProjection());
				}
			}
			// These restrictions come from the root's sub-query fields and are resolved against
			// the root's alias map, so their aliases must be registered on rootEntity even though
			// the criteria land in the sub-query.
			for (EntityField entityField : rootEntity.getSubQueryEntityFields()) {
				for (Criterion restriction : getRestrictions(rootEntity, entityField)) {
					subQuery.add(restriction);// 查询指定条件
				}
			}
			// The Subqueries factory is picked by the name in getSubQueryType; its parameter count
			// then decides how it is called.
			Method subQueryMethod = ReflectUtils.getMethod(Subqueries.class, subQueryEntity.getSubQueryType());

			try {
				// A one-argument factory such as exists takes only the sub-query. It is added when
				// the entity marks the sub-query as required or when at least one of its
				// conditions set existWhere; otherwise nothing is added for this entry.
				if (subQueryMethod.getGenericParameterTypes().length == 1) {

					if (subQueryEntity.isSubQueryRequired() || subQueryEntity.isExistWhere()) {
						criteria.add((Criterion) subQueryMethod.invoke(Subqueries.class, subQuery));
					}
				} else if (subQueryMethod.getGenericParameterTypes().length == 2) {

					// The field is looked up after stripping the alias prefix, e.g. s.code gives
					// code, and its type is what the comparison value is converted to below.
					Field field = null;
					int loc = property.indexOf(".");
					if (loc > -1) {
						field = ReflectUtils.getField(subQueryEntity.getEntityClass(), property.substring(loc + 1));
					} else {
						field = ReflectUtils.getField(subQueryEntity.getEntityClass(), property);
					}
					// Factories whose names start with property, such as propertyIn, compare an
					// outer property with the sub-query, so the value is passed through unchanged
					// as that property's name; the others compare a literal, so the value is
					// converted to the field's type, e.g. "5" to a Long for a Long field.
					if (subQueryMethod.getName().startsWith("property")) {
						criteria.add((Criterion) subQueryMethod.invoke(Subqueries.class, subQueryEntity.getSubQueryValue(), subQuery));
					} else {
						criteria.add((Criterion) subQueryMethod.invoke(Subqueries.class, StringUtils.convert(subQueryEntity.getSubQueryValue(), field.getType()),
								subQuery));
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw e;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			// Nested sub-queries of this entity are attached with the sub-query as the outer
			// criteria.
			if (!subQueryEntity.getSubQueries().isEmpty()) {
				addSubQueries(subQuery, subQueryEntity);
			}
		}
	}

	/**
	 * 执行存储过程
	 * 
	 * @param sp
	 *            存储过程l
	 * @param params
	 *            参数
	 */
	public void callSQLProcedure(String sp, final Object[] params) {
		// Runs a procedure call string through plain JDBC on the connection of the current
		// Hibernate session, binding params in array order. Any failure, including a null params
		// array, is rethrown as DataRetrievalFailureException carrying only the message.
		Connection conn = null;
		CallableStatement pstmt = null;
		try {
			conn = getSessionFactory().getCurrentSession().connection();
			pstmt = conn.prepareCall(sp);
			// JDBC parameter positions start at 1, so the counter is bumped before binding: the
			// first element goes to position 1.
			int i = 0;
			for (Object obj : params) {
				i++;
				pstmt.setObject(i, obj);
			}
			pstmt.execute();
		} catch (Exception e) {
			throw new DataRetrievalFailureException(e.getMessage());
		} finally {
			// The statement is closed before the connection, both in finally so they are released
			// whether the call succeeded or not; close errors are logged, not thrown.
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}

	/**
	 * 关闭数据库DBLINK session
	 * 
	 * @param dbLinkName
	 */
	public void closeDBLinkSession(final String dbLinkName) {
		// Runs inside HibernateTemplate so the session's own connection is used;
		// dbms_session.close_database_link receives the link name as its single bound parameter.
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Connection conn = null;
				CallableStatement statement = null;
				try {
					conn = session.connection();

					statement = conn.prepareCall(" call dbms_session.close_database_link(?)");
					statement.setString(1, dbLinkName);
					logger.info("closing " + dbLinkName + " dblink session");
					statement.execute();
				} catch (Exception e) {
					// Failures are logged rather than thrown and the callback returns null either
					// way; only the statement is closed here, the connection stays owned by the
					// session.
					logger.error(e);
				} finally {
					if (statement != null) {
						statement.close();
					}
				}
				return null;
			}
		});
	}

	/**
	 * 查询DetachedCriteria的记录总数<br>
	 * DC中不能指定查询字段
	 * 
	 * @param criteria
	 *            标准查询条件
	 */
	public int count(DetachedCriteria criteria) {
		// No count field, so count takes the plain row-count branch and the distinct flag is not
		// consulted.
		return count(criteria, null, "N");
	}

	/**
	 * 查询DetachedCriteria查询总的记录数<br>
	 * DC中不能指定查询字段
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param propertyName
	 *            查询字段名
	 */
	public int count(DetachedCriteria criteria, String propertyName) {
		// "N" makes count use Projections.count on the field, counting non-null values with
		// duplicates.
		return count(criteria, propertyName, "N");
	}

	/**
	 * 查询DetachedCriteria查询总的记录数
	 * 
	 * @param dc
	 *            标准查询条件
	 * @param countField
	 *            查询字段名
	 * @param distinct
	 *            是否distinct字段
	 */
	public int count(final DetachedCriteria dc, final String countField, final String distinct) {
		// Counts rows of a DetachedCriteria by replacing its projection: a blank count field gives
		// a row count, otherwise count or countDistinct on that field depending on the distinct
		// string. Any projection already on dc is replaced, which is why dc must not carry its own
		// query fields.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Criteria criteria = dc.getExecutableCriteria(session);
				logger.debug(criteria);
				if (StringUtils.blank(countField)) {
					return criteria.setProjection(Projections.rowCount()).uniqueResult();
				} else {
					// The flag string goes through StringUtils.convert to Boolean and is unboxed;
					// countDistinct passes "Y" and the plain overloads pass "N".
					if ((Boolean) StringUtils.convert(distinct, Boolean.class)) {
						return criteria.setProjection(Projections.countDistinct(countField)).uniqueResult();
					} else {
						return criteria.setProjection(Projections.count(countField)).uniqueResult();
					}
				}
			}
		};
		// Cast to Number so either an Integer or a Long count result is accepted; intValue then
		// narrows it to int.
		int result = ((Number) getHibernateTemplate().execute(callback)).intValue();
		// setProjection on the executable criteria changed dc itself, so the projection is cleared
		// once the count has been read, letting dc be reused for a list query.
		dc.setProjection(null);
		return result;
	}

	/**
	 * 查询HQL查询语句的记录总数
	 * 
	 * @param hql
	 *            标准查询条件
	 */
	public int count(final String hql) {
		// unique returns the HQL count as a Long, so the statement must select a single count(...)
		// value; any other result type fails the cast, and intValue narrows counts beyond the int
		// range.
		return ((Long) unique(hql)).intValue();
	}

	/**
	 * 查询HQL查询语句参数Map的记录总数
	 * 
	 * @param hql
	 *            标准查询条件
	 * @param params
	 *            查询语句参数Map
	 */
	public int count(final String hql, final Map<String, Object> params) {
		// Same Long rule as count(hql); map entries bind named parameters through setQueryParam.
		return ((Long) unique(hql, params)).intValue();
	}

	/**
	 * 查询HQL查询语句参数bean的记录总数
	 * 
	 * @param hql
	 *            标准查询条件
	 * @param example
	 *            查询语句参数bean
	 */
	public int count(final String hql, final Object example) {
		// Same Long rule; named parameters are read from the bean's getters.
		return ((Long) unique(hql, example)).intValue();
	}

	/**
	 * 查询HQL查询语句参数Object[]的记录总数
	 * 
	 * @param hql
	 *            标准查询条件
	 * @param params
	 *            查询语句参数Object[]
	 */
	public int count(final String hql, final Object[] params) {
		// Same Long rule; array elements bind positionally or as name/value pairs, as in
		// setQueryParam.
		return ((Long) unique(hql, params)).intValue();
	}

	/**
	 * 查询Entity n层嵌套关系的记录数
	 * 
	 * @param rootEntity
	 *            查询条件
	 */
	public int countByHQLAndEntity(final Entity rootEntity) {
		// Builds select count(alias) over the HQL from getHQL and binds one named parameter per
		// root entity field, named after the field path with its dots removed, e.g. u.name binds
		// :uname.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				String hql = "select count(" + rootEntity.getEntityAlias() + ") " + getHQL(rootEntity);
				Query query = session.createQuery(hql);
				for (Object ef : rootEntity.getEntityFields()) {
					EntityField entityfield = (EntityField) ef;
					// The part before the first dot is the alias; a field name without a dot makes
					// indexOf return -1 and substring throw.
					Class<?> clazz = rootEntity.getEntityClassByAlias(entityfield.getName().substring(0, entityfield.getName().indexOf(".")));
					logger.debug(entityfield.getSimpleName());
					try {
						// getDeclaredField sees only fields declared on the alias's own class, so
						// an inherited field ends in NoSuchFieldException and the generic failure
						// below.
						Field field = clazz.getDeclaredField(entityfield.getSimpleName());
						// Only the first raw value is bound, converted to the declared field type,
						// e.g. "42" for an Integer field binds 42.
						query.setParameter(entityfield.getName().replaceAll("\\.", ""),
								StringUtils.convert(entityfield.getValue()[0], Class.forName(field.getType().getName())));
					} catch (HibernateException e) {
						logger.error(e);
						throw new DataRetrievalFailureException("查询失败.");
					} catch (SecurityException e) {
						logger.error(e);
						throw new DataRetrievalFailureException("查询失败.");
					} catch (NoSuchFieldException e) {
						logger.error(e);
						throw new DataRetrievalFailureException("查询失败.");
					} catch (ClassNotFoundException e) {
						logger.error(e);
						throw new DataRetrievalFailureException("查询失败.");
					}
				}
				return query.uniqueResult();
			}
		};
		// HQL count(...) yields a Long, narrowed to int here.
		return ((Long) getHibernateTemplate().execute(callback)).intValue();
	}

	/**
	 * 查询Entity的记录总数
	 * 
	 * @param rootEntity
	 *            查询条件
	 */
	public int countByQBCAndEntity(final Entity rootEntity) {
		// The criteria carries joins, restrictions and sub-queries from the Entity; count then
		// replaces whatever projection getDetachedCriteria set, using the entity's count field and
		// distinct flag.
		DetachedCriteria criteria = getDetachedCriteria(rootEntity);
		return count(criteria, rootEntity.getCountField(), rootEntity.getDistinct());
	}

	/**
	 * 查询DetachedCriteria查询总的记录数
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param propertyName
	 *            查询字段名
	 */
	public int countDistinct(DetachedCriteria criteria, String propertyName) {
		// "Y" makes count use countDistinct on the given property, so duplicate values are counted
		// once.
		return count(criteria, propertyName, "Y");
	}

	/**
	 * 查询SQL查询语句的记录总数
	 * 
	 * @param sql
	 *            标准查询条件
	 */
	public int countSQL(final String sql) {
		// The native count must come back from the driver as BigDecimal for this cast to succeed;
		// the SQL must yield a single numeric value.
		return ((BigDecimal) uniqueSQL(sql)).intValue();
	}

	/**
	 * 查询SQL查询语句参数Map的记录总数
	 * 
	 * @param sql
	 *            标准查询条件
	 * @param params
	 *            查询语句参数Map
	 */
	public int countSQL(final String sql, final Map<String, Object> params) {
		// Same BigDecimal rule; map entries bind named parameters.
		return ((BigDecimal) uniqueSQL(sql, params)).intValue();
	}

	/**
	 * 查询SQL查询语句参数bean的记录总数
	 * 
	 * @param sql
	 *            标准查询条件
	 * @param example
	 *            查询语句参数bean
	 */
	public int countSQL(final String sql, final Object example) {
		// Same BigDecimal rule; named parameters come from the bean's getters.
		return ((BigDecimal) uniqueSQL(sql, example)).intValue();
	}

	/**
	 * 查询SQL查询语句参数Object[]的记录总数
	 * 
	 * @param sql
	 *            标准查询条件
	 * @param params
	 *            查询语句参数Object[]
	 */
	public int countSQL(final String sql, final Object[] params) {
		// Same BigDecimal rule; array elements bind as in setQueryParam.
		return ((BigDecimal) uniqueSQL(sql, params)).intValue();
	}

	/**
	 * 删除持久对象集合
	 * 
	 * @param ent
	 *            持久对象集合
	 */
	public void delete(Collection<?> entities) {
		// Each element of the collection is deleted through the template in one call.
		getHibernateTemplate().deleteAll(entities);
	}

	/**
	 * 删除持久对象
	 * 
	 * @param ent
	 *            持久对象
	 */
	public void delete(Object entity) {
		getHibernateTemplate().delete(entity);
	}

	/**
	 * 使用指定的锁定对象,删除持久对象
	 * 
	 * @param ent
	 *            持久对象
	 * @param lockMode
	 */
	public void delete(Object entity, LockMode lockMode) {
		// The given lock mode is obtained on the instance before the delete is scheduled.
		getHibernateTemplate().delete(entity, lockMode);
	}

	/**
	 * 从Session缓存中移除列表对象
	 * 
	 * @param entities
	 *            持久对象列表
	 */
	public void evict(List<?> entities) {
		getHibernateTemplate().evict(entities);
	}

	/**
	 * 从Session缓存中移除持久对象
	 * 
	 * @param ent
	 *            持久对象
	 */
	public void evict(Object entity) {
		// Detaches the object from the session's first-level cache, so later changes to it are not
		// flushed.
		getHibernateTemplate().evict(entity);
	}

	/**
	 * 执行DML语句
	 * 
	 * @param hql
	 *            hql语句
	 * @return 更新记录数
	 */
	public Object execute(final String hql) {
		// executeUpdate runs an HQL update or delete and returns the affected row count, boxed as
		// an Integer in the Object result.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				return query.executeUpdate();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 执行DML语句
	 * 
	 * @param hql
	 *            hql语句
	 * @param params
	 *            查询参数Map
	 * @return 更新记录数
	 */
	public Object execute(final String hql, final Map<String, Object> params) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// Map entries bind named parameters; Object[] values are bound as parameter lists
				// by setQueryParam.
				setQueryParam(query, params);
				return query.executeUpdate();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 执行DML语句
	 * 
	 * @param hql
	 *            hql语句
	 * @param example
	 *            查询参数bean
	 * @return 更新记录数
	 */
	public Object execute(final String hql, final Object example) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// setProperties binds each named parameter from the bean's getter of the same
				// name, e.g. :status from getStatus().
				query.setProperties(example);
				return query.executeUpdate();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 执行DML语句
	 * 
	 * @param hql
	 *            hql语句
	 * @param params
	 *            查询参数Object[]
	 * @return 更新记录数
	 */
	public Object execute(final String hql, final Object[] params) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// Array elements bind positionally or, as two-element name/value pairs, by name;
				// see setQueryParam.
				setQueryParam(query, params);
				return query.executeUpdate();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sql
	 * @param params
	 */
	public void executeSQL(final String sql, final Object[] params) {
		// Same binding rules as the HQL variants, applied to a native SQL statement; the affected
		// row count is not returned.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(sql);
				setQueryParam(query, params);
				return query.executeUpdate();
			}
		};
		getHibernateTemplate().execute(callback);
	}

	/**
	 * 使用jdbc执行sql语句
	 */
	public void executeSQLJdbc(String sql) {
		// An empty array means no parameters are bound and the statement is executed as written.
		executeSQLJdbc(sql, new Object[0]);
	}

	/**
	 * 使用Connection执行SQL语句
	 */
	public void executeSQLJdbc(String sql, Object[] params) {
		// Plain JDBC on the current session's connection: positional parameters are bound at index
		// i+1, e.g. params[0] at position 1. Failures become DataRetrievalFailureException with
		// the message only.
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getSessionFactory().getCurrentSession().connection();
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				pstmt.setObject(i + 1, params[i]);
			}
			pstmt.execute();
		} catch (Exception e) {
			throw new DataRetrievalFailureException(e.getMessage());
		} finally {
			// Statement then connection are closed in finally, with close errors logged rather
			// than thrown.
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}

	/**
	 * 使用jdbc Statement执行sql语句
	 * 
	 * @param sql
	 */
	public void executeSQLJdbcByStmt(String sql) {
		// Uses a Statement, so the SQL text is executed verbatim with no parameter binding; errors
		// are printed and rethrown as DataRetrievalFailureException.
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = getSessionFactory().getCurrentSession().connection();
			stmt = conn.createStatement();
			stmt.execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataRetrievalFailureException(e.getMessage());
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.error(e);
				}
			}
		}
	}

	/**
	 * 根据DetachedCriteria查询记录列表
	 * 
	 * @param criteria
	 *            标准查询条件
	 */
	public List<?> find(DetachedCriteria criteria) {
		// NOFIRST and NOLIMIT leave first row and row cap unset, so the whole result comes back.
		return find(criteria, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据DetachedCriteria分页查询记录列表
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final DetachedCriteria criteria, int index, int size) {
		// No ordering; index and size go straight to setPagination, e.g. index 20 and size 10
		// return rows 21 to 30.
		return find(criteria, null, null, index, size);
	}

	/**
	 * 根据DetachedCriteria分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final DetachedCriteria criteria, int index, int size, ResultTransformer transformer) {
		return find(criteria, null, null, index, size, transformer);
	}

	/**
	 * 根据DetachedCriteria分页查询记录列表
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param page
	 *            分页对象
	 */
	public List<?> find(DetachedCriteria criteria, Page page) {
		// The cast selects the Page/ResultTransformer overload; with a null transformer the
		// criteria's own transformer stays in effect.
		return find(criteria, page, (ResultTransformer) null);
	}

	/**
	 * Applies the page's ordering and start position, with size overriding the page size when it
	 * is zero or more: -1 falls back to page.getPageSize(), 0 removes the cap. A null page leaves
	 * the criteria unordered and unpaged.
	 */
	public List<?> find(final DetachedCriteria criteria, final Page page, final int size, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Criteria c = criteria.getExecutableCriteria(session);
				setPaginationAndOrder(c, page, size);
				if (transformer != null) {
					c.setResultTransformer(transformer);
				}
				// Result caching follows the global SSHConstant.EhCacheable flag, as in most list
				// queries here.
				c.setCacheable(SSHConstant.EhCacheable);
				return c.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据DetachedCriteria分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(DetachedCriteria criteria, Page page, ResultTransformer transformer) {
		// NOFIRST is used here as the size argument: being negative, it makes
		// setPaginationAndOrder take the page size.
		return find(criteria, page, NOFIRST, transformer);
	}

	/**
	 * 根据DetachedCriteria查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(DetachedCriteria criteria, ResultTransformer transformer) {
		return find(criteria, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据DetachedCriteria查询记录列表
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 */
	public List<?> find(DetachedCriteria criteria, String[] orderBy, String[] order) {
		return find(criteria, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据DetachedCriteria分页查询记录列表
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final DetachedCriteria criteria, final String[] orderBy, final String[] order, final int index, final int size) {
		return find(criteria, orderBy, order, index, size, null);
	}

	/**
	 * 根据DetachedCriteria分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final DetachedCriteria criteria, final String[] orderBy, final String[] order, final int index, final int size, final ResultTransformer transformer) {
		// Ordering is added first, then first row and row cap; setOrder sorts ascending only where
		// the order value is asc, so a null order array sorts every named field descending.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Criteria c = criteria.getExecutableCriteria(session);
				setPagination(setOrder(c, orderBy, order), index, size);
				if (transformer != null) {
					c.setResultTransformer(transformer);
				}
				c.setCacheable(SSHConstant.EhCacheable);
				logger.debug(c);
				return c.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	};

	/**
	 * 根据DetachedCriteria查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param criteria
	 *            标准查询条件
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(DetachedCriteria criteria, String[] orderBy, String[] order, ResultTransformer transformer) {
		return find(criteria, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	};

	/**
	 * 根据Object查询记录列表
	 * 
	 * @param example
	 *            查询条件
	 */
	public List<?> find(Object example) {
		// findByExample builds a Hibernate Example from the object, so its non-null simple
		// properties become equality conditions while the identifier and associations are ignored.
		logger.debug(example);
		return getHibernateTemplate().findByExample(example);
	}

	/**
	 * 根据HQL查询语句查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 */
	public List<?> find(String hql) {
		// Goes through the ResultTransformer overload with the root-entity transformer, no
		// ordering and no paging.
		return find(hql, Criteria.ROOT_ENTITY);
	}

	/**
	 * 根据HQL查询语句分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final String hql, final int index, final int size) {
		return find(hql, index, size, null);
	}

	/**
	 * 根据HQL查询语句分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final int index, final int size, final ResultTransformer transformer) {
		// Paging is applied to the HQL query directly, with no parameters bound.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				setPagination(query, index, size);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据HQL查询语句查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 */
	public List<?> find(final String hql, final Map<String, Object> params) {
		return find(hql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	};

	/**
	 * 根据HQL查询语句分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final String hql, final Map<String, Object> params, int index, int size) {
		return find(hql, params, null, null, index, size);
	};

	/**
	 * 根据HQL查询语句分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Map<String, Object> params, int index, int size, ResultTransformer transformer) {
		return find(hql, params, null, null, index, size, transformer);
	};

	/**
	 * 根据HQL查询语句分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 * @param page
	 *            分页对象
	 */
	public List<?> find(final String hql, final Map<String, Object> params, final Page page) {
		// A null page falls back to the unpaged query; otherwise ordering, start position and page
		// size all come from the Page.
		if (page == null) {
			return find(hql, params);
		}
		return find(hql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize());
	}

	/**
	 * 根据HQL查询语句分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Map<String, Object> params, final Page page, final ResultTransformer transformer) {
		if (page == null) {
			return find(hql, params, transformer);
		}
		return find(hql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), transformer);
	}

	/**
	 * 根据HQL查询语句查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Map<String, Object> params, ResultTransformer transformer) {
		return find(hql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据HQL查询语句排序查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 */
	public List<?> find(final String hql, final Map<String, Object> params, final String[] orderBy, final String[] order) {
		return find(hql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据HQL查询语句排序分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final String hql, final Map<String, Object> params, final String[] orderBy, final String[] order, final int index, final int size) {
		return find(hql, params, orderBy, order, index, size, null);
	};

	/**
	 * 根据HQL查询语句排序分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Map<String, Object> params, final String[] orderBy, final String[] order, final int index, final int size,
			final ResultTransformer transformer) {
		// Ordering is appended to the text before the query is created, so the HQL must end where
		// an order by clause can follow, e.g. from User u with orderBy {"u.name"} and order
		// {"asc"} becomes from User u order by u.name asc.
		final String queryString = setOrder(hql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(queryString);
				// Map parameters are bound before paging; Object[] values become lists for in
				// (:name) clauses.
				setQueryParam(query, params);
				setPagination(query, index, size);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据HQL查询语句排序查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Map<String, Object> params, final String[] orderBy, final String[] order, ResultTransformer transformer) {
		return find(hql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	};

	/**
	 * 根据HQL查询语句查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 */
	public List<?> find(final String hql, final Object example) {
		return find(hql, example, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据HQL查询语句分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final String hql, Object example, int index, int size) {
		return find(hql, example, null, null, index, size);
	};

	/**
	 * 根据HQL查询语句分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, Object example, int index, int size, ResultTransformer transformer) {
		return find(hql, example, null, null, index, size, transformer);
	};

	/**
	 * 根据HQL查询语句信息分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 * @param page
	 *            分页对象
	 */
	public List<?> find(final String hql, Object example, Page page) {
		if (page == null) {
			return find(hql, example);
		}
		return find(hql, example, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize());
	}

	/**
	 * 根据HQL查询语句信息分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, Object example, Page page, ResultTransformer transformer) {
		if (page == null) {
			return find(hql, example, transformer);
		}
		return find(hql, example, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), transformer);
	}

	/**
	 * 根据HQL查询语句查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(String hql, final Object example, ResultTransformer transformer) {
		return find(hql, example, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据HQL查询语句排序查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 */
	public List<?> find(final String hql, final Object example, final String[] orderBy, final String[] order) {
		return find(hql, example, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据HQL查询语句排序分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final String hql, final Object example, final String[] orderBy, final String[] order, int index, int size) {
		return find(hql, example, orderBy, order, index, size, null);
	};

	/**
	 * 根据HQL查询语句排序分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Object example, final String[] orderBy, final String[] order, final int index, final int size,
			final ResultTransformer transformer) {
		// Same flow as the Map variant, with named parameters read from the bean's getters.
		final String queryString = setOrder(hql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(queryString);
				// A null bean leaves parameters unbound, which suits HQL without named parameters.
				if (example != null) {
					query.setProperties(example);
				}
				setPagination(query, index, size);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据HQL查询语句排序查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询语句参数Object
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Object example, final String[] orderBy, final String[] order, ResultTransformer transformer) {
		return find(hql, example, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	};

	/**
	 * 根据HQL查询语句查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 */
	public List<?> find(final String hql, final Object[] params) {
		return find(hql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	};

	/**
	 * 根据HQL查询语句分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final String hql, final Object[] params, int index, int size) {
		return find(hql, params, null, null, index, size);
	};

	/**
	 * 根据HQL查询语句分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Object[] params, int index, int size, ResultTransformer transformer) {
		return find(hql, params, null, null, index, size, transformer);
	};

	/**
	 * 根据HQL查询语句分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 * @param page
	 *            分页对象
	 */
	public List<?> find(final String hql, final Object[] params, final Page page) {
		if (page == null) {
			return find(hql, params);
		}
		return find(hql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize());
	}

	/**
	 * 根据HQL查询语句分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Object[] params, final Page page, final ResultTransformer transformer) {
		if (page == null) {
			return find(hql, params, transformer);
		}
		return find(hql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), transformer);
	}

	/**
	 * 根据HQL查询语句信息查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Object[] params, final ResultTransformer transformer) {
		return find(hql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据HQL查询语句排序查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 */
	public List<?> find(final String hql, final Object[] params, final String[] orderBy, final String[] order) {
		return find(hql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据HQL查询语句排序分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final String hql, final Object[] params, final String[] orderBy, final String[] order, final int index, final int size) {
		return find(hql, params, orderBy, order, index, size, null);
	};

	/**
	 * 根据HQL查询语句排序分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Object[] params, final String[] orderBy, final String[] order, final int index, final int size,
			final ResultTransformer transformer) {
		// Positional values and two-element name/value pairs may be mixed; positions count every
		// array element, pairs included.
		final String queryString = setOrder(hql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(queryString);
				setQueryParam(query, params);
				setPagination(query, index, size);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据HQL查询语句排序查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询语句参数Object[]
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Object[] params, final String[] orderBy, final String[] order, ResultTransformer transformer) {
		return find(hql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据HQL查询语句信息分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param page
	 *            分页对象
	 */
	public List<?> find(final String hql, final Page page) {
		// A null page falls back to find(hql), which also applies the root-entity transformer.
		if (page == null) {
			return find(hql);
		}
		return find(hql, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize());
	}

	/**
	 * 根据HQL查询语句信息分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final Page page, ResultTransformer transformer) {
		if (page == null) {
			return find(hql, transformer);
		}
		return find(hql, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), transformer);
	}

	public List<?> find(final String hql, ResultTransformer transformer) {
		// -1 for both index and size leaves the query unpaged; this is the overload that find(hql)
		// reaches.
		return find(hql, null, null, -1, -1, transformer);
	}

	/**
	 * 根据HQL查询语句排序查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 */
	public List<?> find(final String hql, final String[] orderBy, final String[] order) {
		// A null transformer leaves Hibernate's default result shape: entities, or Object[] rows
		// for multi-item selects.
		return find(hql, orderBy, order, -1, -1, null);
	}

	/**
	 * 根据HQL查询语句排序分页查询记录列表
	 * 
	 * @param hql
	 *            查询语句
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> find(final String hql, final String[] orderBy, final String[] order, final int index, final int size) {
		return find(hql, orderBy, order, index, size, null);
	};

	/**
	 * 根据HQL查询语句排序分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final String[] orderBy, final String[] order, final int index, final int size, final ResultTransformer transformer) {
		// Ordering is appended to the HQL text before the callback runs; paging and the
		// transformer are applied inside it.
		final String queryString = setOrder(hql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(queryString);
				setPagination(query, index, size);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据HQL查询语句排序查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型数组，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> find(final String hql, final String[] orderBy, final String[] order, ResultTransformer transformer) {
		return find(hql, orderBy, order, -1, -1, transformer);
	}

	/**
	 * 根据Entity查询记录列表
	 * 
	 * @param example
	 *            查询条件
	 */
	public List<?> findByHQLAndEntity(Entity rootEntity) {
		return findByHQLAndEntity(rootEntity, null, null);
	}

	/**
	 * 根据Entity分页查询记录列表
	 * 
	 * @param example
	 *            查询条件
	 * @param page
	 *            分页对象
	 */
	public List<?> findByHQLAndEntity(Entity rootEntity, Page page) {
		return findByHQLAndEntity(rootEntity, page, null);
	}

	/**
	 * 根据Entity分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param example
	 *            查询条件
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByHQLAndEntity(final Entity rootEntity, final Page page, final ResultTransformer transformer) {
		// Selects the root alias over the HQL from getHQL; ordering is appended only when a page
		// is given.
		String queryString = null;
		if (page == null) {
			queryString = "select " + rootEntity.getEntityAlias() + " " + getHQL(rootEntity);
		} else {
			queryString = setOrder("select " + rootEntity.getEntityAlias() + " " + getHQL(rootEntity), page.getOrderBy(), page.getOrder());
		}
		// Copied to a final local so the anonymous callback can capture it.
		final String hql = queryString;

		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// Binds the first value of each root entity field to the named parameter getHQL
				// wrote for it, e.g. u.age bound to :uage after conversion to the declared type of
				// age.
				for (Object ef : rootEntity.getEntityFields()) {
					EntityField entityfield = (EntityField) ef;
					Class<?> clazz = rootEntity.getEntityClassByAlias(entityfield.getName().substring(0, entityfield.getName().indexOf(".")));
					logger.debug(entityfield.getSimpleName());
					try {
						Field field = clazz.getDeclaredField(entityfield.getSimpleName());
						query.setParameter(entityfield.getName().replaceAll("\\.", ""),
								StringUtils.convert(entityfield.getValue()[0], Class.forName(field.getType().getName())));
					} catch (HibernateException e) {
						logger.error(e);
						throw new DataRetrievalFailureException("查询失败.");
					} catch (SecurityException e) {
						logger.error(e);
						// Reflection failures are reported as DataAccessResourceFailureException,
						// Hibernate failures as DataRetrievalFailureException; callers catching
						// Spring's DataAccessException receive both.
						throw new DataAccessResourceFailureException("查询失败.");
					} catch (NoSuchFieldException e) {
						logger.error(e);
						throw new DataAccessResourceFailureException("查询失败.");
					} catch (ClassNotFoundException e) {
						logger.error(e);
						throw new DataAccessResourceFailureException("查询失败.");
					}
				}

				if (page != null) {
					// The row cap here is page.getMaxItemNum(), taken through Long to int, not
					// getPageSize() as in the other Page-based finds.
					setPagination(query, page.getFirstItemPos(), Long.valueOf(page.getMaxItemNum()).intValue());
				}
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据Entity查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param example
	 *            查询条件
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByHQLAndEntity(Entity rootEntity, ResultTransformer transformer) {
		return findByHQLAndEntity(rootEntity, null, transformer);
	}

	/**
	 * 根据查询名称查询记录列表
	 * 
	 * @param queryName
	 *            查询名称
	 */
	public List<?> findByNamedQuery(final String queryName) {
		// The named query is looked up by name from the mapping and listed unpaged with no
		// parameters bound.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.getNamedQuery(queryName);
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询名称分页查询记录列表
	 * 
	 * @param queryName
	 *            查询名称
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findByNamedQuery(final String queryName, final int index, final int size) {
		return findByNamedQuery(queryName, index, size, null);
	}

	/**
	 * 根据查询名称分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询名称
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByNamedQuery(final String queryName, final int index, final int size, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.getNamedQuery(queryName);
				setPagination(query, index, size);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询名称查询记录列表
	 * 
	 * @param queryName
	 *            查询名称
	 * @param params
	 *            查询语句参数Map
	 */
	public List<?> findByNamedQuery(final String queryName, final Map<String, Object> params) {
		// NOFIRST and NOLIMIT leave the named query unpaged; map values bind by name.
		return findByNamedQuery(queryName, params, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, null);
	}

	/**
	 * 根据查询名称分页查询记录列表
	 * 
	 * @param queryName
	 *            查询名称
	 * @param params
	 *            查询语句参数Map
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findByNamedQuery(final String queryName, final Map<String, Object> params, final int index, final int size) {
		return findByNamedQuery(queryName, params, index, size, null);
	}

	/**
	 * 根据查询名称分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询名称
	 * @param params
	 *            查询语句参数Map
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByNamedQuery(final String queryName, final Map<String, Object> params, final int index, final int size, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.getNamedQuery(queryName);
				setQueryParam(query, params);
				setPagination(query, index, size);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询名称查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询名称
	 * @param params
	 *            查询语句参数Map
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByNamedQuery(final String queryName, final Map<String, Object> params, ResultTransformer transformer) {
		return findByNamedQuery(queryName, params, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据查询名称查询记录列表
	 * 
	 * @param queryName
	 *            查询名称
	 * @param example
	 *            查询语句参数Object
	 */
	public List<?> findByNamedQuery(final String queryName, final Object example) {
		return findByNamedQuery(queryName, example, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, null);
	}

	/**
	 * 根据查询名称分页查询记录列表
	 * 
	 * @param queryName
	 *            查询名称
	 * @param example
	 *            查询语句参数Oject
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findByNamedQuery(final String queryName, final Object example, final int index, final int size) {
		return findByNamedQuery(queryName, example, index, size, null);
	}

	/**
	 * 根据查询名称分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询名称
	 * @param example
	 *            查询语句参数Oject
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByNamedQuery(final String queryName, final Object example, final int index, final int size, final ResultTransformer transformer) {
		// A null bean leaves the named query's parameters unbound.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.getNamedQuery(queryName);
				if (example != null) {
					query.setProperties(example);
				}
				setPagination(query, index, size);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询名称查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询名称
	 * @param example
	 *            查询语句参数Oject
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByNamedQuery(final String queryName, final Object example, ResultTransformer transformer) {
		return findByNamedQuery(queryName, example, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据查询名称查询记录列表
	 * 
	 * @param queryName
	 *            查询名称
	 * @param params
	 *            查询语句参数Object[]
	 */
	public List<?> findByNamedQuery(final String queryName, final Object[] params) {
		return findByNamedQuery(queryName, params, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, null);
	}

	/**
	 * 根据查询名称分页查询记录列表
	 * 
	 * @param queryName
	 *            查询名称
	 * @param params
	 *            查询语句参数Object[]
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findByNamedQuery(final String queryName, final Object[] params, final int index, final int size) {
		return findByNamedQuery(queryName, params, index, size, null);
	}

	/**
	 * 根据查询名称分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询名称
	 * @param params
	 *            查询语句参数Object[]
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByNamedQuery(final String queryName, final Object[] params, final int index, final int size, final ResultTransformer transformer) {
		// Elements are bound one by one: a plain value binds positionally at its array index, a
		// two-element {name, value} array binds by name, and a value that is itself an array binds
		// as a parameter list. Other array shapes are skipped. Positions count every element, so
		// in {{"ids", new Object[]{1, 2}}, "x"} the value x binds at position 1, not 0.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.getNamedQuery(queryName);
				if (params != null) {
					for (int i = 0; i < params.length; i++) {
						if (params[i] instanceof Object[]) {
							if (((Object[]) params[i]).length == 2 && ((Object[]) params[i])[0] instanceof String) {
								if (((Object[]) params[i])[1] instanceof Object[])
									query.setParameterList((String) ((Object[]) params[i])[0], (Object[]) ((Object[]) params[i])[1]);
								else
									query.setParameter((String) ((Object[]) params[i])[0], ((Object[]) params[i])[1]);
							}
						} else {
							query.setParameter(i, params[i]);
						}
					}
				}
				setPagination(query, index, size);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				// This overload marks the query cacheable regardless of SSHConstant.EhCacheable.
				query.setCacheable(true);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询名称查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询名称
	 * @param params
	 *            查询语句参数Object[]
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByNamedQuery(final String queryName, final Object[] params, ResultTransformer transformer) {
		return findByNamedQuery(queryName, params, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据查询名称查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询名称
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByNamedQuery(final String queryName, ResultTransformer transformer) {
		return findByNamedQuery(queryName, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据Entity查询记录列表
	 * 
	 * @param example
	 *            查询条件
	 */
	public List<?> findByQBCAndEntity(Entity rootEntity) {
		return findByQBCAndEntity(rootEntity, null, null);
	}

	/**
	 * 根据Entity查询记录列表
	 * 
	 * @param example
	 *            查询条件
	 * @param page
	 *            分页对象
	 */
	public List<?> findByQBCAndEntity(Entity rootEntity, final Page page) {
		return findByQBCAndEntity(rootEntity, page, null);
	}

	/**
	 * 根据Entity查询记录列表，并可选择获取记录条数
	 * 
	 * @param rootEntity
	 * @param size
	 *            获取记录条数
	 * @param transformer
	 * @return 结果列表
	 */
	public List<?> findByQBCAndEntity(Entity rootEntity, final Page page, int size, ResultTransformer transformer) {
		// The transformer goes on the DetachedCriteria and is passed to find as well, which sets
		// it again on the executable criteria; a null transformer keeps the one
		// getDetachedCriteria chose.
		DetachedCriteria criteria = getDetachedCriteria(rootEntity);
		if (null != transformer) {
			criteria.setResultTransformer(transformer);
		}
		// size follows setPaginationAndOrder: -1 uses the page size, 0 removes the cap, and a null
		// page leaves the query unpaged.
		return find(criteria, page, size, transformer);
	}

	/**
	 * * 根据Entity分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param example
	 *            查询条件
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findByQBCAndEntity(Entity rootEntity, final Page page, ResultTransformer transformer) {
		// -1 makes the row cap come from the page.
		return findByQBCAndEntity(rootEntity, page, -1, transformer);
	}

	/**
	 * 根据Entity查询记录列表
	 * 
	 * @param example
	 *            查询条件
	 */
	public List<?> findByQBCAndEntity(Entity rootEntity, ResultTransformer transformer) {
		return findByQBCAndEntity(rootEntity, null, transformer);
	}

	/**
	 * 根据查询SQL查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 */
	public List<?> findSQL(final String sql) {
		// Native SQL without a transformer or entity mapping returns scalar rows: one value per
		// row for a single column, an Object[] per row for several.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(sql);
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findSQL(final String sql, final int index, final int size) {
		return findSQL(sql, null, null, index, size, null);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final int index, final int size, final ResultTransformer transformer) {
		return findSQL(sql, null, null, index, size, transformer);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            返回类型
	 */
	public List<?> findSQL(final String sql, final int index, final int size, final String[] alias, final Class<?>[] clazz) {
		return findSQL(sql, null, null, index, size, alias, clazz);
	}

	/**
	 * 根据查询SQL查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params) {
		return findSQL(sql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final int index, final int size) {
		return findSQL(sql, params, null, null, index, size);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final int index, final int size, final ResultTransformer transformer) {
		return findSQL(sql, params, null, null, index, size, transformer);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryNamee
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            返回类型
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, int index, int size, String[] alias, Class<?>[] clazz) {
		return findSQL(sql, params, null, null, index, size, alias, clazz);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param page
	 *            分页对象
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final Page page) {
		if (page == null) {
			return findSQL(sql, params);
		}
		// Page ordering is appended to the SQL text, so the names in the page must be valid column
		// references in the native statement.
		return findSQL(sql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize());
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final Page page, final ResultTransformer transformer) {
		if (page == null) {
			return findSQL(sql, params, transformer);
		}
		return findSQL(sql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), transformer);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param page
	 *            分页对象
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            返回类型
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final Page page, String[] alias, Class<?>[] clazz) {
		if (page == null) {
			return findSQL(sql, params, alias, clazz);
		}
		return findSQL(sql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), alias, clazz);
	}

	/**
	 * 根据查询SQL查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, ResultTransformer transformer) {
		return findSQL(sql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据查询SQL查询记录列表并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            返回类型
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, String[] alias, Class<?>[] clazz) {
		return findSQL(sql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, alias, clazz);
	}

	/**
	 * 根据查询SQL排序查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final String[] orderBy, final String[] order) {
		return findSQL(sql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据查询SQL排序分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final String[] orderBy, final String[] order, final int index, final int size) {
		return findSQL(sql, params, orderBy, order, index, size, null);
	}

	/**
	 * 根据查询SQL排序分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final String[] orderBy, final String[] order, final int index, final int size,
			final ResultTransformer transformer) {
		// Native SQL goes through the same text ordering, Map binding and paging as the HQL
		// variant.
		final String queryString = setOrder(sql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(queryString);
				setQueryParam(query, params);
				setPagination(query, index, size);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL排序分页查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名字数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            返回类型
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final String[] orderBy, final String[] order, final int index, final int size,
			final String[] alias, final Class<?>[] clazz) {
		// Instead of a transformer, result columns are mapped onto entity classes by alias.
		final String queryString = setOrder(sql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(queryString);
				setQueryParam(query, params);
				setPagination(query, index, size);
				query.setCacheable(SSHConstant.EhCacheable);
				// Entities are registered only when both arrays are present and equally long,
				// pairing alias[i] with clazz[i]; otherwise the rows stay scalar.
				if (alias != null && clazz != null && alias.length == clazz.length) {
					for (int i = 0; i < alias.length; i++) {
						query.addEntity(alias[i], clazz[i]);
					}
				}
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL排序查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final String[] orderBy, final String[] order, ResultTransformer transformer) {
		return findSQL(sql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据查询SQL排序查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Map
	 * @param orderBy
	 *            排序字段名称数组，即结果别名数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param alias
	 *            结果别名，与orberBy一致，缺失则忽略参数
	 * @param clazz
	 *            返回类型，与orberBy一致，缺失则忽略参数
	 */
	public List<?> findSQL(final String sql, final Map<String, Object> params, final String[] orderBy, final String[] order, String[] alias, Class<?>[] clazz) {
		return findSQL(sql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, alias, clazz);
	}

	/**
	 * 根据查询SQL查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 */
	public List<?> findSQL(final String sql, final Object example) {
		return findSQL(sql, example, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findSQL(final String sql, final Object example, final int index, final int size) {
		return findSQL(sql, example, null, null, index, size);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object example, final int index, final int size, final ResultTransformer transformer) {
		return findSQL(sql, example, null, null, index, size, transformer);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            返回类型
	 */
	public List<?> findSQL(final String sql, final Object example, final int index, final int size, final String[] alias, final Class<?>[] clazz) {
		return findSQL(sql, example, null, null, index, size, alias, clazz);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param page
	 *            分页对象
	 */
	public List<?> findSQL(final String sql, final Object example, final Page page) {
		if (page == null) {
			return findSQL(sql, example);
		}
		return findSQL(sql, example, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize());
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object example, final Page page, final ResultTransformer transformer) {
		if (page == null) {
			return findSQL(sql, example, transformer);
		}
		return findSQL(sql, example, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), transformer);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param page
	 *            分页对象
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            转换类
	 */
	public List<?> findSQL(final String sql, final Object example, final Page page, final String[] alias, final Class<?>[] clazz) {
		if (page == null) {
			return findSQL(sql, example, alias, clazz);
		}
		return findSQL(sql, example, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), alias, clazz);
	}

	/**
	 * 根据查询SQL查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object example, ResultTransformer transformer) {
		return findSQL(sql, example, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据查询SQL查询记录列表，并可使用指定alias和class转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            转换类
	 */
	public List<?> findSQL(final String sql, final Object example, final String[] alias, final Class<?>[] clazz) {
		return findSQL(sql, example, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, alias, clazz);
	}

	/**
	 * 根据查询SQL排序查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 */
	public List<?> findSQL(final String sql, final Object example, final String[] orderBy, final String[] order) {
		return findSQL(sql, example, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据查询SQL排序分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findSQL(final String sql, final Object example, final String[] orderBy, final String[] order, final int index, final int size) {
		return findSQL(sql, example, orderBy, order, index, size, null);
	}

	/**
	 * 根据查询SQL排序分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object example, final String[] orderBy, final String[] order, final int index, final int size,
			final ResultTransformer transformer) {
		// Bean properties bind the statement's named parameters; a null bean binds nothing.
		final String queryString = setOrder(sql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(queryString);
				if (example != null) {
					query.setProperties(example);
				}
				setPagination(query, index, size);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL排序分页查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            转换类
	 */
	public List<?> findSQL(final String sql, final Object example, final String[] orderBy, final String[] order, final int index, final int size,
			final String[] alias, final Class<?>[] clazz) {
		final String queryString = setOrder(sql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(queryString);
				if (example != null) {
					query.setProperties(example);
				}
				setPagination(query, index, size);
				query.setCacheable(SSHConstant.EhCacheable);
				if (alias != null && clazz != null && alias.length == clazz.length) {
					for (int i = 0; i < alias.length; i++) {
						query.addEntity(alias[i], clazz[i]);
					}
				}
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL排序查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数bean
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object example, final String[] orderBy, final String[] order, ResultTransformer transformer) {
		return findSQL(sql, example, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * * 根据查询SQL排序查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询语句参数bean
	 * @param orderBy
	 *            排序字段数组，即结果别名数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param alias
	 *            结果别名，与orberBy对应，缺失则忽略
	 * @param clazz
	 *            转换类，与orberBy对应，缺失则忽略
	 */
	public List<?> findSQL(final String sql, final Object example, final String[] orderBy, final String[] order, final String[] alias, final Class<?>[] clazz) {
		return findSQL(sql, example, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, alias, clazz);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 */
	public List<?> findSQL(final String sql, final Object[] params) {
		return findSQL(sql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findSQL(final String sql, final Object[] params, int index, int size) {
		return findSQL(sql, params, null, null, index, size);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object[] params, int index, int size, ResultTransformer transformer) {
		return findSQL(sql, params, null, null, index, size, transformer);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            转换类
	 */
	public List<?> findSQL(final String sql, final Object[] params, final int index, final int size, final String[] alias, final Class<?>[] clazz) {
		return findSQL(sql, params, null, null, index, size, alias, clazz);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param page
	 *            分页对象
	 */
	public List<?> findSQL(final String sql, final Object[] params, final Page page) {
		if (page == null) {
			return findSQL(sql, params);
		}
		return findSQL(sql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize());
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param page
	 *            分页对象
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object[] params, final Page page, final ResultTransformer transformer) {
		if (page == null) {
			return findSQL(sql, params, transformer);
		}
		return findSQL(sql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), transformer);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param page
	 *            分页对象
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            转换类
	 */
	public List<?> findSQL(final String sql, final Object[] params, final Page page, final String[] alias, final Class<?>[] clazz) {
		if (page == null) {
			return findSQL(sql, params, alias, clazz);
		}
		return findSQL(sql, params, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), alias, clazz);
	}

	/**
	 * 根据查询SQL查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object[] params, ResultTransformer transformer) {
		return findSQL(sql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据查询SQL查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param alias
	 *            结果别名
	 * @param clazz
	 *            转换类
	 */
	public List<?> findSQL(final String sql, final Object[] params, final String[] alias, final Class<?>[] clazz) {
		return findSQL(sql, params, null, null, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, alias, clazz);
	}

	/**
	 * 根据查询SQL排序查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 */
	public List<?> findSQL(final String sql, final Object[] params, final String[] orderBy, final String[] order) {
		return findSQL(sql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT);
	}

	/**
	 * 根据查询SQL排序分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 */
	public List<?> findSQL(final String sql, final Object[] params, final String[] orderBy, final String[] order, final int index, final int size) {
		return findSQL(sql, params, orderBy, order, index, size, null);
	}

	/**
	 * 根据查询SQL排序分页查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param index
	 *            起始索引号，起始从0
	 * @param size
	 *            页大小
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object[] params, final String[] orderBy, final String[] order, final int index, final int size,
			final ResultTransformer transformer) {
		final String queryString = setOrder(sql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(queryString);
				setQueryParam(query, params);
				setPagination(query, index, size);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL排序分页查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 * @param params
	 * @param orderBy
	 * @param order
	 * @param index
	 * @param size
	 * @param alias
	 * @param clazz
	 */
	public List<?> findSQL(final String sql, final Object[] params, final String[] orderBy, final String[] order, final int index, final int size, final String[] alias,
			final Class<?>[] clazz) {
		// Here each element binds positionally at its index, whatever its type; unlike
		// setQueryParam, array elements are not read as name/value pairs.
		final String queryString = setOrder(sql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(queryString);
				if (params != null) {
					for (int i = 0; i < params.length; i++) {
						if (params[i] instanceof Integer || params[i] instanceof Short || params[i] instanceof Long || params[i] instanceof Double
								|| params[i] instanceof Float || params[i] instanceof String || params[i] instanceof Date || params[i] instanceof Calendar) {

							query.setParameter(i, params[i]);
						} else {// 其它类型（BigDecimal、Boolean、实体等）由Hibernate按值推断类型
							query.setParameter(i, params[i]);
						}
					}
				}
				setPagination(query, index, size);
				query.setCacheable(SSHConstant.EhCacheable);
				if (alias != null && clazz != null && alias.length == clazz.length) {
					for (int i = 0; i < alias.length; i++) {
						query.addEntity(alias[i], clazz[i]);
					}
				}
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL排序查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final Object[] params, final String[] orderBy, final String[] order, ResultTransformer transformer) {
		return findSQL(sql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据查询SQL排序查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param params
	 *            查询语句参数Object[]
	 * @param orderBy
	 *            排序字段名称数组，即结果别名数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param alias
	 *            结果别名，与orberBy一致
	 * @param clazz
	 *            转换类，与orberBy一致
	 */
	public List<?> findSQL(final String sql, final Object[] params, final String[] orderBy, final String[] order, final String[] alias, final Class<?>[] clazz) {
		return findSQL(sql, params, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, alias, clazz);
	}

	/**
	 * 根据查询SQL分页查询记录列表
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param page
	 *            分页对象
	 */
	public List<?> findSQL(final String sql, final Page page) {
		if (page == null) {
			return findSQL(sql);
		}
		// A null transformer is passed explicitly to reach the ordered, paged overload without
		// transformation.
		return findSQL(sql, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), null);
	}

	/**
	 * 根据查询SQL分页查询记录列表，并可使用指定Alias和clazz转换结果
	 * 
	 * @param queryName
	 * @param page
	 * @param alias
	 * @param clazz
	 * @return
	 */
	public List<?> findSQL(final String sql, final Page page, final String[] alias, final Class<?>[] clazz) {
		if (page == null) {
			return findSQL(sql, alias, clazz);
		}
		return findSQL(sql, page.getOrderBy(), page.getOrder(), page.getFirstItemPos(), page.getPageSize(), alias, clazz);
	}

	/**
	 * 根据查询SQL查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(sql);
				query.setCacheable(SSHConstant.EhCacheable);
				query.setResultTransformer(transformer);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param sql
	 * @param alias
	 * @param clazz
	 * @return
	 */
	public List<?> findSQL(final String sql, String[] alias, Class<?>[] clazz) {
		// NOFIRST and NOLIMIT leave the statement unpaged while the alias/class pairs still map
		// entities.
		return findSQL(sql, NOFIRST, NOLIMIT, alias, clazz);
	}

	/**
	 * 根据查询SQL排序查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final String[] orderBy, final String[] order, final int index, final int size, final ResultTransformer transformer) {
		// No parameters are bound; ordering is appended to the SQL text and paging applied to the
		// query.
		final String queryString = setOrder(sql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(queryString);
				setPagination(query, index, size);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL排序查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param sql
	 * @param orderBy
	 * @param order
	 * @param index
	 * @param size
	 * @param alias
	 * @param clazz
	 * @return
	 */
	public List<?> findSQL(final String sql, final String[] orderBy, final String[] order, final int index, final int size, final String[] alias, final Class<?>[] clazz) {
		// Same alias/class mapping rule as the parameterised variants, with no parameters bound.
		final String queryString = setOrder(sql, orderBy, order);
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(queryString);
				setPagination(query, index, size);
				query.setCacheable(SSHConstant.EhCacheable);
				if (alias != null && clazz != null && alias.length == clazz.length) {
					for (int i = 0; i < alias.length; i++) {
						query.addEntity(alias[i], clazz[i]);
					}
				}
				return query.list();
			}
		};
		return getHibernateTemplate().executeFind(callback);
	}

	/**
	 * 根据查询SQL排序查询记录列表，并可使用指定transformer转换结果
	 * 
	 * @param queryName
	 *            查询SQL
	 * @param orderBy
	 *            排序字段名称数组
	 * @param order
	 *            排序类型，asc或desc
	 * @param transformer
	 *            结果转换器
	 */
	public List<?> findSQL(final String sql, final String[] orderBy, final String[] order, ResultTransformer transformer) {
		return findSQL(sql, orderBy, order, BaseDAO.NOFIRST, BaseDAO.NOLIMIT, transformer);
	}

	/**
	 * 根据查询SQL排序查询记录列表，并可使用指定alias和clazz转换结果
	 * 
	 * @param sql
	 * @param orderBy
	 * @param order
	 * @param alias
	 * @param clazz
	 * @return
	 */
	public List<?> findSQL(final String sql, final String[] orderBy, final String[] order, String[] alias, Class<?>[] clazz) {
		return findSQL(sql, orderBy, order, NOFIRST, NOLIMIT, alias, clazz);

	}

	/**
	 * 获取DetachedCriteria查询条件的首条记录
	 * 
	 * @param criteria
	 *            标准查询条件
	 */
	public Object first(final DetachedCriteria criteria) {
		// Limits the executable criteria to one row from offset 0 and returns it, or null when
		// nothing matches; several matches give the first in the criteria's order rather than an
		// error.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Criteria c = criteria.getExecutableCriteria(session);
				c.setFirstResult(0);
				c.setMaxResults(1);
				return c.list();
			}
		};
		List<?> list = getHibernateTemplate().executeFind(callback);
		if (list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 获取Object查询条件的首条记录
	 * 
	 * @param example
	 *            查询条件Object
	 */
	public Object first(Object example) {
		// findByExample loads every match; only the first element is returned, or null when there
		// is none.
		List<?> objs = getHibernateTemplate().findByExample(example);
		if (!objs.isEmpty()) {
			return objs.iterator().next();
		} else {
			return null;
		}
	}

	/**
	 * 获取HQL查询条件的首条记录
	 * 
	 * @param hql
	 *            查询语句
	 */
	public Object first(final String hql) {
		// Same one-row limit applied to an HQL query: offset 0, at most one row, null when the
		// list is empty.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				query.setCacheable(SSHConstant.EhCacheable);
				query.setFirstResult(0);
				query.setMaxResults(1);
				return query.list();
			}
		};
		List<?> list = getHibernateTemplate().executeFind(callback);
		if (list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 获取HQL和Map批量参数查询条件的首条记录
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询参数
	 */
	public Object first(final String hql, final Map<String, Object> params) {
		return first(hql, params, null);
	}

	/**
	 * 获取HQL和Map批量参数查询条件的首条记录，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询参数
	 */
	public Object first(final String hql, final Map<String, Object> params, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// Map parameters are bound before the one-row limit, with Object[] values as
				// lists.
				setQueryParam(query, params);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				query.setFirstResult(0);
				query.setMaxResults(1);
				return query.list();
			}
		};
		List<?> list = getHibernateTemplate().executeFind(callback);
		if (list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 获取HQL和bean批量参数查询条件的首条记录
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询参数bean
	 */
	public Object first(final String hql, final Object example) {
		return first(hql, example, null);
	}

	/**
	 * 获取HQL和bean批量参数查询条件的首条记录，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param example
	 *            查询参数bean
	 */
	public Object first(final String hql, final Object example, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// Named parameters are read from the bean's getters before the one-row limit is
				// applied.
				query.setProperties(example);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				query.setFirstResult(0);
				query.setMaxResults(1);
				return query.list();
			}
		};
		List<?> list = getHibernateTemplate().executeFind(callback);
		if (list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 获取HQL和Object[]批量参数查询条件的首条记录
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询参数
	 */
	public Object first(final String hql, final Object[] params) {
		return first(hql, params, null);
	}

	/**
	 * 获取HQL和Object[]批量参数查询条件的首条记录，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 * @param params
	 *            查询参数
	 */
	public Object first(final String hql, final Object[] params, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// Positional values and name/value pairs bind as in setQueryParam.
				setQueryParam(query, params);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				query.setFirstResult(0);
				query.setMaxResults(1);
				return query.list();
			}
		};
		List<?> list = getHibernateTemplate().executeFind(callback);
		if (list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 获取HQL查询条件的首条记录，并可使用指定transformer转换结果
	 * 
	 * @param hql
	 *            查询语句
	 */
	public Object first(final String hql, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				query.setFirstResult(0);
				query.setMaxResults(1);
				return query.list();
			}
		};
		List<?> list = getHibernateTemplate().executeFind(callback);
		if (list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 获取Entity查询条件的首条记录
	 * 
	 * @param rootEntity
	 *            查询条件
	 */
	public Object firstByQBCAndEntity(final Entity rootEntity) {
		return firstByQBCAndEntity(rootEntity, null);
	}

	/**
	 * 获取Entity查询条件的首条记录
	 * 
	 * @param rootEntity
	 *            查询条件
	 * @param page
	 *            分页对象
	 */
	public Object firstByQBCAndEntity(final Entity rootEntity, final Page page) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				// Page ordering is applied, but the start position taken from the page is
				// overwritten by setFirstResult(0), so only the page's sort order decides which
				// row comes first.
				Criteria c = getDetachedCriteria(rootEntity).getExecutableCriteria(session);
				setPaginationAndOrder(c, page);
				c.setFirstResult(0);
				c.setMaxResults(1);
				return c.list();
			}
		};
		List<?> results = getHibernateTemplate().executeFind(callback);
		if (results.size() > 0) {
			return results.iterator().next();
		} else {
			return null;
		}
	}

	/**
	 * 获取持久对象
	 * 
	 * @param entityClass
	 *            实体类
	 * @param id
	 *            主键ID
	 */
	public Object get(Class<?> entityClass, Serializable id) {
		// get returns null when no row has that identifier.
		return getHibernateTemplate().get(entityClass, id);
	}

	/**
	 * 使用指定的锁定方式,获取持久对象
	 * 
	 * @param entityClass
	 *            实体类
	 * @param id
	 *            主键ID
	 * @param lockMode
	 *            锁定参数
	 */
	public Object get(Class<?> entityClass, Serializable id, LockMode lockMode) {
		// The row is read while obtaining the requested lock mode.
		return getHibernateTemplate().get(entityClass, id, lockMode);
	}

	/**
	 * 获取类映射对象
	 * 
	 * @param clazz
	 *            目标类
	 */
	public SingleTableEntityPersister getClassMetadata(Class<?> clazz) {
		// The factory's metadata is cast to SingleTableEntityPersister; an unmapped class gives
		// null, and a class mapped with another persister type fails the cast.
		return (SingleTableEntityPersister) getSessionFactory().getClassMetadata(clazz);
	}

	/**
	 * 根据Collection role名获取Collection映射对象
	 * 
	 * @param roleName
	 *            集合角色名称
	 */
	public CollectionMetadata getCollectionMetadata(String roleName) {
		// Looks up collection metadata by role name; an unmapped role gives null.
		return getSessionFactory().getCollectionMetadata(roleName);
	}

	public AbstractCollectionPersister getCollectionMetadata(String entity, String collectName) {
		// The role is the owning entity name and the collection property joined by a dot, e.g.
		// com.a.User and roles give com.a.User.roles.
		return (AbstractCollectionPersister) getSessionFactory().getCollectionMetadata(entity + "." + collectName);
	}

	/**
	 * 根据Class获取DetachedCriteria
	 * 
	 * @param clazz
	 *            实体类
	 */
	public DetachedCriteria getDetachedCriteria(Class<?> clazz) {
		return DetachedCriteria.forClass(clazz);
	}

	/**
	 * 根据Class和查询条件参数Map获取DetachedCriteria
	 * 
	 * @param clazz
	 *            实体类
	 * @param params
	 *            查询条件参数Map
	 */
	public DetachedCriteria getDetachedCriteria(Class<?> clazz, Map<String, Object> params) {
		// Each map entry becomes one restriction on the property named by its key: an Object[]
		// value gives in, anything else gives eq, e.g. {"status": new Object[]{1, 2}} gives status
		// in (1, 2).
		DetachedCriteria criteria = DetachedCriteria.forClass(clazz);
		if (params == null) {
			return criteria;
		}
		for (Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if (params.get(key) instanceof Object[]) {
				criteria.add(Restrictions.in(key, (Object[]) params.get(key)));
			} else {
				criteria.add(Restrictions.eq(key, params.get(key)));
			}
		}
		return criteria;
	}

	/**
	 * 根据Class和查询条件Object获取DetachedCriteria
	 * 
	 * @param clazz
	 *            实体类
	 * @param example
	 *            查询条件Object
	 */
	public DetachedCriteria getDetachedCriteria(Class<?> clazz, Object example) {
		// Example.create turns the object's non-null properties into equality conditions; a null
		// example yields an unrestricted criteria.
		DetachedCriteria criteria = DetachedCriteria.forClass(clazz);
		if (example == null) {
			return criteria;
		}
		criteria.add(Example.create(example));
		return criteria;
	}

	/**
	 * 根据Class和查询条件Object[]获取DetachedCriteria
	 * 
	 * @param clazz
	 *            实体类
	 * @param params
	 *            查询条件Object[]
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 */
	public DetachedCriteria getDetachedCriteria(Class<?> clazz, Object[] params) throws SecurityException, NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		// Each element must be an Object[] of {property, comparison, value}; comparison defaults
		// to eq when null. isNull and isNotNull ignore the value, between expects a two-element
		// array, not and notin negate eq and in, and any other name is looked up as a Restrictions
		// method taking (String, Object), e.g. {"age", "gt", 18}.
		DetachedCriteria criteria = DetachedCriteria.forClass(clazz);
		if (params == null) {
			return criteria;
		}
		Method method = null;
		String comparison = null;
		for (Object tmp : params) {
			Object[] param = (Object[]) tmp;
			// The property name is mandatory; a null one stops the whole build with
			// IllegalArgumentException.
			if (param[0] == null) {
				throw new IllegalArgumentException("查询条件不能为空.");
			}
			comparison = (String) param[1];
			if (comparison == null) {
				comparison = "eq";
			}
			if (comparison.equals("isNull") || comparison.equals("isNotNull")) {
				method = Restrictions.class.getMethod(comparison, String.class);
				criteria.add((Criterion) method.invoke(Restrictions.class, param[0]));

			} else if (comparison.equals("between")) {
				method = Restrictions.class.getMethod(comparison, String.class, Object.class, Object.class);
				// between takes its bounds from the third element, e.g. {"age", "between", new
				// Object[]{18, 30}}.
				criteria.add((Criterion) method.invoke(Restrictions.class, param[0], ((Object[]) param[2])[0], ((Object[]) param[2])[1]));
			} else if (comparison.equals("not")) {
				criteria.add(Restrictions.not(Restrictions.eq((String) param[0], param[2])));
			}// 没有在枚举类中找到Not in类型 自定义not in类型
			else if (comparison.equals("notin")) {
				criteria.add(Restrictions.not(Restrictions.in((String) param[0], (Object[]) param[2])));
			} else {
				// Names without a (String, Object) overload in Restrictions fail here with
				// NoSuchMethodException, which the signature passes on.
				method = Restrictions.class.getMethod(comparison, String.class, Object.class);
				criteria.add((Criterion) method.invoke(Restrictions.class, param[0], param[2]));
			}
		}
		return criteria;
	}

	/**
	 * 根据Entity获取DetachedCriteria
	 * 
	 * @param rootEntity
	 *            实体
	 */
	public DetachedCriteria getDetachedCriteria(Entity rootEntity) {
		// The root criteria is created from the entity name and alias; child entities then become
		// sub-criteria whose join type follows getEntityJoin.
		DetachedCriteria criteria = DetachedCriteria.forEntityName(rootEntity.getEntityName(), rootEntity.getEntityAlias());
		// 连接类型：0内连接，1左连接，2右连接，4全连接
		for (Entity entity : rootEntity.getEntities()) {
			// A null or unrecognised join string gives the inner join; matching is case-sensitive,
			// so "Left" also gives an inner join. The child's entity name is used as the
			// association path of the sub-criteria.
			if (entity.getEntityJoin() == null) {
				criteria.createCriteria(entity.getEntityName(), entity.getEntityAlias(), 0);
			}else if (entity.getEntityJoin().equals("left")) {
				criteria.createCriteria(entity.getEntityName(), entity.getEntityAlias(), 1);
			} else if (entity.getEntityJoin().equals("right")) {
				criteria.createCriteria(entity.getEntityName(), entity.getEntityAlias(), 2);
			} else if (entity.getEntityJoin().equals("full")) {
				criteria.createCriteria(entity.getEntityName(), entity.getEntityAlias(), 4);
			} else {
				criteria.createCriteria(entity.getEntityName(), entity.getEntityAlias(), 0);
			}
		}
		// Each root field becomes zero or more criteria through getRestrictions, resolved against
		// the root's alias map.
		for (EntityField entityField : rootEntity.getEntityFields()) {
			for (Criterion restriction : getRestrictions(rootEntity, entityField)) {
				criteria.add(restriction);
			}
		}
		// 添加子查询
		addSubQueries(criteria, rootEntity);
		// A named transformer implies a projection built from the entity's display fields, so rows
		// are shaped by the projection aliases before the transformer sees them.
		if (!StringUtils.isBlank(rootEntity.getResultTransformer())) {
			setProjection(criteria, rootEntity);
			try {
				// An unknown name gives null here and the next call fails; that and any
				// construction error are logged and rethrown as HibernateException.
				Class<?> rtfClazz = resultTransformer.get(rootEntity.getResultTransformer());
				Constructor<?>[] constructors = rtfClazz.getDeclaredConstructors();
				// Only the first declared constructor is tried: with no parameters it is invoked
				// as is, with a first parameter of type Class it receives the root entity class;
				// any other shape leaves the criteria without a transformer set here.
				if (!ArrayUtils.isEmpty(constructors)) {
					if (ArrayUtils.isEmpty(constructors[0].getParameterTypes())) {
						criteria.setResultTransformer((ResultTransformer) constructors[0].newInstance());
					} else if (constructors[0].getParameterTypes()[0].equals(Class.class)) {
						criteria.setResultTransformer((ResultTransformer) constructors[0].newInstance(rootEntity.getEntityClass()));
					}
				}
			} catch (Exception e) {
				logger.error(e);
				throw new HibernateException(e);
			}
		} else {
			// Without a named transformer, rows are reduced to root entity instances, so joined
			// sub-criteria filter the results without changing their shape.
			criteria.setResultTransformer(Criteria.ROOT_ENTITY);
		}
		return criteria;
	}

	/**
	 * Public access to the inherited session factory, used by batchUpdate to open its own session.
	 */
	public SessionFactory getHibernateSessionFactory() {
		return super.getSessionFactory();
	}

	/**
	 * Builds the from/where part of an HQL query for an Entity: the root's own fields become
	 * named-parameter conditions and each child entity with fields becomes an exists sub-select.
	 * Defaulted expressions are written back into the EntityField, so the same object later holds
	 * eq or like. Example: alias u, field u.name with no expression and no drill-down gives from
	 * User u where 1=1 and u.name = :uname.
	 */
	private String getHQL(Entity rootEntity) {
		StringBuffer hql = new StringBuffer("from " + rootEntity.getEntityName() + " " + rootEntity.getEntityAlias());
		if (rootEntity.getEntityFields().size() > 0) {
			// where 1=1 lets each condition be appended with a leading and, whether or not it is
			// the first.
			hql.append(" where 1=1");
		}
		for (Object ef : rootEntity.getSelfEntityFields()) {
			EntityField entityfield = (EntityField) ef;
			// 如果没有表达式，根据是否下钻决定使用like或eq
			if ((entityfield.getExpression() == null) || (entityfield.getExpression().length == 0)) {
				if (entityfield.getDrillDown() != null && entityfield.getDrillDown().length > 0) {
					entityfield.setExpression(new String[] { "like" });// 如果存在下钻获取层次时默认使用like
				} else {
					entityfield.setExpression(new String[] { "eq" });// 如果不存在下钻获取层次时默认使用=
				}
			}
			// eq is written as =, any other expression name is written verbatim as the operator,
			// e.g. like gives u.code like :ucode; the parameter name is the field path without
			// dots.
			hql.append(" and " + entityfield.getName() + " " + ("eq".equals(entityfield.getExpression()[0]) ? "=" : entityfield.getExpression()[0]) + " :" + entityfield.getName().replaceAll("\\.", ""));
		}
		for (Object e : rootEntity.getEntities()) {
			Entity entity = (Entity) e;
			if (entity.getSelfEntityFields().size() > 0) {
				// Each child with its own fields adds an exists sub-select over the child's entity
				// name and alias, e.g. and exists(select d from Dept d where 1=1 and d.code =
				// :dcode), using the same defaulting and parameter naming as the root.
				hql.append(" and exists(select " + entity.getEntityAlias() + " from " + entity.getEntityName() + " " + entity.getEntityAlias() + " where 1=1");
				for (Object ef : entity.getSelfEntityFields()) {
					EntityField entityfield = (EntityField) ef;
					if (ArrayUtils.isEmpty(entityfield.getExpression())) {// 同根实体的默认：下钻用like，否则用=
						entityfield.setExpression(new String[] { ArrayUtils.isEmpty(entityfield.getDrillDown()) ? "eq" : "like" });
					}
					hql.append(" and " + entityfield.getName() + " " + ("eq".equals(entityfield.getExpression()[0]) ? "=" : entityfield.getExpression()[0]) + " :" + entityfield.getName().replaceAll("\\.", ""));
				}
				// Closes the exists sub-select opened for this child.
				hql.append(")");
			}
		}
		return hql.toString();
	}

	public Query getQuery(Session session, Entity rootEntity) {
		String hql = "";
		for (Entity entity : rootEntity.getEntities()) {
			for (EntityField ef : entity.getEntityFields()) {
				logger.debug(ef.getName());
			}
		}
		return session.createQuery(hql);
	}

	/**
	 * 获取EntityField转换成的Criterion集合列表
	 * 
	 * @param rootEntity
	 *            顶层实体
	 * @param entityField
	 *            顶层实体查询字段
	 */
	public List<Criterion> getRestrictions(Entity rootEntity, EntityField entityField) {
		// Turns one EntityField into criteria: each expression name is resolved to a Restrictions
		// factory by reflection, the raw string values are converted to the property's type, and
		// dotted names such as not.eq are applied innermost first. Drill-down fields switch to
		// like or to regexp_like patterns over the mapped column.
		List<Criterion> returnCriterion = new ArrayList<Criterion>();
		// expressions starts as the field's own array and may be replaced by defaults below.
		String[] expressions = entityField.getExpression();
		// 如果没有Expression则根据相应的value来进行处理是in还是eq
		if (expressions == null || expressions.length == 0) {
			if (entityField.getValue() == null) {
				// A field with neither an expression nor a value cannot be turned into a
				// condition.
				throw new WrapEntityFailureException("必须有对应Expression的Value");
			}
			if (entityField.getValue().length > 1) {// 如果数组条数大于1则用in
				expressions = new String[] { "in" };
			} else {// 如果数组条数不大于1则用eq
				expressions = new String[] { "eq" };
			}
			// Stored on the field so later readers, such as getHQL, see the chosen expression.
			entityField.setExpression(expressions);
		}
		// 如果数据条件为1的处理情况，将逗号加入in进行处理
		if (expressions.length == 1 && entityField.getValue() != null) {
			for (String fieldValue : entityField.getValue()) {
				// A comma after the first character of any value switches the expression to in,
				// e.g. "01,02", and the value is split on commas further down. This replacement is
				// local and is not stored on the field.
				if (fieldValue.indexOf(",") > 0) {
					expressions = new String[] { "in" };
					break;
				}
			}
		}
		for (int i = 0; i < expressions.length; i++) {
			try {
				// Saved so the rewrites of expressions[i] made in this iteration (isNull, not
				// prefix, like) can be undone at its end.
				String srcExpression = expressions[i];
				// 如果NULL和空处理
				if (entityField.getValue() != null && entityField.getValue().length > i) {
					// The literal values null and notNull, in any case, replace the expression at
					// the same index with isNull or isNotNull.
					if ("null".equalsIgnoreCase(entityField.getValue()[i])) {
						expressions[i] = "isNull";
					} else if ("notNull".equalsIgnoreCase(entityField.getValue()[i])) {
						expressions[i] = "isNotNull";
					}
				}
				// Only the length of the not array is checked: any entry at index i negates
				// expression i, e.g. eq becomes not.eq.
				if (entityField.getNot() != null && entityField.getNot().length > i)// 判断是否有!
				{
					expressions[i] = "not." + expressions[i];
				}

				// Dotted expressions split into wrapper names and the innermost comparison, e.g.
				// not.eq gives {not, eq}, and expressions[i] keeps just eq for the method lookup.
				String[] origExpression = StringUtils.split(expressions[i], ".");
				expressions[i] = origExpression[origExpression.length - 1];
				// The field name must be alias.property, e.g. u.code gives alias u and property
				// code; the alias selects the class through the root entity's alias map.
				String alias = StringUtils.substringBefore(entityField.getName(), ".");
				String fieldName = StringUtils.substringAfter(entityField.getName(), ".");
				Class<?> paramClass = rootEntity.getEntityClassByAlias(alias);
				if (!ArrayUtils.isEmpty(entityField.getSection()))
					logger.debug(entityField.getSection()[0]);

				Field field = ReflectUtils.getField(paramClass, fieldName);
				// An unknown property stops the build with a RuntimeException naming class and
				// property.
				if (field == null) {
					throw new RuntimeException(paramClass.getName() + "." + fieldName + " does not exist.");
				}
				// When the property carries @CodeSection, its lastLen() sets how many trailing
				// characters of a code are kept apart from the prefix in the code handling below.
				CodeSection annotation = field.getAnnotation(CodeSection.class);

				// isSection入参标识属性单独进行区间查询
				boolean isSection = !ArrayUtils.isEmpty(entityField.getSection()) && (Boolean) StringUtils.convert(entityField.getSection()[0], Boolean.class);
				// drillDown入参数标识属性向下取下一级的层次查询
				boolean drillDown = entityField.getDrillDown() != null && entityField.getDrillDown().length > i;
				// Drill-down or section fields become fuzzy matches: in and eq are rewritten to
				// like, so several values end up as OR-ed like conditions.
				boolean fuzzy = drillDown || isSection;
				if (fuzzy) {// 码段处理
					expressions[i] = expressions[i].replaceAll("in|eq", "like");
				}

				// The signature comes from propertyMap; a name missing from the map or from
				// Restrictions fails with NoSuchMethodException, reported as
				// DataRetrievalFailureException.
				Method method = Restrictions.class.getDeclaredMethod(expressions[i], propertyMap.get(expressions[i]));
				// 取到方法的返回类型
				String fieldname = StringUtils.toFirstUpperCase(fieldName);
				// The property type is taken from its get getter, so a property exposed only
				// through an is getter is not found.
				Method tmethod = paramClass.getMethod("get" + fieldname);
				if (tmethod == null) {
					throw new DataRetrievalFailureException("查询失败.");
				}
				// This type drives the conversion of each raw value below.
				Class<?> type = tmethod.getReturnType();
				// 只有expressionMap中的表达式使用属性本身的类型，其余使用字符串
				if (!expressionMap.containsKey(expressions[i])) {
					type = String.class;
				}
				List<Object> fieldValues = new ArrayList<Object>();
				if (entityField.getValue() != null && entityField.getValue().length > 0) {
					// 如果表达式只有一个时，数组内的所有值都作为条件值
					if (expressions.length == 1) {
						// j counts non-blank raw values; values are split on commas, so "a,b"
						// contributes two converted entries.
						int j = 0;
						for (String fieldValue : entityField.getValue()) {
							// 业务中存在传递空值的"",不进行条件数据处理
							if (StringUtils.isNotBlank(fieldValue)) {
								// Drill-down values become like patterns ending in %.
								if (drillDown) {
									for (String ts : fieldValue.split(",")) {
										if (annotation != null) {
											if (isSection) {
												// 特殊处理如果是码段要截取前N位前面再加上%进行区间查询
												fieldValues.add(StringUtils.convert(StringUtils.subCode(ts, entityField.getSubCode()[0]) + "%", type));
											} else {
												// With @CodeSection the code is split into a prefix
												// and its last lastLen characters, and the % goes
												// between them, e.g. with lastLen 2 the value
												// 12345678 gives subCode of 123456, then %, then 78.
												fieldValues.add(StringUtils.convert(
														StringUtils.subCode(StringUtils.substring(ts, 0, ts.length() - annotation.lastLen()), entityField.getSubCode()[0])
																+ "%" + StringUtils.substring(ts, ts.length() - annotation.lastLen(), ts.length()), type));
											}
										} else {
											// Without the annotation the whole value goes through
											// subCode and gets a trailing %.
											fieldValues.add(StringUtils.convert(StringUtils.subCode(ts, entityField.getSubCode()[0]) + "%", type));
										}

									}
								} else {
									for (String ts : fieldValue.split(",")) {
										if (annotation != null) {
											if (isSection) {
												// 特殊处理如果是码段要截取前N位前面再加上_进行区间查询
												if (BasePojo.class.isAssignableFrom(type)) {
													ClassMetadata cm = getClassMetadata(type);
													String identifier = cm.getIdentifierPropertyName();
													Class<?> clazz = cm.getIdentifierType().getReturnedClass();
													Object obj = type.newInstance();
													Method setMethod = type.getMethod("set" + StringUtils.toFirstUpperCase(identifier), clazz);
													setMethod.invoke(obj, StringUtils.convert(ts, clazz));
													fieldValues.add(obj);
												} else {
													// Other section values keep the prefix and replace
													// the last lastLen characters with _, the
													// single-character like wildcard, so 12345678 with
													// lastLen 2 is padded back to 8 characters as 123456
													// followed by two underscores.
													fieldValues.add(StringUtils.convert(
															StringUtils.rightPad(StringUtils.substring(ts, 0, ts.length() - annotation.lastLen()), ts.length(), "_"), type));
												}
											} else {
												// Annotated but not a section: the value is
												// converted as is.
												fieldValues.add(StringUtils.convert(ts, type));
											}
										} else {
											// 处理传入类型为Pojo的查询条件，按主键构造查询对象
											if (BasePojo.class.isAssignableFrom(type)) {
												ClassMetadata cm = getClassMetadata(type);
												String identifier = cm.getIdentifierPropertyName();
												Class<?> clazz = cm.getIdentifierType().getReturnedClass();
												Object obj = type.newInstance();
												Method setMethod = type.getMethod("set" + StringUtils.toFirstUpperCase(identifier), clazz);
												setMethod.invoke(obj, StringUtils.convert(ts, clazz));
												fieldValues.add(obj);
											} else {
												fieldValues.add(StringUtils.convert(ts, type));
											}
										}
									}
								}
								j++;
							}
						}
						// 如果属性值都为空则不传递查询条件
						if (j > 0) {
							// When no value was usable the real value is not set here, so the null
							// check further down can skip this expression.
							entityField.setRealValue(fieldValues.toArray());
						}
					} else {
						// With several expressions each takes the value at its own index, e.g.
						// expressions {ge, le} with values {10, 20} give ge 10 and le 20; blank
						// values and the null tests skip conversion.
						if ((!StringUtils.isBlank(entityField.getValue()[i])) && (!expressions[i].equals("isNull") && (!expressions[i].equals("isNotNull")))) {
							// 码段处理，查询条件传递过来的是加%的码值字符串
							if (drillDown) {
								// The raw value in the field is itself rewritten to its subCode
								// prefix plus %.
								entityField.getValue()[i] = StringUtils.subCode(entityField.getValue()[i], entityField.getSubCode()[i]) + "%";
							}
							fieldValues.add(StringUtils.convert(entityField.getValue()[i], type));
							entityField.setRealValue(fieldValues.toArray());
						}
					}
				}

				// Factories with other than one parameter take a value; the else branch handles
				// one-parameter ones such as isNull, which need only the property path.
				if ((method.getParameterTypes() != null) && (method.getParameterTypes().length != 1)) {
					if ((method.getParameterTypes().length >= 2) && entityField.getRealValue() != null) {
						// restrictions holds one slot per dotted part: slot 0 is the innermost
						// comparison and each following slot wraps the previous one, so the last
						// slot is the complete criterion, e.g. not.eq gives slot 0 eq(name, v) and
						// slot 1 not(slot 0).
						Criterion[] restrictions = new Criterion[origExpression.length];
						// 如果只有一个值的时候用单值比较
						if (entityField.getRealValue().length == 1) {
							for (int start = origExpression.length - 1; start >= 0; start--) {
								if (start == origExpression.length - 1) {
									// in receives the whole converted array even though it holds
									// one value.
									if (method.getParameterTypes()[1] == Object[].class) {
										restrictions[origExpression.length - start - 1] = (Criterion) method.invoke(Restrictions.class, entityField.getName(), entityField.getRealValue());
									} else {
										// 添加码段截取前N位的分支用于DAO框架统一加码段查询抽取此部分处理逻辑
										if (drillDown && !ArrayUtils.isEmpty(entityField.getLevel())) {
											String realValue = entityField.getValue()[0];
											String level = entityField.getLevel()[0];
											// The sign is stripped to get the level count, e.g. +2
											// gives 2; a level that is not a number fails with
											// NumberFormatException, reported as
											// DataRetrievalFailureException.
											int ilvl = Integer.parseInt(level.replaceAll("\\+|-", ""));
											String valueSubCode = "";
											String suffix = null;
											if (annotation != null) {
												if (isSection) {
													valueSubCode = StringUtils.subCode(StringUtils.substring(realValue, 0, realValue.length() - annotation.lastLen()),
															entityField.getSubCode()[0]);
													// For section codes the trailing part matches any
													// lastLen characters, e.g. lastLen 2 gives .{2}.
													suffix = ".{" + annotation.lastLen() + "}";
												} else {
													valueSubCode = StringUtils.subCode(StringUtils.substring(realValue, 0, realValue.length() - annotation.lastLen()),
															entityField.getSubCode()[0]);
													// 第一层码段查询，在根节点不但要查询当前层的子节点还要查出当前节点按规则也需要把根节点查出来
													suffix = StringUtils.substring(realValue, realValue.length() - annotation.lastLen());
												}
											} else {
												valueSubCode = StringUtils.subCode(realValue, entityField.getSubCode()[0]);
											}
											// subCodes are the characters of the segment filler;
											// the numeric-level pattern reads subCodes[1], so
											// there the filler must have at least two characters.
											char[] subCodes = entityField.getSubCode()[0].toCharArray();
											int len = valueSubCode.length();
											String pattern = null;
											String endStr = null;
											// 取到下一层
											len = len + ilvl * subCodes.length;
											String[] columnName = getClassMetadata(paramClass).getPropertyColumnNames(fieldName);
											endStr = StringUtils.rightPad("", realValue.length() - len - (StringUtils.isBlank(suffix) ? 0 : annotation.lastLen()),
													entityField.getSubCode()[0])
													+ StringUtils.defaultString(suffix) + "$";
											// A plain number builds one two-character group per
											// level, (.[^a]|[^b].) with a = subCodes[0] and b =
											// subCodes[1], which rejects only the pair b followed
											// by a, e.g. 00 for filler 00, so each segment after
											// the prefix must differ from the filler.
											if (level.matches("\\d+")) {
												// 根据码段查询某一级码值
												pattern = "^" + valueSubCode + "(.[^" + subCodes[0] + "]|[^" + subCodes[1] + "].){" + ilvl + "}" + endStr;
												// The column comes from the persister's mapping of
												// the property, and the pattern is bound as a String
												// parameter of the SQL fragment.
												Criterion expression = Restrictions.sqlRestriction("regexp_like(" + columnName[0] + ", ?)", pattern, Hibernate.STRING);
												restrictions[origExpression.length - start - 1] = expression;
											} else if (level.matches("\\+\\d+")) {
												// 根据码段查询子节点，用于点击展开更多其下资源设备等从父节点查询子节点操作
												if (level.equals("+0")) {
													// 层级为+0算法上等同于本身
													restrictions[origExpression.length - start - 1] = (Criterion) method.invoke(Restrictions.class, entityField.getName(),
															entityField.getRealValue()[0]);
												} else {
													// +N lets any characters, filler included, fill the
													// ilvl segments after the prefix, as long as the
													// tail equals endStr.
													pattern = "^" + valueSubCode + ".{" + ilvl * subCodes.length + "}" + endStr;
													Criterion expression = Restrictions.sqlRestriction("regexp_like(" + columnName[0] + ", ?)", pattern, Hibernate.STRING);
													restrictions[origExpression.length - start - 1] = expression;
												}
											} else if (level.matches("-\\d+")) {
												// 根据码段查询父节点，用于从子节点查询父节点等操作
												if (level.equals("-0")) {
													// 层级为-0算法上等同于本身
													restrictions[origExpression.length - start - 1] = (Criterion) method.invoke(Restrictions.class, entityField.getName(),
															entityField.getRealValue()[0]);
												} else {
													// -N builds the same pattern shape as +N; the
													// inequality added right after removes the value
													// itself from the matches.
													pattern = "^" + valueSubCode + ".{" + ilvl * subCodes.length + "}" + endStr;
													Criterion expression = Restrictions.sqlRestriction("regexp_like(" + columnName[0] + ", ?)", pattern, Hibernate.STRING);
													restrictions[origExpression.length - start - 1] = expression;
												}
												// 追加不等于值本身子句
												returnCriterion.add(Restrictions.sqlRestriction(columnName[0] + "!=?", realValue, Hibernate.STRING));
											}
											logger.debug(pattern);

										} else {
											// Without a level the single converted value, a like
											// pattern for drill-down, goes to the comparison
											// directly.
											restrictions[origExpression.length - start - 1] = (Criterion) method.invoke(Restrictions.class, entityField.getName(),
													entityField.getRealValue()[0]);
										}
									}
								} else {
									// Each wrapper, e.g. not, is looked up with its Criterion
									// signature and applied to the criterion in the previous slot.
									Method m = Restrictions.class.getDeclaredMethod(origExpression[start], propertyMap.get(origExpression[start]));
									restrictions[origExpression.length - start - 1] = (Criterion) m.invoke(Restrictions.class,
											new Object[] { restrictions[origExpression.length - start - 2] });
								}
							}
						} else if (fuzzy) {
							for (int start = origExpression.length - 1; start >= 0; start--) {
								Criterion exp1 = (Criterion) method.invoke(Restrictions.class, entityField.getName(), entityField.getRealValue()[0]);
								LogicalExpression expression = null;
								if (start == origExpression.length - 1) {
									for (int ii = 1; ii < entityField.getRealValue().length; ii++) {
										Criterion exp2 = (Criterion) method.invoke(Restrictions.class, entityField.getName(), entityField.getRealValue()[ii]);
										expression = Restrictions.or(expression == null ? exp1 : expression, exp2);
									}
									restrictions[origExpression.length - start - 1] = expression;
								} else {
									Method m = Restrictions.class.getDeclaredMethod(origExpression[start], propertyMap.get(origExpression[start]));
									restrictions[origExpression.length - start - 1] = (Criterion) m.invoke(Restrictions.class,
											new Object[] { restrictions[origExpression.length - start - 2] });
								}
							}
						} else {
							// Other multi-value cases call the factory once: between takes the
							// first two values as bounds, anything else receives the whole array,
							// e.g. in(name, [1, 2, 3]).
							for (int start = origExpression.length - 1; start >= 0; start--) {
								if (start == origExpression.length - 1) {
									// between取前两个值作为区间
									restrictions[origExpression.length - start - 1] = (Criterion) (method.getParameterTypes().length == 3 ? method.invoke(Restrictions.class,
											entityField.getName(), entityField.getRealValue()[0], entityField.getRealValue()[1]) : method.invoke(Restrictions.class,
											entityField.getName(), entityField.getRealValue()));
								} else {
									Method m = Restrictions.class.getDeclaredMethod(origExpression[start], propertyMap.get(origExpression[start]));
									restrictions[origExpression.length - start - 1] = (Criterion) m.invoke(Restrictions.class,
											new Object[] { restrictions[origExpression.length - start - 2] });
								}
							}
						}
						// When the root entity is itself an exists or notexists sub-query, a value
						// condition marks it, which addSubQueries reads to decide whether to
						// attach it.
						if (("exists".equalsIgnoreCase(rootEntity.getSubQueryType()) || "notexists".equalsIgnoreCase(rootEntity.getSubQueryType()))
								&& expressionMap.containsKey(expressions[i])) {
							rootEntity.setExistWhere(true);
						}
						returnCriterion.add(restrictions[origExpression.length - 1]);
					}
				} else {
					// One-parameter factories such as isNull are called with the field path alone,
					// then wrapped as in the value case.
					Criterion[] restrictions = new Criterion[origExpression.length];
					for (int start = origExpression.length - 1; start >= 0; start--) {
						if (start == origExpression.length - 1) {
							restrictions[origExpression.length - start - 1] = (Criterion) method.invoke(Restrictions.class, entityField.getName());
						} else {
							Method m = Restrictions.class.getDeclaredMethod(origExpression[start], propertyMap.get(origExpression[start]));
							restrictions[origExpression.length - start - 1] = (Criterion) m.invoke(Restrictions.class,
									new Object[] { restrictions[origExpression.length - start - 2] });
						}
					}
					if (("exists".equalsIgnoreCase(rootEntity.getSubQueryType()) || ("notexists".equalsIgnoreCase(rootEntity.getSubQueryType())))
							&& expressionMap.containsKey(expressions[i])) {
						rootEntity.setExistWhere(true);
					}
					returnCriterion.add(restrictions[origExpression.length - 1]);
				}
				// Restores the expression name saved at the start of the iteration, undoing this
				// iteration's rewrites.
				expressions[i] = srcExpression;

			} catch (NumberFormatException e) {
				// Reflection, conversion and number-format failures are logged with their stack
				// trace and rethrown as DataRetrievalFailureException carrying the original
				// message.
				logger.error(e.getMessage(), e);
				throw new DataRetrievalFailureException(e.getMessage());
			} catch (SecurityException e) {
				logger.error(e.getMessage(), e);
				throw new DataRetrievalFailureException(e.getMessage());
			} catch (IllegalArgumentException e) {
				logger.error(e.getMessage(), e);
				throw new DataRetrievalFailureException(e.getMessage());
			} catch (NoSuchMethodException e) {
				logger.error(e.getMessage(), e);
				throw new DataRetrievalFailureException(e.getMessage());
			} catch (IllegalAccessException e) {
				logger.error(e.getMessage(), e);
				throw new DataRetrievalFailureException(e.getMessage());
			} catch (InvocationTargetException e) {
				logger.error(e.getMessage(), e);
				throw new DataRetrievalFailureException(e.getMessage());
			} catch (InstantiationException e) {
				logger.error(e.getMessage(), e);
				throw new DataRetrievalFailureException(e.getMessage());
			}

		}

		return returnCriterion;
	}

	/**
	 * 加载持久对象
	 * 
	 * @param entityClass
	 *            实体类
	 * @param id
	 *            主键ID
	 */
	public Object load(Class<?> entityClass, Serializable id) {
		// load returns a proxy without reading the row; a missing row surfaces as an exception
		// when the proxy is first used.
		return getHibernateTemplate().load(entityClass, id);
	}

	/**
	 * 使用指定锁定方式,加载持久对象
	 * 
	 * @param entityClass
	 *            实体类
	 * @param id
	 *            实体ID
	 * @param lockMode
	 *            锁定参数
	 */
	public Object load(Class<?> entityClass, Serializable id, LockMode lockMode) {
		return getHibernateTemplate().load(entityClass, id, lockMode);
	}

	/**
	 * 加载所有持久对象
	 * 
	 * @param entityClass
	 *            实体类
	 */
	public List<?> loadAll(Class<?> entityClass) {
		// Loads every row of the mapped class with no paging.
		return getHibernateTemplate().loadAll(entityClass);
	}

	/**
	 * 通过默认设置合并持久对象到数据库中
	 * 
	 * @param ent
	 *            持久对象
	 */
	public void merge(Object entity) {
		// Copies the detached state onto the persistent instance; the managed copy merge returns
		// is discarded, so the argument itself stays detached.
		getHibernateTemplate().merge(entity);
	}

	/**
	 * 从数据库中重新读取持久对象的状态
	 * 
	 * @param ent
	 *            持久对象
	 */
	public void refresh(Object entity) {
		// Overwrites the object's state with the current database row.
		getHibernateTemplate().refresh(entity);
	}

	/**
	 * 持久保存对象到数据库中
	 * 
	 * @param object
	 *            保存的对象
	 */
	public void save(Object entity) {
		// Assigns an identifier and schedules the insert; the returned identifier is not passed
		// on.
		getHibernateTemplate().save(entity);
	}

	/**
	 * Persist the given transient instance, first assigning a generated
	 * identifier
	 * 
	 * @param entity
	 *            - the instance to be persist
	 * @param refresh
	 *            - if effect refresh the data of persistent object
	 */
	public void save(Object entity, boolean refresh) {
		// With refresh, the insert is flushed first so that refresh rereads a row that exists,
		// picking up values the database filled in, such as defaults.
		getHibernateTemplate().save(entity);
		if (refresh) {
			getHibernateTemplate().flush();
			getHibernateTemplate().refresh(entity);
		}
	}

	/**
	 * 保存或修改持久对象集合到数据库中
	 * 
	 * @param ents
	 *            持久对象集合
	 */
	public void saveOrUpdate(Collection<?> entities) {
		// Calls saveOrUpdate for each element in turn.
		getHibernateTemplate().saveOrUpdateAll(entities);
	}

	/**
	 * 保存或修改持久对象到数据库中
	 * 
	 * @param ent
	 *            持久对象
	 */
	public void saveOrUpdate(Object entity) {
		// Inserts transient objects and updates detached ones, as Hibernate decides from the
		// identifier.
		getHibernateTemplate().saveOrUpdate(entity);
	}

	/**
	 * 保存或修改持久对象到数据库中，并可选择刷新数据
	 * 
	 * @param ent
	 *            持久对象
	 * @param refresh
	 *            是否刷新
	 */
	public void saveOrUpdate(Object entity, boolean refresh) {
		// Flushing before refresh makes the pending insert or update reach the database before the
		// row is reread.
		getHibernateTemplate().saveOrUpdate(entity);
		if (refresh) {
			getHibernateTemplate().flush();
			getHibernateTemplate().refresh(entity);
		}
	}

	/**
	 * 设置Criteria查询结果排序
	 * 
	 * @param criteria
	 * @param orderBy
	 * @param order
	 */
	private Criteria setOrder(Criteria criteria, String[] orderBy, String[] order) {
		// Blank names are skipped; an entry sorts ascending only when its order value is asc in
		// any case, otherwise descending, e.g. orderBy {name, age} with order {asc} gives name
		// asc, age desc.
		if (orderBy != null) {
			for (int i = 0; i < orderBy.length; i++) {
				if (orderBy[i] == null || orderBy[i].trim().equals("")) {
					continue;
				}
				if (order != null && order.length > i && "asc".equalsIgnoreCase(order[i])) {
					criteria.addOrder(Order.asc(orderBy[i]));
				} else {
					criteria.addOrder(Order.desc(orderBy[i]));
				}
			}
		}
		return criteria;
	}

	/**
	 * 设置Query查询语句主动排序
	 * 
	 * @param hql
	 * @param orderBy
	 * @param order
	 */
	private String setOrder(String hql, String[] orderBy, String[] order) {
		// Appends an order by clause to the query text with the same asc/desc rule as the Criteria
		// version, e.g. from User u with {u.name, u.age} and {asc} gives from User u order by
		// u.name asc,u.age desc. A null or empty orderBy returns the text unchanged.
		if (orderBy == null) {
			return hql;
		}
		if (orderBy != null && orderBy.length > 0) {
			StringBuffer sb = new StringBuffer(hql);
			sb.append(" order by ");
			for (int i = 0; i < orderBy.length; i++) {
				if (orderBy[i] == null || orderBy[i].trim().equals("")) {
					continue;
				}
				if (order != null && order.length > i && "asc".equalsIgnoreCase(order[i])) {
					sb.append(orderBy[i]).append(" asc,");
				} else {
					sb.append(orderBy[i]).append(" desc,");
				}
			}
			// 排序字段全为空时不追加order by
			if (sb.length() > hql.length() + " order by ".length()) {
				// Drops the trailing comma left by the last appended entry.
				hql = sb.deleteCharAt(sb.length() - 1).toString();
			}
		}
		return hql.toString();
	}

	/**
	 * 设置分页信息
	 * 
	 * @param criteria
	 * @param index
	 * @param size
	 */
	private Criteria setPagination(Criteria criteria, int index, int size) {
		// 设置起始页
		if (index > -1) {
			// Index 0 is the first row; NOFIRST (-1) and lower values leave the offset unset.
			criteria.setFirstResult(index);
		}
		// 设置页大小
		if (size > 0) {
			// NOLIMIT (0) and negative sizes leave the result uncapped.
			criteria.setMaxResults(size);
		}
		return criteria;
	}

	/**
	 * 设置分页信息
	 * 
	 * @param query
	 * @param index
	 * @param size
	 */
	private Query setPagination(Query query, int index, int size) {
		// 设置起始页
		if (index > -1) {
			// Same rule for HQL and SQL queries: any index from 0 up sets the offset.
			query.setFirstResult(index);
		}
		// 设置页大小
		if (size > 0) {
			// Only a positive size caps the rows returned.
			query.setMaxResults(size);
		}
		return query;
	}

	/**
	 * 设置Criteria分页排序信息
	 * 
	 * @param criteria
	 * @param page
	 */
	private Criteria setPaginationAndOrder(Criteria criteria, Page page) {
		// -1 as size makes the page size apply.
		return setPaginationAndOrder(criteria, page, -1);
	}

	/**
	 * 设置Criteria分页排序信息
	 * 
	 * @param criteria
	 * @param page
	 */
	private Criteria setPaginationAndOrder(Criteria criteria, Page page, int size) {
		// A null page leaves the criteria unordered and unpaged.
		if (page == null) {
			return criteria;
		}
		// Ordering is added first, then the offset from page.getFirstItemPos() and the cap from
		// size, or from the page size when size is negative, e.g. first item 40 and page size 20
		// return rows 41 to 60.
		setPagination(setOrder(criteria, page.getOrderBy(), page.getOrder()), page.getFirstItemPos(), size < 0 ? page.getPageSize() : size);
		return criteria;
	}

	/**
	 * Builds a projection list from the entity's display fields: each named field projects its
	 * column property, or its order property when no column is set, under an alias equal to the
	 * field name after the first dot, e.g. name u.deptName and column d.name project d.name as
	 * deptName. Fields with blank names are skipped; a named field with neither column nor order
	 * stops the build with HibernateException.
	 */
	public void setProjection(DetachedCriteria criteria, Entity entity) {
		ProjectionList projectionList = Projections.projectionList();
		for (DisplayColumn field : entity.getFieldList()) {
			if (StringUtils.isNotBlank(field.getName())) {
				if (StringUtils.isNotBlank(field.getColumn())) {
					projectionList.add(Projections.property(field.getColumn()), StringUtils.substringAfter(field.getName(), "."));
				} else if (StringUtils.isNotBlank(field.getOrder())) {
					projectionList.add(Projections.property(field.getOrder()), StringUtils.substringAfter(field.getName(), "."));
				} else {
					throw new HibernateException("Display field.order and field.column don't allow empty at same time, class=" + entity.getEntityName() + ",filed=" + field.getName());
				}
			}
		}
		// The list replaces any projection already on the criteria.
		criteria.setProjection(projectionList);
	}

	/**
	 * 设置命名查询的参数
	 * 
	 * @param query
	 * @param params
	 */
	private Query setQueryParam(Query query, Map<String, Object> params) {
		// A null map binds nothing. Each key names a parameter; Object[] values go through
		// setParameterList for in (:key) lists, e.g. {"ids": new Object[]{1, 2}}, and other values
		// through setParameter.
		if (params == null) {
			return query;
		}
		for (Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if (params.get(key) instanceof Object[]) {
				query.setParameterList(key, (Object[]) params.get(key));
			} else {
				query.setParameter(key, params.get(key));
			}
		}
		return query;
	}

	/**
	 * 设置命名查询的参数
	 * 
	 * @param query
	 * @param params
	 */
	private Query setQueryParam(Query query, Object[] params) {
		// Same shape rules as the named-query binding: plain values bind at their array index,
		// {name, value} pairs bind by name, array values as lists, and other array shapes are
		// skipped.
		if (params == null) {
			return query;
		}
		for (int i = 0; i < params.length; i++) {
			if (params[i] instanceof Object[]) {
				if (((Object[]) params[i]).length == 2 && ((Object[]) params[i])[0] instanceof String) {
					if (((Object[]) params[i])[1] instanceof Object[])
						query.setParameterList((String) ((Object[]) params[i])[0], (Object[]) ((Object[]) params[i])[1]);
					else
						query.setParameter((String) ((Object[]) params[i])[0], ((Object[]) params[i])[1]);
				}
			} else {
				query.setParameter(i, params[i]);
			}
		}
		return query;
	}

	/**
	 * 查询DetachedCriteria唯一记录
	 * 
	 * @param criteria
	 */
	public Object unique(final DetachedCriteria criteria) {
		// uniqueResult returns null for no row and throws NonUniqueResultException when more than
		// one row matches.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Criteria c = criteria.getExecutableCriteria(session);
				return c.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询HQL唯一记录
	 * 
	 * @param hql
	 */
	public Object unique(final String hql) {
		// Same single-result rule for an HQL query with no parameters.
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				query.setCacheable(SSHConstant.EhCacheable);
				return query.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询含参数Map的HQL唯一记录
	 * 
	 * @param hql
	 * @param params
	 */
	public Object unique(final String hql, final Map<String, Object> params) {
		return unique(hql, params, null);
	}

	/**
	 * 查询含参数Map的HQL唯一记录,并可使用指定transformer转换结果
	 * 
	 * @param hql
	 * @param params
	 * @param transformer
	 */
	public Object unique(final String hql, final Map<String, Object> params, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// Map parameters bind by name, with Object[] values as lists.
				setQueryParam(query, params);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询含参数bean的HQL唯一记录
	 * 
	 * @param hql
	 * @param example
	 */
	public Object unique(String hql, final Object example) {
		return unique(hql, example, null);
	}

	/**
	 * 查询含参数bean的HQL唯一记录,并可使用指定transformer转换结果
	 * 
	 * @param hql
	 * @param example
	 * @param transformer
	 */
	public Object unique(final String hql, final Object example, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// Named parameters are read from the bean's getters.
				query.setProperties(example);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询含参数Object[]的HQL唯一记录
	 * 
	 * @param hql
	 * @param params
	 */
	public Object unique(final String hql, final Object[] params) {
		return unique(hql, params, null);
	}

	/**
	 * 查询含参数Object[]的HQL唯一记录,并可使用指定transformer转换结果
	 * 
	 * @param hql
	 * @param params
	 * @param transformer
	 */
	public Object unique(final String hql, final Object[] params, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				// Positional values and name/value pairs bind as in setQueryParam.
				setQueryParam(query, params);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询HQL唯一记录,并可使用指定transformer转换结果
	 * 
	 * @param hql
	 * @param transformer
	 */
	public Object unique(final String hql, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = session.createQuery(hql);
				if (null != transformer) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询SQL唯一记录
	 * 
	 * @param sql
	 */
	public Object uniqueSQL(final String sql) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				// Native single-result query; the value's Java type is whatever the driver returns
				// for the column.
				SQLQuery sqlQuery = session.createSQLQuery(sql);
				sqlQuery.setCacheable(SSHConstant.EhCacheable);
				return sqlQuery.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询含参数Map的SQL唯一记录
	 * 
	 * @param sql
	 * @param params
	 */
	public Object uniqueSQL(final String sql, final Map<String, Object> params) {
		return uniqueSQL(sql, params, null);
	}

	/**
	 * 查询含参数Map的SQL唯一记录,并可使用指定transformer转换结果
	 * 
	 * @param sql
	 * @param params
	 * @param transformer
	 */
	public Object uniqueSQL(final String sql, final Map<String, Object> params, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery sqlQuery = session.createSQLQuery(sql);
				// Map parameters bind the native statement's named placeholders.
				setQueryParam(sqlQuery, params);
				if (null != transformer) {
					sqlQuery.setResultTransformer(transformer);
				}
				sqlQuery.setCacheable(SSHConstant.EhCacheable);
				return sqlQuery.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询含参数bean的SQL唯一记录
	 * 
	 * @param sql
	 * @param example
	 */
	public Object uniqueSQL(final String sql, final Object example) {
		return uniqueSQL(sql, example, null);
	}

	/**
	 * 查询含参数bean的SQL唯一记录,并可使用指定transformer转换结果
	 * 
	 * @param sql
	 * @param example
	 * @param transformer
	 */
	public Object uniqueSQL(final String sql, final Object example, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery sqlQuery = session.createSQLQuery(sql);
				sqlQuery.setProperties(example);
				if (null != transformer) {
					sqlQuery.setResultTransformer(transformer);
				}
				sqlQuery.setCacheable(SSHConstant.EhCacheable);
				return sqlQuery.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询含参数Object[]的SQL唯一记录
	 * 
	 * @param sql
	 * @param params
	 */
	public Object uniqueSQL(final String sql, final Object[] params) {
		return uniqueSQL(sql, params, null);
	}

	/**
	 * 查询含参数Object[]的SQL唯一记录,并可使用指定transformer转换结果
	 * 
	 * @param sql
	 * @param params
	 * @param transformer
	 */
	public Object uniqueSQL(final String sql, final Object[] params, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery sqlQuery = session.createSQLQuery(sql);
				// Positional values and name/value pairs bind as in setQueryParam.
				setQueryParam(sqlQuery, params);
				if (null != transformer) {
					sqlQuery.setResultTransformer(transformer);
				}
				sqlQuery.setCacheable(SSHConstant.EhCacheable);
				return sqlQuery.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 查询SQL唯一记录,并可使用指定transformer转换结果
	 * 
	 * @param sql
	 * @param transformer
	 */
	public Object uniqueSQL(final String sql, final ResultTransformer transformer) {
		HibernateCallback callback = new HibernateCallback() {
			public Object doInHibernate(Session session) {
				SQLQuery query = session.createSQLQuery(sql);
				if (transformer != null) {
					query.setResultTransformer(transformer);
				}
				query.setCacheable(SSHConstant.EhCacheable);
				return query.uniqueResult();
			}
		};
		return getHibernateTemplate().execute(callback);
	}

	/**
	 * 更新持久对象到数据库中
	 * 
	 * @param ent
	 *            持久对象
	 */
	public void update(Object entity) {
		// Reattaches the detached object to the session and schedules an update of its row.
		getHibernateTemplate().update(entity);
	}

	/**
	 * Persist the given detached instance, first reassociating it with the
	 * current Hibernate Session, and has the option to refresh the data
	 * 
	 * @param entity
	 *            - the instance to be updated
	 * @param refresh
	 *            - if effect refresh the data of persistent object
	 */
	public void update(Object entity, boolean refresh) {
		// Flushing before refresh makes the update reach the database before the row is reread.
		getHibernateTemplate().update(entity);
		if (refresh) {
			getHibernateTemplate().flush();
			getHibernateTemplate().refresh(entity);
		}
	}

	/**
	 * 使用指定锁定对象,更新持久对象到数据库
	 * 
	 * @param ent
	 *            持久对象
	 * @param lockMode
	 *            锁定参数
	 */
	public void update(Object entity, LockMode lockMode) {
		// Reattaches the object while obtaining the given lock mode, then schedules the update.
		getHibernateTemplate().update(entity, lockMode);
	}

	/**
	 * 
	 * @param dataList
	 *            需要批量保存的实体PO List列表
	 * @param batchSize
	 *            每次commit的批量数
	 */
	public void batchUpdate(List<?> dataList, int batchSize) {

		// Opens a session of its own rather than using the template's, so it runs in transactions
		// it begins and commits itself.
		Session session = getHibernateSessionFactory().openSession();
		Transaction tx = session.beginTransaction();
		try {
			for (int i = 0; i < dataList.size(); i++) {
				Object data = dataList.get(i);
				// Each element is inserted with save, whatever its state.
				session.save(data);
				// Commits when the index is a multiple of batchSize, then clears the session to
				// free its cache and begins a new transaction; with batchSize 50 commits follow
				// indexes 0, 50, 100 and so on, and the last partial batch is committed after the
				// loop. A batchSize of 0 makes the modulo throw ArithmeticException, handled like
				// any other failure.
				if (i % batchSize == 0) {
					// 把本批的sql提交给db
					tx.commit();
					session.clear();
					tx = session.beginTransaction();
				}
			}
			tx.commit();
		} catch (RuntimeException e) {
			// Only the open transaction is rolled back; batches committed earlier stay in the
			// database.
			tx.rollback();
			throw e;
		} finally {
			// The session is closed in every case, since this method opened it.
			session.close();
		}
	}
}
