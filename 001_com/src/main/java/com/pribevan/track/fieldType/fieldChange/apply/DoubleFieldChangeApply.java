package com.pribevan.track.fieldType.fieldChange.apply;

import com.pribevan.track.admin.customize.workflow.activity.AbstractActivity;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.workflow.execute.WorkflowContext;

import java.util.List;

/**
 * Sets a decimal field of the item (the activity type is the field's ID) to the activity's value
 * before the item is saved.
 */
public class DoubleFieldChangeApply extends AbstractActivity implements IActivityExecute {

	public DoubleFieldChangeApply(Integer fieldID) {
		super(fieldID);
	}

	@Override
	public boolean executeAfterSave(Object value) {
		return false;
	}

	@Override
	public List<ErrorData> executeActivity(WorkItemContext workItemContext, Object value, WorkflowContext workflowContext) {
		workItemContext.getWorkItemBean().setAttribute(activityType,
				value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : null);
		return null;
	}
}
