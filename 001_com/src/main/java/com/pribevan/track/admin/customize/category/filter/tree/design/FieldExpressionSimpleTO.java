/*
 * Holds one filter condition (field ID, matcher ID and value), filled through setters. The fields
 * are protected so the tree expression subclass can reach them.
 */
package com.pribevan.track.admin.customize.category.filter.tree.design;

/**
 * A field expression of a filter: field, matcher, value.
 */
public class FieldExpressionSimpleTO {

	protected Integer field;
	protected Integer selectedMatcher;
	protected Object value;

	public void setField(Integer field) {
		this.field = field;
	}

	public void setSelectedMatcher(Integer selectedMatcher) {
		this.selectedMatcher = selectedMatcher;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
