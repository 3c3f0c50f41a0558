/*
 * Declares the shared data-access contract: entity, HQL and SQL queries, criteria searches with
 * paging, Hibernate metadata lookups, display-row building, saves, updates and deletes, plus raw
 * SQL and stored-procedure calls. Its Spring @Transactional annotations control transaction
 * handling for whatever class implements it. The type-level SUPPORTS, read-only setting is the
 * default, and a method-level annotation replaces it for that method. Reads mostly keep SUPPORTS,
 * writes use REQUIRED, and metadata and display work use NOT_SUPPORTED. ObjectDispatchService and
 * OperateLogService extend this interface and inherit these settings for the methods declared
 * here.
 */
package base.service;

import base.common.util.Page;
import base.dao.model.entity.Entity;
import base.dao.model.pojo.Display;
import base.web.form.ListForm;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.metadata.CollectionMetadata;
import org.hibernate.persister.collection.AbstractCollectionPersister;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.transform.ResultTransformer;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基本业务逻辑接口
 * 
 */
@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
public interface BaseService
{
	/**
	 * Unlike most lookups here, REQUIRED opens a read-only transaction when the caller has none,
	 * so this check always runs inside one; it takes a purview string, a user ID and a unit code
	 * and returns a yes or no answer.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	boolean isPurview(String purview, Long userID, String unit_code);

	/**
	 * NOT_SUPPORTED suspends any caller transaction while the Entity is built from the list form
	 * and resumes it afterwards; the overload below adds a parameter map and keeps the same
	 * setting.
	 */
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public Entity wrapEntity(ListForm listForm);

	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public Entity wrapEntity(ListForm listForm, Map pushParamsMap);

	/**
	 * SUPPORTS with readOnly joins the caller's transaction when one exists and otherwise runs
	 * with none; the plain read methods below repeat this setting.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public <T> List<T> list(Class<T> T);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> list(String qString);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Object first(Entity entity, ListForm lf);

	/**
	 * Has no annotation of its own, so the type-level SUPPORTS, read-only default applies; the
	 * same holds for getByLoc, the four-argument find, getDetachedCriteria, both findButton
	 * overloads, closeDBLinkSession and setProjection.
	 */
	public Object nextByID(Entity entity, Page page, Serializable entitykey);

	public Object getByLoc(Entity entity, int loc);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Object first(Entity entity);

	/**
	 * Of the five first overloads only this one uses REQUIRED, so it opens a read-only transaction
	 * when none is active.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public Object first(Object obj);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Object first(String qString);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Object first(String qString, Object[] args);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> find(String qString);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> find(String qString, Object[] args);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> find(String qString, Object[] args, int first, int max);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> find(String qString, Object[] args, String[] param, String[] value, int first, int max);

	public List<?> find(String qString, Object[] args, String[] param, String[] value);

	// 取得所有Class的Metadata
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public Map<String, SingleTableEntityPersister> getAllClassMetadataKeyClassName();

	// 取得所有Table的Metadata
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public Map<String, SingleTableEntityPersister> getAllClassMetadataKeyTableName();

	// 取得特定Class的Metadata
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public SingleTableEntityPersister getClassMetadata(String entityName);

	// 取得特定Class的Metadata
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public ClassMetadata getClassMetadata(Class<?> persistenceClass);

	/**
	 * Both collection-metadata lookups suspend any caller transaction; one takes a role name, the
	 * other an entity name plus property name and returns a persister type instead of
	 * CollectionMetadata.
	 */
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public CollectionMetadata getCollectionMetadata(String roleName);

	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public AbstractCollectionPersister getCollectionMetadata(String entityName, String propertyName);

	public DetachedCriteria getDetachedCriteria(Entity entity);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public <T> T refresh(T obj);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findHQL(Entity entity, Page page);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findHQL(Entity entity, Page page, int max_result, int first_result);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findQBC(DetachedCriteria criteria, Page vPage);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findQBC(DetachedCriteria detachedCriteria, Page page, int max_result);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findQBC(Entity entity, Page vPage);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findQBC(DetachedCriteria criteria, Page vPage, ResultTransformer transformer);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findQBC(Entity entity, Page vPage, int max_result);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findQBC(Entity entity, int max_result, int fileIstRst, String[] param, String[] value);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findListButton(Long id, Long parentID);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findListButton(Long id, Long parentID, String a_1, String a_2);

	public List<?> findButton(Long id, Long parentID);

	public List<?> findButton(Long id, Long parentID, String a_1, String a_2);

	/**
	 * Turns a query result list into Object[] rows shaped by a Display, outside any transaction;
	 * the overload without the map takes one argument fewer.
	 */
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public List<Object[]> getDisplayResult(List<?> resultList, Display display, Map<String, Object> map);

	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public List<Object[]> getDisplayResult(List<?> resultList, Display display);

	/**
	 * Both getValue overloads run outside any transaction and receive a StringBuffer as well as
	 * returning an Object; the second also takes an Object[] of extra values.
	 */
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public Object getValue(Object entity, StringBuffer ret, String tableName, String valueName, int idx, int type,
			String alias_name);

	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public Object getValue(Object entity, StringBuffer ret, String tableName, String valueName, Object[] para, int idx,
			int type, String alias_name);

	/**
	 * Writes use REQUIRED with readOnly false: they join the caller's transaction or start a
	 * writable one, so the change commits or rolls back together with it.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void save(Object entity);

	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void update(Object entity);

	/**
	 * Unlike the writes around it, evict keeps SUPPORTS and read-only, so it never starts a
	 * transaction of its own.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public void evict(Object entity);

	/**
	 * Same settings as the single-argument save; the boolean is an extra input for the
	 * implementation.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void save(Object entity, boolean isSessionClear);

	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void update(Object entity, boolean isSessionClear);

	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void saveOrUpdate(Object entity);

	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void saveOrUpdate(Object entity, boolean isSessionClear);

	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void delete(Object entity);

	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void delete(String entitytName, String id);

	/**
	 * Array form of the delete above, taking several id strings for one entity name in one call.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	public void delete(String entitytName, String ids[]);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public <T> T get(Class<T> entityClass, Serializable id);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public <T> T get(Class<T> entityClass, String id);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Object get(String entityName, Serializable id);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Object get(String entityName, String id);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Object get(HttpServletRequest request);

	/**
	 * readOnly keeps its false default here; the checked exceptions declared by updateSQL and
	 * sqlRollBack do not trigger rollback under Spring's default rules, which roll back only on
	 * unchecked exceptions and errors.
	 */
	@Transactional(propagation = Propagation.REQUIRED)
	public void updateSQL(String sql, Object o[]) throws Exception;

	@Transactional(propagation = Propagation.REQUIRED)
	public void sqlRollBack(String sql, Float rowCount, String tableName) throws SQLException;

	public void closeDBLinkSession(String dataSourceName);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Object uniqueSQL(String qString);

	/**
	 * Both JDBC execute methods use REQUIRED, so a statement runs in the caller's transaction or
	 * in a new one.
	 */
	@Transactional(propagation = Propagation.REQUIRED)
	public void executeSQLJdbc(String qString, Object[] o);

	@Transactional(propagation = Propagation.REQUIRED)
	public void executeSQLJdbcStmt(String qString);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findSQL(String qString, Object[] args);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findSQL(String qString, Object[] args, ResultTransformer transformer);

	/**
	 * The countQBC and countHQL variants return a Page instead of rows, taking the list form and a
	 * map of String arrays.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Page countQBC(DetachedCriteria detachedCriteria, ListForm listForm, Map<String, String[]> pushParamsMap);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Page countQBC(Entity entity, ListForm listForm, Map<String, String[]> pushParamsMap);

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Page countHQL(Entity entity, ListForm listForm, Map<String, String[]> pushParamsMap);

	/**
	 * Display lookup runs outside any transaction; the second overload adds a unit code.
	 */
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public Display getDisplay(String fileName);

	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public Display getDisplay(String fileName, String unit_code);

	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<?> findButtonByMenu(String menu, String appCode);
	
	/**
	 * 回调存储过程
	 * @param hql
	 * @param values
	 */
	@Transactional(propagation = Propagation.REQUIRED)
	public void callSQLProcedure(String hql,final Object[] values);
	
	/**
	 * Returns nothing and carries only the type-level default setting.
	 */
	public void setProjection(DetachedCriteria detachedCriteria, Entity entity);
}
