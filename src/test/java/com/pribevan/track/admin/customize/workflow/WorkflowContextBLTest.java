/*
 * Builds a workflow directly through the persistence classes and checks what
 * WorkflowContextBL.loadContext makes of it for two persons. The workflow has three stations, two
 * transitions, a script activity, a remaining-work activity, four guards and a comment. Each
 * helper saves one row, and the station and transition helpers return the new ID that later rows
 * point to. So stations must exist before transitions, and transitions before their guards and
 * activities. The assertions read nodes and transitions by position, which matches the order of
 * creation. The second half shows that the person's rights and stored properties change the
 * read-only flag and the display settings.
 */
package com.pribevan.track.admin.customize.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.workflow.activity.WorkflowActivityConfigBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.beans.TWorkflowActivityBean;
import com.pribevan.track.beans.TWorkflowCommentBean;
import com.pribevan.track.beans.TWorkflowDefBean;
import com.pribevan.track.beans.TWorkflowGuardBean;
import com.pribevan.track.beans.TWorkflowStationBean;
import com.pribevan.track.beans.TWorkflowTransitionBean;
import com.pribevan.track.persist.TWorkflowActivity;
import com.pribevan.track.persist.TWorkflowComment;
import com.pribevan.track.persist.TWorkflowDef;
import com.pribevan.track.persist.TWorkflowGuard;
import com.pribevan.track.persist.TWorkflowStation;
import com.pribevan.track.persist.TWorkflowTransition;
import com.pribevan.track.tpersonal.TestServer;

import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The workflow designer's data: stations, transitions with activities and guards, comments, the
 * person's settings and rights.
 */
class WorkflowContextBLTest {

	/**
	 * Saves a station at a fixed position. A null status with station type 1 is how the test makes
	 * the start node, which is why the context later reports a start node and no end node.
	 */
	private static Integer station(Integer workflowID, Integer status, Integer type) throws Exception {
		TWorkflowStationBean bean = new TWorkflowStationBean();
		bean.setWorkflow(workflowID);
		bean.setStatus(status);
		bean.setStationType(type);
		bean.setNodeX(10);
		bean.setNodeY(20);
		TWorkflowStation station = TWorkflowStation.createTWorkflowStation(bean);
		station.save();
		return station.getObjectID();
	}

	/**
	 * Every transition gets the day time unit and an elapsed time of 3, which the context shows as
	 * the expiry label "Days".
	 */
	private static Integer transition(Integer workflowID, Integer from, Integer to, Integer action) throws Exception {
		TWorkflowTransitionBean bean = new TWorkflowTransitionBean();
		bean.setWorkflow(workflowID);
		bean.setStationFrom(from);
		bean.setStationTo(to);
		bean.setActionKey(action);
		bean.setTimeUnit(WorkflowContextBL.TIME_UNIT_DAY);
		bean.setElapsedTime(3);
		TWorkflowTransition transition = TWorkflowTransition.createTWorkflowTransition(bean);
		transition.save();
		return transition.getObjectID();
	}

	/**
	 * Stores the guard's parameter string as given; the display value is worked out later from the
	 * type and the parameter.
	 */
	private static void guard(Integer transitionID, int type, String params) throws Exception {
		TWorkflowGuardBean bean = new TWorkflowGuardBean();
		bean.setWorkflowTransition(transitionID);
		bean.setGuardType(type);
		bean.setGuardParams(params);
		TWorkflowGuard.createTWorkflowGuard(bean).save();
	}

	@Test
	void loadsTheWorkflowWithItsLabels() throws Exception {
		TestServer.baseUrl();
		TPersonBean admin = PersonBL.loadByLoginName("admin");
		TWorkflowDefBean defBean = new TWorkflowDefBean();
		defBean.setName("Bugs");
		defBean.setOwner(admin.getObjectID());
		TWorkflowDef def = TWorkflowDef.createTWorkflowDef(defBean);
		def.save();
		Integer workflowID = def.getObjectID();
		Integer start = station(workflowID, null, 1);
		Integer opened = station(workflowID, 1, 0);
		Integer inProgress = station(workflowID, 2, 0);
		Integer create = transition(workflowID, start, opened, 1);
		Integer begin = transition(workflowID, opened, inProgress, 2);
		TScriptsBean script = new TScriptsBean();
		script.setClazzName("AssignToMe");
		script.setScriptType(0);
		script.setSourceCode("class AssignToMe {}");
		Integer scriptID = ScriptAdminBL.saveScript(script);
		TWorkflowActivityBean activity = new TWorkflowActivityBean();
		activity.setTransitionActivity(begin);
		activity.setActivityType(WorkflowActivityConfigBL.EXECUTE_SCRIPT);
		// The parameter joins the script ID and 2 with a bar. The loaded activity shows the
		// script's class name as its display value and 2 as its entry mode.
		activity.setActivityParams(scriptID + "|2");
		TWorkflowActivity.createTWorkflowActivity(activity).save();
		TWorkflowActivityBean entry = new TWorkflowActivityBean();
		entry.setStationEntryActivity(inProgress);
		entry.setActivityType(WorkflowActivityConfigBL.REMAINING_WORK);
		TWorkflowActivity.createTWorkflowActivity(entry).save();
		// The three guards on the same transition come back in this order as "Member", the admin's
		// label and "Originator". The -3 guard with a non-numeric parameter gets a null display
		// value rather than an error.
		guard(begin, -1, "2");
		guard(begin, -2, String.valueOf(admin.getObjectID()));
		guard(begin, -2, "-1");
		guard(create, -3, "not a number");
		TWorkflowCommentBean comment = new TWorkflowCommentBean();
		comment.setWorkflow(workflowID);
		comment.setDescription("Testers check here");
		TWorkflowComment.createTWorkflowComment(comment).save();

		// The admin owns the workflow, so the context is editable and carries the default activity
		// color "blue".
		WorkflowEditContext context = WorkflowContextBL.loadContext(admin, Locale.ENGLISH, workflowID);
		assertFalse(context.isReadOnly());
		assertEquals("blue", context.getActivityColor());
		assertEquals(3, context.getNodes().size());
		assertTrue(context.isUseStartNode());
		assertFalse(context.isUseEndNode());
		// The stations use statuses 1 and 2, and the expected status list holds only "closed".
		assertEquals("[closed]", context.getStatusList().stream().map(ILabelBean::getLabel).collect(Collectors.toList()).toString());
		WorkflowNodeTO inProgressNode = context.getNodes().get(2);
		assertEquals("in progress", inProgressNode.getStateLabel());
		// A station entry activity reports entry mode 0, unlike the transition activity, which
		// takes mode 2 from its parameters.
		assertEquals(0, inProgressNode.getActivities().get(0).getEntryMode().intValue());
		assertEquals("Set the remaining work", inProgressNode.getActivities().get(0).getActivityTypeLabel());
		WorkflowTransitionTO beginTO = context.getTransitions().get(1);
		assertEquals("Edit", beginTO.getActionLabel());
		assertEquals("Days", beginTO.getExpTypeLabel());
		assertEquals("AssignToMe", beginTO.getActivities().get(0).getDisplayValue());
		assertEquals(2, beginTO.getActivities().get(0).getEntryMode().intValue());
		assertEquals("[Member, " + admin.getLabel() + ", Originator]",
				beginTO.getGuards().stream().map(WorkflowGuardTO::getDisplayValue).collect(Collectors.toList()).toString());
		assertEquals(null, context.getTransitions().get(0).getGuards().get(0).getDisplayValue());
		assertEquals("Testers check here", context.getComments().get(0).getText());

		// a person who administers no workspace sees the workflow read only, with the own colors
		TPersonBean member = new TPersonBean();
		// A client-level person whose stored properties, one key=value per line, set the activity
		// color to red and hide the guards. Both settings show up in the context beside the
		// read-only flag.
		member.setLoginName("designer");
		member.setLastName("Designer");
		member.setUserLevel(TPersonBean.USERLEVEL.CLIENT);
		member.setMoreProps("workflow.activityColor=red\nworkflow.showGuards=no");
		member.setObjectID(PersonBL.save(member));
		WorkflowEditContext memberContext = WorkflowContextBL.loadContext(member, Locale.ENGLISH, workflowID);
		assertTrue(memberContext.isReadOnly());
		assertEquals("red", memberContext.getActivityColor());
		assertFalse(memberContext.isShowGuards());
		// With no workflow ID the context still loads, with an empty node list.
		assertTrue(WorkflowContextBL.loadContext(admin, Locale.ENGLISH, null).getNodes().isEmpty());
	}
}
