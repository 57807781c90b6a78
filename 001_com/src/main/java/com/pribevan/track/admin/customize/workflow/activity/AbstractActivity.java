package com.pribevan.track.admin.customize.workflow.activity;

/**
 * A workflow activity of a type, with the setter relation (0: set to) it was configured with.
 */
public abstract class AbstractActivity {

	protected Integer activityType;
	protected Integer setter;

	public AbstractActivity(Integer activityType) {
		this.activityType = activityType;
	}

	public Integer getActivityType() {
		return activityType;
	}

	public Integer getSetter() {
		return setter;
	}

	public void setSetter(Integer setter) {
		this.setter = setter;
	}
}
