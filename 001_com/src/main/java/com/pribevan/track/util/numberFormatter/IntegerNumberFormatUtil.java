package com.pribevan.track.util.numberFormatter;

/**
 * Parses integer values in the ISO form (no grouping) used for stored and imported values.
 */
public class IntegerNumberFormatUtil {

	private IntegerNumberFormatUtil() {
	}

	/**
	 * The value of a string in ISO form; null when it is not a whole number.
	 */
	public static Integer parseISO(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
