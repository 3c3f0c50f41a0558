/*
 * Loads sysConfig.properties from the classpath root once into a singleton and returns trimmed
 * values by key.
 */
package com.egf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取类路径下的系统配置文件sysConfig.properties
 */
public class SysConfigPropertyUtil {

	public static final String CONFIG_FILE = "/sysConfig.properties";

	/**
	 * Created when the class initialises. A missing or unreadable file therefore fails the first
	 * use of the class with an initialisation error.
	 */
	private static final SysConfigPropertyUtil instance = new SysConfigPropertyUtil();

	private final Properties properties = new Properties();

	private SysConfigPropertyUtil() {
		InputStream in = SysConfigPropertyUtil.class.getResourceAsStream(CONFIG_FILE);
		if (in == null) {
			throw new IllegalStateException(CONFIG_FILE + " not found in classpath");
		}
		try {
			properties.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("read " + CONFIG_FILE + " failed", e);
		}
	}

	public static SysConfigPropertyUtil getInstance() {
		return instance;
	}

	public String getPropertyValue(String key) {
		String value = properties.getProperty(key);
		// Trims the trailing whitespace that Properties keeps in values. A missing key gives null.
		return value == null ? null : value.trim();
	}
}
