/*
 * Saves a Groovy class as a script and turns the stored string "scriptID|executionTime" into an
 * activity value with ScriptValueConverter. It then runs ExecuteScriptActivity with that value.
 * The value decides both whether the activity runs after the save and which script it runs. Saving
 * the script again under the same class name changes what the same value runs. A failure inside
 * the script comes back as error data, not as an exception.
 */
package com.pribevan.track.admin.customize.workflow.activity.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.tpersonal.TestServer;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The script activity runs the Groovy class chosen by the stored value "scriptID|executionTime".
 */
class ScriptActivityTest {

	@Test
	void runsTheChosenGroovyScriptOnTheItem() throws Exception {
		TestServer.baseUrl();
		TScriptsBean scriptsBean = new TScriptsBean();
		scriptsBean.setClazzName("MarkChecked");
		scriptsBean.setScriptType(0);
		// The script changes the synopsis in place and returns null, and the activity then reports
		// an empty error list.
		scriptsBean.setSourceCode("class MarkChecked {\n"
				+ "  def executeActivity(context, person, workflowContext) {\n"
				+ "    context.workItemBean.synopsis = context.workItemBean.synopsis + ' (checked)'\n"
				+ "    return null\n  }\n}\n");
		Integer scriptID = ScriptAdminBL.saveScript(scriptsBean);
		ScriptValueConverter converter = new ScriptValueConverter(1);
		Object value = converter.getActualValueFromStoredString(scriptID + "|2", null, null);
		assertEquals("MarkChecked", converter.getDisplayValueFromStoredString(scriptID + "|2", null, null, null));
		ExecuteScriptActivity activity = new ExecuteScriptActivity(1);
		// With "|2" the activity runs after the save; with the script ID alone it does not.
		assertTrue(activity.executeAfterSave(value));
		assertFalse(activity.executeAfterSave(converter.getActualValueFromStoredString(String.valueOf(scriptID), null, null)));

		WorkItemContext workItemContext = new WorkItemContext();
		TWorkItemBean workItemBean = new TWorkItemBean();
		workItemBean.setSynopsis("Login fails");
		workItemContext.setWorkItemBean(workItemBean);
		assertTrue(activity.executeActivity(workItemContext, value, null).isEmpty());
		assertEquals("Login fails (checked)", workItemBean.getSynopsis());

		scriptsBean.setSourceCode("class MarkChecked { def executeActivity(a, b, c) { throw new IllegalStateException('no') } }");
		ScriptAdminBL.saveScript(scriptsBean);
		// The exception thrown inside the script becomes one error with the scripting execution
		// key.
		List<ErrorData> errors = activity.executeActivity(workItemContext, value, null);
		assertEquals(1, errors.size());
		assertEquals("admin.customize.scripting.err.execute", errors.get(0).getResourceKey());
		// "|2" names no script: nothing runs
		assertEquals(null, activity.executeActivity(workItemContext, converter.getActualValueFromStoredString("|2", null, null), null));
		// A string with no numeric parts converts to an empty map, which shows that the converted
		// value is a map.
		assertTrue(((Map<?, ?>) converter.getActualValueFromStoredString("x|y", null, null)).isEmpty());
	}
}
