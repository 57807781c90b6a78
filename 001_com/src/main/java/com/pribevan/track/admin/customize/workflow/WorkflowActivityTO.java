/*
 * Carries one workflow activity to the designer: its ID and when it runs (the entry mode), the
 * setter and the activity type each as an ID with its shown label, its parameters as text and the
 * value shown for it. It holds data only, and no setter checks what it is given.
 */
package com.pribevan.track.admin.customize.workflow;

/**
 * An activity of a station (entry mode 0: on entry, 1: on exit) or of a transition (2), with its value as shown.
 */
public class WorkflowActivityTO {

	private Integer id;
	private Integer entryMode;
	/**
	 * The setter's ID; setterLabel holds its shown text, and the two are set separately, so
	 * nothing keeps them in step.
	 */
	private Integer setter;
	private String setterLabel;
	private Integer activityType;
	private String activityTypeLabel;
	/**
	 * Parameters are kept as one string; this class does not parse them.
	 */
	private String activityParams;
	private String displayValue;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getEntryMode() {
		return entryMode;
	}

	public void setEntryMode(Integer entryMode) {
		this.entryMode = entryMode;
	}

	public Integer getSetter() {
		return setter;
	}

	public void setSetter(Integer setter) {
		this.setter = setter;
	}

	public String getSetterLabel() {
		return setterLabel;
	}

	public void setSetterLabel(String setterLabel) {
		this.setterLabel = setterLabel;
	}

	public Integer getActivityType() {
		return activityType;
	}

	public void setActivityType(Integer activityType) {
		this.activityType = activityType;
	}

	public String getActivityTypeLabel() {
		return activityTypeLabel;
	}

	public void setActivityTypeLabel(String activityTypeLabel) {
		this.activityTypeLabel = activityTypeLabel;
	}

	public String getActivityParams() {
		return activityParams;
	}

	public void setActivityParams(String activityParams) {
		this.activityParams = activityParams;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
}
