/*
 * Carries one store field's name and type, which are fixed at construction, and a date format that
 * can be set later or left null.
 */
package com.pribevan.track.gridLayout.field;

/**
 * A field of a grid's store: its name, type and date format.
 */
public class StoreModelField {
	private final String name;
	private final String type;
	private String dateFormat;

	/**
	 * Delegates to the two-argument constructor, then sets the format.
	 */
	public StoreModelField(String name, String type, String dateFormat) {
		this(name, type);
		this.dateFormat = dateFormat;
	}

	public StoreModelField(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
