package com.pribevan.track.util;

import com.pribevan.track.beans.ILabelBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

	public static int[] createIntArrFromIntegerCollection(Collection<Integer> values) {
		return createIntArrFromIntegerList(new ArrayList<>(values));
	}

	/**
	 * The numbers of a comma separated text; null for no text, parts that are no number are left out.
	 */
	public static Set<Integer> createIntegerSetFromStringSplit(String values) {
		if (values == null) {
			return null;
		}
		Set<Integer> result = new HashSet<>();
		for (String part : values.split(",")) {
			try {
				result.add(Integer.valueOf(part.trim()));
			} catch (NumberFormatException e) {
				// no number
			}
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
}
