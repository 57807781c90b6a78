package com.pribevan.track.item.itemDetailTab;

import com.pribevan.track.fieldType.runtime.base.WorkItemContext;

/**
 * The detail tabs of an item.
 */
public class ItemDetailBL {

	private ItemDetailBL() {
	}

	/**
	 * The context of the item's detail tabs (for a new item when isNew, in read-only mode when
	 * readOnly)
	 */
	public static ItemDetailContext getItemDetailContext(WorkItemContext workItemContext, boolean isNew, boolean readOnly) {
		return new ItemDetailContext(workItemContext);
	}
}
