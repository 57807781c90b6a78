/*
 * Runs the remaining work and cost activities on item 4711 and reads the stored plan back through
 * RemainingPlanBL. Both activities write into the same plan, so setting one value keeps the other.
 * The cost call after the work call leaves 12.5 hours in place, and a cost that is no number
 * clears only the cost.
 */
package com.pribevan.track.admin.customize.workflow.activity.remainingPlan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pribevan.track.beans.TActualEstimatedBudgetBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.budgetCost.AccountingBL;
import com.pribevan.track.item.budgetCost.RemainingPlanBL;
import com.pribevan.track.tpersonal.TestServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The remaining work and cost activities set the item's remaining plan after the item is saved.
 */
class RemainingPlanActivitiesTest {

	@Test
	void setsRemainingWorkAndCost() throws Exception {
		TestServer.baseUrl();
		WorkItemContext workItemContext = new WorkItemContext();
		TWorkItemBean workItemBean = new TWorkItemBean();
		workItemBean.setObjectID(4711);
		workItemContext.setWorkItemBean(workItemBean);
		ExecuteRemainingWorkActivity work = new ExecuteRemainingWorkActivity(3);
		work.setSetter(0);
		// The work value is a map. Its entry under key 1 holds the amount, which is stored as 12.5
		// with the time unit HOURS.
		Map<Integer, Object> value = new HashMap<>();
		value.put(1, 12.5);
		work.executeActivity(workItemContext, value, null);
		ExecuteRemainingCostActivity cost = new ExecuteRemainingCostActivity(4);
		cost.setSetter(0);
		// The cost takes a plain number rather than a map.
		cost.executeActivity(workItemContext, 300.0, null);
		TActualEstimatedBudgetBean plan = RemainingPlanBL.loadByWorkItemID(4711);
		assertEquals(12.5, plan.getEstimatedHours());
		assertEquals(AccountingBL.TIMEUNITS.HOURS, plan.getTimeUnit());
		assertEquals(300.0, plan.getEstimatedCost());
		// a value that is no number clears the cost, the work stays
		cost.executeActivity(workItemContext, "much", null);
		plan = RemainingPlanBL.loadByWorkItemID(4711);
		assertNull(plan.getEstimatedCost());
		assertEquals(12.5, plan.getEstimatedHours());
	}
}
