package com.pribevan.track.admin.customize.workflow.activity;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.fieldChange.FieldChangeValue;
import com.pribevan.track.item.workflow.execute.WorkflowContext;

import java.util.Locale;

/**
 * The configuration side of a workflow activity (or a field change): its data source, its
 * value renderer and whether it has a setter.
 */
public interface IActivityConfig {

	/**
	 * Whether the activity has a setter relation (set to, add, remove, ...).
	 */
	boolean hasSetter();

	/**
	 * Whether the stored value asks for parameters when the activity runs.
	 */
	boolean hasValueParams(String value);

	void loadDatasourceAndValue(WorkflowContext workflowContext, FieldChangeValue fieldChangeValue, Integer workItemID,
			TPersonBean personBean, Locale locale, boolean withParameter);

	String getValueRendererJsClass();

	String getValueRendererJsonConfig(Object configuredValue, Object assignedValue, Object dataSource,
			boolean withParameter, TPersonBean personBean, Locale locale);
}
