package com.pribevan.track.util;

import java.util.Objects;

/**
 * Compares values that may be null.
 */
public class EqualUtils {

	private EqualUtils() {
	}

	/**
	 * Whether the values differ; two nulls are equal.
	 */
	public static boolean isNotEqual(Object value1, Object value2) {
		return !Objects.equals(value1, value2);
	}

	/**
	 * Whether the dates are the same moment (a stored timestamp equals a date of the same time);
	 * two nulls are equal.
	 */
	public static boolean isEqual(java.util.Date date1, java.util.Date date2) {
		return date1 == null || date2 == null ? date1 == date2 : date1.getTime() == date2.getTime();
	}
}
