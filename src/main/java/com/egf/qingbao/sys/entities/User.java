/*
 * Maps a login account in sysmanager.users with a name, password, real name and an eagerly loaded
 * Unit. LoginAction finds a user by user_name and password and stores it in the session.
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
 * 系统用户
 */
@Entity
@Table(schema = "sysmanager", name = "users")
public class User extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come one per insert from seq_id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_id")
	@SequenceGenerator(name = "seq_id", sequenceName = "seq_id", allocationSize = 1)
	private Long id;

	@Column(name = "user_name")
	private String userName;

	/**
	 * LoginAction's query compares this column with the submitted password as given. Whatever form
	 * is stored here is the form the login form must send.
	 */
	@Column(name = "password")
	private String password;

	/**
	 * LoginAction copies this value into the session next to the user.
	 */
	@Column(name = "realname")
	private String realname;

	/**
	 * Eager, so the unit is loaded together with the user and stays reachable from the user held
	 * in the session.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "unit_id")
	private Unit unit;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}
}
