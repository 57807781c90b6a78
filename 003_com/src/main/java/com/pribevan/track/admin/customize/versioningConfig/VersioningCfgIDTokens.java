package com.pribevan.track.admin.customize.versioningConfig;

/**
 * The IDs a node of the versioning configuration tree carries.
 */
public class VersioningCfgIDTokens {

	private Integer projectTypeID;
	private Integer itemTypeID;

	public Integer getProjectTypeID() {
		return projectTypeID;
	}

	public void setProjectTypeID(Integer projectTypeID) {
		this.projectTypeID = projectTypeID;
	}

	public Integer getItemTypeID() {
		return itemTypeID;
	}

	public void setItemTypeID(Integer itemTypeID) {
		this.itemTypeID = itemTypeID;
	}
}
