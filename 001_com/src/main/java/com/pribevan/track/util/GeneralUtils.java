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
	/**
	 * The text encoded for a URL parameter (UTF-8).
	 */
	public static String encodeURL(String text) {
		return java.net.URLEncoder.encode(text == null ? "" : text, java.nio.charset.StandardCharsets.UTF_8);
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

	public static List<String> createStringListFromStringArr(String[] values) {
		List<String> list = new ArrayList<>();
		if (values != null) {
			list.addAll(Arrays.asList(values));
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
		return getListOfChunks((Collection<Integer>) (ids == null ? null : Arrays.asList(ids)));
	}

	public static Integer[] createIntegerArrFromCollection(Collection<Integer> values) {
		return values.toArray(new Integer[values.size()]);
	}

	/**
	 * The IDs of the beans, in their order.
	 */
	public static Integer[] getBeanIDs(List<? extends ILabelBean> beans) {
		return createIntegerListFromBeanList(beans).toArray(new Integer[0]);
	}

	/**
	 * The parameters of the query part of the URL (after the "?"), by name, URL-decoded; empty
	 * for a URL without query.
	 */
	public static Map<String, String> getUrlParam(String url) {
		Map<String, String> params = new java.util.HashMap<>();
		int queryStart = url == null ? -1 : url.indexOf('?');
		if (queryStart != -1) {
			for (String param : url.substring(queryStart + 1).split("&")) {
				int eq = param.indexOf('=');
				if (eq > 0) {
					params.put(param.substring(0, eq), java.net.URLDecoder.decode(param.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	public static List<Integer> createIntegerListFromIntegerArr(Integer[] values) {
		return values == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values));
	}
}
