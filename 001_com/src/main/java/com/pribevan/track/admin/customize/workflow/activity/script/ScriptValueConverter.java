/*
 * Converts the stored string form of an execute-script activity value into a map, and from there
 * into display text. The stored form is "scriptID|executionTimeID"; for example, "12|2" parses to
 * selectedScript 12 and selectedExecutionTime 2. Either part may be absent. ConfigScriptActivity,
 * ExecuteScriptActivity and ExportScriptActivity all read the resulting string keys.
 */
package com.pribevan.track.admin.customize.workflow.activity.script;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.workflow.activity.AbstractActivity;
import com.pribevan.track.admin.customize.workflow.activity.ConverterContext;
import com.pribevan.track.admin.customize.workflow.activity.IValueConverter;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScriptValueConverter extends AbstractActivity implements IValueConverter {

	private static final Logger LOGGER = LogManager.getLogger(ScriptValueConverter.class);
	/**
	 * The pipe is a regex metacharacter, so the split below escapes it with a backslash.
	 */
	private static String PART_SPLITTER = "|";
	interface SCRIPT_VALUES {
		int SELECTED_SCRIPT = 1;
		int SELECTED_EXECUTION_TIME = 2;
	} 

	public ScriptValueConverter(Integer activityType) {
		super(activityType);
	}

	@Override
	public Object getActualValueFromStoredString(String paramValue, Integer setter, ConverterContext converterContext) {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// Null or whitespace-only input yields an empty map rather than null, so callers can query
		// keys without a null check.
		if (paramValue==null || paramValue.trim().length()==0) {
			return valueMap;
		}
		// split drops trailing empty parts, so "12|" yields a single part and no execution time.
		String[] parts = paramValue.split("\\" + PART_SPLITTER);
		if (parts!=null) {
			if (parts.length>0) {
				String selectedScript = parts[0];
				if (selectedScript!=null && selectedScript.length()>0) {
					Integer selectedScriptID = null;
					try {
						// A non-numeric part such as "abc" throws a NumberFormatException. It is
						// logged and the key is left out, while the other part is still parsed.
						selectedScriptID = Integer.valueOf(selectedScript);
						LOGGER.debug("Selected script "  + selectedScriptID);
						if (selectedScriptID!=null) {
							valueMap.put("selectedScript", selectedScriptID);
						}
					} catch (Exception e) {
						LOGGER.warn("Converting the " + selectedScript + " to Integer failed with " + e.getMessage());
						LOGGER.debug(ExceptionUtils.getStackTrace(e));
					}
				}
			}
			// A leading separator, as in "|2", gives an empty first part, so only the execution
			// time is set.
			if (parts.length>1) {
				String executionTime = parts[1];
				if (executionTime!=null && executionTime.length()>0) {
					Integer executionTimeID = null;
					try {
						executionTimeID = Integer.valueOf(executionTime);
						LOGGER.debug("Execution time "  + executionTimeID);
						if (executionTimeID!=null) {
							valueMap.put("selectedExecutionTime", executionTimeID);
						}
					} catch (Exception e) {
						LOGGER.warn("Converting the " + executionTime + " to Integer failed with " + e.getMessage());
						LOGGER.debug(ExceptionUtils.getStackTrace(e));
					}
				}
			}
		}
		return valueMap;
	}

	@Override
	public String getDisplayValueFromStoredString(String paramValue, Integer fieldID, Integer setter, Locale locale) {
		@SuppressWarnings("unchecked")
		Map<String, Object> valueMap = (Map<String, Object>)getActualValueFromStoredString(paramValue, setter, null);
		if (valueMap!=null) {
			Integer scriptID = (Integer)valueMap.get("selectedScript");
			if (scriptID!=null) {
				//-100 marks the "(With parameters)" placeholder script
				if (scriptID.intValue()==-100) {
					return LocalizeUtil.getLocalizedTextFromApplicationResources("itemov.massOperation.relation.-100", locale);
				} else {
					TScriptsBean scriptsBean = ScriptAdminBL.loadByPrimaryKey(scriptID);
					if (scriptsBean!=null) {
						return scriptsBean.getLabel();
					}
				}
			}
		}
		return "";
	}

	@Override
	public Object getMergedValueFromStoredStrings(String configValue, String assignedValue, Integer setter, ConverterContext converterContext) {
		String value = null;
		if (assignedValue!=null) {
			value = assignedValue;
		} else {
			value = configValue;
		}
		return getActualValueFromStoredString(value, setter, converterContext);
	}
	
}
