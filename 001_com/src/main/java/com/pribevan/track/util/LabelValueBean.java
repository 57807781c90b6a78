package com.pribevan.track.util;

import java.io.Serializable;

/**
 * A label with a value, for option lists and for error messages (the label is the message,
 * the value names the field it belongs to).
 */
public class LabelValueBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String value;

	public LabelValueBean() {
	}

	public LabelValueBean(String label, String value) {
		this.label = label;
		this.value = value;
	}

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
