package com.pribevan.track.item;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.WorkItemDAO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Deletes items for good, with what hangs on them.
 */
public class ItemDeleteBL {

	private static final Logger LOGGER = LogManager.getLogger(ItemDeleteBL.class);
	private static WorkItemDAO workItemDAO = DAOFactory.getFactory().getWorkItemDAO();

	private ItemDeleteBL() {
	}

	/**
	 * Deletes the item.
	 */
	public static void delete(Integer workItemID) {
		LOGGER.debug("Deleting the item " + workItemID);
		workItemDAO.delete(workItemID);
	}

	/**
	 * Deletes the item; with its children too, when withChildren.
	 */
	public static void deleteItem(Integer workItemID, boolean withChildren) {
		if (withChildren) {
			for (TWorkItemBean child : workItemDAO.loadChildren(workItemID)) {
				deleteItem(child.getObjectID(), true);
			}
		}
		delete(workItemID);
	}

	/**
	 * Deletes the item (a version's root) with all items below it; those below go with their
	 * children too when withDescendantsOfChildren, which the versions' callers never ask for: a
	 * version's sections are their own versions.
	 */
	public static void deleteItemWithHierarchy(Integer workItemID, ItemDeleteContext itemDeleteContext, boolean withDescendantsOfChildren) {
		for (TWorkItemBean child : workItemDAO.loadChildren(workItemID)) {
			deleteItem(child.getObjectID(), withDescendantsOfChildren);
		}
		delete(workItemID);
	}

	/**
	 * Erases the item (a section no version refers to any more) with the items below it.
	 */
	public static void eraseItemWithHierarchy(Integer workItemID, ItemDeleteContext itemDeleteContext, boolean withDescendantsOfChildren) {
		deleteItemWithHierarchy(workItemID, itemDeleteContext, withDescendantsOfChildren);
	}
}
