package com.pribevan.track.admin.customize.workflow.activity;

import com.pribevan.track.admin.customize.workflow.activity.script.ConfigScriptActivity;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The types of workflow activities that set no field, with their configuration side.
 */
public class WorkflowActivityConfigBL {

	public static final int EXECUTE_SCRIPT = -1;
	public static final int EMAIL_BODY_CUT = -2;
	public static final int EMAIL_ATTACHMENT_REMOVE = -3;
	public static final int REMAINING_WORK = -4;
	public static final int REMAINING_COST = -5;

	private static final int[] ACTIVITY_TYPES = { EXECUTE_SCRIPT, EMAIL_BODY_CUT, EMAIL_ATTACHMENT_REMOVE, REMAINING_WORK, REMAINING_COST };

	private WorkflowActivityConfigBL() {
	}

	public static List<IntegerStringBean> getAllActivityTypes(Locale locale) {
		List<IntegerStringBean> activityTypes = new ArrayList<>();
		for (int activityType : ACTIVITY_TYPES) {
			activityTypes.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources(
					"admin.customize.workflow.activity.type." + activityType, locale), activityType));
		}
		return activityTypes;
	}

	/**
	 * The configuration side of the activity type, null for a type that has none.
	 */
	public static IActivityConfig getActivityConfig(Integer activityType) {
		if (activityType != null && activityType.intValue() == EXECUTE_SCRIPT) {
			return new ConfigScriptActivity(activityType);
		}
		return null;
	}

	/**
	 * The setter relation (0: set to, 1: add, 2: remove) as text.
	 */
	public static String getSetterLabel(Integer setter, IActivityConfig activityConfig, Locale locale) {
		return LocalizeUtil.getLocalizedTextFromApplicationResources("admin.customize.workflow.activity.setter." + setter, locale);
	}
}
