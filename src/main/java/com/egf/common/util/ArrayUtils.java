package com.egf.common.util;

/**
 * 数组工具类,沿用commons-lang的实现
 */
public class ArrayUtils extends org.apache.commons.lang.ArrayUtils {
}
