package com.pribevan.track.dao;

import com.pribevan.track.beans.TActualEstimatedBudgetBean;

/**
 * Reads and writes the remaining work and cost planned for items (TACTUALESTIMATEDBUDGET).
 */
public interface ActualEstimatedBudgetDAO {

	/**
	 * The remaining plan of the item, null when there is none.
	 */
	TActualEstimatedBudgetBean loadByWorkItemKey(Integer workItemID);

	/**
	 * Saves a new or changed remaining plan; gives its ID.
	 */
	Integer save(TActualEstimatedBudgetBean actualEstimatedBudgetBean);
}
