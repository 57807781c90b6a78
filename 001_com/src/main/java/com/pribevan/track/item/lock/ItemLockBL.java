package com.pribevan.track.item.lock;

import com.pribevan.track.beans.TWorkItemLockBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The locks of the items someone edits now.
 */
public class ItemLockBL {

	private ItemLockBL() {
	}

	/**
	 * The locks of those of the items that are locked, by item.
	 */
	public static Map<Integer, TWorkItemLockBean> getItemIdToLockBeansByItemIDs(Set<Integer> itemIDs) {
		Map<Integer, TWorkItemLockBean> locks = new HashMap<>();
		if (itemIDs != null) {
			for (TWorkItemLockBean lock : DAOFactory.getFactory().getWorkItemLockDAO().loadByWorkItemKeys(new ArrayList<>(itemIDs))) {
				locks.put(lock.getWorkItem(), lock);
			}
		}
		return locks;
	}
}
