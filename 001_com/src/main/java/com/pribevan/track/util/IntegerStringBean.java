package com.pribevan.track.util;

import com.pribevan.track.beans.ILabelBean;

/**
 * A label with an integer value, such as an option shown in a list.
 */
public class IntegerStringBean implements ILabelBean {
	private String label;
	private Integer value;

	public IntegerStringBean(String label, Integer value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public Integer getValue() {
		return value;
	}

	@Override
	public Integer getObjectID() {
		return value;
	}
}
