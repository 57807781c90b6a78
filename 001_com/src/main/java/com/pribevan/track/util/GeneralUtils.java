package com.pribevan.track.util;

import com.pribevan.track.beans.ILabelBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	/**
	 * The beans of the list by their IDs.
	 */
	public static <T extends ILabelBean> Map<Integer, T> createMapFromList(List<T> beans) {
		Map<Integer, T> map = new HashMap<>();
		if (beans != null) {
			for (T bean : beans) {
				map.put(bean.getObjectID(), bean);
			}
		}
		return map;
	}

	/**
	 * The text encoded for a URL parameter (UTF-8).
	 */
	public static String encodeURL(String text) {
		return java.net.URLEncoder.encode(text == null ? "" : text, java.nio.charset.StandardCharsets.UTF_8);
	}
}
