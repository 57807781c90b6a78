package com.pribevan.track.util;

import com.pribevan.track.beans.ILabelBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for lists and maps of beans.
 */
public class GeneralUtils {

	private GeneralUtils() {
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
