/*
 * Configuration side of the execute-script workflow activity: it supplies the selectable scripts
 * and execution times to the client renderer and builds the renderer's JSON configuration. A
 * stored value is parsed through ScriptValueConverter into a map with the selectedScript and
 * selectedExecutionTime keys. The placeholder script ID -100 defers the choice of the concrete
 * script to an assigned value. loadDatasourceAndValue fills the data source map that
 * getValueRendererJsonConfig later reads. The scripts entry, and in parameter mode the
 * executionTimes entry, must therefore be present before rendering.
 */
package com.pribevan.track.admin.customize.workflow.activity.script;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.workflow.activity.AbstarctConfigOtherActivity;
import com.pribevan.track.admin.customize.workflow.activity.ExecutionTime;
import com.pribevan.track.admin.customize.workflow.activity.IActivityConfig;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.fieldType.fieldChange.FieldChangeValue;
import com.pribevan.track.item.workflow.execute.WorkflowContext;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConfigScriptActivity extends AbstarctConfigOtherActivity implements IActivityConfig {
	
	public ConfigScriptActivity(Integer activityID) {
		super(activityID);
	}

	private static final Logger LOGGER = LogManager.getLogger(ConfigScriptActivity.class);
	/**
	 * These are the JSON keys exchanged with the client renderer. SELECTED_SCRIPT and
	 * SELECTED_EXECUTION_TIME also match the string keys that ScriptValueConverter puts into its
	 * parsed map, which is why they are used to read that map.
	 */
	public interface SCRIPT_CONFIG_JSON_FIELDS {
		String SCRIPTS = "scripts";
		String SELECTED_SCRIPT = "selectedScript";
		String INCLUDE_EXECUTION_TIME = "includeExecutionTime";
		String EXECUTION_TIMES = "executionTimes";
		String SELECTED_EXECUTION_TIME = "selectedExecutionTime";
	}

	@Override
	public boolean hasValueParams(String value) {
		// The converter returns an empty map, never null, so a blank stored value reaches the
		// selectedScript check and yields false.
		Map<Integer, Object> valueMap = (Map<Integer, Object>)new ScriptValueConverter(activityType).getActualValueFromStoredString(value, setter, null);
		if (valueMap==null) {
			return false;
		}
		Integer selectedScript = (Integer)valueMap.get(SCRIPT_CONFIG_JSON_FIELDS.SELECTED_SCRIPT);
		//-100 marks the "(With parameters)" placeholder script
		return selectedScript!=null && selectedScript.intValue()==-100;
	}
	
	@Override
	public void loadDatasourceAndValue(WorkflowContext workflowContext, FieldChangeValue fieldChangeValue, Integer workItemID,
			TPersonBean personBean, Locale locale, boolean withParameter) {
		// In parameter mode the placeholder bean is appended to this same list, so it is offered
		// next to the stored scripts.
		List<TScriptsBean> scriptsList = ScriptAdminBL.getScriptsByType(0);
		if (withParameter) {
			scriptsList.add(createScriptParameter(locale));
		}
		fieldChangeValue.setPossibleValues(scriptsList);
		// getValueRendererJsonConfig reads the scripts entry, and in parameter mode the
		// executionTimes entry, from this map. Renaming a key here requires the same change there.
		Map<String, Object> datasourceMap = new HashMap<String, Object>();
		datasourceMap.put(SCRIPT_CONFIG_JSON_FIELDS.SCRIPTS, scriptsList);
		if (withParameter) {
			datasourceMap.put(SCRIPT_CONFIG_JSON_FIELDS.EXECUTION_TIMES, ExecutionTime.getExecutionTimeList(locale));
		}
		fieldChangeValue.setPossibleValues(datasourceMap);
	}
	
	/**
	 * Builds an unsaved script bean with ID -100 whose class name holds the localized placeholder
	 * label. This lets it sit in the scripts list like a real script.
	 */
	static TScriptsBean createScriptParameter(Locale locale) {
		TScriptsBean scriptBean = new TScriptsBean();
		scriptBean.setObjectID(-100);
		String label = LocalizeUtil.getLocalizedTextFromApplicationResources("itemov.massOperation.relation.-100", locale);
		scriptBean.setClazzName(label);
		return scriptBean;
	}

	@Override
	public String getValueRendererJsClass() {
		return "js.ext.com.track.setter.executeScript";
	}
	
	@Override
	public String getValueRendererJsonConfig(Object configuredValue, Object assignedValue, Object dataSource,
			boolean withParameter, TPersonBean personBean, Locale locale) {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("{");
		@SuppressWarnings("unchecked")
		Map<Integer, Object> valueMap = (Map<Integer, Object>)configuredValue;
		@SuppressWarnings("unchecked")
		Map<Integer, Object> assignedValueMap = null;
		if (assignedValue!=null) {
			assignedValueMap = (Map<Integer, Object>) assignedValue;
		}

		// Both stay null when no value is configured.
		Integer configuredSelectedScript = null;
		Integer selectedExecutionTime = null;
		if (valueMap!=null) {
			configuredSelectedScript = (Integer)valueMap.get(SCRIPT_CONFIG_JSON_FIELDS.SELECTED_SCRIPT);
			selectedExecutionTime = (Integer)valueMap.get(SCRIPT_CONFIG_JSON_FIELDS.SELECTED_EXECUTION_TIME);
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> datasourceMap = (Map<String, Object>)dataSource;
		// Execution times are sent only in parameter mode. An unset time falls back to
		// before-save, so a stored value "12" with no second part renders as BEFORE_SAVE.
		if (withParameter) {
			if (selectedExecutionTime==null) {
				selectedExecutionTime = ExecutionTime.BEFORE_SAVE.getId();
			}
			JSONUtility.appendIntegerValue(stringBuilder, SCRIPT_CONFIG_JSON_FIELDS.SELECTED_EXECUTION_TIME, selectedExecutionTime);
			// In parameter mode, datasourceMap must contain executionTimes; loadDatasourceAndValue
			// puts it there when called with the same flag.
			List<IntegerStringBean> executionTimes = (List<IntegerStringBean>) datasourceMap.get(SCRIPT_CONFIG_JSON_FIELDS.EXECUTION_TIMES);
			JSONUtility.appendIntegerStringBeanList(stringBuilder, SCRIPT_CONFIG_JSON_FIELDS.EXECUTION_TIMES, executionTimes);
		}
		// The assigned value is consulted only when the configured script is the placeholder and
		// parameter mode is off.
		Integer assignedSelectedScript = null;
		if (assignedValueMap != null) {
			assignedSelectedScript = (Integer)assignedValueMap.get(SCRIPT_CONFIG_JSON_FIELDS.SELECTED_SCRIPT);
		}

		JSONUtility.appendBooleanValue(stringBuilder, SCRIPT_CONFIG_JSON_FIELDS.INCLUDE_EXECUTION_TIME, withParameter);
		if (withParameter) {
			//copy activities
			JSONUtility.appendIntegerValue(stringBuilder, SCRIPT_CONFIG_JSON_FIELDS.SELECTED_SCRIPT, configuredSelectedScript);
			LOGGER.debug("Configured script " + configuredSelectedScript);
		} else {
			//execute the non parameter activity or the parameter one without the parameter
			if (configuredSelectedScript!=null && configuredSelectedScript.intValue()==-100) {
				//execute the parameter activity without the parameter
				//select only the assigned script but not the "(With parameters)" script
				JSONUtility.appendIntegerValue(stringBuilder, SCRIPT_CONFIG_JSON_FIELDS.SELECTED_SCRIPT, assignedSelectedScript);
				LOGGER.debug("Assigned script " + assignedSelectedScript);
			} else {
				//execute the non parameter activity
				JSONUtility.appendIntegerValue(stringBuilder, SCRIPT_CONFIG_JSON_FIELDS.SELECTED_SCRIPT, configuredSelectedScript);
				LOGGER.debug("Configured script " + configuredSelectedScript);
			}
		}
		// The scripts list must be present in the data source. It is encoded with the
		// scripts-ticon icon class and appended as the last entry before the closing brace.
		List<ILabelBean> scriptsList = (List<ILabelBean>) datasourceMap.get(SCRIPT_CONFIG_JSON_FIELDS.SCRIPTS);
		JSONUtility.appendJSONValue(stringBuilder, SCRIPT_CONFIG_JSON_FIELDS.SCRIPTS,
				JSONUtility.encodeListWithIconCls("scripts-ticon", scriptsList), true);
		stringBuilder.append("}");
		return stringBuilder.toString();
	}
}
