package com.pribevan.track.admin.customize.workflow.activity;

import com.pribevan.track.admin.customize.workflow.activity.script.ScriptValueConverter;

/**
 * The stored values of workflow activities.
 */
public class WorkflowActivityBL {

	private WorkflowActivityBL() {
	}

	/**
	 * The converter of the stored value of the activity type, null for a type that has none.
	 */
	public static IValueConverter getValueConverter(Integer activityType) {
		if (activityType != null && activityType.intValue() == WorkflowActivityConfigBL.EXECUTE_SCRIPT) {
			return new ScriptValueConverter(activityType);
		}
		return null;
	}
}
