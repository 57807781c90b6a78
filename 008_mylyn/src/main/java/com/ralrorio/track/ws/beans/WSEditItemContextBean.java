/*
 * Bundles an item with its form layout, its field settings and options, and a read-only flag into
 * one serializable object; each part is set separately and may stay null.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * What editing an item needs: the item, the form, the options and settings of its fields.
 */
public class WSEditItemContextBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private WSItemBean item;
	private WSFormBean form;
	private WSFieldsConfigBean fieldsConfig;
	/**
	 * A String, not a boolean, so its meaning depends on the text the filling side puts in.
	 */
	private String readOnly;

	public WSItemBean getItem() {
		return item;
	}

	public void setItem(WSItemBean item) {
		this.item = item;
	}

	public WSFormBean getForm() {
		return form;
	}

	public void setForm(WSFormBean form) {
		this.form = form;
	}

	public WSFieldsConfigBean getFieldsConfig() {
		return fieldsConfig;
	}

	public void setFieldsConfig(WSFieldsConfigBean fieldsConfig) {
		this.fieldsConfig = fieldsConfig;
	}

	public String getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}
}
