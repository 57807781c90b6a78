/*
 * Drives the duration field from end to end. Three items are posted over REST with a decimal, a
 * negative and a non-numeric duration, and each answer is checked for the stored value or the
 * matching error. A second test resolves both the value and the executor for a workflow activity
 * on the field, then applies them to a bare work item bean.
 */
package com.pribevan.track.fieldType.runtime.system.text;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.admin.customize.workflow.activity.WorkflowActivityBL;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.tpersonal.TestServer;

import org.junit.jupiter.api.Test;

/**
 * The duration system field (TFIELD 33) runs through SystemDurationRT: its value is parsed, checked
 * and shown on the item, and a workflow activity on the field sets it.
 */
class SystemDurationRTTest {

	@Test
	void durationSavedCheckedAndShown() throws Exception {
		String admin = TestServer.login("admin", "admin");
		String[] json = { "Authorization", admin, "Content-Type", "application/json" };
		// The DOTALL pattern with a lazy prefix keeps only the digits of the first "id" in the
		// answer.
		String ws = send("POST", "/rest/v1/workspaces", "{\"name\":\"Duration space\"}", json).body().replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
		String saved = send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Plan\",\"fDuration\":\"2.5\"}}", json).body();
		// Both the shown value and its raw form must come back as the same 2.5.
		assertTrue(saved.contains("\"fDuration\":\"2.5\"") && saved.contains("\"fDuration_Raw\":\"2.5\""), saved);
		String negative = send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Back\",\"fDuration\":\"-1\"}}", json).body();
		assertTrue(negative.contains("\"success\":false") && negative.contains("must not be less than 0"), negative);
		String text = send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Words\",\"fDuration\":\"two\"}}", json).body();
		assertTrue(text.contains("The value two does not fit the field Duration"), text);
	}

	@Test
	void workflowActivityOnTheDurationFieldSetsIt() throws Exception {
		TestServer.baseUrl();
		// The text "4.5" is converted first. executeActivity then writes it into the bean held by
		// the context, where it is checked as the Double 4.5.
		Object value = WorkflowActivityBL.getActualValue(SystemFields.INTEGER_DURATION, "4.5", 0);
		IActivityExecute apply = WorkflowActivityBL.getActivityExecute(SystemFields.INTEGER_DURATION, 0);
		// A context around an empty bean is enough here, because only the duration is read back.
		WorkItemContext context = new WorkItemContext();
		context.setWorkItemBean(new TWorkItemBean());
		apply.executeActivity(context, value, null);
		assertEquals(Double.valueOf(4.5), context.getWorkItemBean().getDuration());
	}
}
