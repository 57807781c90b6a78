package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;

/**
 * Makes the upper part of the tree filters (the selections) for the usual cases.
 */
public class FilterUpperConfigUtil {

	private FilterUpperConfigUtil() {
	}

	/**
	 * The filter of the items of a workspace (isProject) or of a release. The other flags (with
	 * the children workspaces, with the closed items, with the archived ones) are kept by the
	 * callers' form; the program's filter selects every state and no archived items.
	 */
	public static FilterUpperTO getByProjectReleaseID(boolean isProject, Integer projectOrReleaseID, boolean withChildren,
			boolean withClosed, boolean withArchived) {
		FilterUpperTO filterUpperTO = new FilterUpperTO();
		if (isProject) {
			filterUpperTO.setSelectedProjects(new Integer[] { projectOrReleaseID });
		} else {
			filterUpperTO.setSelectedReleases(new Integer[] { projectOrReleaseID });
		}
		return filterUpperTO;
	}
}
