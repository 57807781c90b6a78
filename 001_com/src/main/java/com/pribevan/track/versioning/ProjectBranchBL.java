/*
 * Business logic for project branches. The master branch is never stored; it is built on demand
 * with ID -1 and a localized name and description, and the load methods add it to DAO results when
 * asked. save creates or updates a branch, and a new branch receives a copy of the project's item
 * hierarchy through BranchBaselineHierarchyBL. deleteBranch follows the same five steps as
 * ProjectBaselineBL.deleteBaseline, ending with deletion of the branch row.
 */
package com.pribevan.track.versioning;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBranchBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ProjectBranchDAO;
import com.pribevan.track.item.ItemDeleteBL;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.lucene.index.workitem.WorkitemIndexer;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectBranchBL {
	private static final Logger LOGGER = LogManager.getLogger(ProjectBranchBL.class);

	private static ProjectBranchDAO projectBranchDAO = DAOFactory.getFactory().getProjectBranchDAO();

	public static final String ICON_CLS ="branch";
	
	/**
	 * Sentinel ID for the master branch, shared by request parameters, synthetic beans and
	 * ProjectBaselineBL.
	 */
	public final static int MASTER_ID = -1;
	
	/**
	 * Each call builds a fresh, unsaved bean whose name and description come from the application
	 * resources for the given locale.
	 */
	public static TProjectBranchBean getMasterBranch(Integer projectID, Locale locale) {
		TProjectBranchBean master = new TProjectBranchBean();
		master.setObjectID(MASTER_ID);
		master.setProject(projectID);
		master.setName(LocalizeUtil.getLocalizedTextFromApplicationResources("versioning.lbl.masterBranchName", locale));
		master.setDescription(LocalizeUtil.
				getLocalizedTextFromApplicationResources("versioning.lbl.masterBranchDescription", locale));
		return master;
	}

	public static TProjectBranchBean loadByPrimaryKey(Integer objectID, Integer projectID, Locale locale) {
		LOGGER.debug("Retrieving project branch bean by primary key: " + objectID);
		// objectID must be non-null. -1 short-circuits to the synthetic master, so the DAO is
		// never asked for it.
		if (objectID.equals(MASTER_ID)) {
			return getMasterBranch(projectID, locale);
		}
		return projectBranchDAO.loadByPrimaryKey(objectID);
	}
	
	public static List<TProjectBranchBean> loadByBrnachIDs(Set<Integer> branchIDs, boolean loadMaster,
			Integer projectID, Locale locale) {
		LOGGER.debug("Retrieving project branch bean by primary keys: " + branchIDs);
		List<TProjectBranchBean> result = new ArrayList<>();
		// The master is added first, and only when it is requested and -1 is in the set. The full
		// set, -1 included, is still passed to the DAO.
		if (loadMaster && branchIDs.contains(MASTER_ID)) {
			result.add(getMasterBranch(projectID, locale));
		}
		result.addAll(projectBranchDAO.loadByBranchIDs(branchIDs));
		return result;
	}

	public static void save(TProjectBranchBean projectBranchBean) {
		LOGGER.debug("Saving project branch bean");
		projectBranchDAO.save(projectBranchBean);
	}
	
	public static List<TProjectBranchBean> loadByProjectID(Integer projectID, boolean loadMaster, Locale locale) {
		// The master is appended after the stored branches, directly into the list the DAO
		// returned.
		List<TProjectBranchBean> branches = projectBranchDAO.loadByProjectID(projectID);
		if (loadMaster) {
			branches.add(getMasterBranch(projectID, locale));
		}
		return branches;
	}
	
	public static void deleteBranch(Integer branchID) {
		//1) load objects from branch
		//2) delete branch item hierarchy entries for this branch
		//3) filter out the branch objects which are not in other baseline or branch anymore
		//4) delete these items
		//5) delete the branch
		
		//1) load objects from branch
		List<TWorkItemBean> branchItems = BranchBaselineItemBL.loadByBranch(branchID);
		//2) delete branch item hierarchy entries for this branch
		BranchBaselineHierarchyBL.deleteByBranch(branchID);
		
		//3) filter out the branch objects which are not in other baseline or branch anymore
		List<Integer> nonMasterItems = new ArrayList<Integer>();
		for (TWorkItemBean workItemBean : branchItems) {
			// Only flagged branch-or-baseline copies are candidates; unflagged items are never
			// deleted here.
			boolean branchorBaseline = workItemBean.isBranchOrBaseline();
			if (branchorBaseline) {
				nonMasterItems.add(workItemBean.getObjectID());
			}
		}
		
		LOGGER.debug("Number of non master items in branch: " + nonMasterItems.size());
		// This branch's own links are already gone, so any remaining child or parent link comes
		// from another branch or baseline. Example: candidates [3, 4], where 3 is still a parent
		// in a baseline; only 4 is deleted.
		Set<Integer> stillBranchedBaselinedItemIDsAsChild = BranchBaselineHierarchyBL
				.getBranchedOrBaselinedChildIDs(nonMasterItems);
		Set<Integer> stillBranchedBaselinedItemIDsAsParent = BranchBaselineHierarchyBL
				.getBranchedOrBaselinedParentIDs(nonMasterItems);
		
		nonMasterItems.removeAll(stillBranchedBaselinedItemIDsAsChild);
		nonMasterItems.removeAll(stillBranchedBaselinedItemIDsAsParent);
		
		//4) delete these items
		LOGGER.debug("Number of items only in branch: " + nonMasterItems.size());
		if (!nonMasterItems.isEmpty()) {
			for (Integer itemID : nonMasterItems) {
				ItemDeleteBL.deleteItem(itemID, false);
			}
		}
		// The commit runs even if the loop deleted nothing, and it comes before the branch row is
		// removed.
		WorkitemIndexer.commitItemIndexWriter();
		//5) delete the branch
		projectBranchDAO.delete(branchID);
	}

	
	public static String save(Integer branchID, Integer projectID, String branchName, 
			String branchDescription, boolean inheritMode, TPersonBean personBean, Locale locale) {
		LOGGER.debug("Saving project branch bean, branchID: " + branchID + " projectID: " + projectID + 
				" branchName: " + branchName + " branchDescription: " + branchDescription);
		TProjectBranchBean projectBranchBean = null;
		
		// createdAt, createdBy, project and inheritMode are set only when creating. Edits keep the
		// stored values and change only name and description.
		if (branchID == null) {
			projectBranchBean = new TProjectBranchBean();
			projectBranchBean.setCreatedAt(new Date());
			projectBranchBean.setCreatedBy(personBean.getObjectID());
			projectBranchBean.setProject(projectID);
			//inherit mode only when creating new branch
			projectBranchBean.setInheritModeBoolean(inheritMode);
		} else {
			projectBranchBean = loadByPrimaryKey(branchID, projectID, locale);
		}

		// A null bean, meaning no stored branch has this ID, skips saving and is logged. The
		// method still returns the same success JSON.
		if (projectBranchBean != null) {
			projectBranchBean.setName(branchName);
			projectBranchBean.setDescription(branchDescription);
			projectBranchDAO.save(projectBranchBean);
			// The new branch's ID is read from the bean after the DAO save, and null is passed as
			// the baseline so the copied hierarchy is attached to the branch.
			if (branchID == null) {
				// a new branch starts with the items of the workspace
				BranchBaselineHierarchyBL.copyItemHierarchy(projectID, projectBranchBean.getObjectID(), null, personBean, locale);
			}
		} else {
			LOGGER.error("Failed to retrieve the project bean by id: " + branchID);
		}
		
		return JSONUtility.encodeJSONSuccess();
	}
	
	public static String loadAddEditDelete(Integer projectID) {
		// The master is excluded here, so no localized text is needed and a null locale is passed.
		List<TProjectBranchBean> branches = loadByProjectID(projectID, false, null);
		return ProjectBranchJson.encodeAddEditDelete(branches, ICON_CLS);
	}
}
