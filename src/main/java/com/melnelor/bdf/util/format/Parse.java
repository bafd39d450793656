/*
 * Turns a Number or numeric text into an int.
 */
package com.melnelor.bdf.util.format;

/**
 * 类型转换
 */
public class Parse {

	public static int getInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		// Text is trimmed first, so " 12 " gives 12; non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt(String.valueOf(value).trim());
	}
}
