package com.ralrorio.track.rest.common;

/**
 * The names of the fields of the JSON answers that are built by hand.
 */
public enum RestJsonField {
	SUCCESS("success"), ERROR("error"), ENTITY("entity"), VERSION("version"), DATA_SOURCE("dataSource"),
	FIELDS("fields"), ITEM_TYPE("ItemType"), ITEM_TYPE_ID("itemTypeID"), PROJECT("Project"),
	PROJECTS("projects"), PROJECT_ID("projectID"), ROLES("roles"), SELECTED_ID("selectedID"),
	TREE_NODE("treeNode"), VALUES("values");

	private final String name;

	RestJsonField(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
