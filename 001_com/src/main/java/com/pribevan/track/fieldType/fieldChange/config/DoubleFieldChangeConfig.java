/*
 * Configures an activity that sets a decimal field. It reports a setter whose value has no
 * parameters and loads no options to choose from. It names the client-side double renderer and
 * gives that renderer its starting value as text formatted for the locale.
 */
package com.pribevan.track.fieldType.fieldChange.config;

import com.pribevan.track.admin.customize.workflow.activity.AbstractActivity;
import com.pribevan.track.admin.customize.workflow.activity.IActivityConfig;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.fieldChange.FieldChangeValue;
import com.pribevan.track.item.workflow.execute.WorkflowContext;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.numberFormatter.DoubleNumberFormatUtil;

import java.util.Locale;

/**
 * The configuration of an activity that sets a decimal field (the activity type is the field's
 * ID): a number entered, no values to choose from.
 */
public class DoubleFieldChangeConfig extends AbstractActivity implements IActivityConfig {

	public DoubleFieldChangeConfig(Integer fieldID) {
		super(fieldID);
	}

	@Override
	public boolean hasSetter() {
		return true;
	}

	@Override
	public boolean hasValueParams(String value) {
		// Returns false for any value, so no parameter handling applies to this setter.
		return false;
	}

	/**
	 * Empty: fieldChangeValue's possible values stay as they were.
	 */
	@Override
	public void loadDatasourceAndValue(WorkflowContext workflowContext, FieldChangeValue fieldChangeValue, Integer workItemID,
			TPersonBean personBean, Locale locale, boolean withParameter) {
	}

	@Override
	public String getValueRendererJsClass() {
		return "js.ext.com.track.setter.double";
	}

	@Override
	public String getValueRendererJsonConfig(Object configuredValue, Object assignedValue, Object dataSource,
			boolean withParameter, TPersonBean personBean, Locale locale) {
		// The assigned value takes precedence over the configured one. For example, configured 2.5
		// and assigned 4.0 renders 4.0 formatted for the locale, and a non-Double value or two
		// nulls give "".
		Object value = assignedValue != null ? assignedValue : configuredValue;
		StringBuilder stringBuilder = new StringBuilder("{");
		JSONUtility.appendStringValue(stringBuilder, "value",
				value instanceof Double ? DoubleNumberFormatUtil.getInstance().formatGUI((Double) value, locale) : "", true);
		stringBuilder.append("}");
		return stringBuilder.toString();
	}
}
