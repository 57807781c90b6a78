package com.pribevan.track.item.workflow.execute;

import com.pribevan.track.admin.customize.workflow.WorkflowBL;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.admin.customize.workflow.activity.WorkflowActivityBL;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkflowActivityBean;
import com.pribevan.track.beans.TWorkflowConnectBean;
import com.pribevan.track.beans.TWorkflowStationBean;
import com.pribevan.track.beans.TWorkflowTransitionBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Runs the activities of the workflow transition an item takes when it is saved: the workflow of
 * its workspace type and item type (the most specific assignment), the transition from the
 * station of its former status (the start station for a new item) to the station of its new
 * status, if the transition's action is the saving one. The exit activities of the former
 * station, the transition's activities and the entry activities of the new station run, each
 * before or after the item is saved as the activity says.
 */
public class WorkflowExecuteBL {

	private static final int START_STATION = 1;

	private WorkflowExecuteBL() {
	}

	/**
	 * The activities of the transition the item takes, empty when it takes none.
	 */
	public static List<TWorkflowActivityBean> loadTransitionActivities(WorkItemContext workItemContext, Integer actionID) {
		List<TWorkflowActivityBean> activities = new ArrayList<>();
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		TWorkItemBean original = workItemContext.getWorkItemBeanOriginal();
		boolean isNew = workItemBean.getObjectID() == null;
		Integer oldStatus = original == null ? null : original.getStateID();
		if (!isNew && (original == null || Objects.equals(oldStatus, workItemBean.getStateID()))) {
			return activities;
		}
		Integer workflowID = getWorkflowID(workItemBean);
		if (workflowID == null) {
			return activities;
		}
		TWorkflowStationBean from = null;
		TWorkflowStationBean to = null;
		for (TWorkflowStationBean station : WorkflowBL.loadNodes(workflowID)) {
			if (isNew ? Integer.valueOf(START_STATION).equals(station.getStationType()) : oldStatus.equals(station.getStatus())) {
				from = station;
			}
			if (Objects.equals(workItemBean.getStateID(), station.getStatus())) {
				to = station;
			}
		}
		if (from == null || to == null) {
			return activities;
		}
		for (TWorkflowTransitionBean transition : WorkflowBL.loadTransitions(workflowID)) {
			if (from.getObjectID().equals(transition.getStationFrom()) && to.getObjectID().equals(transition.getStationTo())
					&& (transition.getActionKey() == null || transition.getActionKey().equals(actionID))) {
				for (TWorkflowActivityBean activity : from.getActivityBeanList()) {
					if (from.getObjectID().equals(activity.getStationExitActivity())) {
						activities.add(activity);
					}
				}
				activities.addAll(transition.getActivityBeanList());
				for (TWorkflowActivityBean activity : to.getActivityBeanList()) {
					if (to.getObjectID().equals(activity.getStationEntryActivity())) {
						activities.add(activity);
					}
				}
				break;
			}
		}
		return activities;
	}

	/**
	 * Runs those of the activities that run after the save (afterSave) or before it; the errors.
	 */
	public static List<ErrorData> executeActivities(WorkItemContext workItemContext, List<TWorkflowActivityBean> activities, boolean afterSave) {
		List<ErrorData> errors = new ArrayList<>();
		WorkflowContext workflowContext = new WorkflowContext();
		for (TWorkflowActivityBean activity : activities) {
			IActivityExecute activityExecute = WorkflowActivityBL.getActivityExecute(activity.getActivityType(), activity.getFieldSetterRelation());
			if (activityExecute == null) {
				continue;
			}
			Object value = WorkflowActivityBL.getActualValue(activity.getActivityType(), activity.getActivityParams(), activity.getFieldSetterRelation());
			if (activityExecute.executeAfterSave(value) == afterSave) {
				List<ErrorData> activityErrors = activityExecute.executeActivity(workItemContext, value, workflowContext);
				if (activityErrors != null) {
					errors.addAll(activityErrors);
				}
			}
		}
		return errors;
	}

	private static Integer getWorkflowID(TWorkItemBean workItemBean) {
		TProjectBean projectBean = workItemBean.getProjectID() == null ? null : LookupContainer.getProjectBean(workItemBean.getProjectID());
		Integer projectTypeID = projectBean == null ? null : projectBean.getProjectType();
		List<TWorkflowConnectBean> connects = DAOFactory.getFactory().getWorkflowConnectDAO()
				.loadByProjectTypeAndIssueType(projectTypeID, workItemBean.getListTypeID());
		return connects.stream()
				.max(Comparator.comparingInt(connect -> (connect.getProjectType() != null ? 1 : 0) + (connect.getIssueType() != null ? 1 : 0)))
				.map(TWorkflowConnectBean::getWorkflow).orElse(null);
	}
}
