/*
 * Typed reads from a row map such as a native-query result: getString uses toString, and
 * getInteger converts through Parse.getInt.
 */
package com.melnelor.bdf.util.map;

import com.melnelor.bdf.util.format.Parse;

import java.util.Map;

/**
 * 从Map中按类型取值，键不存在或值为null时返回null
 */
public class MapUtil {

	public static String getString(Map<String, Object> map, String key) {
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}

	public static Integer getInteger(Map<String, Object> map, String key) {
		Object value = map.get(key);
		// A present but non-numeric string throws NumberFormatException instead of returning null.
		return value == null ? null : Parse.getInt(value);
	}
}
