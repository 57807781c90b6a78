package com.pribevan.track.util;

import com.pribevan.track.beans.ILabelBean;

import java.util.ArrayList;
import java.util.Arrays;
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

	/**
	 * The most IDs one query takes in an IN list.
	 */
	public static final int MAX_CHUNK_SIZE = 1000;

	public static int[] createIntArrFromIntegerCollection(Collection<Integer> values) {
		return values == null ? new int[0] : createIntArrFromIntegerList(new ArrayList<>(values));
	}

	public static int[] createIntArrFromSet(Set<Integer> values) {
		return createIntArrFromIntegerCollection(values);
	}

	public static List<Integer> createIntegerListFromIntArr(int[] values) {
		List<Integer> list = new ArrayList<>();
		if (values != null) {
			for (int value : values) {
				list.add(value);
			}
		}
		return list;
	}

	public static Set<Integer> createSetFromIntArr(int[] values) {
		return new HashSet<>(createIntegerListFromIntArr(values));
	}

	public static Set<Integer> createSetFromIntegerArr(Integer[] values) {
		return values == null ? new HashSet<>() : new HashSet<>(Arrays.asList(values));
	}

	/**
	 * The IDs of the beans, in their order.
	 */
	public static List<Integer> createIntegerListFromBeanList(List<? extends ILabelBean> beans) {
		List<Integer> list = new ArrayList<>();
		if (beans != null) {
			for (ILabelBean bean : beans) {
				list.add(bean.getObjectID());
			}
		}
		return list;
	}

	public static Set<Integer> createIntegerSetFromBeanList(List<? extends ILabelBean> beans) {
		return new HashSet<>(createIntegerListFromBeanList(beans));
	}

	/**
	 * The numbers of a comma separated text ("1,2, 3"); null for no text.
	 */
	public static List<Integer> createIntegerListFromString(String values) {
		if (values == null) {
			return null;
		}
		List<Integer> list = new ArrayList<>();
		for (String value : values.split(",")) {
			if (!value.trim().isEmpty()) {
				list.add(Integer.valueOf(value.trim()));
			}
		}
		return list;
	}

	/**
	 * The IDs split into arrays of at most MAX_CHUNK_SIZE each.
	 */
	public static List<int[]> getListOfChunks(Collection<Integer> ids) {
		List<int[]> chunks = new ArrayList<>();
		if (ids == null || ids.isEmpty()) {
			return chunks;
		}
		List<Integer> list = new ArrayList<>(ids);
		for (int start = 0; start < list.size(); start += MAX_CHUNK_SIZE) {
			chunks.add(createIntArrFromIntegerList(list.subList(start, Math.min(list.size(), start + MAX_CHUNK_SIZE))));
		}
		return chunks;
	}

	public static List<int[]> getListOfChunks(Integer[] ids) {
		return getListOfChunks(ids == null ? null : Arrays.asList(ids));
	}
}
