/*
 * A plain node of the sidebar menu whose type, object key, label and icon class are set only in
 * the constructors; allowDrop stays true unless the five-argument constructor passes false, and id
 * is filled in afterwards through setId.
 */
package com.pribevan.track.itemNavigator.navigator;

/**
 * A node of the item navigator's sidebar menu.
 */
public class MenuItem {

	private String id;
	private String type;
	private Integer objectID;
	private String label;
	private String iconCls;
	private boolean allowDrop = true;

	public MenuItem(String type, Integer objectID, String label, String iconCls) {
		this.type = type;
		this.objectID = objectID;
		this.label = label;
		this.iconCls = iconCls;
	}

	public MenuItem(String type, Integer objectID, String label, String iconCls, boolean allowDrop) {
		this(type, objectID, label, iconCls);
		this.allowDrop = allowDrop;
	}

	public void setId(String id) {
		this.id = id;
	}
}
