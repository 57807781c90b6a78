package com.pribevan.track.report.sort;

import org.apache.struts.action.ActionForm;

/**
 * The column the older item list is sorted by (sortKey: ItemNo, Project, Responsible, ...) and
 * its order (sortOrder: "Up" or "Down"). An empty form means the list keeps the order it was
 * loaded in.
 */
public class ReportSortForm extends ActionForm {

	private static final long serialVersionUID = 600L;

	private String sortKey;
	private String sortOrder;

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean isSortOrderUp() {
		return !"Down".equals(sortOrder);
	}

	public boolean isEmpty() {
		return sortKey == null;
	}

	public void setEmpty() {
		sortKey = null;
		sortOrder = null;
	}
}
