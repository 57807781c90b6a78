/*
 * Builds a workflow directly through the persistence classes, binds it to a new workspace's type,
 * then edits items over REST. This checks that the scripts attached to transitions run when an
 * item is saved. Each transition gets one script activity, which appends " [ClassName]" to the
 * item's title or throws when the title contains "bad". Creating an item takes the start-to-opened
 * transition, and a status change to 2 takes the opened-to-in-progress one.
 */
package com.pribevan.track.item.workflow.execute;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.workflow.activity.WorkflowActivityConfigBL;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.beans.TWorkflowActivityBean;
import com.pribevan.track.beans.TWorkflowConnectBean;
import com.pribevan.track.beans.TWorkflowDefBean;
import com.pribevan.track.beans.TWorkflowStationBean;
import com.pribevan.track.beans.TWorkflowTransitionBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.persist.TWorkflowActivity;
import com.pribevan.track.persist.TWorkflowConnect;
import com.pribevan.track.persist.TWorkflowDef;
import com.pribevan.track.persist.TWorkflowStation;
import com.pribevan.track.persist.TWorkflowTransition;
import com.pribevan.track.tpersonal.TestServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * An item that takes a transition of its workflow runs the transition's activities when it is
 * saved.
 */
class WorkflowExecuteTest {

	/**
	 * Every call logs in anew for the Authorization token and prefixes the path with /rest.
	 */
	private static String call(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	/**
	 * Takes the first "id" number in the JSON answer; when there is none, the test fails and shows
	 * the answer.
	 */
	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	/**
	 * Saves a station of the workflow for a status and station type and returns its new id; the
	 * start station is saved with a null status.
	 */
	private static Integer station(Integer workflowID, Integer status, Integer type) throws Exception {
		TWorkflowStationBean bean = new TWorkflowStationBean();
		bean.setWorkflow(workflowID);
		bean.setStatus(status);
		bean.setStationType(type);
		TWorkflowStation station = TWorkflowStation.createTWorkflowStation(bean);
		station.save();
		return station.getObjectID();
	}

	/**
	 * Saves a transition between two stations for an action key. It then saves a script named
	 * scriptClass and attaches it to the transition as an execute-script activity, whose parameter
	 * is the saved script's id as text.
	 */
	private static Integer transition(Integer workflowID, Integer from, Integer to, Integer action, String scriptClass) throws Exception {
		TWorkflowTransitionBean bean = new TWorkflowTransitionBean();
		bean.setWorkflow(workflowID);
		bean.setStationFrom(from);
		bean.setStationTo(to);
		bean.setActionKey(action);
		TWorkflowTransition transition = TWorkflowTransition.createTWorkflowTransition(bean);
		transition.save();
		TScriptsBean script = new TScriptsBean();
		script.setClazzName(scriptClass);
		script.setScriptType(0);
		// The script reads and sets context.workItemBean.synopsis, which the REST answers show as
		// fTitle. It returns null after appending the marker.
		script.setSourceCode("class " + scriptClass + " {\n  def executeActivity(context, person, workflowContext) {\n"
				+ "    if (context.workItemBean.synopsis.contains('bad')) { throw new IllegalStateException('bad') }\n"
				+ "    context.workItemBean.synopsis = context.workItemBean.synopsis + ' [" + scriptClass + "]'\n    return null\n  }\n}\n");
		TWorkflowActivityBean activity = new TWorkflowActivityBean();
		activity.setTransitionActivity(transition.getObjectID());
		activity.setActivityType(WorkflowActivityConfigBL.EXECUTE_SCRIPT);
		activity.setActivityParams(String.valueOf(ScriptAdminBL.saveScript(script)));
		TWorkflowActivity.createTWorkflowActivity(activity).save();
		return transition.getObjectID();
	}

	@Test
	void scriptActivityOfTheTransitionChangesTheItem() throws Exception {
		int workspace = id(call("POST", "/v1/workspaces", "{\"name\":\"Workflow WS\"}"));
		TWorkflowDefBean defBean = new TWorkflowDefBean();
		defBean.setName("Flow");
		TWorkflowDef def = TWorkflowDef.createTWorkflowDef(defBean);
		def.save();
		Integer workflowID = def.getObjectID();
		Integer start = station(workflowID, null, 1);
		Integer opened = station(workflowID, 1, 0);
		Integer inProgress = station(workflowID, 2, 0);
		transition(workflowID, start, opened, 1, "Created");
		transition(workflowID, opened, inProgress, 2, "Started");
		// Binds the workflow to the workspace's type and to item type 1, the type the items below
		// are created with.
		TWorkflowConnectBean connect = new TWorkflowConnectBean();
		connect.setWorkflow(workflowID);
		connect.setProjectType(LookupContainer.getProjectBean(workspace).getProjectType());
		connect.setIssueType(1);
		TWorkflowConnect.createTWorkflowConnect(connect).save();

		int item = id(call("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + workspace + "\",\"fItemType\":\"1\",\"fTitle\":\"Printer\"}}"));
		String created = call("GET", "/items/" + item, null);
		assertTrue(created.contains("\"fTitle\":\"Printer [Created]\""), created);
		call("PUT", "/items/" + item, "{\"fieldValues\":{\"fTitle\":\"Printer jams\"}}");
		// A title edit without a status change takes no transition, so no marker is added.
		assertTrue(call("GET", "/items/" + item, null).contains("\"fTitle\":\"Printer jams\""));
		call("PUT", "/items/" + item, "{\"fieldValues\":{\"fStatus\":\"2\"}}");
		String started = call("GET", "/items/" + item, null);
		assertTrue(started.contains("\"fTitle\":\"Printer jams [Started]\"") && started.contains("\"fStatus\":\"in progress\""), started);

		// a failing script stops the transition with its error
		int other = id(call("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + workspace + "\",\"fItemType\":\"1\",\"fTitle\":\"Scanner\"}}"));
		call("PUT", "/items/" + other, "{\"fieldValues\":{\"fTitle\":\"bad scanner\"}}");
		// The title contains "bad", so the Started script throws; the answer carries the refusal,
		// and the item stays in "opened".
		String refused = call("PUT", "/items/" + other, "{\"fieldValues\":{\"fStatus\":\"2\"}}");
		assertTrue(refused.contains("Started could not be run"), refused);
		assertTrue(call("GET", "/items/" + other, null).contains("\"fStatus\":\"opened\""));
	}
}
