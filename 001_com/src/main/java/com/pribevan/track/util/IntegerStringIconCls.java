package com.pribevan.track.util;

/**
 * A label with an integer value and the CSS class of its icon.
 */
public class IntegerStringIconCls extends IntegerStringBean {
	private String iconCls;

	public IntegerStringIconCls(String label, Integer value, String iconCls) {
		super(label, value);
		this.iconCls = iconCls;
	}

	public String getIconCls() {
		return iconCls;
	}
}
