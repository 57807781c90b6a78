package com.pribevan.track.util;

import com.pribevan.track.beans.ILabelBean;

import java.util.ArrayList;
import java.util.Collection;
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

	public static Integer[] createIntegerArrFromCollection(Collection<Integer> values) {
		return values.toArray(new Integer[values.size()]);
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

	public static <T> List<T> createListFromCollection(Collection<T> values) {
		return new ArrayList<>(values);
	}

	public static List<Integer> createIntegerListFromCollection(Collection<Integer> values) {
		return new ArrayList<>(values);
	}

	/**
	 * The IDs in chunks of at most 1000, each small enough for one IN clause.
	 */
	public static List<int[]> getListOfChunks(List<Integer> values) {
		List<int[]> chunks = new ArrayList<>();
		for (int i = 0; i < values.size(); i += 1000) {
			chunks.add(createIntArrFromIntegerList(values.subList(i, Math.min(i + 1000, values.size()))));
		}
		return chunks;
	}
}
