/*
 * Each load method reads a workflow's rows by its ID. For stations and transitions it then fetches
 * the activities, and the guards, of all of them with one DAO call and gives each bean the part
 * whose foreign key matches its ID. The methods share no state and may be called in any order.
 */
package com.pribevan.track.admin.customize.workflow;

import com.pribevan.track.beans.TWorkflowActivityBean;
import com.pribevan.track.beans.TWorkflowCommentBean;
import com.pribevan.track.beans.TWorkflowGuardBean;
import com.pribevan.track.beans.TWorkflowStationBean;
import com.pribevan.track.beans.TWorkflowTransitionBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Loads a workflow: its stations with their entry and exit activities, its transitions with
 * their activities and guards, its comments. A new workflow (null) has none.
 */
public class WorkflowBL {

	private WorkflowBL() {
	}

	public static List<TWorkflowStationBean> loadNodes(Integer workflowID) {
		// Returns a new list instead of querying with a null ID, so callers can add to it.
		if (workflowID == null) {
			return new ArrayList<>();
		}
		List<TWorkflowStationBean> stations = DAOFactory.getFactory().getWorkflowStationDAO().loadByWorkflow(workflowID);
		List<TWorkflowActivityBean> activities = DAOFactory.getFactory().getWorkflowActivityDAO()
				.loadByStations(stations.stream().map(TWorkflowStationBean::getObjectID).collect(Collectors.toList()));
		for (TWorkflowStationBean station : stations) {
			// An activity belongs to the station when either its entry or its exit station ID
			// matches, so one list holds both kinds. Every loaded activity is tested for each
			// station, so 3 stations and 10 activities make 30 tests.
			station.setActivityBeanList(activities.stream().filter(activity -> station.getObjectID().equals(activity.getStationEntryActivity())
					|| station.getObjectID().equals(activity.getStationExitActivity())).collect(Collectors.toList()));
		}
		return stations;
	}

	public static List<TWorkflowTransitionBean> loadTransitions(Integer workflowID) {
		if (workflowID == null) {
			return new ArrayList<>();
		}
		List<TWorkflowTransitionBean> transitions = DAOFactory.getFactory().getWorkflowTransitionDAO().loadByWorkflow(workflowID);
		List<Integer> transitionIDs = transitions.stream().map(TWorkflowTransitionBean::getObjectID).collect(Collectors.toList());
		List<TWorkflowActivityBean> activities = DAOFactory.getFactory().getWorkflowActivityDAO().loadByTransitions(transitionIDs);
		List<TWorkflowGuardBean> guards = DAOFactory.getFactory().getWorkflowGuardDAO().loadByTransitions(transitionIDs);
		for (TWorkflowTransitionBean transition : transitions) {
			// Activities and guards are matched on the transition ID they carry; a transition with
			// none gets an empty list, not null.
			transition.setActivityBeanList(activities.stream().filter(activity -> transition.getObjectID().equals(activity.getTransitionActivity()))
					.collect(Collectors.toList()));
			transition.setGuardBeanList(guards.stream().filter(guard -> transition.getObjectID().equals(guard.getWorkflowTransition()))
					.collect(Collectors.toList()));
		}
		return transitions;
	}

	public static List<TWorkflowCommentBean> loadComments(Integer workflowID) {
		if (workflowID == null) {
			return new ArrayList<>();
		}
		return DAOFactory.getFactory().getWorkflowCommentDAO().loadByWorkflow(workflowID);
	}
}
