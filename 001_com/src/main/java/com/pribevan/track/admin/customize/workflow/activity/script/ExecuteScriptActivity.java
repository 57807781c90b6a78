/*
 * Runtime side of the execute-script workflow activity: given the parsed configuration map, it
 * looks up the selected script and runs its Groovy class against the work item. executeAfterSave
 * uses the stored execution time to decide whether the activity runs before or after the item is
 * saved. executeActivity then loads the script by ID, delegates to GroovyScriptExecuter and passes
 * that call's error list back.
 */
package com.pribevan.track.admin.customize.workflow.activity.script;

import com.pribevan.track.admin.customize.scripting.GroovyScriptExecuter;
import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.workflow.activity.AbstractActivity;
import com.pribevan.track.admin.customize.workflow.activity.ExecutionTime;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.workflow.execute.WorkflowContext;

import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExecuteScriptActivity extends AbstractActivity implements IActivityExecute {

	private static final Logger LOGGER = LogManager.getLogger(ExecuteScriptActivity.class);

	public ExecuteScriptActivity(Integer activityType) {
		super(activityType);
	}

	@Override
	public boolean executeAfterSave(Object configuredValue) {
		@SuppressWarnings("unchecked")
		Map<Integer, Object> valueMap = (Map<Integer, Object>) configuredValue;
		// The map comes from ScriptValueConverter, so the key is the string selectedExecutionTime.
		// A missing time means the activity runs before the save.
		Integer executionTime = (Integer) valueMap.get("selectedExecutionTime");
		return (executionTime!=null && executionTime.intValue()==ExecutionTime.AFTER_SAVE.getId());
	}

	@Override
	public List<ErrorData> executeActivity(WorkItemContext workItemContext, Object value, WorkflowContext workflowContext) {
		@SuppressWarnings("unchecked")
		Map<Integer, Object> valueMap = (Map<Integer, Object>) value;
		if (valueMap!=null) {
			// The script is identified by the selectedScript key that ScriptValueConverter sets.
			Integer groovyScriptID = (Integer)valueMap.get("selectedScript");
			if (groovyScriptID!=null) {
				TScriptsBean scriptsBean = ScriptAdminBL.loadByPrimaryKey(groovyScriptID);
				if (scriptsBean!=null) {
					// The executor runs the class name; the script's label is not used here.
					String className = scriptsBean.getClazzName();
					if (className!=null) {
						LOGGER.debug("Executing groovy script " + className + " as workflow activity ");
						// The error list produced by the script is returned directly to the
						// workflow.
						return GroovyScriptExecuter.executeActivityScript(className, workItemContext, workItemContext.getPersonBean(), workflowContext);
					}
				}
			}
		}
		// Reached when any lookup step yields null: no map, no script ID, no stored script or no
		// class name. No errors are reported then.
		return null;
	}
}
