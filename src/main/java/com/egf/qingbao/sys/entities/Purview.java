/*
 * Maps a permission row in sysmanager.purview: a name and a URL. It declares the native query
 * purviewOfUser, which binds the user id first and the permission name second. The joins are not
 * distinct, so a user who holds the same permission through two roles gets that row twice.
 */
package com.egf.qingbao.sys.entities;

import base.dao.model.pojo.BasePojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * 权限(菜单或按钮对应的URL). 命名查询purviewOfUser:用户(参数1)的角色所有的名为参数2的权限, 供BaseService.isPurview使用
 */
@Entity
@Table(schema = "sysmanager", name = "purview")
@NamedNativeQuery(name = "purviewOfUser", resultClass = Purview.class, query = "select p.* from sysmanager.purview p"
		+ " join sysmanager.role_purview rp on rp.purview_id = p.id join sysmanager.user_role ur on ur.role_id = rp.role_id"
		+ " where ur.user_id = ? and p.name = ?")
public class Purview extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come one per insert from seq_id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_id")
	@SequenceGenerator(name = "seq_id", sequenceName = "seq_id", allocationSize = 1)
	private Long id;

	/**
	 * purviewOfUser matches this column against its second parameter.
	 */
	@Column(name = "name")
	private String name;

	@Column(name = "url")
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
