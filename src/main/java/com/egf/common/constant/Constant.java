package com.egf.common.constant;

import java.util.Map;

/**
 * 应用公共常量
 */
public class Constant {

	/** 上下文根,如 /base */
	public static String CONTEXT = "";

	/** 代码字典: 代码类别 -> (代码 -> SysCode) */
	@SuppressWarnings("rawtypes")
	public static Map CodeMap;
}
