/*
 * Static pass-through to the work item DAO that returns the work items recorded under one branch
 * or one baseline, looked up by that branch's or baseline's ID.
 */
package com.pribevan.track.versioning;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.WorkItemDAO;

import java.util.List;

public class BranchBaselineItemBL {
	
	public static final WorkItemDAO workItemDAO = DAOFactory.getFactory().getWorkItemDAO();
	
	public static List<TWorkItemBean> loadByBranch(Integer branchID) {
		return workItemDAO.loadByBranch(branchID);
	}
	
	public static List<TWorkItemBean> loadByBaseline(Integer baselineID) {
		return workItemDAO.loadByBaseline(baselineID);
	}
	
}
