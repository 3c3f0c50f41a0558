/*
 * Extends commons-lang StringUtils with three helpers: typed conversion of strings, trimming of
 * fill segments from hierarchical codes with a level count, and parsing of name=value strings into
 * ordered maps of value arrays.
 */
package com.egf.common.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 字符串工具类,在commons-lang的基础上增加类型转换、码段和参数串处理
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * Tried in order, longer patterns first, because parse stops once its pattern is satisfied and
	 * ignores trailing text. If "yyyy-MM-dd" came earlier, it would silently drop the time part.
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd" };

	/** 为null、空串或全为空白时返回true */
	public static boolean blank(String str) {
		return isBlank(str);
	}

	/** 首字母大写 */
	public static String toFirstUpperCase(String str) {
		return capitalize(str);
	}

	/**
	 * 把字符串转换为指定类型的值.空值转为null,Boolean类型的空值转为false;
	 * 不能转换的类型抛出IllegalArgumentException
	 */
	public static Object convert(String value, Class<?> type) {
		if (type == Boolean.class || type == boolean.class) {
			// Pipes around the value ensure only whole tokens match, so "y" matches but "ye" does
			// not. Blank or null gives false.
			return Boolean.valueOf(!isBlank(value)
					&& "|true|y|yes|1|on|".indexOf("|" + value.trim().toLowerCase() + "|") > -1);
		}
		// String and Object get the value unchanged, even when it is blank or null.
		if (type == String.class || type == Object.class) {
			return value;
		}
		if (isBlank(value)) {
			return null;
		}
		// Numbers are parsed after trimming, and a NumberFormatException is rethrown as
		// IllegalArgumentException; a char keeps only the first character.
		String v = value.trim();
		try {
			if (type == Long.class || type == long.class) return Long.valueOf(v);
			if (type == Integer.class || type == int.class) return Integer.valueOf(v);
			if (type == Short.class || type == short.class) return Short.valueOf(v);
			if (type == Double.class || type == double.class) return Double.valueOf(v);
			if (type == Float.class || type == float.class) return Float.valueOf(v);
			if (type == BigDecimal.class) return new BigDecimal(v);
			if (type == Character.class || type == char.class) return Character.valueOf(v.charAt(0));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("can not convert [" + value + "] to " + type.getName(), e);
		}
		if (Date.class.isAssignableFrom(type)) {
			// Runs of 8 to 14 digits go to DateTimeUtils. Other text is tried against each
			// pattern, and if none fits, control reaches the throw below.
			if (v.matches("\\d{8,14}")) {
				return DateTimeUtils.convertAsDate(v);
			}
			for (String pattern : DATE_PATTERNS) {
				try {
					SimpleDateFormat format = new SimpleDateFormat(pattern);
					format.setLenient(false);
					return format.parse(v);
				} catch (ParseException e) {
					// 尝试下一格式
				}
			}
		}
		throw new IllegalArgumentException("can not convert [" + value + "] to " + type.getName());
	}

	/**
	 * 取码值的有效码段:去掉末尾连续的补位码段, 如subCode("510100000000", "00") = "5101"
	 */
	public static String subCode(String code, String fill) {
		if (isEmpty(code) || isEmpty(fill)) {
			return code;
		}
		String result = code;
		// Strips whole fill segments from the end only: "510100000000" with "00" loses four
		// segments and leaves "5101". A code made entirely of fill becomes "".
		while (result.endsWith(fill)) {
			result = result.substring(0, result.length() - fill.length());
		}
		return result;
	}

	/**
	 * 码值的层级:有效码段的段数, 如level("510104000000", "00") = 3
	 */
	public static int level(String code, String fill) {
		String sub = subCode(code, fill);
		int len = isEmpty(fill) ? 1 : fill.length();
		// Divides the trimmed length by the segment width, rounding up. "510104000000" trims to
		// "510104", and (6 + 2 - 1) / 2 = 3. With an empty fill the width is 1.
		return (sub.length() + len - 1) / len;
	}

	/**
	 * 从形如"a=1&b=2&a=3"的参数串中取参数的全部值,没有时返回空数组
	 */
	public static String[] getValueFromString(String str, String key, String separator) {
		String[] values = getMapFromString(str, separator).get(key);
		// A key absent from the string gives an empty array, never null.
		return values == null ? new String[0] : values;
	}

	/**
	 * 把形如"a=1&b=2&a=3"的参数串转为参数名到值数组的Map
	 */
	public static Map<String, String[]> getMapFromString(String str, String separator) {
		Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
		if (isNotEmpty(str)) {
			// commons-lang split treats each character of separator as a delimiter and drops empty
			// tokens, so "a=1&&b=2" yields two pairs.
			for (String pair : split(str, separator)) {
				int loc = pair.indexOf('=');
				// A pair without '=' is a name with value "". Only the first '=' splits, so
				// "a=x=y" gives a the value "x=y".
				String name = loc < 0 ? pair : pair.substring(0, loc);
				// Repeated names gather their values in order, with keys in first-seen order:
				// "a=1&b=2&a=3" gives a -> [1, 3] and b -> [2].
				if (!lists.containsKey(name)) {
					lists.put(name, new ArrayList<String>());
				}
				lists.get(name).add(loc < 0 ? "" : pair.substring(loc + 1));
			}
		}
		Map<String, String[]> map = new LinkedHashMap<String, String[]>();
		for (Map.Entry<String, List<String>> entry : lists.entrySet()) {
			map.put(entry.getKey(), entry.getValue().toArray(new String[0]));
		}
		return map;
	}
}
