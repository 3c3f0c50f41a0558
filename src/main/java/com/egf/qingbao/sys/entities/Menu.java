/*
 * Maps a row of sysmanager.menu, which is a menu entry or a button. Each row is eagerly joined to
 * the Purview holding its URL permission. The parent, ordering and button flag are kept as
 * strings.
 */
package com.egf.qingbao.sys.entities;

import base.dao.model.pojo.BasePojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 菜单与按钮
 */
@Entity
@Table(schema = "sysmanager", name = "menu")
public class Menu extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come one at a time from seq_id, the same sequence the other entities use.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_id")
	@SequenceGenerator(name = "seq_id", sequenceName = "seq_id", allocationSize = 1)
	private Long id;

	@Column(name = "name")
	private String name;

	@Column(name = "button_name")
	private String buttonName;

	/**
	 * Eager, so loading a menu also loads its purview row through purview_id.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "purview_id")
	private Purview purview;

	@Column(name = "add_menuid")
	private Long addMenuId;

	/**
	 * Unlike the numeric id, the parent reference is a string, so comparing it with another menu's
	 * id means converting one side.
	 */
	@Column(name = "parent_id")
	private String parentId;

	/**
	 * A string, so any database ordering on it is textual: "10" sorts before "9".
	 */
	@Column(name = "order_id")
	private String orderId;

	/**
	 * A string flag; this class places no restriction on its values.
	 */
	@Column(name = "is_button")
	private String isButton;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public Purview getPurview() {
		return purview;
	}

	public void setPurview(Purview purview) {
		this.purview = purview;
	}

	public Long getAddMenuId() {
		return addMenuId;
	}

	public void setAddMenuId(Long addMenuId) {
		this.addMenuId = addMenuId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getIsButton() {
		return isButton;
	}

	public void setIsButton(String isButton) {
		this.isButton = isButton;
	}
}
