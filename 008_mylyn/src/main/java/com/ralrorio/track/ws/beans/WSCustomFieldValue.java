/*
 * Pairs a custom field ID with its value, both as text, so a field of any type passes through the
 * same shape; nothing checks either.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * The value of a custom field of an item.
 */
public class WSCustomFieldValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldId;
	private String value;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
