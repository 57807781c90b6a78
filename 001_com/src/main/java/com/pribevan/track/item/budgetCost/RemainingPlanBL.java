package com.pribevan.track.item.budgetCost;

import com.pribevan.track.beans.TActualEstimatedBudgetBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.ActualEstimatedBudgetDAO;
import com.pribevan.track.dao.DAOFactory;

import java.util.Date;

/**
 * The remaining work and cost planned for an item.
 */
public class RemainingPlanBL {

	private static ActualEstimatedBudgetDAO actualEstimatedBudgetDAO = DAOFactory.getFactory().getActualEstimatedBudgetDAO();

	private RemainingPlanBL() {
	}

	/**
	 * The remaining plan of the item, null when the item is not saved or has none.
	 */
	public static TActualEstimatedBudgetBean loadByWorkItemID(Integer workItemID) {
		if (workItemID == null) {
			return null;
		}
		return actualEstimatedBudgetDAO.loadByWorkItemKey(workItemID);
	}

	/**
	 * Saves the remaining plan for the item, as changed by the person. The copy flag marks a plan
	 * taken over from another item, which keeps its last change.
	 */
	public static Integer saveEstimatedRemainingBudgetToDb(TActualEstimatedBudgetBean actualEstimatedBudgetBean, TWorkItemBean workItemBean,
			TPersonBean personBean, boolean copy) {
		actualEstimatedBudgetBean.setWorkItemID(workItemBean.getObjectID());
		if (!copy || actualEstimatedBudgetBean.getLastEdit() == null) {
			actualEstimatedBudgetBean.setLastEdit(new Date());
			if (personBean != null) {
				actualEstimatedBudgetBean.setChangedByID(personBean.getObjectID());
			}
		}
		return actualEstimatedBudgetDAO.save(actualEstimatedBudgetBean);
	}
}
