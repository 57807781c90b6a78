/*
 * An immutable tree node, set once in its constructor. VersioningConfigJson.getChildrenJSON writes
 * its label as "text" and each other field under its own name.
 */
package com.pribevan.track.admin.customize.versioningConfig;

/**
 * A node of the versioning configuration tree: a workspace type, or an item type below it.
 */
public class VersionConfigTreeNodeTO {

	private final String id;
	private final String label;
	private final String icon;
	private final boolean leaf;
	/**
	 * Sent to the client as an integer "type".
	 */
	private final int type;
	/**
	 * May be null; it is sent as the node's projectTypeID.
	 */
	private final Integer projectTypeID;

	public VersionConfigTreeNodeTO(String id, String label, String icon, boolean leaf, int type, Integer projectTypeID) {
		this.id = id;
		this.label = label;
		this.icon = icon;
		this.leaf = leaf;
		this.type = type;
		this.projectTypeID = projectTypeID;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public int getType() {
		return type;
	}

	public Integer getProjectTypeID() {
		return projectTypeID;
	}
}
