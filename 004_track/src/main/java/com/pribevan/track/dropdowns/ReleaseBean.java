/*
 * A label/value entry for a release that also records the key of its project, so that release
 * lists can be filtered by project.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.util.LabelValueBean;

public class ReleaseBean extends LabelValueBean {

	private static final long serialVersionUID = 2892472269475276367L;

	// Constructors

	public ReleaseBean(String l, String v) {
		super(l, v);
	}

	public ReleaseBean() {
	}

	/**
	 * Stays null unless setProjectKey is called, because neither constructor sets it.
	 */
	protected String projectKey = null;

	public void setProjectKey(String key) {
		projectKey = key;
	}

	public String getProjectKey() {
		return projectKey;
	}

	/** String representation of this object. */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString() + ", ");
		sb.append("projectKey = " + projectKey);

		return (sb.toString());
	}
}
