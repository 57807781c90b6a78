package com.pribevan.track.fieldType.runtime.helpers;

/**
 * Keys that join a field and one part of it (the parameter code of a composite field).
 */
public class MergeUtil {

	private MergeUtil() {
	}

	/**
	 * The field ID alone for a field of one part, else field ID and part, as "12_1".
	 */
	public static String mergeKey(Integer fieldID, Integer parameterCode) {
		if (parameterCode == null) {
			return String.valueOf(fieldID);
		}
		return fieldID + "_" + parameterCode;
	}
}
