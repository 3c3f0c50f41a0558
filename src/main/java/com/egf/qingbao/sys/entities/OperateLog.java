/*
 * Maps a row of sysmanager.operate_log. Each row records the IP, time, user, unit, the target
 * table and record, and the operation type. All are plain values with no mapped links to other
 * entities.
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

import java.util.Date;

/**
 * 操作日志
 */
@Entity
@Table(schema = "sysmanager", name = "operate_log")
public class OperateLog extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come one per insert from the shared sequence seq_id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_id")
	@SequenceGenerator(name = "seq_id", sequenceName = "seq_id", allocationSize = 1)
	private Long id;

	@Column(name = "ip")
	private String ip;

	/**
	 * The time of the operation itself, kept apart from the createTime and updateTime inherited
	 * from BasePojo.
	 */
	@Column(name = "operate_time")
	private Date operateTime;

	/**
	 * The user and unit are stored as text, with no mapping to the User or Unit entities.
	 */
	@Column(name = "operate_user")
	private String operateUser;

	@Column(name = "operate_unit_code")
	private String operateUnitCode;

	/**
	 * Holds the business object's identifier as text, whatever key type that object uses.
	 */
	@Column(name = "operate_id")
	private String operateId;

	/**
	 * The table and operation type are free text; nothing here restricts their values.
	 */
	@Column(name = "operate_table")
	private String operateTable;

	@Column(name = "operate_type")
	private String operateType;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Date getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateUser() {
		return operateUser;
	}

	public void setOperateUser(String operateUser) {
		this.operateUser = operateUser;
	}

	public String getOperateUnitCode() {
		return operateUnitCode;
	}

	public void setOperateUnitCode(String operateUnitCode) {
		this.operateUnitCode = operateUnitCode;
	}

	public String getOperateId() {
		return operateId;
	}

	public void setOperateId(String operateId) {
		this.operateId = operateId;
	}

	public String getOperateTable() {
		return operateTable;
	}

	public void setOperateTable(String operateTable) {
		this.operateTable = operateTable;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
}
