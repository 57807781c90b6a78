/*
 * Writes a time-and-cost bean into a TaskData with
 * TimeAndCostAttributeConverter.createTimeAndCostAttribute, edits one child attribute as a user
 * would, then reads the whole tree back with getTimeAndCost. The keys nest: the cost list sits
 * under ralrorio.item.timeAndCost.costs, each cost under a key ending in its index, and each cost
 * field such as hours below that.
 */
package com.ralrorio.mylyn.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralrorio.track.ws.beans.WSBudgetBean;
import com.ralrorio.track.ws.beans.WSCostBean;
import com.ralrorio.track.ws.beans.WSEstimatedBudgetBean;
import com.ralrorio.track.ws.beans.WSTimeAndCost;

import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.junit.jupiter.api.Test;

/**
 * Time and cost written as task attributes and read back, as a save sends it.
 */
class TimeAndCostAttributeConverterTest {

	@Test
	void budgetEstimateAndCostsComeBack() {
		WSTimeAndCost timeAndCost = new WSTimeAndCost();
		WSBudgetBean budget = new WSBudgetBean();
		budget.setTotalHours("40");
		budget.setTotalCost("4000");
		budget.setChangedByName("Admin");
		timeAndCost.setBudget(budget);
		WSCostBean cost = new WSCostBean();
		cost.setHours("2.5");
		cost.setCost("250");
		cost.setSubject("Review");
		timeAndCost.setCosts(new WSCostBean[] { cost });
		TaskData data = new TaskData(new RalroRioAttributeMapper(new TaskRepository("ralrorio", "http://localhost")),
				"ralrorio", "http://localhost", "7");
		TimeAndCostAttributeConverter.createTimeAndCostAttribute(data, timeAndCost);
		TaskAttribute attribute = data.getRoot().getAttribute("ralrorio.item.timeAndCost");
		// Hours change from 2.5 to 3 before reading, so the read value shows that getTimeAndCost
		// takes its data from the attributes, not from the original bean.
		attribute.getAttribute("ralrorio.item.timeAndCost.costs").getAttribute("ralrorio.item.timeAndCost.costs.0")
				.getAttribute("ralrorio.item.timeAndCost.costs.0.hours").setValue("3");

		WSTimeAndCost read = TimeAndCostAttributeConverter.getTimeAndCost(attribute);
		assertEquals("40", read.getBudget().getTotalHours());
		assertEquals("4000", read.getBudget().getTotalCost());
		assertEquals("Admin", read.getBudget().getChangedByName());
		// No estimated budget was set on the bean, yet the read result has one whose hours are an
		// empty string rather than null.
		WSEstimatedBudgetBean estimate = read.getEstimatedBudget();
		assertEquals("", estimate.getEstimatedHours());
		// The single cost keeps its cost and subject unchanged next to the edited hours.
		assertEquals(1, read.getCosts().length);
		assertEquals("3", read.getCosts()[0].getHours());
		assertEquals("250", read.getCosts()[0].getCost());
		assertEquals("Review", read.getCosts()[0].getSubject());
	}
}
