package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkItemBean;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes the items (TWORKITEM).
 */
public interface WorkItemDAO {

	TWorkItemBean loadByPrimaryKey(Integer objectID);

	List<TWorkItemBean> loadAll();

	/**
	 * The items of the IDs, by ID.
	 */
	List<TWorkItemBean> loadByWorkItemKeys(int[] workItemKeys);

	/**
	 * The items of the IDs that are heads (or, with isHead false, versions).
	 */
	List<TWorkItemBean> loadByWorkItemKeys(Set<Integer> workItemKeys, boolean isHead);

	/**
	 * All items of a versioned item (its head and its versions), the newest version first.
	 */
	List<TWorkItemBean> loadVersions(Integer crossVersionItemID);

	/**
	 * The heads (or, with isHead false, the versions) of the versioned items.
	 */
	List<TWorkItemBean> loadByCrossVersionItemIDs(Set<Integer> crossVersionItemIDs, boolean isHead);

	/**
	 * The head (or, with isHead false, the newest version) of a versioned item.
	 */
	TWorkItemBean loadByCrossVersionItemID(Integer crossVersionItemID, boolean isHead);

	/**
	 * The item of the ID, if it is a head (or, with isHead false, a version).
	 */
	TWorkItemBean loadByWorkItemID(Integer workItemID, boolean isHead);

	/**
	 * The items of a branch (TBRBLHIERARCHY), without those of its baselines.
	 */
	List<TWorkItemBean> loadByBranch(Integer branchID);

	/**
	 * The items of a baseline (TBRBLHIERARCHY).
	 */
	List<TWorkItemBean> loadByBaseline(Integer baselineID);

	/**
	 * The children of an item, in their order on the level.
	 */
	List<TWorkItemBean> loadChildren(Integer parentID);

	/**
	 * Moves the dragged item next to the item it is dropped on (before or after it), as its
	 * sibling: the dragged item gets the parent of that item and the items of that level are
	 * numbered again in their new order.
	 */
	void dropNearWorkItem(Integer draggedItemID, Integer droppedToItemID, boolean before);

	/**
	 * Deletes the item with its watchers, history, attachments, likes, links and version and
	 * branch entries.
	 */
	void delete(Integer workItemID);

	/**
	 * The IDs of the items whose system list field (a system field ID, such as the workspace)
	 * has the value.
	 */
	int[] loadBySystemList(int fieldID, Integer value);

	/**
	 * The items that are neither archived nor deleted, of the workspaces and with one of the
	 * persons as author, manager or responsible; null or empty arrays do not restrict.
	 */
	List<TWorkItemBean> loadUnarchived(Integer[] projectIDs, Integer[] personIDs);

	/**
	 * Inserts a new or updates an existing item; the item's ID.
	 */
	Integer save(TWorkItemBean workItemBean);

	/**
	 * The items whose period (start to end date) overlaps the interval (a null end: the start
	 * day), either those the person is responsible for or, with asResource, those the person's
	 * work resource is assigned to.
	 */
	List<TWorkItemBean> loadByPersonInInterval(Integer personID, boolean asResource, Date startDate, Date endDate);
}
