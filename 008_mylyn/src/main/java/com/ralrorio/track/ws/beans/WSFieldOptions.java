/*
 * Links a custom field ID to its selectable options; the array is stored and returned as the same
 * reference, and may be null or empty.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * The options of one custom field.
 */
public class WSFieldOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldID;
	private WSOptionBean[] options;

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public WSOptionBean[] getOptions() {
		return options;
	}

	public void setOptions(WSOptionBean[] options) {
		this.options = options;
	}
}
