/*
 * A serializable carrier with no fields of its own.
 */
package com.egf.qingbao.model;

import java.io.Serializable;

/**
 * 对象分发信息,ObjectDispatchService的参数
 */
public class ObjectDispatchesV2 implements Serializable {

	private static final long serialVersionUID = 1L;
}
