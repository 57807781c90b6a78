package com.pribevan.track.itemNavigator.layout;

/**
 * A column of the item list: its field, label and width.
 */
public class LayoutFieldTO {

	private final Integer fieldID;
	private final String label;
	private final Integer width;

	public LayoutFieldTO(Integer fieldID, String label, Integer width) {
		this.fieldID = fieldID;
		this.label = label;
		this.width = width;
	}

	public Integer getFieldID() {
		return fieldID;
	}

	public String getLabel() {
		return label;
	}

	public Integer getWidth() {
		return width;
	}
}
