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

	/**
	 * A tab as JSON: its grid key, its client class and its data.
	 */
	public static String encodeTab(ItemDetailTabTO itemDetailTabTO) {
		StringBuilder sb = new StringBuilder("{");
		com.pribevan.track.json.JSONUtility.appendStringValue(sb, "gridKey", itemDetailTabTO.getGridKey());
		com.pribevan.track.json.JSONUtility.appendStringValue(sb, "extClassName", itemDetailTabTO.getExtClassName());
		com.pribevan.track.json.JSONUtility.appendJSONValue(sb, "jsonData", itemDetailTabTO.getJsonData() == null ? "null" : itemDetailTabTO.getJsonData(), true);
		return sb.append("}").toString();
	}
}
