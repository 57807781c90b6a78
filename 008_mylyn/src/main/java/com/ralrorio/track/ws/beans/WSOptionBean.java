/*
 * Pairs an option's ID with its display label, both as text; WSFieldOptions holds arrays of these
 * for each custom field.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * An option of a select field.
 */
public class WSOptionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectID;
	private String label;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
