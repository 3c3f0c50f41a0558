/*
 * Converts between Date and the 14-digit yyyyMMddHHmmss form, parsing strictly and padding short
 * input with zeros.
 */
package com.egf.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具类,短格式为yyyyMMddHHmmss
 */
public class DateTimeUtils {

	public static final String SHORT_PATTERN = "yyyyMMddHHmmss";

	/** 把yyyyMMddHHmmss(可只有前8位以上)格式的字符串转为日期 */
	public static Date convertAsDate(String value) {
		// Right-pads with zeros to 14 characters and cuts anything longer. An 8-digit day string
		// becomes that day at 00:00:00, and digits past the fourteenth are ignored.
		String digits = StringUtils.rightPad(value, 14, "0").substring(0, 14);
		try {
			SimpleDateFormat format = new SimpleDateFormat(SHORT_PATTERN);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			format.setLenient(false);
			return format.parse(digits);
		} catch (ParseException e) {
			throw new IllegalArgumentException("无效的日期:" + value, e);
		}
	}

	public static String getTimeShortString(Date date) {
		// Makes a new formatter on each call, since SimpleDateFormat instances must not be shared
		// between threads.
		return new SimpleDateFormat(SHORT_PATTERN).format(date);
	}

	public static String getNowTimeShortString() {
		return getTimeShortString(new Date());
	}
}
