/*
 * Records and queries copies of the item parent-child hierarchy tied to a branch or a baseline.
 * copyItemHierarchy loads the project's items through the tree filter, leaving out item types with
 * type flag 5. It then saves one hierarchy row per item, holding the child ID, the parent, the WBS
 * position on its level and the branch and baseline IDs. The other methods either pass straight
 * through to the DAO or report which of the given item IDs appear in stored rows as children or as
 * parents, querying in chunks.
 */
package com.pribevan.track.versioning;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.FilterUpperConfigUtil;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadTreeFilterItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.beans.TBrBlHierarchyBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.BrBlHierarchyDAO;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BranchBaselineHierarchyBL {
	private static BrBlHierarchyDAO blHierarchyDAO = DAOFactory.getFactory().getBrBlHierarchyDAO();
	private static final Logger LOGGER = LogManager.getLogger(BranchBaselineHierarchyBL.class);

	/**
	 * Null or empty input returns an empty list without a query; otherwise there is one DAO query
	 * per chunk and the results are concatenated.
	 */
	private static List<TBrBlHierarchyBean> loadByChildren(List<Integer> children) {
		List<TBrBlHierarchyBean> list = new ArrayList<TBrBlHierarchyBean>();
		if (children == null || children.isEmpty()) {
			return list;
		}
		List<int[]> chunks = GeneralUtils.getListOfChunks(children);
		for (int[] chunk : chunks) {
			list.addAll(blHierarchyDAO.loadByChildren(GeneralUtils.createIntegerListFromIntArr(chunk)));
		}
		return list;
	}

	/**
	 * Works like loadByChildren, but matches rows on their parent column.
	 */
	private static List<TBrBlHierarchyBean> loadByParents(List<Integer> parents) {
		List<TBrBlHierarchyBean> list = new ArrayList<TBrBlHierarchyBean>();
		if (parents == null || parents.isEmpty()) {
			return list;
		}
		List<int[]> chunks = GeneralUtils.getListOfChunks(parents);
		for (int[] chunk : chunks) {
			list.addAll(blHierarchyDAO.loadByParents(GeneralUtils.createIntegerListFromIntArr(chunk)));
		}
		return list;
	}

	public static Integer save(TBrBlHierarchyBean brBlHierarchyBean) {
		return blHierarchyDAO.save(brBlHierarchyBean);
	}

	public static void updateParent(Integer oldParent, Integer newParent) {
		blHierarchyDAO.updateParent(oldParent, newParent);
	}

	public static void updateChild(Integer oldChild, Integer newChild) {
		blHierarchyDAO.updateChild(oldChild, newChild);
	}

	public static void deleteByBranch(Integer branchID) {
		blHierarchyDAO.deleteByBranch(branchID);
	}

	public static void deleteByBaseline(Integer baselineID) {
		blHierarchyDAO.deleteByBaseline(baselineID);
	}

	public static void copyItemHierarchy(Integer projectID, Integer branchID, Integer baselineID, TPersonBean personBean, Locale locale) {
		List<TWorkItemBean> workItemBeans = getAllNonSectionItems(personBean, projectID, locale);
		// The ID set lets saveHierarchy check each parent against the copied items without
		// scanning the list.
		Set<Integer> itemIDs = workItemBeans.stream().map(TWorkItemBean::getObjectID).collect(Collectors.toSet());
		saveHierarchy(workItemBeans, itemIDs, branchID, baselineID);
	}

	private static List<TWorkItemBean> getAllNonSectionItems(TPersonBean personBean, Integer projectID, Locale locale) {
		// Builds the filter for the whole project, then restricts it to every item type except
		// those with type flag 5.
		FilterUpperTO filterUpperTO = FilterUpperConfigUtil.getByProjectReleaseID(true, projectID, false, true, true);
		//all item types except the ones with type flag 5
		filterUpperTO
				.setSelectedIssueTypes(
						GeneralUtils.createIntegerArrFromCollection(
								GeneralUtils.createIntegerListFromBeanList(
										IssueTypeBL.loadAllExceptTypeFlag(5))));
		try {
			return LoadTreeFilterItems.getTreeFilterWorkItemBeans(filterUpperTO, personBean, locale, false);
		} catch(TooManyItemsToLoadException e) {
			LOGGER.info("Number of items to load " + e.getItemCount());
			throw new IllegalStateException("Number of items to load " + e.getItemCount(), e);
		}
	}

	private static void saveHierarchy(List<TWorkItemBean> items, Set<Integer> itemIDs, Integer branchID, Integer baselineID) {
		// Returns early only when no baseline is given and either the items or the branch is
		// missing; when a baseline is set it goes on even if branchID is null.
		if ((items == null || branchID == null) && baselineID == null) {
			return;
		}
		for (TWorkItemBean workItemBean : items) {
			Integer itemID = workItemBean.getObjectID();
			Integer parentID = workItemBean.getSuperiorworkitem();
			TBrBlHierarchyBean brBlHierarchyBean = new TBrBlHierarchyBean();
			brBlHierarchyBean.setChild(itemID);
			// The parent is kept only if it is among the copied items. A parent outside that set,
			// such as one of an excluded item type, leaves the row without a parent.
			if (parentID != null && itemIDs.contains(parentID)) {
				brBlHierarchyBean.setParent(parentID);
			}
			brBlHierarchyBean.setWBSOnLevel(workItemBean.getWBSOnLevel());
			brBlHierarchyBean.setBranch(branchID);
			brBlHierarchyBean.setBaseline(baselineID);
			// Each item is saved with its own DAO call.
			save(brBlHierarchyBean);
		}
	}

	/**
	 * Returns the distinct child IDs of stored rows whose child is one of the given items, so an
	 * item used in several branches or baselines appears once.
	 */
	public static Set<Integer> getBranchedOrBaselinedChildIDs(List<Integer> itemIDs) {
		List<TBrBlHierarchyBean> brBlHierarchyBeans = loadByChildren(itemIDs);
		if (LOGGER.isDebugEnabled() && !brBlHierarchyBeans.isEmpty()) {
			LOGGER.debug("From " + itemIDs.size() + " items " + brBlHierarchyBeans.size() + " items are used in branches/baselines as children");
		}
		return brBlHierarchyBeans.stream().map(TBrBlHierarchyBean::getChild).collect(Collectors.toSet());
	}

	/**
	 * Works like getBranchedOrBaselinedChildIDs, but matches and returns the parent column of the
	 * stored rows.
	 */
	public static Set<Integer> getBranchedOrBaselinedParentIDs(List<Integer> itemIDs) {
		List<TBrBlHierarchyBean> brBlHierarchyBeans = loadByParents(itemIDs);
		if (LOGGER.isDebugEnabled() && !brBlHierarchyBeans.isEmpty()) {
			LOGGER.debug("From " + itemIDs.size() + " items " + brBlHierarchyBeans.size() + " items are used in branches/baselines as parents");
		}
		return brBlHierarchyBeans.stream().map(TBrBlHierarchyBean::getParent).collect(Collectors.toSet());
	}
}
