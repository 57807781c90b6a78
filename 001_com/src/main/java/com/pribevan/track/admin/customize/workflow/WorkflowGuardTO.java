package com.pribevan.track.admin.customize.workflow;

/**
 * A guard of a transition (-1 role, -2 person, -3 script, -4 filter, -5 parameter script) with its value as shown.
 */
public class WorkflowGuardTO {

	private Integer id;
	private Integer guardType;
	private Integer value;
	private String displayValue;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getGuardType() {
		return guardType;
	}

	public void setGuardType(Integer guardType) {
		this.guardType = guardType;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
}
