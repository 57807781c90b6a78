package com.pribevan.track.admin.customize.workflow.activity;

import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.workflow.execute.WorkflowContext;

import java.util.List;

/**
 * The execution side of a workflow activity (or a field change) on an item.
 */
public interface IActivityExecute {

	/**
	 * Whether the activity runs after the item is saved rather than before.
	 */
	boolean executeAfterSave(Object value);

	/**
	 * Applies the activity's value to the item; the errors found, empty or null when none.
	 */
	List<ErrorData> executeActivity(WorkItemContext workItemContext, Object value, WorkflowContext workflowContext);
}
