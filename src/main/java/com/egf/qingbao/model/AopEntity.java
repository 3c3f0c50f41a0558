/*
 * An object whose getEntityBh supplies the identifier written into an operation log entry.
 */
package com.egf.qingbao.model;

/**
 * 写操作日志的业务对象:日志的operateId取其编号
 */
public interface AopEntity {

	String getEntityBh();
}
