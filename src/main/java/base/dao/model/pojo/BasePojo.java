/*
 * Supplies the audit columns create_time, create_user, update_time and update_user to every entity
 * that extends it. As a mapped superclass it has no table of its own; its fields are mapped into
 * each subclass's table.
 */
package base.dao.model.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * 实体基类:创建与更新的时间和人员
 */
@MappedSuperclass
public abstract class BasePojo implements Serializable {

	/**
	 * Needed because the class is Serializable; each subclass declares its own value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These four are plain holders, and nothing in this class fills them, so whoever saves an
	 * entity must set them.
	 */
	@Column(name = "create_time")
	private Date createTime;

	@Column(name = "create_user")
	private String createUser;

	@Column(name = "update_time")
	private Date updateTime;

	@Column(name = "update_user")
	private String updateUser;

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
}
