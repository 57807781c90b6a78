/*
 * Groups an item's budget, estimate and cost bookings with the users, accounts and time units
 * those bookings may take, plus currency and hours per work day, as a serializable holder with no
 * logic. The setters store the arrays passed in, not copies, so later changes to such an array
 * show through the getters.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * The time and cost of an item: budget, estimate, bookings and the choices they take.
 */
public class WSTimeAndCost implements Serializable {

	private static final long serialVersionUID = 1L;

	private WSBudgetBean budget;
	private WSEstimatedBudgetBean estimatedBudget;
	/**
	 * Each array stays null until its setter is called; nothing here initializes it.
	 */
	private WSCostBean[] costs;
	private WSPersonBean[] users;
	private WSAccountBean[] acounts;
	private WSLabelValueBean[] timeUnits;
	private String currency;
	/**
	 * Kept as text; nothing here parses or checks it.
	 */
	private String hoursPerWorkDay;

	public WSBudgetBean getBudget() {
		return budget;
	}

	public void setBudget(WSBudgetBean budget) {
		this.budget = budget;
	}

	public WSEstimatedBudgetBean getEstimatedBudget() {
		return estimatedBudget;
	}

	public void setEstimatedBudget(WSEstimatedBudgetBean estimatedBudget) {
		this.estimatedBudget = estimatedBudget;
	}

	public WSCostBean[] getCosts() {
		return costs;
	}

	public void setCosts(WSCostBean[] costs) {
		this.costs = costs;
	}

	public WSPersonBean[] getUsers() {
		return users;
	}

	public void setUsers(WSPersonBean[] users) {
		this.users = users;
	}

	public WSAccountBean[] getAcounts() {
		return acounts;
	}

	public void setAcounts(WSAccountBean[] acounts) {
		this.acounts = acounts;
	}

	public WSLabelValueBean[] getTimeUnits() {
		return timeUnits;
	}

	public void setTimeUnits(WSLabelValueBean[] timeUnits) {
		this.timeUnits = timeUnits;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getHoursPerWorkDay() {
		return hoursPerWorkDay;
	}

	public void setHoursPerWorkDay(String hoursPerWorkDay) {
		this.hoursPerWorkDay = hoursPerWorkDay;
	}

}
