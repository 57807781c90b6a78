package com.pribevan.track.item.link;

import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.WorkItemLinkDAO;

import java.util.List;
import java.util.Set;

/**
 * The links between items: a link goes from its predecessor (LINKPRED) to its successor
 * (LINKSUCC), with a link type and the direction of that type (see LinkTypeBL).
 */
public class ItemLinkBL {

	private static WorkItemLinkDAO workItemLinkDAO = DAOFactory.getFactory().getWorkItemLinkDAO();

	private ItemLinkBL() {
	}

	/**
	 * Saves a new or changed link; gives its ID.
	 */
	public static Integer saveLink(TWorkItemLinkBean workItemLinkBean) {
		return workItemLinkDAO.save(workItemLinkBean);
	}

	/**
	 * The links of the link types in the direction whose predecessor (pred true) or successor is
	 * one of the items.
	 */
	public static List<TWorkItemLinkBean> getAllLinksByLinkTypesAndDirection(Set<Integer> workItemIDs, boolean pred,
			List<Integer> linkTypes, Integer linkDirection) {
		return workItemLinkDAO.loadByWorkItemsLinkTypesAndDirection(workItemIDs, pred, linkTypes, linkDirection);
	}
}
