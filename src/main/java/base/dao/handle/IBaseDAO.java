/*
 * Declares, without implementing, a data-access contract over Hibernate. It covers writes and
 * deletes of objects, lookups by class and identifier, counts, and queries given as HQL strings,
 * native SQL strings, DetachedCriteria, named-query keys or objects of the project's Entity type.
 * Most operations come as overload families that repeat one query form with its bound values given
 * as a single Object, an Object[] or a String-keyed Map. These can be combined with int bounds, a
 * Page, a ResultTransformer, or field arrays typed as String[] or Class<?>[]. Because the families
 * share names and arities, Java overload resolution decides which method a call reaches, so the
 * static type of each argument matters.
 */
package base.dao.handle;

import base.common.util.Page;
import base.dao.model.entity.Entity;
import base.dao.model.entity.EntityField;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.LockMode;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.metadata.CollectionMetadata;
import org.hibernate.persister.collection.AbstractCollectionPersister;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.transform.ResultTransformer;

/**
 * No constants or default methods are declared, so every method needs an implementing class and
 * the interface holds no state of its own.
 */
public interface IBaseDAO {

	/**
	 * Like the other executeSQLJdbc forms this returns void, so no row count or result set reaches
	 * the caller through this signature.
	 */
	public void executeSQLJdbcByStmt(String sql);

	public void executeSQLJdbc(String sql);

	/**
	 * There is no Map form in this pair, so bound values can be passed only as an array.
	 */
	public void executeSQLJdbc(String sql, Object[] parameter);

	public void closeDBLinkSession(String key);

	/**
	 * Declared void, so procedure output cannot come back through the return value.
	 */
	public void callSQLProcedure(String sqlName, Object[] parameter);

	public void save(Object entity);

	/**
	 * A one-argument call reaches save(Object); only an explicit boolean selects this form.
	 */
	public void save(Object entity, boolean evict);

	public void update(Object entity);

	public void update(Object entity, boolean evict);

	/**
	 * A literal null second argument can only reach this LockMode overload, because null does not
	 * convert to the primitive boolean of update(Object, boolean).
	 */
	public void update(Object entity, LockMode mode);

	public void merge(Object entity);

	public void saveOrUpdate(Object entity);

	/**
	 * A List or Set whose static type is a Collection picks this overload, but the same collection
	 * held in an Object variable goes to saveOrUpdate(Object) instead.
	 */
	public void saveOrUpdate(Collection<?> entities);

	public void saveOrUpdate(Object entity, boolean evict);

	public void delete(Object entity);

	public void delete(Object entity, LockMode mode);

	/**
	 * Same resolution rule as saveOrUpdate: the argument's declared type, not its runtime class,
	 * decides between this and delete(Object).
	 */
	public void delete(Collection<?> entities);

	/**
	 * get and load both return Object, so callers must cast to the mapped class they asked for.
	 */
	public Object get(Class<?> clazz, Serializable id);

	public Object get(Class<?> clazz, Serializable id, LockMode mode);

	public Object load(Class<?> clazz, Serializable id);

	public Object load(Class<?> clazz, Serializable id, LockMode mode);

	public List<?> loadAll(Class<?> clazz);

	public void refresh(Object entity);

	public void evict(Object entity);

	/**
	 * This takes a List rather than a Collection, so a Set argument resolves to evict(Object), not
	 * here.
	 */
	public void evict(List<?> entities);

	public int count(String hql);

	/**
	 * Calling count(hql, null) does not compile: the Object[] and Map overloads are both more
	 * specific than Object and neither is more specific than the other.
	 */
	public int count(String hql, Object value);

	/**
	 * There are no varargs, so several values must be wrapped in an explicit Object[].
	 */
	public int count(String hql, Object[] values);

	public int count(String hql, Map<String, Object> values);

	public int countSQL(String sql);

	/**
	 * countSQL mirrors count's four forms, with the same null ambiguity between the array and Map
	 * overloads.
	 */
	public int countSQL(String sql, Object value);

	public int countSQL(String sql, Object[] values);

	public int countSQL(String sql, Map<String, Object> values);

	public int count(DetachedCriteria criteria);

	/**
	 * Distinguished from count(String hql, Object value) by the DetachedCriteria first argument;
	 * groupby and nullFilling are plain Strings with no type checking.
	 */
	public int count(DetachedCriteria criteria, String groupby);

	public int count(DetachedCriteria criteria, String groupby, String nullFilling);

	public int countDistinct(DetachedCriteria criteria, String groupby);

	/**
	 * countByQBCAndEntity and countByHQLAndEntity take the same Entity parameter, so only the
	 * method name selects between them.
	 */
	public int countByQBCAndEntity(Entity entity);

	public int countByHQLAndEntity(Entity entity);

	/**
	 * execute returns Object while executeSQL returns void and accepts only an array of values.
	 */
	public Object execute(String hql);

	public Object execute(String hql, Object value);

	public Object execute(String hql, Object[] values);

	public Object execute(String hql, Map<String, Object> values);

	public void executeSQL(String sql, Object[] values);

	public Object first(String hql);

	public Object first(String hql, Object value);

	/**
	 * A ResultTransformer argument resolves here rather than to first(String, Object), so a
	 * transformer cannot be passed as a bound value through this name.
	 */
	public Object first(String hql, ResultTransformer transformer);

	public Object first(String hql, Object value, ResultTransformer transformer);

	public Object first(String hql, Object[] values);

	public Object first(String hql, Object[] values, ResultTransformer transformer);

	public Object first(String hql, Map<String, Object> values);

	public Object first(String hql, Map<String, Object> values, ResultTransformer transformer);

	/**
	 * A String argument reaches first(String) as the more specific overload; sending a String here
	 * needs a cast to Object.
	 */
	public Object first(Object entity);

	/**
	 * uniqueSQL repeats the first family's shapes and resolution rules for native SQL strings.
	 */
	public Object uniqueSQL(String sql);

	public Object uniqueSQL(String sql, Object value);

	public Object uniqueSQL(String sql, ResultTransformer transformer);

	public Object uniqueSQL(String sql, Object value, ResultTransformer transformer);

	public Object uniqueSQL(String sql, Object[] values);

	public Object uniqueSQL(String sql, Object[] values, ResultTransformer transformer);

	public Object uniqueSQL(String sql, Map<String, Object> values);

	public Object uniqueSQL(String sql, Map<String, Object> values, ResultTransformer transformer);

	public Object unique(String hql);

	public Object unique(String hql, Object value);

	public Object unique(String hql, ResultTransformer transformer);

	public Object unique(String hql, Object value, ResultTransformer transformer);

	public Object unique(String hql, Object[] values);

	public Object unique(String hql, Object[] values, ResultTransformer transformer);

	public Object unique(String hql, Map<String, Object> values);

	public Object unique(String hql, Map<String, Object> values, ResultTransformer transformer);

	/**
	 * Of the unique family, this is the one that takes a DetachedCriteria.
	 */
	public Object unique(DetachedCriteria criteria);

	public List<?> findSQL(String sql);

	/**
	 * With two int arguments, findSQL(sql, 0, 20) reaches this form, whereas findSQL(sql, 5) boxes
	 * 5 to Integer and binds it through findSQL(String, Object).
	 */
	public List<?> findSQL(String sql, int first, int max);

	public List<?> findSQL(String sql, int first, int max, ResultTransformer transformer);

	/**
	 * Nothing in the signature ties the lengths of fields and fieldTypes together; matching them
	 * is left to the caller.
	 */
	public List<?> findSQL(String sql, int first, int max, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, ResultTransformer transformer);

	/**
	 * A String[] argument skips this method: String[] is a subtype of Object[], so findSQL(sql,
	 * new String[]{"a"}) reaches findSQL(String, Object[]).
	 */
	public List<?> findSQL(String sql, Object value);

	public List<?> findSQL(String sql, Object value, int first, int max);

	public List<?> findSQL(String sql, Object value, int first, int max, ResultTransformer transformer);

	public List<?> findSQL(String sql, Object value, int first, int max, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, Object value, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, Object value, ResultTransformer transformer);

	/**
	 * Takes an array of values; pairing them with fields arrays uses the longer overloads below.
	 */
	public List<?> findSQL(String sql, Object[] values);

	public List<?> findSQL(String sql, Object[] values, int first, int max);

	public List<?> findSQL(String sql, Object[] values, int first, int max, ResultTransformer transformer);

	public List<?> findSQL(String sql, Object[] values, int first, int max, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, Object[] values, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, Object[] values, ResultTransformer transformer);

	public List<?> findSQL(String sql, Map<String, Object> values);

	public List<?> findSQL(String sql, Map<String, Object> values, int first, int max);

	public List<?> findSQL(String sql, Map<String, Object> values, int first, int max, ResultTransformer transformer);

	public List<?> findSQL(String sql, Map<String, Object> values, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, Map<String, Object> values, int first, int max, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, Map<String, Object> values, ResultTransformer transformer);

	/**
	 * A Page argument resolves here rather than to findSQL(String, Object), so a Page cannot be
	 * bound as a single query value by this name.
	 */
	public List<?> findSQL(String sql, Page page);

	public List<?> findSQL(String sql, Page page, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, Object value, Page page);

	public List<?> findSQL(String sql, Object value, Page page, ResultTransformer transformer);

	public List<?> findSQL(String sql, Object value, Page page, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, Object[] values, Page page);

	public List<?> findSQL(String sql, Object[] values, Page page, ResultTransformer transformer);

	public List<?> findSQL(String sql, Map<String, Object> values, Page page);

	public List<?> findSQL(String sql, Map<String, Object> values, Page page, ResultTransformer transformer);

	public List<?> findSQL(String sql, Object[] values, Page page, String[] fields, Class<?>[] fieldTypes);

	public List<?> findSQL(String sql, Map<String, Object> values, Page page, String[] fields, Class<?>[] fieldTypes);

	/**
	 * These forms carry two parallel array pairs, one typed by String[] names and one by
	 * Class<?>[], and both pairs appear together in the fields2 variants.
	 */
	public List<?> findSQL(String sql, String[] fields, String[] fieldTypes, int first, int max, ResultTransformer transformer);

	public List<?> findSQL(String sql, String[] fields, String[] fieldTypes, int first, int max, String[] fields2, Class<?>[] fieldTypes2);

	public List<?> findSQL(String sql, String[] fields, String[] fieldTypes, ResultTransformer transformer);

	public List<?> findSQL(String sql, String[] fields, String[] fieldTypes, String[] fields2, Class<?>[] fieldTypes2);

	/**
	 * As with the shorter forms, a String[] passed as value resolves to the matching Object[]
	 * values overload.
	 */
	public List<?> findSQL(String sql, Object value, String[] fields, String[] fieldTypes);

	public List<?> findSQL(String sql, Object value, String[] fields, String[] fieldTypes, int first, int max);

	public List<?> findSQL(String sql, Object value, String[] fields, String[] fieldTypes, int first, int max, ResultTransformer transformer);

	public List<?> findSQL(String sql, Object value, String[] fields, String[] fieldTypes, int first, int max, String[] fields2, Class<?>[] fieldTypes2);

	public List<?> findSQL(String sql, Object value, String[] fields, String[] fieldTypes, ResultTransformer transformer);

	public List<?> findSQL(String sql, Object value, String[] fields, String[] fieldTypes, String[] fields2, Class<?>[] fieldTypes2);

	public List<?> findSQL(String sql, Object[] values, String[] fields, String[] fieldTypes);

	public List<?> findSQL(String sql, Object[] values, String[] fields, String[] fieldTypes, int first, int max);

	public List<?> findSQL(String sql, Object[] values, String[] fields, String[] fieldTypes, int first, int max, ResultTransformer transformer);

	public List<?> findSQL(String sql, Object[] values, String[] fields, String[] fieldTypes, int first, int max, String[] fields2, Class<?>[] fieldTypes2);

	public List<?> findSQL(String sql, Object[] values, String[] fields, String[] fieldTypes, ResultTransformer transformer);

	public List<?> findSQL(String sql, Object[] values, String[] fields, String[] fieldTypes, String[] fields2, Class<?>[] fieldTypes2);

	public List<?> findSQL(String sql, Map<String, Object> values, String[] fields, String[] fieldTypes);

	public List<?> findSQL(String sql, Map<String, Object> values, String[] fields, String[] fieldTypes, int first, int max);

	public List<?> findSQL(String sql, Map<String, Object> values, String[] fields, String[] fieldTypes, int first, int max, ResultTransformer transformer);

	public List<?> findSQL(String sql, Map<String, Object> values, String[] fields, String[] fieldTypes, int first, int max, String[] fields2, Class<?>[] fieldTypes2);

	public List<?> findSQL(String sql, Map<String, Object> values, String[] fields, String[] fieldTypes, ResultTransformer transformer);

	public List<?> findSQL(String sql, Map<String, Object> values, String[] fields, String[] fieldTypes, String[] fields2, Class<?>[] fieldTypes2);

	/**
	 * The DetachedCriteria find family offers int bounds, Page, ResultTransformer and String[]
	 * field arrays, but has no Class<?>[] field-type form.
	 */
	public List<?> find(DetachedCriteria criteria);

	public List<?> find(DetachedCriteria criteria, int first, int max);

	public List<?> find(DetachedCriteria criteria, int first, int max, ResultTransformer transformer);

	public List<?> find(DetachedCriteria criteria, ResultTransformer transformer);

	public List<?> find(DetachedCriteria criteria, Page page);

	public List<?> find(DetachedCriteria criteria, Page page, ResultTransformer transformer);

	/**
	 * The int option sits between page and transformer; its meaning is not expressed in this
	 * signature.
	 */
	public List<?> find(DetachedCriteria criteria, Page page, int option, ResultTransformer transformer);

	public List<?> find(DetachedCriteria criteria, String[] fields, String[] fieldTypes);

	public List<?> find(DetachedCriteria criteria, String[] fields, String[] fieldTypes, int first, int max);

	public List<?> find(DetachedCriteria criteria, String[] fields, String[] fieldTypes, int first, int max, ResultTransformer transformer);

	public List<?> find(DetachedCriteria criteria, String[] fields, String[] fieldTypes, ResultTransformer transformer);

	/**
	 * find(hql, 0, 10) reaches find(String, int, int), while find(hql, 5) binds the boxed Integer
	 * as a query value.
	 */
	public List<?> find(String hql);

	public List<?> find(String hql, int first, int max);

	public List<?> find(String hql, ResultTransformer transformer);

	public List<?> find(String hql, int first, int max, ResultTransformer transformer);

	public List<?> find(String hql, String[] fields, String[] fieldTypes);

	public List<?> find(String hql, String[] fields, String[] fieldTypes, int first, int max);

	public List<?> find(String hql, String[] fields, String[] fieldTypes, int first, int max, ResultTransformer transformer);

	public List<?> find(String hql, String[] fields, String[] fieldTypes, ResultTransformer transformer);

	/**
	 * Passing an Object[] or a Map selects the array or Map overload instead, and a literal null
	 * is ambiguous among them.
	 */
	public List<?> find(String hql, Object value);

	public List<?> find(String hql, Object value, int first, int max);

	public List<?> find(String hql, Object value, ResultTransformer transformer);

	public List<?> find(String hql, Object value, int first, int max, ResultTransformer transformer);

	public List<?> find(String hql, Object value, Page page);

	public List<?> find(String hql, Object value, Page page, ResultTransformer transformer);

	public List<?> find(String hql, Object value, String[] fields, String[] fieldTypes);

	public List<?> find(String hql, Object value, String[] fields, String[] fieldTypes, int first, int max);

	public List<?> find(String hql, Object value, String[] fields, String[] fieldTypes, int first, int max, ResultTransformer transformer);

	public List<?> find(String hql, Object value, String[] fields, String[] fieldTypes, ResultTransformer transformer);

	/**
	 * There are no varargs, so several positional values need an explicit Object[].
	 */
	public List<?> find(String hql, Object[] values);

	public List<?> find(String hql, Object[] values, int first, int max);

	public List<?> find(String hql, Object[] values, int first, int max, ResultTransformer transformer);

	public List<?> find(String hql, Object[] values, ResultTransformer transformer);

	public List<?> find(String hql, Object[] values, Page page);

	public List<?> find(String hql, Object[] values, Page page, ResultTransformer transformer);

	public List<?> find(String hql, Object[] values, String[] fields, String[] fieldTypes);

	public List<?> find(String hql, Object[] values, String[] fields, String[] fieldTypes, int first, int max);

	public List<?> find(String hql, Object[] values, String[] fields, String[] fieldTypes, int first, int max, ResultTransformer transformer);

	public List<?> find(String hql, Object[] values, String[] fields, String[] fieldTypes, ResultTransformer transformer);

	/**
	 * Takes its bound values as a Map keyed by String rather than by position.
	 */
	public List<?> find(String hql, Map<String, Object> values);

	public List<?> find(String hql, Map<String, Object> values, int first, int max);

	public List<?> find(String hql, Map<String, Object> values, int first, int max, ResultTransformer transformer);

	public List<?> find(String hql, Map<String, Object> values, ResultTransformer transformer);

	public List<?> find(String hql, Map<String, Object> values, Page page);

	public List<?> find(String hql, Map<String, Object> values, Page page, ResultTransformer transformer);

	public List<?> find(String hql, Map<String, Object> values, String[] fields, String[] fieldTypes);

	public List<?> find(String hql, Map<String, Object> values, String[] fields, String[] fieldTypes, int first, int max);

	public List<?> find(String hql, Map<String, Object> values, String[] fields, String[] fieldTypes, int first, int max, ResultTransformer transformer);

	public List<?> find(String hql, Map<String, Object> values, String[] fields, String[] fieldTypes, ResultTransformer transformer);

	/**
	 * A Page argument reaches this method rather than find(String, Object).
	 */
	public List<?> find(String hql, Page page);

	public List<?> find(String hql, Page page, ResultTransformer transformer);

	/**
	 * The argument's static type decides: a String selects find(String), a DetachedCriteria
	 * selects find(DetachedCriteria), and anything typed as Object lands here.
	 */
	public List<?> find(Object entity);

	public List<?> findByQBCAndEntity(Entity entity);

	public List<?> findByHQLAndEntity(Entity entity);

	public List<?> findByQBCAndEntity(Entity entity, ResultTransformer transformer);

	public List<?> findByHQLAndEntity(Entity entity, ResultTransformer transformer);

	public List<?> findByQBCAndEntity(Entity entity, Page page);

	public List<?> findByHQLAndEntity(Entity entity, Page page);

	public List<?> findByQBCAndEntity(Entity entity, Page page, ResultTransformer transformer);

	/**
	 * An option parameter is declared only on the QBC form; findByHQLAndEntity has no counterpart.
	 */
	public List<?> findByQBCAndEntity(Entity entity, Page page, int option, ResultTransformer transformer);

	public List<?> findByHQLAndEntity(Entity entity, Page page, ResultTransformer transformer);

	/**
	 * The findByNamedQuery family offers int bounds and ResultTransformer but no Page form, so
	 * Page-based callers must convert to first and max themselves.
	 */
	public List<?> findByNamedQuery(String key);

	public List<?> findByNamedQuery(String key, int first, int max);

	public List<?> findByNamedQuery(String key, Object value);

	public List<?> findByNamedQuery(String key, Object[] values);

	public List<?> findByNamedQuery(String key, Map<String, Object> values);

	/**
	 * findByNamedQuery(key, 5) boxes 5 into this family's Object value slot, while
	 * findByNamedQuery(key, 0, 10) reaches the int-bounds overload.
	 */
	public List<?> findByNamedQuery(String key, Object value, int first, int max);

	public List<?> findByNamedQuery(String key, Object[] values, int first, int max);

	public List<?> findByNamedQuery(String key, Map<String, Object> values, int first, int max);

	public List<?> findByNamedQuery(String key, ResultTransformer transformer);

	public List<?> findByNamedQuery(String key, int first, int max, ResultTransformer transformer);

	public List<?> findByNamedQuery(String key, Object value, ResultTransformer transformer);

	public List<?> findByNamedQuery(String key, Object[] values, ResultTransformer transformer);

	public List<?> findByNamedQuery(String key, Map<String, Object> values, ResultTransformer transformer);

	public List<?> findByNamedQuery(String key, Object value, int first, int max, ResultTransformer transformer);

	public List<?> findByNamedQuery(String key, Object[] values, int first, int max, ResultTransformer transformer);

	public List<?> findByNamedQuery(String key, Map<String, Object> values, int first, int max, ResultTransformer transformer);

	public Object firstByQBCAndEntity(Entity entity);

	/**
	 * Only the QBC form has a first-style entry point; there is no HQL counterpart here.
	 */
	public Object firstByQBCAndEntity(Entity entity, Page page);

	/**
	 * The declared return type is Hibernate's concrete SingleTableEntityPersister rather than the
	 * ClassMetadata interface, which ties callers to that persister class.
	 */
	public SingleTableEntityPersister getClassMetadata(Class<?> entityName);

	public CollectionMetadata getCollectionMetadata(String entityName);

	/**
	 * Overloaded by arity with different return types: one argument yields CollectionMetadata, two
	 * yield AbstractCollectionPersister.
	 */
	public AbstractCollectionPersister getCollectionMetadata(String entityName, String propertyName);

	public Object first(DetachedCriteria detachedCriteria);

	public DetachedCriteria getDetachedCriteria(Class<?> clazz);

	public DetachedCriteria getDetachedCriteria(Class<?> clazz, Object id);

	/**
	 * Declares checked NoSuchMethodException, IllegalAccessException and
	 * InvocationTargetException, so any call that resolves here, for example one passing an
	 * Object[], must catch or rethrow them.
	 */
	public DetachedCriteria getDetachedCriteria(Class<?> clazz, Object[] idValues) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException;

	/**
	 * A literal null second argument is ambiguous between the Object[] and Map overloads and fails
	 * to compile.
	 */
	public DetachedCriteria getDetachedCriteria(Class<?> clazz, Map<String, Object> idNameAndValues);

	/**
	 * Exposes the Hibernate SessionFactory itself, so callers can open sessions outside every
	 * method this interface declares.
	 */
	public SessionFactory getHibernateSessionFactory();

	public DetachedCriteria getDetachedCriteria(Entity entity);

	/**
	 * The only method here returning a typed list, List<Criterion>, rather than List<?>.
	 */
	public List<Criterion> getRestrictions(Entity entity, EntityField field);

	/**
	 * Returns nothing, so a caller can observe any outcome only through the DetachedCriteria it
	 * passed in.
	 */
	public void setProjection(DetachedCriteria detachedCriteria, Entity entity);

	/**
	 * size is a plain int; nothing in the signature restricts it to positive values.
	 */
	public void batchUpdate(List<?> entities, int size);
}
