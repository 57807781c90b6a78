/*
 * Holds one changed field of an item as display text: its ID and localized label, its old and new
 * values as shown, a localized detail, a merged show value and two flags. It has no logic, so
 * every value is only what a caller sets.
 */
package com.pribevan.track.fieldType.runtime.base;

/**
 * A change of a field of an item, with the values as shown.
 */
public class FieldChange {

	private Integer fieldID;
	private String localizedFieldLabel;
	private String newShowValue;
	private String oldShowValue;
	private String localizedChangeDetail;
	/**
	 * Set on its own; nothing here builds it from the old and new show values.
	 */
	private String mergedShowValue;
	/**
	 * Both flags start false until a setter is called.
	 */
	private boolean explicitHistory;
	private boolean changed;

	public Integer getFieldID() {
		return fieldID;
	}

	public void setFieldID(Integer fieldID) {
		this.fieldID = fieldID;
	}

	public String getLocalizedFieldLabel() {
		return localizedFieldLabel;
	}

	public void setLocalizedFieldLabel(String localizedFieldLabel) {
		this.localizedFieldLabel = localizedFieldLabel;
	}

	public String getNewShowValue() {
		return newShowValue;
	}

	public void setNewShowValue(String newShowValue) {
		this.newShowValue = newShowValue;
	}

	public String getOldShowValue() {
		return oldShowValue;
	}

	public void setOldShowValue(String oldShowValue) {
		this.oldShowValue = oldShowValue;
	}

	public String getLocalizedChangeDetail() {
		return localizedChangeDetail;
	}

	public void setLocalizedChangeDetail(String localizedChangeDetail) {
		this.localizedChangeDetail = localizedChangeDetail;
	}

	public String getMergedShowValue() {
		return mergedShowValue;
	}

	public void setMergedShowValue(String mergedShowValue) {
		this.mergedShowValue = mergedShowValue;
	}

	public boolean isExplicitHistory() {
		return explicitHistory;
	}

	public void setExplicitHistory(boolean explicitHistory) {
		this.explicitHistory = explicitHistory;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
