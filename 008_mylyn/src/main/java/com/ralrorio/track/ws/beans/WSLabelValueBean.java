/*
 * Pairs a display label with the value it stands for, both text; WSConsInfEdit uses arrays of it
 * for its selected consultants and informants.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A label with its value.
 */
public class WSLabelValueBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
