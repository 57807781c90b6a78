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

	/**
	 * The links whose predecessor or successor is one of the items.
	 */
	public static List<TWorkItemLinkBean> loadByWorkItems(int[] workItemIDs) {
		return workItemLinkDAO.loadByWorkItems(com.pribevan.track.util.GeneralUtils.createIntegerListFromIntArr(workItemIDs));
	}

	/**
	 * The links of the type in the direction from the item; only those to head items (not to
	 * versions), when onlyToHeads.
	 */
	public static List<TWorkItemLinkBean> loadByPredAndLinkType(Integer predID, Integer linkType, Integer linkDirection, boolean onlyToHeads) {
		List<TWorkItemLinkBean> links = workItemLinkDAO.loadByWorkItemsLinkTypesAndDirection(java.util.Collections.singletonList(predID), true,
				java.util.Collections.singletonList(linkType), linkDirection);
		if (onlyToHeads) {
			links.removeIf(link -> !isHead(link.getLinkSucc()));
		}
		return links;
	}

	/**
	 * The links of the types in the direction whose predecessor (pred true) or successor is one of
	 * the items; only those from versions (non head items), when onlyFromVersions.
	 */
	public static List<TWorkItemLinkBean> getNonHeadVersionsByWorkItemsOfLinkTypeAndDirection(List<Integer> workItemIDs, boolean pred,
			List<Integer> linkTypes, int linkDirection, boolean onlyFromVersions) {
		List<TWorkItemLinkBean> links = workItemLinkDAO.loadByWorkItemsLinkTypesAndDirection(workItemIDs, pred, linkTypes, linkDirection);
		if (onlyFromVersions) {
			links.removeIf(link -> isHead(link.getLinkPred()));
		}
		return links;
	}

	/**
	 * The links of the types in the direction whose predecessor (pred true) or successor is one of
	 * the items. The last two arguments (a workspace and an item type to restrict to) are null at
	 * every caller.
	 */
	public static List<TWorkItemLinkBean> getWorkItemsOfDirection(int[] workItemIDs, List<Integer> linkTypes, boolean pred,
			Integer linkDirection, Integer projectID, Integer itemTypeID) {
		return workItemLinkDAO.loadByWorkItemsLinkTypesAndDirection(com.pribevan.track.util.GeneralUtils.createIntegerListFromIntArr(workItemIDs),
				pred, linkTypes, linkDirection);
	}

	/**
	 * The links of the items whose type is not one of the link types.
	 */
	public static List<TWorkItemLinkBean> getLinksOfOtherType(int[] workItemIDs, List<Integer> linkTypes) {
		List<TWorkItemLinkBean> links = loadByWorkItems(workItemIDs);
		if (linkTypes != null) {
			links.removeIf(link -> linkTypes.contains(link.getLinkType()));
		}
		return links;
	}

	public static void deleteLink(Integer objectID) {
		workItemLinkDAO.delete(objectID);
	}

	private static boolean isHead(Integer workItemID) {
		com.pribevan.track.beans.TWorkItemBean workItemBean = DAOFactory.getFactory().getWorkItemDAO().loadByPrimaryKey(workItemID);
		return workItemBean != null && workItemBean.isHead();
	}
}
