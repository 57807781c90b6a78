/*
 * Business logic for project baselines: it loads, creates, renames and deletes them through the
 * baseline DAO, and hands lists to ProjectBaselineJson for encoding. A new baseline is filled by
 * BranchBaselineHierarchyBL.copyItemHierarchy from the chosen branch ID, which may be -1 for the
 * master. Deletion goes the other way. It drops the baseline's hierarchy entries, then deletes
 * flagged items that no other branch or baseline still references. Finally it commits the search
 * index and removes the baseline row.
 */
package com.pribevan.track.versioning;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBaselineBean;
import com.pribevan.track.beans.TProjectBranchBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ProjectBaselineDAO;
import com.pribevan.track.item.ItemDeleteBL;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.lucene.index.workitem.WorkitemIndexer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectBaselineBL {
	
	private static final Logger LOGGER = LogManager.getLogger(ProjectBaselineBL.class);

	private static ProjectBaselineDAO projectBaselineDAO = DAOFactory.getFactory().getProjectBaselineDAO();
	
	/**
	 * Written as the iconCls field into every baseline object by
	 * ProjectBaselineJson.encodeBaselines.
	 */
	public static final String ICON_CLS = "baseline";

	public static TProjectBaselineBean loadByPrimaryKey(Integer objectID) {
		return projectBaselineDAO.loadByPrimaryKey(objectID);
	}
	
	public static Integer save(TProjectBaselineBean projectBaselineBean) {
		return projectBaselineDAO.save(projectBaselineBean);
	}
	
	public static void deleteBaseline(Integer baselineID) {
		//1) load objects from baseline
		//2) delete baseline-item hierarchy entries of the baseline
		//3) filter out the baseline objects which are not in other baseline or branch anymore
		//4) delete these items
		//5) delete the baseline
		
		//1) load objects from baseline
		List<TWorkItemBean> branchItems = BranchBaselineItemBL.loadByBaseline(baselineID);
		//2) delete baseline-item hierarchy entries of the baseline
		BranchBaselineHierarchyBL.deleteByBaseline(baselineID);
		
		//3) filter out the baseline objects which are not in other baseline or branch anymore
		List<Integer> nonMasterItems = new ArrayList<Integer>();
		for (TWorkItemBean workItemBean : branchItems) {
			// Only items flagged as branch-or-baseline copies can be deleted; unflagged items are
			// skipped and always survive.
			boolean branchorBaseline = workItemBean.isBranchOrBaseline();
			if (branchorBaseline) {
				nonMasterItems.add(workItemBean.getObjectID());
			}
		}
		
		LOGGER.debug("Number of non master items in baseline: " + nonMasterItems.size());
		// This baseline's own entries are already gone, so any child or parent link found now
		// belongs to another branch or baseline, and those IDs are kept. Example: candidates [5,
		// 8], where 8 is still a child in some branch; after the two removeAll calls only 5 is
		// deleted.
		Set<Integer> stillBranchedBaselinedItemIDsAsChild = BranchBaselineHierarchyBL
				.getBranchedOrBaselinedChildIDs(nonMasterItems);
		Set<Integer> stillBranchedBaselinedItemIDsAsParent = BranchBaselineHierarchyBL
				.getBranchedOrBaselinedParentIDs(nonMasterItems);
		
		nonMasterItems.removeAll(stillBranchedBaselinedItemIDsAsChild);
		nonMasterItems.removeAll(stillBranchedBaselinedItemIDsAsParent);
		
		//4) delete these items
		LOGGER.debug("Number of items only in baseline: " + nonMasterItems.size());
		if (!nonMasterItems.isEmpty()) {
			for (Integer itemID : nonMasterItems) {
				ItemDeleteBL.deleteItem(itemID, false);
			}
		}
		// The index is committed even when no item was deleted, before the baseline row itself is
		// removed.
		WorkitemIndexer.commitItemIndexWriter();
		//5) delete the baseline
		projectBaselineDAO.delete(baselineID);
	}

	/**
	 * -1 is ProjectBranchBL.MASTER_ID; it becomes null so that the DAO is asked for baselines
	 * whose branch is null. branchID must be non-null here, because the comparison unboxes it.
	 */
	public static List<TProjectBaselineBean> loadByBranchID(Integer branchID, Integer projectID) {
		if (branchID == -1) {
			branchID = null;
		}
		return projectBaselineDAO.loadByBranchID(branchID, projectID);
	}
	
	public static String loadAddEditDeleteData(Integer projectID, Locale locale) {
		// Passing true appends the unsaved master pseudo-branch, with ID -1, after the stored
		// branches, so the master can be chosen too.
		List<TProjectBranchBean> branches = ProjectBranchBL.loadByProjectID(projectID, true, locale);
		return ProjectBaselineJson.encodeAddEditDelete(branches, ICON_CLS);
	}

	public static String save(Integer projectID, Integer baselineID, Integer branchID, String name, String description,
			TPersonBean personBean, Locale locale) {
		TProjectBaselineBean projectBaselineBean;
		
		// if edit
		if (baselineID != null) {
			// On edit, createdAt, createdBy and branch keep their stored values; only project,
			// name and description are overwritten below.
			projectBaselineBean = loadByPrimaryKey(baselineID);
		} else {
			projectBaselineBean = new TProjectBaselineBean();
			projectBaselineBean.setCreatedAt(new Date());
			projectBaselineBean.setCreatedBy(personBean.getObjectID());
			
			// For -1 the branch stays null, which loadByBranchID later treats as the master.
			// branchID must be non-null when creating.
			if (branchID != -1) {
				projectBaselineBean.setBranch(branchID);
			}
		}
		
		projectBaselineBean.setProject(projectID);
		
		projectBaselineBean.setName(name);
		projectBaselineBean.setDescription(description);
		
		// isNew must be read before baselineID is overwritten by the returned ID on the next line.
		boolean isNew = baselineID == null;
		// The DAO save returns the stored baseline's ID. A new baseline needs that ID so that
		// copyItemHierarchy can attach the copied items to it.
		baselineID = save(projectBaselineBean);
		if (isNew) {
			// a new baseline starts with the items of the workspace
			BranchBaselineHierarchyBL.copyItemHierarchy(projectID, branchID, baselineID, personBean, locale);
		}
		return JSONUtility.encodeJSONSuccess();
	}
	
	public static String loadBaselines(Integer branchID, Integer projectID) {
		List<TProjectBaselineBean> baselines = ProjectBaselineBL.loadByBranchID(branchID, projectID);
		return ProjectBaselineJson.encodeBaselines(baselines);
	}
	
	
}
