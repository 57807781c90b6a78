package com.pribevan.track.report;

import java.io.Serializable;

/**
 * One line of the older main menu: how many items of a project the user has in a role (action:
 * ResponsiblesItems, ManagersItems, MyItems), and how many of them are overdue.
 */
public class ProjSummaryBean implements Serializable {

	private static final long serialVersionUID = 600L;

	private String action;
	private String projName;
	private String projId;
	private String numItems;
	private String numItemsOverdue;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getNumItems() {
		return numItems;
	}

	public void setNumItems(String numItems) {
		this.numItems = numItems;
	}

	public String getNumItemsOverdue() {
		return numItemsOverdue;
	}

	public void setNumItemsOverdue(String numItemsOverdue) {
		this.numItemsOverdue = numItemsOverdue;
	}
}
