package com.pribevan.track.gridLayout.field;

/**
 * The types of the store fields.
 */
public enum StoreFieldType {
	INTEGER("int"), DATE("date"), STRING("string"), BOOLEAN("boolean");

	private final String type;

	StoreFieldType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
