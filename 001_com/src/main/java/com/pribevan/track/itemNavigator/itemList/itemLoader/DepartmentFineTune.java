package com.pribevan.track.itemNavigator.itemList.itemLoader;

import java.util.Map;

/**
 * Whether the items of a department are listed with and without a plan, by the same extra
 * parameters as for a responsible.
 */
public class DepartmentFineTune extends ResponsibleFineTune {

	private DepartmentFineTune(Map<String, String> extraParams) {
		super(extraParams);
	}

	public static DepartmentFineTune getDepartmentFineTune(Map<String, String> extraParams) {
		return new DepartmentFineTune(extraParams);
	}
}
