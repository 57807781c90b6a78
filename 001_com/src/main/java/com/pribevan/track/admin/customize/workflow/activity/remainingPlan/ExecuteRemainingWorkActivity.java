/*
 * Sets the remaining work of a work item, as estimated hours plus a time unit, once the item has
 * been saved. The configured value is a map: key 1 holds the Double amount and key 2 the time
 * unit. The existing remaining-plan record, or a new one, is updated and then written back through
 * RemainingPlanBL.
 */
package com.pribevan.track.admin.customize.workflow.activity.remainingPlan;

import com.pribevan.track.admin.customize.workflow.activity.AbstractActivity;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.beans.TActualEstimatedBudgetBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.budgetCost.AccountingBL;
import com.pribevan.track.item.budgetCost.RemainingPlanBL;
import com.pribevan.track.item.workflow.execute.WorkflowContext;

import java.util.List;
import java.util.Map;

/**
 * Action class for "Set remaining work to" activity
 */
public class ExecuteRemainingWorkActivity extends AbstractActivity implements IActivityExecute {

	public ExecuteRemainingWorkActivity(Integer activity) {
		super(activity);
	}

	@Override
	public List<ErrorData> executeActivity(WorkItemContext workItemContext, Object value, WorkflowContext workflowContext) {
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		// A null result means no plan exists yet for the item, so a blank bean is filled instead.
		TActualEstimatedBudgetBean actualEstimatedBudgetBeanNew = RemainingPlanBL.loadByWorkItemID(workItemBean.getObjectID());
		if (actualEstimatedBudgetBeanNew==null) {
			actualEstimatedBudgetBeanNew = new TActualEstimatedBudgetBean();
		}
		//setter 0: clear the current value first
		if (getSetter().intValue()==0) {
			// Setter 0 clears the hours first. With a null value, only that clearing takes effect
			// before the save.
			actualEstimatedBudgetBeanNew.setEstimatedHours(null);
		}
		if (value!=null) {
			@SuppressWarnings("unchecked")
			Map<Integer, Object> valueMap = (Map<Integer, Object>) value;
			// Key 1 holds the amount; a missing entry sets the hours to null.
			Double remainingWork = (Double) valueMap.get(1);
			Integer unit = (Integer) valueMap.get(2);
			// Without key 2 the unit defaults to hours, so the map {1: 4.0} stores 4.0 in the
			// hours unit.
			if (unit==null) {
				unit = AccountingBL.TIMEUNITS.HOURS;
			}
			actualEstimatedBudgetBeanNew.setEstimatedHours(remainingWork);
			actualEstimatedBudgetBeanNew.setTimeUnit(unit);
		}
		// The record is saved even when the value was null and only the clearing took place.
		RemainingPlanBL.saveEstimatedRemainingBudgetToDb(actualEstimatedBudgetBeanNew, workItemBean, workItemContext.getPersonBean(), false);
		return null;
	}

	@Override
	public boolean executeAfterSave(Object value) {
		// True schedules this activity after the item save.
		return true;//after saving
	}
	
}
