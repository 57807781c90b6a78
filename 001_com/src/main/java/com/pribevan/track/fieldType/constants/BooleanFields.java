/*
 * Converts booleans to and from their stored Y/N characters.
 */
package com.pribevan.track.fieldType.constants;

/**
 * Booleans stored as the characters Y and N.
 */
public class BooleanFields {

	public static final String TRUE_VALUE = "Y";
	public static final String FALSE_VALUE = "N";

	private BooleanFields() {
	}

	public static String fromBooleanToString(boolean value) {
		return value ? TRUE_VALUE : FALSE_VALUE;
	}

	public static boolean fromStringToBoolean(String value) {
		// Only an exact "Y" is true; null, "y" or any other text reads as false.
		return TRUE_VALUE.equals(value);
	}
}
