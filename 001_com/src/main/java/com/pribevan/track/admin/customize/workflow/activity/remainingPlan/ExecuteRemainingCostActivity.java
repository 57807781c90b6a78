/*
 * Sets the remaining (estimated) cost of a work item once the item has been saved. It loads the
 * item's existing remaining-plan record, or starts a blank one, and applies the configured Double
 * value according to the setter. It then writes the record back through RemainingPlanBL with the
 * acting person from the context.
 */
package com.pribevan.track.admin.customize.workflow.activity.remainingPlan;

import com.pribevan.track.admin.customize.workflow.activity.AbstractActivity;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.beans.TActualEstimatedBudgetBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.budgetCost.RemainingPlanBL;
import com.pribevan.track.item.workflow.execute.WorkflowContext;

import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Action class for "Set remaining cost to" activity
 */
public class ExecuteRemainingCostActivity extends AbstractActivity implements IActivityExecute {

	private static final Logger LOGGER = LogManager.getLogger(ExecuteRemainingCostActivity.class);
	
	public ExecuteRemainingCostActivity(Integer activity) {
		super(activity);
	}

	@Override
	public List<ErrorData> executeActivity(WorkItemContext workItemContext, Object value, WorkflowContext workflowContext) {
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		// The record is looked up by the item's object ID. A null result means no remaining plan
		// was stored yet, so a fresh bean is filled instead.
		TActualEstimatedBudgetBean actualEstimatedBudgetBeanNew = RemainingPlanBL.loadByWorkItemID(workItemBean.getObjectID());
		if (actualEstimatedBudgetBeanNew==null) {
			actualEstimatedBudgetBeanNew = new TActualEstimatedBudgetBean();
		}
		//setter 0: clear the current value first
		if (getSetter().intValue()==0) {
			// Only setter 0 clears the cost beforehand. If the cast below then fails, the cleared
			// null is what gets saved.
			actualEstimatedBudgetBeanNew.setEstimatedCost(null);
		}
		Double doubleValue = null;
		try {
			// A value that is not a Double, for example an Integer 5, throws a ClassCastException
			// here. The exception is only logged, and the cost keeps its previous or cleared
			// value. A null value casts without error and sets the cost to null.
			doubleValue = (Double) value;
			actualEstimatedBudgetBeanNew.setEstimatedCost(doubleValue);
		} catch(Exception e) {
			LOGGER.warn("Getting the double value for " + value + " failed with " + e.getMessage());
			LOGGER.debug(ExceptionUtils.getStackTrace(e));
		}
		// The record is saved in every case, including after a failed cast.
		RemainingPlanBL.saveEstimatedRemainingBudgetToDb(actualEstimatedBudgetBeanNew, workItemBean, workItemContext.getPersonBean(), false);
		return null;
	}

	@Override
	public boolean executeAfterSave(Object value) {
		// True defers this activity until the work item has been saved.
		return true;//after saving
	}
	
}
