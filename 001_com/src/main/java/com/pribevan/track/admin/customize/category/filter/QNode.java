package com.pribevan.track.admin.customize.category.filter;

/**
 * A node of the field expression of a filter, beside its selections (FilterUpperTO). The callers
 * make only empty nodes, which restrict nothing.
 */
public class QNode {

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
