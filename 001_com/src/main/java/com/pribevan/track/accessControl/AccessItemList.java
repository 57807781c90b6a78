package com.pribevan.track.accessControl;

import com.pribevan.track.beans.TWorkItemBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filters lists of items by the read right of a person.
 */
public class AccessItemList {

	private AccessItemList() {
	}

	/**
	 * The items of the list the person may read, in the list's order. Without withSummary the
	 * summary items (the parents of other items of the list) are left out. The item IDs in
	 * excludedItemIDs (may be null) are left out too.
	 */
	public static List<TWorkItemBean> filterWorkItemBeans(Integer personID, List<TWorkItemBean> workItemBeans,
			boolean withSummary, Set<Integer> excludedItemIDs) {
		List<TWorkItemBean> filtered = new ArrayList<>();
		if (workItemBeans == null) {
			return filtered;
		}
		Set<Integer> parentIDs = new HashSet<>();
		if (!withSummary) {
			for (TWorkItemBean workItemBean : workItemBeans) {
				if (workItemBean.getSuperiorworkitem() != null) {
					parentIDs.add(workItemBean.getSuperiorworkitem());
				}
			}
		}
		for (TWorkItemBean workItemBean : workItemBeans) {
			Integer itemID = workItemBean.getObjectID();
			if (parentIDs.contains(itemID) || (excludedItemIDs != null && excludedItemIDs.contains(itemID))) {
				continue;
			}
			if (AccessBeans.isAllowedToRead(workItemBean, personID)) {
				filtered.add(workItemBean);
			}
		}
		return filtered;
	}
}
