/*
 * Four getters giving the number, operation type, unit and flag used when writing a collaboration
 * request log row.
 */
package com.egf.qingbao.model;

/**
 * 写协作申请日志(Xzsqlog)的业务对象
 */
public interface QbzcAopEntity {

	String getEntityBh();

	String getEntityCzlx();

	String getEntityLzhdw();

	String getEntitySfcq();
}
