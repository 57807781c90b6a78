package com.pribevan.track.report.sort;

import org.apache.struts.action.ActionForm;

/**
 * What to expand in the older item list: action expandSingle (with the item's workItemKey),
 * expandAll or collapseAll.
 */
public class ReportExpandForm extends ActionForm {

	private static final long serialVersionUID = 600L;

	private String action;
	private String workItemKey;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getWorkItemKey() {
		return workItemKey;
	}

	public void setWorkItemKey(String workItemKey) {
		this.workItemKey = workItemKey;
	}
}
