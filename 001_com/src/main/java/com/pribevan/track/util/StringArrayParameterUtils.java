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

	/**
	 * The whole content of the stream as UTF-8 text.
	 */
	public static String getStringFromInputStream(java.io.InputStream inputStream) throws java.io.IOException {
		return new String(inputStream.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
	}
}
