package com.pribevan.track.itemNavigator.itemList.itemLoader;

import java.util.Map;

/**
 * Whether the items of a responsible are listed with and without a plan (start and end date), by
 * the extra parameters "includeItemsWithPlan" and "includeItemsWithoutPlan" (both by default).
 */
public class ResponsibleFineTune {

	public static final String INCLUDE_WITH_PLAN = "includeItemsWithPlan";
	public static final String INCLUDE_WITHOUT_PLAN = "includeItemsWithoutPlan";

	private final boolean includeWithPlan;
	private final boolean includeWithoutPlan;

	protected ResponsibleFineTune(Map<String, String> extraParams) {
		includeWithPlan = isTrue(extraParams, INCLUDE_WITH_PLAN);
		includeWithoutPlan = isTrue(extraParams, INCLUDE_WITHOUT_PLAN);
	}

	private static boolean isTrue(Map<String, String> extraParams, String name) {
		String value = extraParams == null ? null : extraParams.get(name);
		return value == null || Boolean.parseBoolean(value);
	}

	public static ResponsibleFineTune getResponsibleFineTune(Map<String, String> extraParams) {
		return new ResponsibleFineTune(extraParams);
	}

	public boolean isIncludeWithPlan() {
		return includeWithPlan;
	}

	public boolean isIncludeWithoutPlan() {
		return includeWithoutPlan;
	}
}
