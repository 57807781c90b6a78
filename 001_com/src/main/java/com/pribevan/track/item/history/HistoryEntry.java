package com.pribevan.track.item.history;

/**
 * One change shown in the history of an item or in a notification: the field, its new and old value and the texts that describe the change.
 */
public class HistoryEntry {

	private String fieldLabel;
	private String newValue;
	private String oldValue;
	private String changedToText;
	private String changedFromText;
	private String changedText;
	private String diff;

	public String getFieldLabel() {
		return fieldLabel;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getChangedToText() {
		return changedToText;
	}

	public void setChangedToText(String changedToText) {
		this.changedToText = changedToText;
	}

	public String getChangedFromText() {
		return changedFromText;
	}

	public void setChangedFromText(String changedFromText) {
		this.changedFromText = changedFromText;
	}

	public String getChangedText() {
		return changedText;
	}

	public void setChangedText(String changedText) {
		this.changedText = changedText;
	}

	public String getDiff() {
		return diff;
	}

	public void setDiff(String diff) {
		this.diff = diff;
	}
}
