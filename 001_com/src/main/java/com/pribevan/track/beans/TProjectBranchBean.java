package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A branch of a workspace, of the TPROJECTBRANCH table.
 */
public class TProjectBranchBean extends com.pribevan.track.beans.base.BaseTProjectBranchBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;

	/**
	 * The branch's name, as its label.
	 */
	@Override
	public String getLabel() {
		return getName();
	}

	/**
	 * Whether the branch takes over the changes of its master ("Y").
	 */
	public boolean getInheritModeBoolean() {
		return "Y".equals(getInheritMode());
	}

	public void setInheritModeBoolean(boolean inheritMode) {
		setInheritMode(inheritMode ? "Y" : "N");
	}
}
