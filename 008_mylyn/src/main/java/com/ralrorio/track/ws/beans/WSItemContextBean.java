/*
 * Pairs an item with its field settings and options, the same two parts WSEditItemContextBean
 * holds but without the form and read-only flag; either may be null.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * An item with the options and settings of its fields.
 */
public class WSItemContextBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private WSItemBean item;
	private WSFieldsConfigBean fieldsConfig;

	public WSItemBean getItem() {
		return item;
	}

	public void setItem(WSItemBean item) {
		this.item = item;
	}

	public WSFieldsConfigBean getFieldsConfig() {
		return fieldsConfig;
	}

	public void setFieldsConfig(WSFieldsConfigBean fieldsConfig) {
		this.fieldsConfig = fieldsConfig;
	}
}
