/*
 * Passes reads, saves and deletes of resource-to-item assignments to the DAO that the factory
 * supplies once, when the class loads.
 */
package com.pribevan.track.resourceManager;

import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ItemResourceDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * The assignments of resources to items.
 */
public class ItemResourceBL {

	private static ItemResourceDAO itemResourceDAO = DAOFactory.getFactory().getItemResourceDAO();

	public static TItemResourceBean loadByPrimaryKey(Integer objectID) {
		return itemResourceDAO.loadByPrimaryKey(objectID);
	}

	public static List<TItemResourceBean> loadAllByItemID(Integer itemID) {
		List<Integer> itemIDs = new ArrayList<>();
		// A null item ID gives an empty ID list, not a list holding null, and that list still goes
		// to the DAO.
		if (itemID != null) {
			itemIDs.add(itemID);
		}
		return itemResourceDAO.loadByItemIDs(itemIDs);
	}

	public static List<TItemResourceBean> loadAllByItemIDs(List<Integer> itemIDs) {
		return itemResourceDAO.loadByItemIDs(itemIDs);
	}

	public static Integer save(TItemResourceBean itemResourceBean) {
		return itemResourceDAO.save(itemResourceBean);
	}

	public static void delete(Integer objectID) {
		itemResourceDAO.delete(objectID);
	}
}
