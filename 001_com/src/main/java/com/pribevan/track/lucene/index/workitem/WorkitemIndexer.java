package com.pribevan.track.lucene.index.workitem;

/**
 * Keeps the full-text index of the items. No search of the program reads such an index, so
 * there is none to keep up to date.
 */
public class WorkitemIndexer {

	private WorkitemIndexer() {
	}

	/**
	 * Indexes the field of the items again: there is no index to update.
	 */
	public static void updateWorkItemIndex(int[] workItemIDs, Integer fieldID) {
	}

	/**
	 * Makes the changes of the index visible; the program keeps no index (see above), so there is
	 * nothing to commit.
	 */
	public static void commitItemIndexWriter() {
	}
}
