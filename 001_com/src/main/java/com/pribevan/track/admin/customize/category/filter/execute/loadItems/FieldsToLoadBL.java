package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

import java.util.Set;

/**
 * The pseudo fields (not columns of the items) a report may load besides the fields.
 */
public class FieldsToLoadBL {

	/**
	 * The watchers (consulted and informed persons) of the items.
	 */
	public static final int WATCHERS = -1001;
	/**
	 * The links of the items.
	 */
	public static final int LINKS = -1002;

	private FieldsToLoadBL() {
	}

	public static void addWatchers(Set<Integer> fieldIDs) {
		fieldIDs.add(WATCHERS);
	}

	public static void addLinks(Set<Integer> fieldIDs) {
		fieldIDs.add(LINKS);
	}
}
