/*
 * Maps a row of dqb.xzsqlog, the log of operations on collaboration requests. Every column except
 * the id is a string.
 */
package com.egf.qingbao.zdry.entities;

import base.dao.model.pojo.BasePojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 协作申请操作日志
 */
@Entity
@Table(schema = "dqb", name = "xzsqlog")
public class Xzsqlog extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come one per insert from seq_id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_id")
	@SequenceGenerator(name = "seq_id", sequenceName = "seq_id", allocationSize = 1)
	private Long id;

	/**
	 * The operation time is a string, not a Date, so its format is whatever the writer supplies.
	 */
	@Column(name = "czsj")
	private String czsj;

	@Column(name = "xzbh")
	private String xzbh;

	@Column(name = "name")
	private String name;

	@Column(name = "czlx")
	private String czlx;

	@Column(name = "dwcode")
	private String dwcode;

	/**
	 * Column and field are spelled lzhddw, while the matching getter on QbzcAopEntity is named
	 * getEntityLzhdw; searches by name need both spellings.
	 */
	@Column(name = "lzhddw")
	private String lzhddw;

	/**
	 * A string flag; this class places no restriction on its values.
	 */
	@Column(name = "sfcq")
	private String sfcq;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCzsj() {
		return czsj;
	}

	public void setCzsj(String czsj) {
		this.czsj = czsj;
	}

	public String getXzbh() {
		return xzbh;
	}

	public void setXzbh(String xzbh) {
		this.xzbh = xzbh;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCzlx() {
		return czlx;
	}

	public void setCzlx(String czlx) {
		this.czlx = czlx;
	}

	public String getDwcode() {
		return dwcode;
	}

	public void setDwcode(String dwcode) {
		this.dwcode = dwcode;
	}

	public String getLzhddw() {
		return lzhddw;
	}

	public void setLzhddw(String lzhddw) {
		this.lzhddw = lzhddw;
	}

	public String getSfcq() {
		return sfcq;
	}

	public void setSfcq(String sfcq) {
		this.sfcq = sfcq;
	}
}
