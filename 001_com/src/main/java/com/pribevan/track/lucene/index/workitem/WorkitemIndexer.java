package com.pribevan.track.lucene.index.workitem;

/**
 * Keeps the full-text index of the items. A placeholder until the item core brings the index.
 */
public class WorkitemIndexer {

	private WorkitemIndexer() {
	}

	/**
	 * Indexes the field of the items again (not yet indexed).
	 */
	public static void updateWorkItemIndex(int[] workItemIDs, Integer fieldID) {
	}
}
