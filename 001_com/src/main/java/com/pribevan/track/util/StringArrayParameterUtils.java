package com.pribevan.track.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Lists of IDs as the parameters pass them: comma separated.
 */
public class StringArrayParameterUtils {

	private StringArrayParameterUtils() {
	}

	/**
	 * The IDs of a comma separated selection, such as "3,5"; parts that are not numbers are left
	 * out.
	 */
	public static List<Integer> splitSelectionAsInteger(String selection) {
		List<Integer> values = new ArrayList<>();
		if (selection != null) {
			for (String part : selection.split(",")) {
				try {
					values.add(Integer.valueOf(part.trim()));
				} catch (NumberFormatException e) {
					// not an ID
				}
			}
		}
		return values;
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

	/**
	 * The IDs of a selection separated by the separator; parts that are no number are left out.
	 */
	public static Integer[] splitSelectionAsIntegerArray(String selection, String separator) {
		if (selection == null || selection.trim().isEmpty()) {
			return new Integer[0];
		}
		List<Integer> values = new ArrayList<>();
		for (String part : selection.split(Pattern.quote(separator))) {
			try {
				values.add(Integer.valueOf(part.trim()));
			} catch (NumberFormatException e) {
				// not an ID
			}
		}
		return values.toArray(new Integer[0]);
	}
}
