/*
 * Builds the shown item number by putting the workspace's prefix, looked up by the item's
 * workspace ID, in front of the number.
 */
package com.pribevan.track.fieldType.runtime.system.text;

import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;

/**
 * The item number within its workspace: the workspace's prefix followed by the number.
 */
public class SystemProjectSpecificIssueNoRT {

	private SystemProjectSpecificIssueNoRT() {
	}

	public static String getShowValue(Integer idNumber, TWorkItemBean workItemBean) {
		if (idNumber == null) {
			return null;
		}
		String prefix = null;
		if (workItemBean != null && workItemBean.getProjectID() != null) {
			TProjectBean projectBean = LookupContainer.getProjectBean(workItemBean.getProjectID());
			if (projectBean != null) {
				prefix = projectBean.getPrefix();
			}
		}
		// With no item, workspace or prefix, the number stands alone: 42 with prefix "ABC-" gives
		// "ABC-42", and without a prefix it gives "42".
		return (prefix == null ? "" : prefix) + idNumber;
	}
}
