/*
 * Reflection lookups that return null instead of throwing when nothing matches.
 */
package com.egf.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtils {

	/** 按名称取类(含父类)声明的属性,不存在时返回null */
	public static Field getField(Class<?> clazz, String name) {
		// Walks up the superclass chain, so private fields of any ancestor are found; on a name
		// clash the subclass's field wins.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			}
		}
		return null;
	}

	/** 按名称取类的公共方法(不限参数),不存在时返回null */
	public static Method getMethod(Class<?> clazz, String name) {
		// Includes inherited public methods. With overloads, whichever one getMethods lists first
		// is returned, and that order is unspecified.
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(name)) {
				return method;
			}
		}
		return null;
	}
}
