/*
 * Collects what the workflow designer needs in one object. It holds the workflow's ID and whether
 * it is read-only, and the lists the editor offers: time units, statuses, scripts, triggers,
 * activity types, persons, roles and conditions. It also holds the workflow's nodes, transitions
 * and comments as transfer objects, and the person's display settings, such as the colors and
 * whether activities and guards are shown. It only holds values: its caller fills it through the
 * setters, and each setter stores the reference it gets, so a list set here is the caller's own
 * object.
 */
package com.pribevan.track.admin.customize.workflow;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TRoleBean;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.TreeNode;

import java.util.List;

/**
 * What the workflow designer shows: the workflow with its labels resolved, the choices it offers and the person's designer settings.
 */
public class WorkflowEditContext {

	/**
	 * Boxed, so it may be null; WorkflowBL's load methods give empty lists for a null workflow ID.
	 */
	private Integer workflowID;
	/**
	 * Only stored here; what this flag does lies with the code that reads it.
	 */
	private boolean readOnly;
	private List<IntegerStringBean> timeUnits;
	/**
	 * The colors are kept as strings in whatever form the caller sets; no format is checked.
	 */
	private String activityColor;
	private String guardColor;
	/**
	 * Primitive flags read false until they are set.
	 */
	private boolean showActivities;
	private boolean showGuards;
	/**
	 * The two status lists are set independently, and nothing here keeps statusList a part of
	 * allStatusList.
	 */
	private List<ILabelBean> allStatusList;
	private List<ILabelBean> statusList;
	/**
	 * Three separate script lists; this class neither fills them nor checks that each holds
	 * scripts of one type.
	 */
	private List<TScriptsBean> groovyScripts;
	private List<TScriptsBean> groovyGuardScripts;
	private List<TScriptsBean> parameterScripts;
	/**
	 * Triggers as ID and label pairs, kept in separate lists for transitions and for stations.
	 */
	private List<IntegerStringBean> transitionTriggers;
	private List<IntegerStringBean> stationTriggers;
	private List<IntegerStringBean> activityTypes;
	private List<TPersonBean> persons;
	private List<TRoleBean> roles;
	private List<TreeNode> conditions;
	/**
	 * The workflow itself, as transfer objects, apart from the option lists above.
	 */
	private List<WorkflowNodeTO> nodes;
	private List<WorkflowCommentTO> comments;
	private List<WorkflowTransitionTO> transitions;
	/**
	 * Like the other primitive flags, these read false in a context built without setting them.
	 */
	private boolean useStartNode;
	private boolean useEndNode;

	public Integer getWorkflowID() {
		return workflowID;
	}

	public void setWorkflowID(Integer workflowID) {
		this.workflowID = workflowID;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public List<IntegerStringBean> getTimeUnits() {
		return timeUnits;
	}

	public void setTimeUnits(List<IntegerStringBean> timeUnits) {
		this.timeUnits = timeUnits;
	}

	public String getActivityColor() {
		return activityColor;
	}

	public void setActivityColor(String activityColor) {
		this.activityColor = activityColor;
	}

	public String getGuardColor() {
		return guardColor;
	}

	public void setGuardColor(String guardColor) {
		this.guardColor = guardColor;
	}

	public boolean isShowActivities() {
		return showActivities;
	}

	public void setShowActivities(boolean showActivities) {
		this.showActivities = showActivities;
	}

	public boolean isShowGuards() {
		return showGuards;
	}

	public void setShowGuards(boolean showGuards) {
		this.showGuards = showGuards;
	}

	public List<ILabelBean> getAllStatusList() {
		return allStatusList;
	}

	public void setAllStatusList(List<ILabelBean> allStatusList) {
		this.allStatusList = allStatusList;
	}

	public List<ILabelBean> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<ILabelBean> statusList) {
		this.statusList = statusList;
	}

	public List<TScriptsBean> getGroovyScripts() {
		return groovyScripts;
	}

	public void setGroovyScripts(List<TScriptsBean> groovyScripts) {
		this.groovyScripts = groovyScripts;
	}

	public List<TScriptsBean> getGroovyGuardScripts() {
		return groovyGuardScripts;
	}

	public void setGroovyGuardScripts(List<TScriptsBean> groovyGuardScripts) {
		this.groovyGuardScripts = groovyGuardScripts;
	}

	public List<TScriptsBean> getParameterScripts() {
		return parameterScripts;
	}

	public void setParameterScripts(List<TScriptsBean> parameterScripts) {
		this.parameterScripts = parameterScripts;
	}

	public List<IntegerStringBean> getTransitionTriggers() {
		return transitionTriggers;
	}

	public void setTransitionTriggers(List<IntegerStringBean> transitionTriggers) {
		this.transitionTriggers = transitionTriggers;
	}

	public List<IntegerStringBean> getStationTriggers() {
		return stationTriggers;
	}

	public void setStationTriggers(List<IntegerStringBean> stationTriggers) {
		this.stationTriggers = stationTriggers;
	}

	public List<IntegerStringBean> getActivityTypes() {
		return activityTypes;
	}

	public void setActivityTypes(List<IntegerStringBean> activityTypes) {
		this.activityTypes = activityTypes;
	}

	public List<TPersonBean> getPersons() {
		return persons;
	}

	public void setPersons(List<TPersonBean> persons) {
		this.persons = persons;
	}

	public List<TRoleBean> getRoles() {
		return roles;
	}

	public void setRoles(List<TRoleBean> roles) {
		this.roles = roles;
	}

	public List<TreeNode> getConditions() {
		return conditions;
	}

	public void setConditions(List<TreeNode> conditions) {
		this.conditions = conditions;
	}

	public List<WorkflowNodeTO> getNodes() {
		return nodes;
	}

	public void setNodes(List<WorkflowNodeTO> nodes) {
		this.nodes = nodes;
	}

	public List<WorkflowCommentTO> getComments() {
		return comments;
	}

	public void setComments(List<WorkflowCommentTO> comments) {
		this.comments = comments;
	}

	public List<WorkflowTransitionTO> getTransitions() {
		return transitions;
	}

	public void setTransitions(List<WorkflowTransitionTO> transitions) {
		this.transitions = transitions;
	}

	public boolean isUseStartNode() {
		return useStartNode;
	}

	public void setUseStartNode(boolean useStartNode) {
		this.useStartNode = useStartNode;
	}

	public boolean isUseEndNode() {
		return useEndNode;
	}

	public void setUseEndNode(boolean useEndNode) {
		this.useEndNode = useEndNode;
	}
}
