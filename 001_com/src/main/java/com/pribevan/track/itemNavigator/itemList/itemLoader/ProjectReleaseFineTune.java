package com.pribevan.track.itemNavigator.itemList.itemLoader;

import java.util.Map;

/**
 * Which items the scheduler view of a workspace or release sums up: every item of the persons and
 * resources concerned (the default), or only the items of the workspace or release itself, without
 * or with its children workspaces and releases. Chosen by the extra parameter "projectReleaseFineTune".
 */
public enum ProjectReleaseFineTune {
	SCHEDULER_SUM_ALL_ITEMS_OF_RESOURCES,
	SCHEDULER_SUM_ONLY_FROM_ENTITY_EXCLUDE_HIERARCHY,
	SCHEDULER_SUM_ONLY_FROM_ENTITY_INCLUDE_HIERARCHY;

	public static final String PARAM = "projectReleaseFineTune";

	/**
	 * The fine tune of the extra parameters; the default when none or an unknown one is given.
	 */
	public static ProjectReleaseFineTune getProjectReleaseFineTune(Map<String, String> extraParams) {
		String name = extraParams == null ? null : extraParams.get(PARAM);
		for (ProjectReleaseFineTune fineTune : values()) {
			if (fineTune.name().equals(name)) {
				return fineTune;
			}
		}
		return SCHEDULER_SUM_ALL_ITEMS_OF_RESOURCES;
	}
}
