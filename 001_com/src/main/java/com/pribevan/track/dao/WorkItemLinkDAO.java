package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkItemLinkBean;

import java.util.Collection;
import java.util.List;

/**
 * Reads and writes the links between items (TWORKITEMLINK).
 */
public interface WorkItemLinkDAO {

	/**
	 * Saves a new or changed link; gives its ID.
	 */
	Integer save(TWorkItemLinkBean workItemLinkBean);

	/**
	 * The links of the link types and the direction whose predecessor (pred true) or successor
	 * is one of the items.
	 */
	List<TWorkItemLinkBean> loadByWorkItemsLinkTypesAndDirection(Collection<Integer> workItemIDs, boolean pred,
			List<Integer> linkTypes, Integer linkDirection);

	/**
	 * The links whose predecessor or successor is one of the items.
	 */
	List<TWorkItemLinkBean> loadByWorkItems(Collection<Integer> workItemIDs);

	void delete(Integer objectID);
}
