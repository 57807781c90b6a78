package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A panel of an item form: its fields.
 */
public class WSFormPanelBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private WSFormFieldBean[] fields;

	public WSFormFieldBean[] getFields() {
		return fields;
	}

	public void setFields(WSFormFieldBean[] fields) {
		this.fields = fields;
	}
}
