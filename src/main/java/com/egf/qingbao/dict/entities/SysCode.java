/*
 * Maps one entry of the code dictionary, linked to its parent row through parent_id. It also
 * carries non-persistent lists that other code fills to build trees. The static convert looks
 * codes up in the shared SSHConstant.CodeMap loaded at start-up.
 */
package com.egf.qingbao.dict.entities;

import base.common.constant.SSHConstant;
import base.dao.model.pojo.BasePojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * 代码字典.每个代码类别的根节点code为空、parent_id为0、name为代码类别
 */
@Entity
@Table(schema = "dictionary", name = "sys_code")
public class SysCode extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the shared sequence seq_id with allocationSize 1, so each insert fetches one
	 * value from the database.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_id")
	@SequenceGenerator(name = "seq_id", sequenceName = "seq_id", allocationSize = 1)
	private Long id;

	@Column(name = "code")
	private String code;

	@Column(name = "name")
	private String name;

	@Column(name = "short_name")
	private String shortName;

	/**
	 * parent_id is mapped twice. This plain column is the one written, and the parent association
	 * below is read-only, so changing only parent leaves the stored link as it was.
	 */
	@Column(name = "parent_id")
	private Long parentId;

	@Column(name = "code_sort")
	private String codeSort;

	/**
	 * Loaded eagerly with each code. NotFound IGNORE means a parent_id that matches no row, such
	 * as a category root's 0, leaves parent null instead of failing the load.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "parent_id", insertable = false, updatable = false)
	@NotFound(action = NotFoundAction.IGNORE)
	private SysCode parent;

	/** 是否可选 Y/N */
	@Transient
	private String isEnable;

	/** 显示树时的父节点 */
	@Transient
	private Long varPntId;

	/**
	 * The transient lists start empty and have no setters. Callers add to the returned list
	 * directly, and none of the lists is saved.
	 */
	@Transient
	private List<SysCode> children = new ArrayList<SysCode>();

	@Transient
	private List<SysCode> allSubSysCodeList = new ArrayList<SysCode>();

	/** 按层级分组的所有下级 */
	@Transient
	private List<List<SysCode>> all2SubSysCodeList = new ArrayList<List<SysCode>>();

	/**
	 * Starts as an empty array rather than null.
	 */
	@Transient
	private Object[] allSubSysCodes = {};

	@Transient
	private List<SysCode> allParentSysCodeList = new ArrayList<SysCode>();

	/**
	 * 按代码类别把代码转为简称,字典中没有时返回代码本身
	 */
	@SuppressWarnings("rawtypes")
	public static String convert(String codeSort, String code) {
		// CodeMap maps a category to a map from code to SysCode. A null CodeMap, an unknown
		// category or an unknown code each return the code unchanged, as happens before start-up
		// has loaded the map.
		Map map = SSHConstant.CodeMap == null ? null : (Map) SSHConstant.CodeMap.get(codeSort);
		SysCode sysCode = map == null ? null : (SysCode) map.get(code);
		// When an entry is found, its short name is returned, even if that is null.
		return sysCode == null ? code : sysCode.getShortName();
	}

	@Override
	public String toString() {
		// Returns name, which may be null.
		return name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getCodeSort() {
		return codeSort;
	}

	public void setCodeSort(String codeSort) {
		this.codeSort = codeSort;
	}

	public SysCode getParent() {
		return parent;
	}

	public void setParent(SysCode parent) {
		this.parent = parent;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public Long getVarPntId() {
		return varPntId;
	}

	public void setVarPntId(Long varPntId) {
		this.varPntId = varPntId;
	}

	public List<SysCode> getChildren() {
		return children;
	}

	public List<SysCode> getAllSubSysCodeList() {
		return allSubSysCodeList;
	}

	public List<List<SysCode>> getAll2SubSysCodeList() {
		return all2SubSysCodeList;
	}

	public Object[] getAllSubSysCodes() {
		return allSubSysCodes;
	}

	public void setAllSubSysCodes(Object[] allSubSysCodes) {
		this.allSubSysCodes = allSubSysCodes;
	}

	public List<SysCode> getAllParentSysCodeList() {
		return allParentSysCodeList;
	}
}
