package com.pribevan.track.util;

import com.pribevan.track.beans.ILabelBean;

/**
 * A label with an integer value, such as an option shown in a list.
 */
public class IntegerStringBean implements ILabelBean, Comparable<IntegerStringBean> {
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

	/**
	 * By label, ignoring case; beans without label first.
	 */
	@Override
	public int compareTo(IntegerStringBean other) {
		String l1 = label == null ? "" : label;
		String l2 = other.label == null ? "" : other.label;
		return l1.compareToIgnoreCase(l2);
	}
}
