package com.pribevan.track.admin.project;

import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;

/**
 * The more properties of a workspace (TPROJECT.MOREPROPS).
 */
public class ProjectPropsBL {

	private ProjectPropsBL() {
	}

	/**
	 * The property as a number; null when the workspace lacks it or it is no number.
	 */
	public static Integer getIntegerValue(Integer projectID, String propertyName) {
		TProjectBean projectBean = LookupContainer.getProjectBean(projectID);
		if (projectBean == null) {
			return null;
		}
		String value = projectBean.getMoreProperties().getProperty(propertyName);
		try {
			return value == null ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
