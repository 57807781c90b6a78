package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.beans.TWorkItemBean;

import java.util.Objects;
import java.util.Set;

/**
 * Compares the values of items.
 */
public class ItemHelper {

	private ItemHelper() {
	}

	/**
	 * Whether any of the fields has another value in the item than in the original (a new item,
	 * without original, has changed).
	 */
	public static boolean hasChanged(TWorkItemBean workItemBean, TWorkItemBean workItemBeanOriginal, Set<Integer> fieldIDs) {
		if (workItemBeanOriginal == null) {
			return true;
		}
		if (fieldIDs != null) {
			for (Integer fieldID : fieldIDs) {
				if (!Objects.equals(workItemBean.getAttribute(fieldID), workItemBeanOriginal.getAttribute(fieldID))) {
					return true;
				}
			}
		}
		return false;
	}
}
