package com.pribevan.track.admin.customize.workflow.activity;

import com.pribevan.track.admin.customize.workflow.activity.regexp.ExecuteEmailAttachmentRemoveRegexpActivity;
import com.pribevan.track.admin.customize.workflow.activity.regexp.ExecuteEmailBodyCutRegexpActivity;
import com.pribevan.track.admin.customize.workflow.activity.remainingPlan.ExecuteRemainingCostActivity;
import com.pribevan.track.admin.customize.workflow.activity.remainingPlan.ExecuteRemainingWorkActivity;
import com.pribevan.track.admin.customize.workflow.activity.script.ExecuteScriptActivity;
import com.pribevan.track.admin.customize.workflow.activity.script.ScriptValueConverter;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.SystemInputBaseRT;
import com.pribevan.track.fieldType.types.FieldTypeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The execution side and the stored values of workflow activities.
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
		// a positive activity type is a field the activity sets
		IFieldTypeRT fieldTypeRT = activityType != null && activityType.intValue() > 0 ? FieldTypeManager.getFieldTypeRT(activityType) : null;
		if (fieldTypeRT instanceof SystemInputBaseRT) {
			return ((SystemInputBaseRT) fieldTypeRT).getFieldValueConverter(activityType);
		}
		return null;
	}

	/**
	 * The execution side of the activity type with the setter relation (none: 0, set to), null
	 * for an unknown type.
	 */
	public static IActivityExecute getActivityExecute(Integer activityType, Integer setter) {
		AbstractActivity activity;
		switch (activityType == null ? 0 : activityType.intValue()) {
		case WorkflowActivityConfigBL.EXECUTE_SCRIPT:
			activity = new ExecuteScriptActivity(activityType);
			break;
		case WorkflowActivityConfigBL.EMAIL_BODY_CUT:
			activity = new ExecuteEmailBodyCutRegexpActivity(activityType);
			break;
		case WorkflowActivityConfigBL.EMAIL_ATTACHMENT_REMOVE:
			activity = new ExecuteEmailAttachmentRemoveRegexpActivity(activityType);
			break;
		case WorkflowActivityConfigBL.REMAINING_WORK:
			activity = new ExecuteRemainingWorkActivity(activityType);
			break;
		case WorkflowActivityConfigBL.REMAINING_COST:
			activity = new ExecuteRemainingCostActivity(activityType);
			break;
		default:
			IFieldTypeRT fieldTypeRT = activityType == null || activityType.intValue() <= 0 ? null : FieldTypeManager.getFieldTypeRT(activityType);
			IActivityExecute fieldChangeApply = fieldTypeRT instanceof SystemInputBaseRT ? ((SystemInputBaseRT) fieldTypeRT).getFieldChangeApply(activityType) : null;
			if (!(fieldChangeApply instanceof AbstractActivity)) {
				return fieldChangeApply;
			}
			activity = (AbstractActivity) fieldChangeApply;
		}
		activity.setSetter(setter != null ? setter : Integer.valueOf(0));
		return (IActivityExecute) activity;
	}

	/**
	 * The value of the stored parameters: by the type's converter; else the script ID of the
	 * e-mail activities, the cost, or the work and its time unit ("12.5|1"). Null for none or a
	 * value that is no number.
	 */
	public static Object getActualValue(Integer activityType, String activityParams, Integer setter) {
		IValueConverter valueConverter = getValueConverter(activityType);
		if (valueConverter != null) {
			return valueConverter.getActualValueFromStoredString(activityParams, setter, null);
		}
		if (activityParams == null || activityParams.trim().isEmpty()) {
			return null;
		}
		try {
			switch (activityType.intValue()) {
			case WorkflowActivityConfigBL.EMAIL_BODY_CUT:
			case WorkflowActivityConfigBL.EMAIL_ATTACHMENT_REMOVE:
				return Integer.valueOf(activityParams.trim());
			case WorkflowActivityConfigBL.REMAINING_COST:
				return Double.valueOf(activityParams.trim());
			case WorkflowActivityConfigBL.REMAINING_WORK:
				String[] parts = activityParams.split("\\|");
				Map<Integer, Object> work = new HashMap<>();
				work.put(1, Double.valueOf(parts[0].trim()));
				if (parts.length > 1 && !parts[1].trim().isEmpty()) {
					work.put(2, Integer.valueOf(parts[1].trim()));
				}
				return work;
			default:
				return null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
