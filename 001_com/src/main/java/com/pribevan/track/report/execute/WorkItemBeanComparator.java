/*
 * Compares two items by the value of one field when sorting items; a null descending flag counts
 * as ascending, and values that are not Comparable are compared by their text.
 */
package com.pribevan.track.report.execute;

import com.pribevan.track.beans.TWorkItemBean;

import java.util.Comparator;

/**
 * Orders items by the value of a field, ascending or descending; items without a value come last.
 */
public class WorkItemBeanComparator implements Comparator<TWorkItemBean> {

	private final boolean descending;
	private final Integer fieldID;

	public WorkItemBeanComparator(Boolean descending, Integer fieldID) {
		this.descending = Boolean.TRUE.equals(descending);
		this.fieldID = fieldID;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(TWorkItemBean item1, TWorkItemBean item2) {
		Object value1 = item1.getAttribute(fieldID);
		Object value2 = item2.getAttribute(fieldID);
		if (value1 == null || value2 == null) {
			// Nulls are handled before the direction is applied, so an item without a value sorts
			// after any item with one, even when descending.
			return value1 == value2 ? 0 : value1 == null ? 1 : -1;
		}
		int result = value1 instanceof Comparable ? ((Comparable) value1).compareTo(value2) : value1.toString().compareTo(value2.toString());
		return descending ? -result : result;
	}
}
