package com.pribevan.track.report.execute;

import com.pribevan.track.itemNavigator.layout.group.SortFieldTO;

/**
 * How the report beans are arranged: the field (and direction) they are sorted by on each level.
 */
public class ReportBeanExpandContext {

	private SortFieldTO sortFieldTO;

	public SortFieldTO getSortFieldTO() {
		return sortFieldTO;
	}

	public void setSortFieldTO(SortFieldTO sortFieldTO) {
		this.sortFieldTO = sortFieldTO;
	}
}
