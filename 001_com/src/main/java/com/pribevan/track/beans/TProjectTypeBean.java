package com.pribevan.track.beans;

import java.io.Serializable;

/**
 * A workspace type of the TPROJECTTYPE table.
 */
public class TProjectTypeBean extends com.pribevan.track.beans.base.BaseTProjectTypeBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;

	/**
	 * Whether the items of the workspaces of this type may be versioned: when one of its item types
	 * has a versioning mode (TITEMTYPEVERSIONING).
	 */
	public boolean isVersioned() {
		return com.pribevan.track.admin.customize.versioningConfig.ItemTypeVersioningBL.isProjectTypeVersioned(getObjectID());
	}
}
