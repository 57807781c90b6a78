/*
 * Builds the WorkflowEditContext that the workflow editor needs for one workflow: whether it may
 * be edited, localized time units, the person's display preferences, lookup lists (statuses,
 * scripts of three types, triggers, activity types, persons, roles, conditions) and the workflow's
 * nodes, comments and transitions as transfer objects. loadContext is the only public method; it
 * stores the lookup lists in the context before building transitions, because createTransitionTO
 * reads triggers, time units, persons, roles, scripts and conditions back from that same context
 * to turn stored IDs into labels. Nodes and transitions share getActivitiesTO, and guard display
 * text is resolved by guard type through linear find helpers that return null when nothing
 * matches.
 */
package com.pribevan.track.admin.customize.workflow;

import com.pribevan.track.admin.customize.category.CategoryPickerBL;
import com.pribevan.track.admin.customize.lists.systemOption.StatusBL;
import com.pribevan.track.admin.customize.role.RoleBL;
import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.workflow.activity.IActivityConfig;
import com.pribevan.track.admin.customize.workflow.activity.IValueConverter;
import com.pribevan.track.admin.customize.workflow.activity.WorkflowActivityBL;
import com.pribevan.track.admin.customize.workflow.activity.WorkflowActivityConfigBL;
import com.pribevan.track.admin.customize.workflow.raci.WorkflowRaciUtils;
import com.pribevan.track.admin.customize.workflow.transition.WorkflowTransitionBL;
import com.pribevan.track.admin.customize.workflow.workflowdef.WorkflowDefBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TRoleBean;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.beans.TWorkflowActivityBean;
import com.pribevan.track.beans.TWorkflowCommentBean;
import com.pribevan.track.beans.TWorkflowDefBean;
import com.pribevan.track.beans.TWorkflowGuardBean;
import com.pribevan.track.beans.TWorkflowStationBean;
import com.pribevan.track.beans.TWorkflowTransitionBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.PropertiesHelper;
import com.pribevan.track.util.TreeNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class  WorkflowContextBL {
	/**
	 * NO_ACTION_ID doubles as the value of the "no unit" entry in the time unit list; the five
	 * TIME_UNIT values are what a transition's time unit is matched against by findLabel.
	 */
	public static final Integer NO_ACTION_ID = Integer.valueOf(-100);
	public static final Integer TIME_UNIT_MINUTE = Integer.valueOf(1);
	public static final Integer TIME_UNIT_HOUR = Integer.valueOf(2);
	public static final Integer TIME_UNIT_DAY = Integer.valueOf(3);
	public static final Integer TIME_UNIT_WEEK = Integer.valueOf(4);
	public static final Integer TIME_UNIT_MONTH = Integer.valueOf(5);

	/**
	 * Edit rights: a sys person may always edit; a project admin may edit a new workflow (null ID)
	 * or one whose owner equals his object ID; everyone else gets a read-only context. Example:
	 * project admin 7 loading a workflow owned by 7 gets readOnly false, owned by 9 gets true, and
	 * one with no owner or no definition row stays true.
	 */
	public static WorkflowEditContext loadContext(TPersonBean personBean, Locale locale, Integer workflowID) {
		WorkflowEditContext workflowEditContext = new WorkflowEditContext();
		workflowEditContext.setWorkflowID(workflowID);
		//by default the workflow is read only
		boolean readOnly = true;
		if (personBean.isSys()) {
			readOnly = false;
		} else {
			if (personBean.isProjAdmin()) {
				//the project admin person can edit the workflows owned by him
				if (workflowID == null) {
					//new workflow
					readOnly = false;
				} else {					
					TWorkflowDefBean workflowDefBean = WorkflowDefBL.loadByPrimaryKey(workflowID);
					if (workflowDefBean!=null && workflowDefBean.getOwner()!=null) {
						readOnly = !workflowDefBean.getOwner().equals(personBean.getObjectID());
					}
				}
			} 
		}
		// Order of this list is the order the editor shows; labels come from the application
		// resources for the given locale.
		List<IntegerStringBean> timeUnits = new ArrayList<IntegerStringBean>();
		timeUnits.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.customize.workflow.config.unit.noUnit", locale), NO_ACTION_ID));
		timeUnits.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.customize.workflow.config.unit.minute", locale), TIME_UNIT_MINUTE));
		timeUnits.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.customize.workflow.config.unit.hour", locale), TIME_UNIT_HOUR));
		timeUnits.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.customize.workflow.config.unit.day", locale), TIME_UNIT_DAY));
		timeUnits.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.customize.workflow.config.unit.week", locale), TIME_UNIT_WEEK));
		timeUnits.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.customize.workflow.config.unit.month", locale), TIME_UNIT_MONTH));
		
		workflowEditContext.setTimeUnits(timeUnits);
		String activityColor = "blue";
		String guardColor = "green";
		boolean showActivities = true;
		boolean showGuards = true;
		// Each preference overrides its default only when present and non-empty. For the show
		// flags, anything other than "true" (case-insensitive) turns the flag off, so "yes" gives
		// false while "TRUE" gives true.
		String activityColorStr = PropertiesHelper.getProperty(personBean.getMoreProperties(), "workflow.activityColor");
		if (activityColorStr!=null && activityColorStr.length()>0) {
			activityColor = activityColorStr;
		}
		String guardColorStr = PropertiesHelper.getProperty(personBean.getMoreProperties(), "workflow.guardColor");
		if (guardColorStr!=null && guardColorStr.length()>0) {
			guardColor = guardColorStr;
		}
		String showActivitiesStr = PropertiesHelper.getProperty(personBean.getMoreProperties(), "workflow.showActivities");
		if (showActivitiesStr!=null && showActivitiesStr.length()>0) {
			showActivities = showActivitiesStr.equalsIgnoreCase("true");
		}
		String showGuardsStr = PropertiesHelper.getProperty(personBean.getMoreProperties(), "workflow.showGuards");
		if (showGuardsStr!=null && showGuardsStr.length()>0) {
			showGuards = showGuardsStr.equalsIgnoreCase("true");
		}
		
		List<ILabelBean> allStatusList = StatusBL.loadAll(locale);
		// Scripts are loaded by three type codes; the type 1 list resolves groovy guard labels
		// (guard type -3) and the type 3 list resolves parameter script labels (guard type -5).
		List<TScriptsBean> groovyScripts = ScriptAdminBL.getScriptsByType(0);
		List<IntegerStringBean> transitionTriggers= WorkflowTransitionBL.getTransitionTriggers(locale);
		List<IntegerStringBean> stationTriggers= WorkflowTransitionBL.getStationTriggers(locale);
		List<IntegerStringBean> activityTypes = WorkflowActivityConfigBL.getAllActivityTypes(locale);
		//the possible persons: the RACI persons followed by the active persons
		List<TPersonBean> persons = PersonBL.loadActivePersons(); 
		List<TPersonBean> raciPersons = WorkflowRaciUtils.getRaciPersonsPersonGuard(locale);
		// RACI persons are put in front of the active persons; since findPersonName returns the
		// first ID match, a RACI entry wins over an active person with the same ID.
		persons.addAll(0, raciPersons);
		List<TScriptsBean> groovyGuardScripts = ScriptAdminBL.getScriptsByType(1);
		List<TScriptsBean> parameterScripts = ScriptAdminBL.getScriptsByType(3);
		List<TRoleBean> roles = RoleBL.loadVisible(locale);
		List<TreeNode> conditions = loadConditions(personBean, locale);
		// These setters must run before loadTransitionTOs below, because createTransitionTO and
		// getGuardsTO look up triggers, time units, persons, roles, scripts and conditions through
		// the context's getters.
		workflowEditContext.setReadOnly(readOnly);
		workflowEditContext.setActivityColor(activityColor);
		workflowEditContext.setGuardColor(guardColor);
		workflowEditContext.setShowActivities(showActivities);
		workflowEditContext.setShowGuards(showGuards);
		workflowEditContext.setAllStatusList(allStatusList);
		workflowEditContext.setGroovyScripts(groovyScripts);
		workflowEditContext.setTransitionTriggers(transitionTriggers);
		workflowEditContext.setStationTriggers(stationTriggers);
		workflowEditContext.setActivityTypes(activityTypes);
		workflowEditContext.setPersons(persons);
		workflowEditContext.setRoles(roles);
		workflowEditContext.setConditions(conditions);
		workflowEditContext.setGroovyGuardScripts(groovyGuardScripts);
		workflowEditContext.setParameterScripts(parameterScripts);
		// Node and transition activities are labelled from the same activityTypes list, so both
		// show identical type labels.
		List<WorkflowNodeTO> nodes = loadNodeTOs(workflowID, allStatusList, activityTypes, groovyScripts, locale);
		List<WorkflowCommentTO> comments = loadCommentTOs(workflowID);
		List<WorkflowTransitionTO> transitions = loadTransitionTOs(workflowID, workflowEditContext, locale);
		workflowEditContext.setNodes(nodes);
		workflowEditContext.setComments(comments);
		workflowEditContext.setTransitions(transitions);
		// Collect the statuses already placed on nodes and whether a start (type 1) or end (type
		// 2) node exists; a node counts as start or end only when it has no status. Example: nodes
		// with states 3 and 5 plus a start node give usedStatusSet {3, 5}, useStartNode true,
		// useEndNode false.
		Set<Integer> usedStatusSet = new HashSet<Integer>();
		boolean useStartNode = false;
		boolean useEndNode = false;
		if (nodes!=null){
			for (int i=0; i<nodes.size();i++){
				WorkflowNodeTO nodeTO = nodes.get(i);
				if (nodeTO.getStateID()!=null) {
					usedStatusSet.add(nodeTO.getStateID());
				} else {
					Integer type = nodeTO.getType();
					//1: start node
					if (type!=null && type.equals(1)) {
						useStartNode = true;
					}
					//2: end node
					if (type!=null && type.equals(2)) {
						useEndNode = true;
					}
				}
			}
		}
		// statusList is allStatusList minus the used statuses, in the original order; with all
		// statuses {1, 3, 5, 7} and used {3, 5} it becomes {1, 7}, while allStatusList itself
		// stays complete.
		List<ILabelBean> statusList = new ArrayList<ILabelBean>();;
		for (int i=0; i<allStatusList.size();i++){
			ILabelBean status = allStatusList.get(i);
			if (!usedStatusSet.contains(status.getObjectID())) {
				statusList.add(status);
			}
		}
		workflowEditContext.setStatusList(statusList);
		workflowEditContext.setUseStartNode(useStartNode);
		workflowEditContext.setUseEndNode(useEndNode);
		return workflowEditContext;
	}

	private static List<TreeNode> loadConditions(TPersonBean personBean, Locale locale) {
		// The condition tree comes from the category picker for this person and locale;
		// findConditionLabel later searches it by node ID.
		return CategoryPickerBL.getPickerNodesEager(personBean, true, false, null, false, null, null, locale, "notifyFilter");	
	}
	
	private static List<WorkflowNodeTO> loadNodeTOs(Integer workflowID, List<ILabelBean> allStatusList, List<IntegerStringBean> activityTypes, List<TScriptsBean> groovyScripts, Locale locale) {
		// The node, comment and transition loaders call size() on the list they get from
		// WorkflowBL, so each list must be non-null, even when empty.
		List<TWorkflowStationBean> nodes = WorkflowBL.loadNodes(workflowID);
		List<WorkflowNodeTO> result = new ArrayList<WorkflowNodeTO>(nodes.size());
		WorkflowNodeTO resultTO;
		// The status map is built once per load so each node's status label is a map lookup
		// instead of a list scan.
		Map<Integer, ILabelBean> statusMap = StatusBL.getAsMap(allStatusList);
		for (TWorkflowStationBean workflowStationBean: nodes) {
			resultTO = createNodeTO(workflowStationBean, statusMap, activityTypes, groovyScripts, locale);
			result.add(resultTO);
		}
		return result;
	}
	
	private static List<WorkflowCommentTO> loadCommentTOs(Integer workflowID) {
		List<TWorkflowCommentBean> comments = WorkflowBL.loadComments(workflowID);
		List<WorkflowCommentTO> result = new ArrayList<WorkflowCommentTO>(comments.size());
		WorkflowCommentTO commentTO;
		for (TWorkflowCommentBean workflowCommentBean: comments) {
			commentTO = createCommentTO(workflowCommentBean);
			result.add(commentTO);
		}
		return result;
	}
	
	private static List<WorkflowTransitionTO> loadTransitionTOs(Integer workflowID, WorkflowEditContext workflowEditContext, Locale locale) {
		List<TWorkflowTransitionBean> transitions = WorkflowBL.loadTransitions(workflowID);
		List<WorkflowTransitionTO> result = new ArrayList<WorkflowTransitionTO>(transitions.size());
		WorkflowTransitionTO transitionTO;
		for (TWorkflowTransitionBean workflowTransitionBean: transitions) {
			transitionTO = createTransitionTO(workflowTransitionBean, workflowEditContext, locale);
			result.add(transitionTO);
		}
		return result;
	}
	
	private static WorkflowNodeTO createNodeTO(TWorkflowStationBean workflowStationBean, Map<Integer, ILabelBean> statusMap, List<IntegerStringBean> activityTypes, List<TScriptsBean> groovyScripts, Locale locale) {
		WorkflowNodeTO nodeTO = new WorkflowNodeTO();
		nodeTO.setId(workflowStationBean.getObjectID());
		nodeTO.setX(workflowStationBean.getNodeX());
		nodeTO.setY(workflowStationBean.getNodeY());
		nodeTO.setText(workflowStationBean.getName());
		nodeTO.setType(workflowStationBean.getStationType());
		Integer statusID = workflowStationBean.getStatus();
		nodeTO.setStateID(statusID);
		// A node with a status relies on that status being in the loaded status list; the label is
		// read from the map entry without a null check.
		if (statusID!=null) {
			nodeTO.setStateLabel(statusMap.get(statusID).getLabel());
		}
		List<WorkflowActivityTO> activityList = getActivitiesTO(workflowStationBean.getActivityBeanList(), workflowStationBean.getObjectID(), activityTypes, groovyScripts, locale);
		nodeTO.setActivities(activityList);
		return nodeTO;
	}
	
	private static WorkflowCommentTO createCommentTO(TWorkflowCommentBean workflowCommentBean) {
		WorkflowCommentTO commentTO = new WorkflowCommentTO();
		commentTO.setId(workflowCommentBean.getObjectID());
		commentTO.setX(workflowCommentBean.getNodeX());
		commentTO.setY(workflowCommentBean.getNodeY());
		commentTO.setText(workflowCommentBean.getDescription());
		return commentTO;
	}

	private static WorkflowTransitionTO createTransitionTO(TWorkflowTransitionBean workflowTransitionBean, WorkflowEditContext workflowEditContext, Locale locale) {
		WorkflowTransitionTO workflowTransitionTO = new WorkflowTransitionTO();
		workflowTransitionTO.setId(workflowTransitionBean.getObjectID());
		workflowTransitionTO.setFromID(workflowTransitionBean.getStationFrom());
		workflowTransitionTO.setToID(workflowTransitionBean.getStationTo());
		//action id and label
		Integer actionID = workflowTransitionBean.getActionKey();
		// With no action key, both action ID and action label stay unset on the transfer object.
		if (actionID!=null) {
			workflowTransitionTO.setActionID(actionID);
			String actionLabel;
			// A transition whose from and to stations are equal is a loopback and takes its label
			// from the station triggers; any other takes it from the transition triggers.
			// getStationFrom must be non-null here.
			if (workflowTransitionBean.getStationFrom().equals(workflowTransitionBean.getStationTo())) {
				//is loopback
				actionLabel = findLabel(actionID, workflowEditContext.getStationTriggers());
			} else {
				actionLabel = findLabel(actionID, workflowEditContext.getTransitionTriggers());
			}
			workflowTransitionTO.setActionLabel(actionLabel);
		}
		
		//time unit
		Integer expType = workflowTransitionBean.getTimeUnit();
		workflowTransitionTO.setExpType(expType);
		if (expType!=null) {
			String expTypeLabel = findLabel(expType, workflowEditContext.getTimeUnits());
			workflowTransitionTO.setExpTypeLabel(expTypeLabel);
		}
		workflowTransitionTO.setExpValue(workflowTransitionBean.getElapsedTime());
		workflowTransitionTO.setType(workflowTransitionBean.getTransitionType());
		workflowTransitionTO.setControlPoints(workflowTransitionBean.getControlPoints());
		
		// The transition's own object ID is passed as nodeID, so entry and exit modes are computed
		// against the transition ID.
		List<WorkflowActivityTO> activityList = getActivitiesTO(workflowTransitionBean.getActivityBeanList(), workflowTransitionBean.getObjectID(), workflowEditContext.getActivityTypes(), workflowEditContext.getGroovyScripts(), locale);
		workflowTransitionTO.setActivities(activityList);		
		List<WorkflowGuardTO> guards = getGuardsTO(workflowTransitionBean, workflowEditContext.getPersons(), workflowEditContext.getGroovyGuardScripts(), 
				workflowEditContext.getParameterScripts(), workflowEditContext.getRoles(), workflowEditContext.getConditions());
		workflowTransitionTO.setGuards(guards);
		return workflowTransitionTO;
	}
	
	/**
	 * Returns the label of the first entry whose value equals the ID, or null when none does;
	 * actions must not be null.
	 */
	private static String findLabel(Integer actionID, List<IntegerStringBean> actions) {
		IntegerStringBean action;
		for (int i=0; i<actions.size(); i++){
			action = actions.get(i);
			if (action.getValue().equals(actionID)) {
				return action.getLabel();
			}
		}
		return null;
	}
	
	/**
	 * Returns an empty list for a null activity list, so callers never get null.
	 */
	private static List<WorkflowActivityTO> getActivitiesTO(List<TWorkflowActivityBean> list, Integer nodeID, List<IntegerStringBean> activityTypes, List<TScriptsBean> groovyScripts, Locale locale) {
		List<WorkflowActivityTO> result = new ArrayList<WorkflowActivityTO>();
		if (list!=null) {
			TWorkflowActivityBean activityBean;
			WorkflowActivityTO workflowActivityTO;
			for (int i=0; i<list.size(); i++) {
				activityBean = list.get(i);
				workflowActivityTO = new WorkflowActivityTO();
				workflowActivityTO.setId(activityBean.getObjectID());
				//0: entry activity, 1: exit activity, 2: otherwise
				int entryMode = 2;
				// Entry is tested before exit, so an activity whose entry and exit station both
				// equal nodeID gets mode 0. Example: for node 12, an activity with entry station
				// 12 gets 0, one with only exit station 12 gets 1, and one with neither gets 2.
				if (nodeID.equals(activityBean.getStationEntryActivity())) {
					entryMode = 0;
				}	else {
					if (nodeID.equals(activityBean.getStationExitActivity())) {
						entryMode = 1;
					}
				}
				workflowActivityTO.setEntryMode(entryMode);
				Integer activityType = activityBean.getActivityType();
				Integer setter = activityBean.getFieldSetterRelation();
				String activityParams = activityBean.getActivityParams();
				String displayValue = null;
				// The display value is set only when a converter exists for the activity type;
				// otherwise it stays null while the raw params are still copied.
				IValueConverter valueConverter = WorkflowActivityBL.getValueConverter(activityType);
				if (valueConverter!=null) {
					displayValue = valueConverter.getDisplayValueFromStoredString(activityParams, activityType, setter, locale);
				}
				workflowActivityTO.setSetter(setter);
				IActivityConfig activityConfig = WorkflowActivityConfigBL.getActivityConfig(activityType);
				// A setter label is added only when the activity type's config exists, declares a
				// setter and the stored setter is non-null.
				if (activityConfig!=null && activityConfig.hasSetter()) {
					if (setter!=null) {
						workflowActivityTO.setSetterLabel(WorkflowActivityConfigBL.getSetterLabel(setter, activityConfig, locale));
					}
				}
				workflowActivityTO.setActivityType(activityType);
				workflowActivityTO.setActivityTypeLabel(findActivityTypeLabel(activityType, activityTypes));
				workflowActivityTO.setActivityParams(activityParams);
				workflowActivityTO.setDisplayValue(displayValue);
				result.add(workflowActivityTO);
			}
		}
		return result;
	}
	
	private static List<WorkflowGuardTO> getGuardsTO(TWorkflowTransitionBean workflowTransitionBean, List<TPersonBean> persons, List<TScriptsBean> groovyGuardScripts, List<TScriptsBean> parameterScripts, List<TRoleBean> roles, List<TreeNode> conditions) {
		// A null guard list yields an empty result.
		List<TWorkflowGuardBean> guardsBeanList = workflowTransitionBean.getGuardBeanList();
		List<WorkflowGuardTO> result = new ArrayList<WorkflowGuardTO>();
		if (guardsBeanList!=null) {
			TWorkflowGuardBean guardBean;
			for (int i=0; i<guardsBeanList.size(); i++) {
				guardBean = guardsBeanList.get(i);
				WorkflowGuardTO workflowGuardTO = new WorkflowGuardTO();
				workflowGuardTO.setId(guardBean.getObjectID());
				Integer guardType = guardBean.getGuardType();
				Integer value = null;
				try {
					// Guard params are read as an integer ID; null or non-numeric params (for
					// example "abc") throw, are swallowed, and leave both value and display value
					// null, yet the guard is still added.
					value = Integer.valueOf(guardBean.getGuardParams());
				} catch (Exception e) {
				}
				String displayValue = null;
				if (guardType!=null && value!=null) {
					// Guard types -5 to -1 pick the lookup list for the ID; any other type keeps a
					// null display value.
					switch (guardType) {
						case -5:
							//parameter value script
							displayValue = findScriptLabel(value, parameterScripts);
							break;
						case -4:
							//condition
							displayValue = findConditionLabel(value, conditions);
							break;
						case -3:
							//groovy script
							displayValue = findScriptLabel(value, groovyGuardScripts);
							break;
						case -2:
							//person
							displayValue = findPersonName(value, persons);
							break;
						case -1:
							//role
							displayValue = findRoleLabel(value, roles);
							break;
						default:
							break;
					}
				}
				workflowGuardTO.setGuardType(guardType);
				workflowGuardTO.setValue(value);
				workflowGuardTO.setDisplayValue(displayValue);
				result.add(workflowGuardTO);
			}
		}
		return result;
	}
	
	/**
	 * Depth-first search comparing each node's string ID with the ID's decimal text, checking a
	 * node before its children. Example: ID 42 matches a node with ID "42" at any depth, and the
	 * first match in list order wins.
	 */
	private static String findConditionLabel(Integer id, List<TreeNode> conditions) {
		if (id==null || conditions==null) {
			return null;
		}
		for (TreeNode node : conditions) {
			if (node.getId().equals(id.toString())) {
				return node.getLabel();
			}
			// A null from a subtree only means "not found there"; the search then goes on with the
			// next sibling.
			if (node.getChildren()!=null) {
				String v = findConditionLabel(id, node.getChildren());
				if (v!=null) {
					return v;
				}
			}
		}
		return null;
	}
		
	/**
	 * Find for an id the label in list of list beans  
	 * @param activityTypeID
	 * @param activityTypes
	 */
	private static String findActivityTypeLabel(Integer activityTypeID, List<IntegerStringBean> activityTypes) {
		IntegerStringBean bean;
		// First matching activity type wins; an unknown type yields a null label.
		for (int i=0; i<activityTypes.size(); i++){
			bean =  activityTypes.get(i);
			if (bean.getValue().equals(activityTypeID)) {
				return bean.getLabel();
			}
		}
		return null;
	}
	
	/**
	 * Found for an id the corresponding script label
	 * @param scriptID
	 * @param groovyScripts
	 */
	private static String findScriptLabel(Integer scriptID, List<TScriptsBean> groovyScripts) {
		// Compares script object IDs with equals, so a guard value with no matching script of that
		// type gives a null display value.
		for (int i=0; i<groovyScripts.size(); i++) {
			TScriptsBean scriptsBean = groovyScripts.get(i);
			if (scriptsBean.getObjectID().equals(scriptID)) {
				return scriptsBean.getLabel();
			}
		}
		return null;
	}
	
	/**
	 * Find for the personID the person label
	 * @param personID
	 * @param personBeanList
	 */
	private static String findPersonName(Integer personID, List<TPersonBean> personBeanList) {
		TPersonBean bean;
		// Scans RACI persons first because of how loadContext built the list; null when the ID is
		// absent.
		for (int i=0; i<personBeanList.size(); i++){
			bean =  personBeanList.get(i);
			if (bean.getObjectID().equals(personID)) {
				return bean.getLabel();
			}
		}
		return null;
	}
	
	/**
	 * Find for the roleID the role label
	 * @param roleID
	 * @param roleBeanList
	 */
	private static String findRoleLabel(Integer roleID, List<TRoleBean> roleBeanList) {
		TRoleBean bean;
		// Only roles returned by RoleBL.loadVisible can be found; a guard naming any other role
		// gets a null display value.
		for (int i=0; i<roleBeanList.size(); i++){
			bean =  roleBeanList.get(i);
			if (bean.getObjectID().equals(roleID)) {
				return bean.getLabel();
			}
		}
		return null;
	}
}
