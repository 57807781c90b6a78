package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkItemBean;

import java.util.Date;
import java.util.List;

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
