/*
 * Describes one query target and the conditions to build against it: its name and alias, the
 * joined entities and subqueries attached to it, and display and query options. Conditions are
 * EntityField objects kept in three TreeSets: one for this entity, one for joined child entities
 * and one for subqueries. Their ordering and duplicate removal therefore follow
 * EntityField.compareTo. Child conditions are copied from the joined entities' own sets the first
 * time getChildEntityFields is called, and getEntityFields returns a merged copy of own and child
 * conditions. Aliases resolve to this entity, a joined entity or a subquery through
 * getEntityByAlias.
 */
package base.dao.model.entity;

import base.dao.model.pojo.BasePojo;
import base.dao.model.pojo.DisplayColumn;

import com.egf.common.util.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Entity implements Serializable {
	private static Log logger = LogFactory.getLog(Entity.class);
	private Class<? extends BasePojo> entityClass;
	private String entityName;		// 表名+别名
	private String entityAlias;		// 别名
	private String entityJoin;		// 关联关系
	private List<Entity> subQueries = new ArrayList<Entity>();	// 子查询列表
	private String parentAlias;		// 所属关联表名
	private String forward;			// 展示页面
	private String url;
	private String distinct;		// 是否去掉重复项 Y/N
	private String countField;		// 统计结果的字段
	private String queryMode;		// 查询模式
	private String queryField;		// 用户输入查询字段
	private String resultTransformer;	// 结果转化类型[代表表名]
	private Long menuId;
	private Map<String, String[]> parameterMap;
	private String listStyle;				// 样式
	private String returnEntity;
	private String subQueryType;
	private String subQueryValue;
	private String subQueryProjection;
	private String subQueryProperty;
	private boolean subQueryRequired;
	private boolean flag = false;                             // 子实体字段是否已合并到childEntityFields
	private List<DisplayColumn> fieldList = new ArrayList<DisplayColumn>(); // 查询字段集合
	/**
	 * Joined entities in insertion order; their own conditions feed childEntityFields.
	 */
	private Set<Entity> entities = new LinkedHashSet<Entity>();
	/**
	 * These TreeSets order by EntityField.compareTo, which also decides when two conditions count
	 * as the same, in which case the second add is dropped.
	 */
	private Set<EntityField> selfEntityFields = new TreeSet<EntityField>();
	private Set<EntityField> childEntityFields = new TreeSet<EntityField>();
	private Set<EntityField> subQueryEntityFields = new TreeSet<EntityField>();
	private boolean existWhere = false;

    public Entity() {}

    public Entity(String entityName, String entityAlias) {
        this.entityName = entityName;
        this.entityAlias = entityAlias;
    }

    public Entity(String entityName, String entityAlias, String entityJoin) {
        this.entityName = entityName;
        this.entityAlias = entityAlias;
        this.entityJoin = entityJoin;
    }

	public Set<Entity> getEntities() {
		return entities;
	}

	public void setEntities(Set<Entity> entities) {
		this.entities = entities;
	}

    public String getEntityAlias() {
        return entityAlias;
    }

    public void setEntityAlias(String entityAlias) {
        this.entityAlias = entityAlias;
    }

    public Class<? extends BasePojo> getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(Class<? extends BasePojo> entityClass) {
		this.entityClass = entityClass;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public Set<EntityField> getChildEntityFields() {
		// The merge runs once. Conditions added to joined entities, or entities joined, after the
		// first call are not picked up, and the flag is set even when entities is empty.
		if (!flag) {
			for (Entity entity : getEntities()) {
				childEntityFields.addAll(entity.getSelfEntityFields());
			}
			flag = true;
		}
		return childEntityFields;
	}

	public Set<EntityField> getSelfEntityFields() {
		return selfEntityFields;
	}

	public Set<EntityField> getSubQueryEntityFields() {
		return subQueryEntityFields;
	}

	public void addSelfEntityField(EntityField ef) {
		selfEntityFields.add(ef);
	}

	public void replaceSelfEntityField(EntityField ef) {
		// Matches are gathered first and removed afterwards, so the TreeSet is not changed while
		// it is being iterated. Every condition with the same name goes, whatever its expression
		// or value, and then ef is added.
		List<EntityField> removeList = new ArrayList<EntityField>();
		for (EntityField tmp : selfEntityFields) {
			if (tmp.getName().equals(ef.getName())) {
				removeList.add(tmp);
			}
		}
		selfEntityFields.removeAll(removeList);
		selfEntityFields.add(ef);
	}

	public void addChildEntityField(EntityField ef) {
		childEntityFields.add(ef);
	}

	public void replaceChildEntityField(EntityField ef) {
		// Same name-based replacement as replaceSelfEntityField, applied to the child conditions.
		List<EntityField> removeList = new ArrayList<EntityField>();
		for (EntityField tmp : childEntityFields) {
			if (tmp.getName().equals(ef.getName())) {
				removeList.add(tmp);
			}
		}
		childEntityFields.removeAll(removeList);
		childEntityFields.add(ef);
	}

	public void addSubQueryEntityField(EntityField ef) {
		subQueryEntityFields.add(ef);
	}

	public void replaceSubQueryEntityField(EntityField ef) {
		// Same name-based replacement, applied to the subquery conditions.
		List<EntityField> removeList = new ArrayList<EntityField>();
		for (EntityField tmp : subQueryEntityFields) {
			if (tmp.getName().equals(ef.getName())) {
				removeList.add(tmp);
			}
		}
		subQueryEntityFields.removeAll(removeList);
		subQueryEntityFields.add(ef);
	}

	public String getEntityJoin() {
		return entityJoin;
	}

	public void setEntityJoin(String entityJoin) {
		this.entityJoin = entityJoin;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCountField() {
		return countField;
	}

	public void setCountField(String countField) {
		this.countField = countField;
	}

	public String getDistinct() {
		return distinct;
	}

	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}

	public String getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(String queryMode) {
		this.queryMode = queryMode;
	}

	public String getQueryField() {
		return queryField;
	}

	public void setQueryField(String queryField) {
		this.queryField = queryField;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public Map<String, String[]> getParameterMap() {
		return parameterMap;
	}

	public String getListStyle() {
		return listStyle;
	}

	public void setListStyle(String listStyle) {
		this.listStyle = listStyle;
	}

	public void setParameterMap(Map<String, String[]> parameterMap) {
		this.parameterMap = parameterMap;
	}

	public Set<EntityField> getEntityFields() {
		// Returns a fresh TreeSet, so callers may change it without touching this entity; building
		// it also triggers the one-time child merge. A child condition that compares equal to an
		// own one (same name, expression and value) appears once.
		Set<EntityField> set = new TreeSet<EntityField>(selfEntityFields);
		set.addAll(getChildEntityFields());
		return set;
	}

	public String getReturnEntity() {
		return returnEntity;
	}

	public void setReturnEntity(String returnEntity) {
		this.returnEntity = returnEntity;
	}

	public List<Entity> getSubQueries() {
		return subQueries;
	}

	public void setSubQueries(List<Entity> subQueries) {
		this.subQueries = subQueries;
	}

	public String getSubQueryType() {
		return subQueryType;
	}

	public void setSubQueryType(String subQueryType) {
		this.subQueryType = subQueryType;
	}

	public String getSubQueryValue() {
		return subQueryValue;
	}

	public void setSubQueryValue(String subQueryValue) {
		this.subQueryValue = subQueryValue;
	}

	public String getSubQueryProjection() {
		return subQueryProjection;
	}

	public void setSubQueryProjection(String subQueryProjection) {
		this.subQueryProjection = subQueryProjection;
	}

	public boolean isSubQueryRequired() {
		return subQueryRequired;
	}

	public void setSubQueryRequired(boolean subQueryRequired) {
		this.subQueryRequired = subQueryRequired;
	}

	public String getSubQueryProperty() {
		return subQueryProperty;
	}

	public void setSubQueryProperty(String subQueryProperty) {
		this.subQueryProperty = subQueryProperty;
	}

	public boolean isExistWhere() {
		return existWhere;
	}

	public void setExistWhere(boolean existWhere) {
		this.existWhere = existWhere;
	}

	public String getParentAlias() {
		return parentAlias;
	}

	public void setParentAlias(String parentAlias) {
		this.parentAlias = parentAlias;
	}

	public String getResultTransformer() {
		return resultTransformer;
	}

	public void setResultTransformer(String resultTransformer) {
		this.resultTransformer = resultTransformer;
	}

	public List<DisplayColumn> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<DisplayColumn> fieldList) {
		this.fieldList = fieldList;
	}

	public void addSelfEntityField(String fieldName, String fieldValue) {
		// Shorthand for one equality condition. For example, ("t.code", "01") becomes name t.code,
		// expression [eq], value [01].
		addSelfEntityField(fieldName, "eq", fieldValue);
	}

	public void addSelfEntityField(String fieldName, String expression, String fieldValue) {
		addSelfEntityField(fieldName, new String[] { expression }, new String[] { fieldValue });
	}

	public void addSelfEntityField(String fieldName, String fieldValue, String drillDown, String subCode) {
		// Fixes the expression to like and wraps each argument in a one-element array.
		EntityField ef = new EntityField(fieldName, new String[] { fieldValue }, new String[] {"like" }, new String[] {
				drillDown}, new String[] { subCode});
		addSelfEntityField(ef);
	}

	public void addSelfEntityField(String fieldName, String expression, String fieldValue,
		String drillDown, String subCode, String level) {
		EntityField ef = new EntityField(fieldName, new String[] { fieldValue }, new String[] {
			expression }, new String[] { drillDown}, new String[] { subCode}, new String[] { level});
		addSelfEntityField(ef);
	}

	public void addSelfEntityField(String fieldName, String[] expression, String[] fieldValue) {
		EntityField ef = new EntityField(fieldName, fieldValue, expression);
		addSelfEntityField(ef);
	}

	public void addSelfEntityField(String name, String[] value, String[] expression, String[] drillDown, String[] subCode, String[] level, String[] section) {
		EntityField ef = new EntityField(name, value, expression, drillDown, subCode, level, section);
		addSelfEntityField(ef);
	}

	public void addSelfEntityField(String name, String value, String drillDown, String subCode, String section) {
		// Goes through the five-argument EntityField constructor, which sets no expression;
		// compareTo later treats the empty expression as eq.
		EntityField ef = new EntityField(name, value, drillDown, subCode, section);
		addSelfEntityField(ef);
	}

	public void addChildEntityField(String fieldName, String fieldValue) {
		// Same eq default as the own-condition shorthand, but the condition goes straight into
		// childEntityFields rather than through a joined entity.
		addChildEntityField(fieldName, "eq", fieldValue);
	}

	public void addChildEntityField(String fieldName, String expression, String fieldValue) {
		addChildEntityField(fieldName, new String[] { expression }, new String[] { fieldValue });
	}
	public void addChildEntityField(String fieldName, String expression, String fieldValue,
		String drillDown, String subCode) {
		EntityField ef = new EntityField(fieldName, new String[] { fieldValue }, new String[] {
			expression }, new String[] { drillDown}, new String[] { subCode});
		addChildEntityField(ef);
	}

	public void addChildEntityField(String fieldName, String[] expression, String[] fieldValue) {
		EntityField ef = new EntityField(fieldName, fieldValue, expression);
		addChildEntityField(ef);
	}

	public Class<?> getEntityClassByAlias(String alias) {
		// Throws IllegalArgumentException, from getEntityByAlias, for a null or unknown alias, and
		// returns null when the matched entity has no class set.
		return getEntityByAlias(alias).getEntityClass();
	}

	public EntityField getEntityFieldByName(String name) {
		// Own conditions are searched before child ones, so a name present in both yields the own
		// one. Only the sets' current contents are searched, and the lazy child merge is not
		// triggered.
		for (EntityField ef : selfEntityFields) {
			if (ef.getName().equals(name)) return ef;
		}
		for (EntityField ef : childEntityFields) {
			if (ef.getName().equals(name)) return ef;
		}
		return null;
	}

	public Entity getEntityByAlias(String alias) {
		// Lookup order is this entity, then joined entities, then subqueries. The first alias
		// match wins, and no match throws.
		if (alias == null) {
			throw new IllegalArgumentException("不能为空");
		}
		if (entityAlias.equals(alias)) {
			return this;
		}
		for (Entity entity : entities) {
			if (entity.getEntityAlias().equals(alias)) {
				return entity;
			}
		}
		for (Entity entity : subQueries) {
			if (entity.getEntityAlias().equals(alias)) {
				return entity;
			}
		}
		throw new IllegalArgumentException("别名不正确");
    }

	public boolean contains(String alias) {
		// Only subqueries are checked, not this entity or joined ones.
		if (subQueries.isEmpty()) return false;
		for (Entity entity : subQueries) {
            if (entity.getEntityAlias().equals(alias)) {
                return true;
            }
        }
		return false;
	}

	/**
	 * One static lock shared by every Entity instance, so removals on different entities also wait
	 * on each other; the other mutators do not take it.
	 */
	private static final Lock lock = new ReentrantLock();

	public void removeEntityField(String fieldName) {
		try {
			lock.lock();
			// Removes every own and child condition with this name, regardless of expression or
			// value. Iterator removal lets the sets change mid-loop.
			for (Iterator<EntityField> it = selfEntityFields.iterator(); it.hasNext();) {
				if (it.next().getName().equals(fieldName)) {
					it.remove();
				}
			}
			for (Iterator<EntityField> itor = childEntityFields.iterator(); itor.hasNext();) {
				if (itor.next().getName().equals(fieldName)) {
					itor.remove();
				}
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Lists only the first value of each merged condition that has a non-empty value, as
		// name=value, each preceded by a newline.
		for (EntityField entityField : getEntityFields()) {
			if (!ArrayUtils.isEmpty(entityField.getValue())) {
				buffer.append("\n" + entityField.getName()+ "=" + entityField.getValue()[0]);
			}
		}
		return buffer.toString();
	}
}
