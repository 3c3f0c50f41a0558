/*
 * Maps a row of sysmanager.unit, a unit with a name and a region code.
 */
package com.egf.qingbao.sys.entities;

import base.dao.model.pojo.BasePojo;

import com.egf.qingbao.annotations.CodeSection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 单位
 */
@Entity
@Table(schema = "sysmanager", name = "unit")
public class Unit extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come one per insert from seq_id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_id")
	@SequenceGenerator(name = "seq_id", sequenceName = "seq_id", allocationSize = 1)
	private Long id;

	@Column(name = "name")
	private String name;

	/**
	 * CodeSection(lastLen = 2) tells code that reads the annotation to leave the last two
	 * characters out of the section levels. A 12-character region code is therefore levelled on
	 * its first 10.
	 */
	@CodeSection(lastLen = 2)
	@Column(name = "region_code")
	private String regionCode;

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

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}
}
