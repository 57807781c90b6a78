package com.pribevan.track.util;

import java.util.List;

/**
 * Conversions between collections and arrays.
 */
public class GeneralUtils {

	private GeneralUtils() {
	}

	public static int[] createIntArrFromIntegerList(List<Integer> values) {
		int[] result = new int[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(i);
		}
		return result;
	}
}
