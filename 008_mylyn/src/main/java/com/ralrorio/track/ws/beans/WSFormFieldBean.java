package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A field placed on an item form.
 */
public class WSFormFieldBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldID;

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}
}
