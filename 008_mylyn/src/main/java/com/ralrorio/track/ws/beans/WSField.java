package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A custom field of the repository: its ID, label and field type.
 */
public class WSField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String label;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
