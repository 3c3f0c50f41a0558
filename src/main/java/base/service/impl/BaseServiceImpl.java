/*
 * A Spring singleton service that passes persistence, query, count and stored-procedure calls to
 * the injected IBaseDAO. Around that delegation it adds several things: string identifiers are
 * converted to each entity's identifier type using Hibernate class metadata, maps of entity
 * persisters are built lazily and cached, and list display definitions are looked up. Rows for
 * display are built by reflection: getDisplayResult walks the columns of a Display and calls
 * getValue for each one. getValue follows a dotted getter path recursively and then formats dates
 * or cuts long strings. The two static persister maps are shared by every instance and are built
 * under one static lock.
 */
package base.service.impl;

import base.common.exception.DeleteFailureException;
import base.common.exception.NotExistedException;
import base.common.exception.RemovedException;
import base.common.util.DisplayUtil;
import base.common.util.Page;
import base.dao.handle.IBaseDAO;
import base.dao.handle.hibernate.BaseDAO;
import base.dao.model.entity.Entity;
import base.dao.model.entity.EntityUtil;
import base.dao.model.pojo.Display;
import base.dao.model.pojo.DisplayColumn;
import base.service.BaseService;
import base.web.form.ListForm;

import com.egf.common.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.metadata.CollectionMetadata;
import org.hibernate.persister.collection.AbstractCollectionPersister;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.Transformers;
import org.springframework.context.annotation.Scope;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.stereotype.Service;

/**
 * 基础dao服务层处理类
 */
@Service("service")
@Scope(value = "singleton")
public class BaseServiceImpl
    implements BaseService
{
    /**
     * Uses the runtime class, so subclasses such as OperateLogServiceImpl log under their own
     * class name.
     */
    protected final Log logger = LogFactory.getLog(getClass());

    /**
     * One static lock serves the lazy builds of both persister maps.
     */
    private static ReentrantLock locker = new ReentrantLock();

    /**
     * Table name to persister; the field is assigned only after the map is completely filled, and
     * volatile makes that finished map visible to threads that skip the lock.
     */
    private static volatile Map<String, SingleTableEntityPersister> table2EntityPersister;

    /**
     * Entity name to persister; this is the session factory's own metadata map cast as a raw type,
     * stored on first use.
     */
    private static Map<String, SingleTableEntityPersister> class2EntityPersister;

    /**
     * Every public operation here ends in a call on this DAO; subclasses use it directly as well.
     */
    @Resource
    protected IBaseDAO dao;

    /**
     * @see base.service.BaseService#callSQLProcedure(java.lang.String, java.lang.Object[])
     */
    public void callSQLProcedure(String sp, Object[] params) {
        dao.callSQLProcedure(sp, params);
    }
    
    public Page countHQL(Entity entity, ListForm listForm, Map<String, String[]> params)
    {   
        // The DAO supplies the total row count, and the ListForm turns that count and the request
        // parameters into the Page used for paging.
        return listForm.getPageObj(dao.countByHQLAndEntity(entity), params);
    }

    public Page countQBC(DetachedCriteria criteria, ListForm listForm, Map<String, String[]> params)
    {
        return listForm.getPageObj(dao.count(criteria), params);
    }

    public Page countQBC(Entity entity, ListForm listForm, Map<String, String[]> params)
    {
        return listForm.getPageObj(dao.countByQBCAndEntity(entity), params);
    }

    public void delete(Object obj)
    {
        dao.delete(obj);
    }

    /**
     * Resolves the entity through get(String, String), so a blank identifier yields null and is
     * reported as RemovedException rather than being queried.
     */
    public void delete(String className, String identifier)
    {
        try
        {
            Object obj = get(className, identifier);
            if (null == obj)
            {
                throw new RemovedException();
            }
            dao.delete(obj);
        }
        catch (RemovedException e)
        {
            // Rethrown as it is so the RuntimeException clause below cannot turn it into
            // DeleteFailureException; everything else, including an invalid class name or a failed
            // lookup, becomes DeleteFailureException.
            throw e;
        }
        catch (RuntimeException e)
        {
            throw new DeleteFailureException();
        }
    }

    /**
     * Loads every identifier before deleting anything, so one missing row throws
     * NotExistedException and nothing is deleted; the loaded objects are then removed in a single
     * DAO call.
     */
    public void delete(String className, String[] identifier)
    {
        try
        {
            Class<?> clazz = EntityUtil.forEntityName(className);

            ClassMetadata cm = dao.getClassMetadata(clazz);
            List<Object> entities = new ArrayList<Object>();
            for (String id : identifier)
            {
                // The string id is converted to the Java class returned by the mapped identifier
                // type before the lookup.
                Object obj = dao.get(clazz, (Serializable) StringUtils.convert(id, cm.getIdentifierType()
                    .getReturnedClass()));
                if (obj == null)
                {
                    logger.debug(className + ".id=" + id + " had been deleted.");
                    throw new NotExistedException();
                }
                entities.add(obj);
            }
            dao.delete(entities);
        }
        catch (ClassNotFoundException e)
        {
            logger.error(e);
            throw new DeleteFailureException();
        }
    }

    public void evict(Object obj)
    {
        dao.evict(obj);
    }

    public void executeSQLJdbc(String sql, Object[] params)
    {
        dao.executeSQLJdbc(sql, params);
    }

    public void executeSQLJdbcStmt(String sql)
    {
        dao.executeSQLJdbcByStmt(sql);
    }

    public List<?> find(String hql)
    {
        return dao.find(hql);
    }

    public List<?> find(String hql, Object[] params)
    {
        return dao.find(hql, params);
    }

    public List<?> find(String hql, Object[] params, int index, int size)
    {
        return dao.find(hql, params, index, size);
    }

    public List<?> find(String hql, Object[] params, String[] order, String[] orderBy, int index, int size)
    {
        return dao.find(hql, params, order, orderBy, index, size);
    }

    public List<?> find(String hql, Object[] params, String[] order, String[] orderBy)
    {
        return dao.find(hql, params, order, orderBy);
    }

    public List<?> findButton(Long userId, Long menuId)
    {
        return findButton(userId, menuId, null, null);
    }

    public List<?> findButton(Long userId, Long menuId, String flowName, String status)
    {
        // The arguments are bound by position to the four placeholders as userId, menuId,
        // flowName, status; the two-argument overload passes null for the last two.
        return dao.findSQL("select id,button_name,url,add_menuid from table(sysmanager.pkg_common.get_button_list(?,?,?,?))",
            new Object[]{ userId, menuId, flowName, status });
    }

    public List<?> findButtonByMenu(String username, String url)
    {
        // The url argument is matched as a prefix through like ?||'%', so any purview url that
        // starts with it qualifies; rows are sorted by the computed order_id.
        return dao.findSQL("select id, button_name, url from (select c.id, c.button_name, (select url from sysmanager.purview where id = c.purview_id) url, dqb.pkg_common.get_samelocation_value(dqb.pkg_common.split(c.parent_id, ','), dqb.pkg_common.split(c.order_id, ','), to_char(a.id)) order_id from sysmanager.menu a join sysmanager.purview b on a.purview_id = b.id join sysmanager.menu c on a.id in (select column_value from table(dqb.pkg_common.split(c.parent_id, ','))) join sysmanager.role_purview d on b.id = d.purview_id join sysmanager.role e on d.role_id = e.id join sysmanager.user_role f on e.id = f.role_id join sysmanager.users j on f.user_id = j.id where j.user_name = ? and is_button = 'Y' and b.url like ?||'%') order by order_id",
            new Object[]{ username, url });
    }

    public List<?> findHQL(Entity entity, Page page)
    {   
        return dao.findByHQLAndEntity(entity, page);
    }
    
    /**
     * Rebuilds a Page from an offset and a size: for first=20 and size=10 the page number is
     * 20/10+1=3 and the first constructor argument is 30. A size of 0 throws ArithmeticException.
     * Only the order settings are taken from the given page.
     */
    public List<?> findHQL(Entity entity, Page page, int first, int size)
    {
        Page sizePage = new Page(first + size, size);
        sizePage.setPage(first / size + 1);
        sizePage.setOrderBy(page.getOrderBy());
        sizePage.setOrder(page.getOrder());
        return dao.findByHQLAndEntity(entity, sizePage);
    }
    
    public List<?> findListButton(Long menuId, Long userId)
    {
        return findListButton(menuId, userId, null, null);
    }

    public List<?> findListButton(Long menuId, Long userId, String p_param_name, String p_param_value)
    {
        // userId is bound before menuId here, the reverse of this method's parameter order; rows
        // come back as maps keyed by column alias.
        return dao.findSQL("select * from table(sysmanager.pkg_common.get_list_button(?,?,?,?))",
            new Object[]{ userId, menuId, p_param_name, p_param_value }, Transformers.ALIAS_TO_ENTITY_MAP);
    }

    public List<?> findQBC(DetachedCriteria criteria, Page page)
    {
        return dao.find(criteria, page);
    }

    public List<?> findQBC(DetachedCriteria criteria, Page page, int size)
    {
        // Forwards the extra size with null as the fourth DAO argument.
        return dao.find(criteria, page, size, null);
    }

    public List<?> findQBC(DetachedCriteria criteria, Page page, ResultTransformer resultTransformer)
    {
        return dao.find(criteria, page, resultTransformer);
    }

    public List<?> findQBC(Entity entity, int index, int size, String[] orderBy, String[] order)
    {
        // Builds the criteria from the entity, then pages it with index and size and applies the
        // orderBy and order arrays.
        return dao.find(dao.getDetachedCriteria(entity), orderBy,order,index, size);
    }
    
    public List<?> findQBC(Entity entity, Page page)
    {
        // Passes -1 as the size.
        return findQBC(entity, page, -1);
    }

    /**
     * If the entity names a result transformer, the class registered under that name in
     * BaseDAO.resultTransformer is created through its constructor taking a Class, with the entity
     * class as the argument. An unknown name leaves rtfClazz null, and the resulting exception is
     * caught below like any other creation failure and rethrown as HibernateException.
     */
    public List<?> findQBC(Entity entity, Page page, int size)
    {
        if (StringUtils.isNotBlank(entity.getResultTransformer()))
        {
            Class<?> rtfClazz = BaseDAO.resultTransformer.get(entity.getResultTransformer());
            try
            {
                Constructor<?> ctor = rtfClazz.getDeclaredConstructor(new Class[]{ Class.class });
                ResultTransformer rtf = (ResultTransformer) ctor.newInstance(new Object[]{ entity.getEntityClass() });
                return dao.findByQBCAndEntity(entity, page, size, rtf);
            }
            catch (Exception e)
            {
                logger.error(e);
                throw new HibernateException(e);
            }
        }
        
        return dao.findByQBCAndEntity(entity, page, size, null);
    }

    public List<?> findSQL(String sql, Object[] params)
    {
        return dao.findSQL(sql, params);
    }

    public List<?> findSQL(String sql, Object[] params, ResultTransformer resultTransformer)
    {
        return dao.findSQL(sql, params, resultTransformer);
    }

    public Object first(Entity entity)
    {
        return dao.firstByQBCAndEntity(entity);
    }

    /**
     * Counts first so the form can build the current Page, then returns the first row of that
     * page, or null if the page is empty.
     */
    public Object first(Entity entity, ListForm form)
    {
        Page page = form.getPageObj(dao.countByQBCAndEntity(entity));
        List<?> list = findQBC(entity, page);
        if (list.size() > 0)
            return list.iterator().next();
        else return null;
    }

    public Object first(Object example)
    {
        return dao.first(example);
    }

    public Object first(String hql)
    {
        return dao.first(hql, new Object[0]);
    }

    public Object first(String hql, Object[] params)
    {
        return dao.first(hql, params);
    }

    public <T> T get(Class<T> clazz, Serializable id)
    {
        return (T) dao.get(clazz, id);
    }

    /**
     * A null or blank identifier returns null without querying; conversion or lookup failures are
     * logged and rethrown as DataRetrievalFailureException.
     */
    public <T> T get(Class<T> clazz, String identifier)
    {
        ClassMetadata cm = dao.getClassMetadata(clazz);

        T obj;
        if (identifier != null && !"".equals(identifier.trim()))
        {
            try
            {
                obj = (T) dao.get(clazz, (Serializable) StringUtils.convert(identifier, cm.getIdentifierType()
                    .getReturnedClass()));
            }
            catch (RuntimeException e)
            {
                logger.error(e);
                throw new DataRetrievalFailureException("DataRetrievalFailure");
            }
        }
        else
        {
            obj = null;
        }

        return obj;
    }

    /**
     * Reads the entity name from the Entity.class request parameter. The identifier parameter is
     * the identifier property name, prefixed by the Entity.alias value when one is given: alias
     * "user" with id property "id" reads parameter "user.id". Without an identifier a new instance
     * is created through the no-argument constructor.
     */
    public Object get(HttpServletRequest request)
    {
        String className = request.getParameter("Entity.class");

        String alias = request.getParameter("Entity.alias");

        try
        {
            Class<?> clazz = EntityUtil.forEntityName(className);

            ClassMetadata cm = dao.getClassMetadata(clazz);

            String identifier = null;
            if (alias != null && !alias.trim().equals(""))
            {
                identifier = request.getParameter(alias + "." + cm.getIdentifierPropertyName());
            }
            else
            {
                identifier = request.getParameter(cm.getIdentifierPropertyName());
            }

            Object obj = null;

            if (identifier != null && !"".equals(identifier.trim()))
            {
                obj = dao.get(clazz, (Serializable) StringUtils.convert(identifier, cm.getIdentifierType()
                    .getReturnedClass()));
            }
            else
            {
                obj = clazz.newInstance();
            }

            return obj;
        }
        catch (ClassNotFoundException e)
        {
            logger.error(e);
            throw new DataRetrievalFailureException("DataRetrievalFailure.", e);
        }
        catch (InstantiationException e)
        {
            logger.error(e);
            throw new DataRetrievalFailureException("DataRetrievalFailure.", e);
        }
        catch (IllegalAccessException e)
        {
            logger.error(e);
            throw new DataRetrievalFailureException("DataRetrievalFailure.", e);
        }
    }

    /**
     * An unknown entity name becomes IllegalArgumentException; a missing row returns whatever the
     * DAO returns.
     */
    public Object get(String className, Serializable id)
    {
        try
        {
            Class<?> clazz = EntityUtil.forEntityName(className);

            return dao.get(clazz, id);
        }
        catch (ClassNotFoundException e)
        {
            logger.error(e);
            throw new IllegalArgumentException(className + " is invalid.");
        }
    }

    /**
     * Resolves the class, then applies the blank-identifier and conversion rules of get(Class,
     * String).
     */
    public Object get(String className, String identifier)
    {
        try
        {
            Class<?> clazz = EntityUtil.forEntityName(className);

            return get(clazz, identifier);
        }
        catch (ClassNotFoundException e)
        {
            logger.error(e);
            throw new IllegalArgumentException(className + " is invalid.");
        }
    }

    public Map<String, SingleTableEntityPersister> getAllClassMetadata(String tabName)
    {

        // Returns the session factory's metadata map through an unchecked raw cast; each value is
        // cast to SingleTableEntityPersister only when a caller reads it.
        return (Map) dao.getHibernateSessionFactory().getAllClassMetadata();
    }

    /**
     * Double-checked lazy load: the unlocked null test avoids locking after the first load, and
     * the second test under the lock stops two threads from both loading.
     */
    public Map<String, SingleTableEntityPersister> getAllClassMetadataKeyClassName()
    {
        if (class2EntityPersister == null)
        {
            try
            {
                locker.lock();
                if (class2EntityPersister == null)
                {
                    class2EntityPersister = (Map) dao.getHibernateSessionFactory().getAllClassMetadata();
                }
            }
            finally
            {
                locker.unlock();
            }
        }
        return class2EntityPersister;
    }

    /**
     * Re-keys every persister by table name. If two entities share a table, the one iterated later
     * replaces the earlier one.
     */
    public Map<String, SingleTableEntityPersister> getAllClassMetadataKeyTableName()
    {
        if (table2EntityPersister == null)
        {
            try
            {
                locker.lock();
                if (table2EntityPersister == null)
                {
                    // 填满后才发布
                    Map<String, SingleTableEntityPersister> tables = new HashMap<String, SingleTableEntityPersister>();
                    Map<String, SingleTableEntityPersister> map = (Map) dao.getHibernateSessionFactory().getAllClassMetadata();
                    for (String obj : map.keySet())
                    {
                        SingleTableEntityPersister step = map.get(obj);
                        tables.put(step.getTableName(), step);
                    }
                    table2EntityPersister = tables;
                }
            }
            finally
            {
                locker.unlock();
            }
        }
        return table2EntityPersister;
    }

    public SingleTableEntityPersister getClassMetadata(Class<?> clazz)
    {
        return dao.getClassMetadata(clazz);
    }

    public SingleTableEntityPersister getClassMetadata(String tabName)
    {
        // A plain HashMap lookup on the exact table name; an unknown name returns null.
        return getAllClassMetadataKeyTableName().get(tabName);
    }

    public CollectionMetadata getCollectionMetadata(String collect)
    {
        return dao.getCollectionMetadata(collect);
    }

    public AbstractCollectionPersister getCollectionMetadata(String entity, String collectName)
    {
        return dao.getCollectionMetadata(entity, collectName);
    }

    public DetachedCriteria getDetachedCriteria(Entity rootEntity)
    {
        return dao.getDetachedCriteria(rootEntity);
    }

    public Display getDisplay(String classname)
    {
        return getDisplay(classname, "undefine");
    }

    /**
     * A blank style means "undefine", and an unknown class name throws IllegalArgumentException. A
     * missing "exceloutxx" style quietly falls back to "undefine"; any other missing style, for
     * example "abc", logs an error first and then falls back. The result is null if "undefine" is
     * missing too.
     */
    public Display getDisplay(String classname, String listStyle)
    {
        if (StringUtils.isBlank(listStyle))
        {
            listStyle = "undefine";
        }
        Map<String, Map<String, Display>> map = DisplayUtil.getDisplayMap();
        Map<String, Display> styleMap = map.get(classname);
        if (styleMap == null)
        {
            throw new IllegalArgumentException("display undefined " + classname);
        }
        Display display = styleMap.get(listStyle);
        if (display == null && "exceloutxx".equals(listStyle))
        {
            display = styleMap.get("undefine");
        }
        if (display == null)
        {
            logger.error("display没有定义" + classname + "." + listStyle);
            display = styleMap.get("undefine");
        }
        return display;
    }

    public List<Object[]> getDisplayResult(List<?> list, Display display)
    {
        return getDisplayResult(list, display, null);
    }

    @SuppressWarnings("unchecked")
    public List<Object[]> getDisplayResult(List<?> list, Display display, Map<String, Object> param)
    {
        List<Object[]> returnList = new ArrayList<Object[]>();
        for (Object o : list)
        {
            // Each result object becomes one array with a slot for every display column.
            Object[] tmp = new Object[display.getDisplayColumns().size()];
            int i = 0;
            for (DisplayColumn dc : display.getDisplayColumns())
            {
                // A column with a fixed value puts that literal in its slot without reading the
                // object.
                if (StringUtils.isNotBlank(dc.getValue()))
                {
                    tmp[i] = dc.getValue();
                    i++;
                    continue;
                }
                String fullName = dc.getMethod();
                if (StringUtils.isBlank(fullName))
                {
                    fullName = dc.getName();
                }
                // A column with no value, method or name does not advance i, so the columns after
                // it move one slot left and the last slots stay null.
                if (StringUtils.isNotBlank(fullName))
                {
                    Object[] params = null;
                    // Getter arguments come from param under the column's paramKey. A Collection
                    // is copied in iteration order, an array is used as it is, and any other value
                    // becomes a one-element array. An absent key gives no arguments.
                    if (param != null && param.containsKey(dc.getParamKey()))
                    {
                        if (Collection.class.isAssignableFrom(param.get(dc.getParamKey()).getClass()))
                        {
                            params = new Object[((Collection<Object>) param.get(dc.getParamKey())).size()];
                            int loop = 0;
                            for (Object obj : (Collection<Object>) param.get(dc.getParamKey()))
                            {
                                params[loop] = obj;
                                loop++;
                            }
                        }
                        else if (param.get(dc.getParamKey()) instanceof Object[])
                        {
                            params = (Object[]) param.get(dc.getParamKey());
                        }
                        else if (param.get(dc.getParamKey()) instanceof Object)
                        {
                            params = new Object[]{ param.get(dc.getParamKey()) };
                        }
                    }
                    else
                    {
                        params = new Object[0];
                    }
                    // A new StringBuffer is passed on each call because getValue deletes path
                    // segments from it as it descends.
                    tmp[i] = getValue(o, new StringBuffer(fullName), dc.getProcessed(), dc.getFormat(), params,
                        dc.getFirstIndex(), dc.getLastIndex(), dc.getPostfix());
                    i++;
                }
            }
            returnList.add(tmp);
        }
        return returnList;
    }

    public Object getValue(Object obj, StringBuffer fieldname, String processed, String format, int first, int last,
        String postfix)
    {
        return getValue(obj, fieldname, processed, format, new Object[0], first, last, postfix);
    }

    /**
     * The first path segment stands for obj itself and is skipped. For "obj.user.name", loc=3 and
     * index=8, so getUser() is called, the buffer becomes "user.name", and the recursion calls
     * getName with params on the result. A path without a dot returns obj, and a null along the
     * path returns null. Only the last getter receives params.
     */
    public Object getValue(Object obj, StringBuffer fieldname, String processed, String format, Object[] params,
        int first, int last, String postfix)
    {
        int loc = fieldname.indexOf(".");
        if (loc == -1) return obj;
        int index = fieldname.indexOf(".", loc + 1);
        Object robj;
        try
        {
            if (index > loc)
            {
                Method method = obj.getClass().getMethod(
                    "get" + StringUtils.toFirstUpperCase(fieldname.substring(loc + 1, index)));
                fieldname.delete(0, loc + 1);
                robj = method.invoke(obj);
                if (robj == null) return robj;
                return getValue(robj, fieldname, processed, format, params, first, last, postfix);
            }
            else
            {
                robj = getValueByMethod(obj, fieldname.substring(loc + 1), params);
                // With no value or no format, processed names another getter whose result replaces
                // the value. Otherwise a value longer than last is cut: for first=0, last=10 and a
                // 25-character string, the first 10 characters are kept and postfix is appended.
                // last=0 means no cut, and the value is cast to String.
                if (robj == null || format == null)
                {
                    if (!StringUtils.blank(processed)) return getValueByMethod(obj, processed, params);
                    if (robj != null && last != 0 && last < ((String) robj).length())
                    {
                        return StringUtils.substring(((String) robj), first, last)
                            + (postfix == null ? "" : postfix);
                    }
                    return robj;
                }
                // Calendar and Date values are formatted with format, or with yyyy-MM-dd when it
                // is blank; a processed getter still takes precedence.
                if (robj instanceof Calendar)
                {
                    if (StringUtils.blank(format))
                    {
                        format = "yyyy-MM-dd";
                    }
                    DateFormat df = new SimpleDateFormat(format);
                    if (!StringUtils.blank(processed)) return getValueByMethod(obj, processed, params);
                    return df.format(((Calendar) robj).getTime());
                }
                else if (robj instanceof Date)
                {
                    if (StringUtils.blank(format))
                    {
                        format = "yyyy-MM-dd";
                    }
                    DateFormat df = new SimpleDateFormat(format);
                    if (!StringUtils.blank(processed)) return getValueByMethod(obj, processed, params);
                    return df.format(robj);
                }
                else if (robj instanceof String)
                {
                    // Strings made only of digits are read as timestamps according to their
                    // length: 13–14 digits as yyyyMMddHHmmss, 11–12 as yyyyMMddHHmm, and exactly 8
                    // as yyyyMMdd. They are then rewritten in format. Any other string is returned
                    // unchanged, and a parse failure becomes a RuntimeException.
                    try
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        String formats = null;
                        if (((String) robj).matches("\\d{13,14}"))
                        {
                            formats = "yyyyMMddHHmmss";
                        }
                        else if (((String) robj).matches("\\d{11,12}"))
                        {
                            formats = "yyyyMMddHHmm";
                        }
                        else if (((String) robj).matches("\\d{8}"))
                        {
                            formats = "yyyyMMdd";
                        }
                        else return robj;
                        if (StringUtils.blank(processed))
                            return sdf.format(new SimpleDateFormat(formats).parse((String) robj));
                        else return getValueByMethod(obj, processed, params);
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                        throw new RuntimeException("DateTime resolve failed");
                    }
                }
            }
        }
        catch (NoSuchMethodException e)
        {
            logger.error(e);
            throw new IllegalArgumentException(e);
        }
        catch (IllegalAccessException e)
        {
            logger.error(e);
            throw new IllegalArgumentException(e);
        }
        catch (InvocationTargetException e)
        {
            logger.error(e);
            throw new IllegalArgumentException(e);
        }
        // Values of other types, such as numbers, are returned without formatting.
        return robj;
    }

    private Object getValueByMethod(Object obj, String fieldname, Object[] params)
    {
        // The parameter types are the runtime classes of the arguments, and getMethod needs an
        // exact match, so a getter declared with a supertype or primitive parameter is not found.
        // Any lookup or call failure becomes a HibernateException that names the class and the
        // field.
        Class<?>[] classes = new Class[params.length];
        for (int i = 0; i < params.length; i++)
        {
            if (params[i] != null)
            {
                classes[i] = params[i].getClass();
            }
        }
        Object returnObj = null;
        try
        {
            Method method = obj.getClass().getMethod("get" + StringUtils.toFirstUpperCase(fieldname), classes);
            returnObj = method.invoke(obj, params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new HibernateException(obj.getClass().getName() + ":" + fieldname + "\n" + e);
        }
        return returnObj;
    }

    public boolean isPurview(String functionName, Long userId, String purviewName)
    {
        // Runs the named query with userId and purviewName bound in that order, and returns true
        // exactly when it finds no rows.
        List<?> list = dao.findByNamedQuery(functionName, new Object[]{ userId, purviewName });

        return list.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> list(Class<T> clazz)
    {
        return (List<T>) dao.find(dao.getDetachedCriteria(clazz));
    }

    public List<?> list(String className)
    {
        try
        {
            // Unlike the other lookups, this uses Class.forName, so className must be a fully
            // qualified class name.
            return dao.find(dao.getDetachedCriteria(Class.forName(className)));
        }
        catch (ClassNotFoundException e)
        {
            throw new DataRetrievalFailureException("DataRetrievalFailure");
        }
    }

    public <T> T refresh(T obj)
    {
        // The same instance is returned after the DAO reloads its state.
        dao.refresh(obj);

        return obj;
    }

    public void save(Object entity)
    {
        dao.save(entity);
    }

    public void save(Object entity, boolean refresh)
    {
        dao.save(entity, refresh);
    }

    public void saveOrUpdate(Object entity)
    {
        dao.saveOrUpdate(entity);
    }

    public void saveOrUpdate(Object entity, boolean refresh)
    {
        dao.saveOrUpdate(entity, refresh);
    }

    public void setDao(IBaseDAO dao)
    {
        this.dao = dao;
    }

    public void sqlRollBack(String sp, Float dbVersion, String appName)
    {
        // The procedure receives dbVersion and appName in that order.
        dao.callSQLProcedure(sp, new Object[]{ dbVersion, appName });
    }

    public Object uniqueSQL(final String sql)
    {
        return dao.uniqueSQL(sql);
    }

    public void update(Object entity)
    {
        dao.update(entity);
    }

    public void update(Object entity, boolean refresh)
    {
        dao.update(entity, refresh);
    }

    public void updateSQL(String sql, Object[] obj) throws Exception
    {
        dao.executeSQL(sql, obj);
    }

    public Entity wrapEntity(ListForm form)
    {
        return wrapEntity(form, null);
    }

    /**
     * A null form is replaced by an empty ListForm. A non-empty params map is copied and used in
     * place of the form's parameter map, with its values taken to be String arrays.
     */
    public Entity wrapEntity(ListForm form, Map params)
    {
        if (form == null)
        {
            form = new ListForm();
        }
        Map<String,String[]> map;
        if (params != null && !params.keySet().isEmpty())
        {
            map = new HashMap<String,String[]>(params);
        }
        else
        {
            map = form.getParameterMap();
        }

        EntityUtil wrap = new EntityUtil();

        Entity entity = wrap.initialEntity(map);
        // With a menu id, the url comes from the menu's purview with its query string removed, so
        // "/x/list.do?a=1" becomes "/x/list.do", and Entity.url is ignored. A blank purview url
        // leaves the url unset.
        if (entity.getMenuId() != null)
        {
            String url = (String) dao.first("select p.url from Menu m join m.purview p where m.id=?",
                new Object[]{ entity.getMenuId() });
            if (StringUtils.isNotBlank(url))
            {
                entity.setUrl(StringUtils.substringBefore(url, "?"));
            }
        }
        else if (map.get("Entity.url") != null)
        {
            // Only the first value of the Entity.url parameter is used.
            entity.setUrl(map.get("Entity.url")[0]);
        }
        return entity;
    }

    public Object getByLoc(Entity entity, int loc)
    {
        DetachedCriteria criteria = dao.getDetachedCriteria(entity);
        // loc is passed as the offset and 1 as the size, so at most the single row at that
        // position is returned.
        List<?> objs = dao.find(criteria, loc, 1);
        if (!objs.isEmpty())
        {
            return objs.iterator().next();
        }
        else return null;
    }

    /**
     * Finds the object in the current page by equals and returns the element after it. If the
     * object is absent, indexOf gives -1, so the page's first element is returned. If the object
     * is last on the page, or the page is empty, the given page is reset to 1 and the first row of
     * the first page is returned.
     */
    public Object nextByID(Entity entity, Page page, Serializable id)
    {
        List<?> list = dao.findByQBCAndEntity(entity, page);
        Object obj = dao.get(entity.getEntityClass(), id);
        int loc = list.indexOf(obj);
        if (list.size() > loc + 1) { return list.get(loc + 1); }
        page.setPage(1);
        return dao.firstByQBCAndEntity(entity, page);
    }

    public void closeDBLinkSession(String dbLink)
    {
        
    }

	@Override
	public void setProjection(DetachedCriteria criteria, Entity entity) {
		// Applies the entity's projection to the given criteria through the DAO.
		dao.setProjection(criteria, entity);
	}
}
