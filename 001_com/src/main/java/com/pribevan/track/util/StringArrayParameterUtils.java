package com.pribevan.track.util;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Lists of IDs as the parameters pass them: comma separated.
 */
public class StringArrayParameterUtils {

	private StringArrayParameterUtils() {
	}

	public static String createStringFromIntegerSet(Set<Integer> values) {
		return values.stream().map(String::valueOf).collect(Collectors.joining(","));
	}
}
