/*
 * Wraps the WorkItemContext of the item whose detail tabs are shown.
 * ItemDetailBL.getItemDetailContext keeps neither its new nor its read-only flag here.
 */
package com.pribevan.track.item.itemDetailTab;

import com.pribevan.track.fieldType.runtime.base.WorkItemContext;

/**
 * The item whose detail tabs are shown.
 */
public class ItemDetailContext {
	private final WorkItemContext workItemContext;

	public ItemDetailContext(WorkItemContext workItemContext) {
		this.workItemContext = workItemContext;
	}

	public WorkItemContext getWorkItemContext() {
		return workItemContext;
	}
}
