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
}
