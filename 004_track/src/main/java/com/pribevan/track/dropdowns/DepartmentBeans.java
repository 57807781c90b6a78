/*
 * Builds the department drop-down, which has no per-project narrowing.
 */
package com.pribevan.track.dropdowns;

/**
 * The departments (TDEPARTMENT) persons belong to.
 */
public class DepartmentBeans extends BaseDropDowns {

	private static final long serialVersionUID = 600L;

	public DepartmentBeans() {
		beanClassName = "TDepartment";
		peerClassName = "TDepartmentPeer";
		TableName = beanClassName.toUpperCase();
		// dynamicList is the box itself, so registerAttribute puts all loaded departments into the
		// session.
		dynamicList = this;
	}
}
