package com.pribevan.track.admin.customize.workflow.activity;

/**
 * The configuration side of an activity that sets no field (a script, ...): it has no setter
 * relation.
 */
public abstract class AbstarctConfigOtherActivity extends AbstractActivity {

	public AbstarctConfigOtherActivity(Integer activityType) {
		super(activityType);
	}

	public boolean hasSetter() {
		return false;
	}
}
