/*
 * A label/value entry for a project type that also carries a manager notification level and an
 * owner notification level, both null until they are set.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.util.LabelValueBean;

public class ProjectTypeBean extends LabelValueBean {

	private static final long serialVersionUID = 1942388906440194945L;

	private Integer notifymanagerLevel = null;
	private Integer notifyOwnerLevel = null;

	// Constructors
	public ProjectTypeBean(String l, String v) {
		super(l, v);
	}

	public ProjectTypeBean() {
	}

	public Integer getNotifymanagerLevel() {
		return notifymanagerLevel;
	}

	public void setNotifymanagerLevel(Integer notifymanagerLevel) {
		this.notifymanagerLevel = notifymanagerLevel;
	}

	public Integer getNotifyOwnerLevel() {
		return notifyOwnerLevel;
	}

	public void setNotifyOwnerLevel(Integer notifyOwnerLevel) {
		this.notifyOwnerLevel = notifyOwnerLevel;
	}

	/** String representation of this object. */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Only the parent's text plus ", " is produced, so the two notification levels never
		// appear in the output.
		sb.append(super.toString() + ", ");

		return (sb.toString());
	}
}
