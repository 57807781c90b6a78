package com.pribevan.track.item.edit;

import com.pribevan.track.util.IntegerStringBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An item as its edit or print view shows it: its title and the shown values of its fields.
 */
public class ItemEditTO {

	private Integer workItemID;
	private String synopsis;
	private boolean readOnly;
	private List<IntegerStringBean> fieldLabels = new ArrayList<>();
	private List<IntegerStringBean> fieldValues = new ArrayList<>();

	public Integer getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * The label of each shown field (field ID, label), in the order they are shown.
	 */
	public List<IntegerStringBean> getFieldLabels() {
		return fieldLabels;
	}

	/**
	 * The shown value of each shown field (field ID, value).
	 */
	public List<IntegerStringBean> getFieldValues() {
		return fieldValues;
	}
}
