/*
 * A mutable holder filled by setters and read by VersioningConfigJson.encodeVersioningConfig. It
 * holds the workspace type and item type IDs, the chosen versioning mode, and the set of modes
 * that item type may have.
 */
package com.pribevan.track.admin.customize.versioningConfig;

import java.util.Set;

/**
 * The versioning configuration of an item type in a workspace type.
 */
public class VersioningConfigTO {

	private Integer projectTypeID;
	private Integer itemTypeID;
	/**
	 * The chosen mode, sent as "versioningMode".
	 */
	private Integer versioningMode;
	/**
	 * The allowed modes; their toString becomes the JSON array, and null is sent as "[]".
	 */
	private Set<Integer> versioningModes;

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

	public Integer getVersioningMode() {
		return versioningMode;
	}

	public void setVersioningMode(Integer versioningMode) {
		this.versioningMode = versioningMode;
	}

	public Set<Integer> getVersioningModes() {
		return versioningModes;
	}

	public void setVersioningModes(Set<Integer> versioningModes) {
		this.versioningModes = versioningModes;
	}
}
