/*
 * Builds the JSON for the sprint view of the item navigator, and reorders a release's items by
 * backlog priority. encodeReleasePickerData loads one project's release tree and derives a
 * backlog-only tree from it. It writes both trees plus the preselected backlog and sprint IDs,
 * which come from request cookies or else from the first matching node. The kind of each node is
 * read from the "typeFlag" entry of its extra data, and the code treats 1 as release, 2 as backlog
 * and 3 as sprint. orderByPriority sorts a release's top-level items by the project's backlog
 * priority field and rewrites their stored order through the work item DAO.
 */
package com.pribevan.track.itemNavigator;

import com.pribevan.track.Scrum.ScrumFieldBL;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.project.release.ReleaseBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TReleaseBean;
import com.pribevan.track.beans.TSystemStateBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.itemNavigator.itemList.ItemListLoaderBL;
import com.pribevan.track.itemNavigator.itemList.QueryParams;
import com.pribevan.track.itemNavigator.layout.group.SortFieldTO;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.master.HelpBL;
import com.pribevan.track.perspective.Perspective;
import com.pribevan.track.perspective.runtime.MenuItemTO;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeanExpandContext;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.servlet.http.Cookie;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class SprintNavigatorBL {

	/**
	 * Holds only static methods; the private constructor blocks instantiation.
	 */
	private SprintNavigatorBL() {}

	private static final Logger LOGGER = LogManager.getLogger(SprintNavigatorBL.class);
	
	/**
	 * Cookie name prefixes; the per-project key is the prefix, an underscore and the project ID,
	 * e.g. sprintViewLeft_12 for project 12.
	 */
	private enum Cookies {
		
		SPRINT_VIEW_LEFT("sprintViewLeft"), 
		SPRINT_VIEW_RIGHT("sprintViewRight");
		
		private String name;
		
		private Cookies(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
	}
	
	/**
	 * Appends backlogPickerData, then selectedBacklogID and selectedSprintID when found, then
	 * sprintPickerData, in that order. With a null project the ID list stays empty and is still
	 * passed to the release loader. Each picker falls back to an empty JSON array when its tree is
	 * empty.
	 */
	public static void encodeReleasePickerData(StringBuilder sb, Integer selectedProject, TPersonBean personBean, Locale locale) {
		List<Integer> projectIDs = new ArrayList<Integer>(1);
		
		if (selectedProject != null) {
			projectIDs.add(selectedProject);
		}
		
		List<TreeNode> releaseNodes = ReleaseBL.getReleaseNodesEager(personBean, projectIDs,
			true, true, true, true, null, false, false, false, null, false, locale);
		
		LinkedList<TreeNode> backlogs = new LinkedList<TreeNode>();

		String backlogsJSON = "[]";
		String sprintJSON = "[]";
		
		/*
		 * backlog picker data
		 */
		getBacklogTreeNodes(releaseNodes, backlogs);
		// Drops top-level non-backlog nodes left without children. For example, a release whose
		// only children were sprints gets an empty children list from getBacklogTreeNodes and is
		// removed here.
		filterFalseParents(backlogs, 2);
		
		if (!backlogs.isEmpty()) {
			backlogsJSON = JSONUtility.getTreeHierarchyJSON(backlogs, /* selectable */ false, /* expanded */ true);
		}
		
		/*
		 * sprint picker data
		 */
		if (!releaseNodes.isEmpty()) {
			// The sprint picker is built from the whole loaded release tree, not from a
			// sprint-only copy.
			sprintJSON = JSONUtility.getTreeHierarchyJSON(releaseNodes, /* selectable */ false, /* expanded */ true);
		}
		
		JSONUtility.appendJSONValue(sb, "backlogPickerData", backlogsJSON);
		
		// The fallback searches the filtered backlog tree, so it can only pick a node shown in the
		// backlog picker.
		String selectedBacklogID = getBacklogIDToSelect(backlogs, selectedProject);
		
		if (selectedBacklogID != null) {
			JSONUtility.appendStringValue(sb, "selectedBacklogID", selectedBacklogID);
		}
		
		String selectedSprintID = getSprintIDToSelect(releaseNodes, selectedProject);
		
		if (selectedSprintID != null) {
			JSONUtility.appendStringValue(sb, "selectedSprintID", selectedSprintID);
		}
		
		JSONUtility.appendJSONValue(sb, "sprintPickerData", sprintJSON, true);
	}

	
	/**
	 * Returns the backlog ID from this project's left-pane cookie, else the ID of the first
	 * backlog in depth-first order, else null. A cookie value is returned as is, without checking
	 * that it exists in the tree.
	 */
	private static String getBacklogIDToSelect(LinkedList<TreeNode> backlogs, Integer selectedProject) {
		String selectedBacklogID = getCookieValueByName(Cookies.SPRINT_VIEW_LEFT.getName() + "_" + selectedProject);
		LOGGER.debug("The backlog saved in cookie is: " + selectedBacklogID);
		
		if (selectedBacklogID == null) {
			
			LOGGER.debug("The backlog saved in cookie is null, so the system take the first backlog if exists.");
			TreeNode selectedBacklog = getFirstTreeNodeByTypeflag(backlogs, 2);
			if (selectedBacklog != null) {
				selectedBacklogID = selectedBacklog.getId();
			}
		}
		
		return selectedBacklogID;
	}
	
	/**
	 * Same steps as getBacklogIDToSelect, but it reads the right-pane cookie and falls back to the
	 * first node with type flag 3 in the unfiltered release tree.
	 */
	private static String getSprintIDToSelect(List<TreeNode> releaseNodes, Integer selectedProject) {
		String selectedSprintID = getCookieValueByName(Cookies.SPRINT_VIEW_RIGHT.getName() + "_" + selectedProject);
		LOGGER.debug("The sprint saved in cookie is: " + selectedSprintID);
		
		if (selectedSprintID == null) {
			LOGGER.debug("The sprint saved in cookie is null, so the system take the first sprint if exists.");
			TreeNode selectedSprint = getFirstTreeNodeByTypeflag(releaseNodes, 3);
			if (selectedSprint != null) {
				selectedSprintID = selectedSprint.getId();
			}
		} 
		
		return selectedSprintID;
	}
	
	/**
	 * Scans the current Struts request's cookies in order; the first cookie whose name matches
	 * exactly wins.
	 */
	private static String getCookieValueByName(String name) {
		Cookie[] cookies = ServletActionContext.getRequest().getCookies(); 
		
		// the request carries no cookie array when the client sent none
		if (cookies == null) {
			return null;
		}
		
		for (int i = 0; i < cookies.length; i++) {
			Cookie c = cookies[i];
			if (name.equals(c.getName())) {
				return c.getValue();
			}
		}
		
		return null;
	}
	
	/**
	 * Copies release and backlog nodes into backlogs while keeping their nesting; any other node
	 * is skipped together with its whole subtree. Release copies are made non-selectable, so only
	 * backlogs can be picked.
	 */
	private static void getBacklogTreeNodes(List<TreeNode> releaseNodes, LinkedList<TreeNode> backlogs) {
		for (TreeNode releaseNode : releaseNodes) {
			if (isRelease(releaseNode) || isBacklog(releaseNode)) {				
				TreeNode copy = new TreeNode(releaseNode);
				if (isRelease(copy)) {
					copy.setSelectable(false);
				}
				
				backlogs.add(copy);
				
				if (releaseNode.getChildren() != null) {
					LinkedList<TreeNode> children = new LinkedList<TreeNode>();
					// The new children list is attached before recursing. A copy whose children
					// all fail the filter therefore keeps an empty list, which filterFalseParents
					// treats like no children.
					backlogs.getLast().setChildren(children);
					getBacklogTreeNodes(releaseNode.getChildren(), children);
					
				}
			}
		}
	}
	
	/**
	 * Sprint counterpart of getBacklogTreeNodes: it keeps release and sprint nodes with their
	 * nesting and makes release copies non-selectable. Because it takes a general List, the
	 * just-added copy is reached by its last index.
	 */
	public static void getSprintTreeNodes(List<TreeNode> releaseNodes, List<TreeNode> sprints) {
		for (TreeNode releaseNode : releaseNodes) {
			if (isRelease(releaseNode) || isSprint(releaseNode)) {
				TreeNode copy = new TreeNode(releaseNode);
				if (isRelease(copy)) {
					copy.setSelectable(false);
				}
				
				sprints.add(copy);
				
				if (releaseNode.getChildren() != null) {
					LinkedList<TreeNode> children = new LinkedList<TreeNode>();
					sprints.get(sprints.size() - 1).setChildren(children);
					getSprintTreeNodes(releaseNode.getChildren(), children);
					
				}
			}
		}
	}
	
	/**
	 * Removes nodes whose type flag differs from targetTypeFlag and that have no children, looking
	 * at the top level of the list only. Nodes without a readable type flag, and all deeper
	 * levels, are left in place.
	 */
	private static void filterFalseParents(LinkedList<TreeNode> releaseItems, Integer targetTypeFlag) {
		
		Iterator<TreeNode> it = releaseItems.iterator();
		
		while (it.hasNext()) {
			TreeNode releaseNode = it.next();
			
			Integer typeFlag = getReleaseTypeFlag(releaseNode);
			if (typeFlag != null) {
				if (!typeFlag.equals(targetTypeFlag)) {
					if (releaseNode.getChildren() == null || releaseNode.getChildren().isEmpty()) {
						it.remove();
					}
				}
				
			}
			
		}
	}
	
	private static boolean isRelease(TreeNode releaseNode) {
		
		Integer typFlag = getReleaseTypeFlag(releaseNode);
		
		return typFlag != null && typFlag.equals(1);
	}
	
	private static boolean isBacklog(TreeNode releaseNode) {
		
		Integer typFlag = getReleaseTypeFlag(releaseNode);
		
		return typFlag != null && typFlag.equals(2);
	}
	
	private static boolean isSprint(TreeNode releaseNode) {
		
		Integer typFlag = getReleaseTypeFlag(releaseNode);
		
		return typFlag != null && typFlag.equals(3);
	}
	
	/**
	 * Parses the "typeFlag" extra-data string. A missing map, a missing key or non-numeric text
	 * yields null, so such a node matches none of isRelease, isBacklog or isSprint.
	 */
	private static Integer getReleaseTypeFlag(TreeNode releaseNode) {
		Map<String, String> extraData = releaseNode.getExtraData();
		
		if (extraData != null) {
			String typeFlagStr = extraData.get("typeFlag");
			
			if (typeFlagStr != null) {
				try {
					return Integer.parseInt(typeFlagStr);
				} catch (Exception ex) {
					LOGGER.debug(ex);
					return null;
				}
				
			}
			
		}
		
		return null;
	}
	
	private static Integer getReleaseStatusFlag(TreeNode releaseNode) {
		Map<String, String> extraData = releaseNode.getExtraData();
		
		if (extraData != null) {
			String statusFlagStr = extraData.get("statusFlag");
			
			if (statusFlagStr != null) {
				try {
										
					return Integer.parseInt(statusFlagStr);
				} catch (Exception ex) {
					LOGGER.debug(ex);
					return null;
				}
				
				
			}
			
		}
		
		return null;
	}
	
	/**
	 * Depth-first pre-order search: each node is tested before its children, and the first match
	 * found is returned. Returns null when nothing matches or the list is empty.
	 */
	private static TreeNode getFirstTreeNodeByTypeflag(List<TreeNode> releaseItems, Integer targetTypeFlag) {
		
		for (int i = 0; i < releaseItems.size(); i++) {
			TreeNode releaseItem = releaseItems.get(i);
			
			Integer typeFlag = getReleaseTypeFlag(releaseItem);
			
			if (typeFlag != null && typeFlag.equals(targetTypeFlag)) {
				return releaseItem;
			}
			
			if (releaseItem.getChildren() != null && !releaseItem.getChildren().isEmpty()) {
				TreeNode result = getFirstTreeNodeByTypeflag(releaseItem.getChildren(), targetTypeFlag);
				if (result != null) {
					return result;
				}
			}
			
		}
		
		return null;
	}


	/**
	 * Builds one create-new menu item for each issue type the person may create in the selected
	 * project, then passes both the types and the items to SprintNavigatorJSON. For a null project
	 * the type list stays null and the menu is empty.
	 */
	public static void encodeCreateNewDataSprintView(StringBuilder sb, Integer selectedProjectID, 
			TPersonBean personBean, Locale locale) {
		
        ArrayList<MenuItemTO> backlogCreateNewTopLevelMenuItems = new ArrayList<MenuItemTO>();
        List<TListTypeBean> backlogCreateNewTopLevelIssueTypes = null;
        
        if (selectedProjectID != null) {
        	backlogCreateNewTopLevelIssueTypes = IssueTypeBL.loadByPersonAndProjectAndCreateRight(personBean.getObjectID(), 
        			selectedProjectID, null, null, locale);
        	
            for (TListTypeBean issueType : backlogCreateNewTopLevelIssueTypes) {
                MenuItemTO menuItem = new MenuItemTO(issueType.getObjectID().toString(), null,
                        issueType.getLabel(), "createNewScrumIssueByType", true);
                // Token, icon and the itemTypeID parameter all carry the same issue type ID; e.g.
                // ID 7 gives token issueType_7 and itemTypeID 7.
                menuItem.setToken("issueType_" + issueType.getObjectID());
                menuItem.setIcon("optionIconStream.action?fieldID=-2&optionID=" + issueType.getObjectID());
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("itemTypeID", issueType.getObjectID().toString());
                menuItem.setParams(params);
                backlogCreateNewTopLevelMenuItems.add(menuItem);
            }
        }
		
        SprintNavigatorJSON.encodeCreateNewData(sb, backlogCreateNewTopLevelIssueTypes, 
        		backlogCreateNewTopLevelMenuItems, locale);
	}

	
    /**
     * Returns the child issue types of issueTypeID for the popup menu. The list is empty when the
     * release is not found or its state flag equals 2.
     */
    public static List<TListTypeBean> getChildrenIssueTypesPopupMenu(Integer issueTypeID, Integer releaseID, Locale locale) {
    	
    	TReleaseBean release = ReleaseBL.loadByPrimaryKey(releaseID);
    	Map<Integer, TSystemStateBean> releaseStatusMap = GeneralUtils.createMapFromList(LookupContainer.getSystemStateList(2));
		
    	if (release != null) {		
			Integer statusFlag = ReleaseBL.getReleaseStateFlag(releaseStatusMap, release.getStatus());
			if (!statusFlag.equals(2)) {
				return ScrumNavigatorBL.getChildrenIssueTypes(issueTypeID, locale);
			}
    	}

        return new ArrayList<TListTypeBean>();
    }


	/**
	 * Reorders a release's top-level items by the project's backlog priority field, highest first,
	 * by calling dropNearWorkItem. It returns JSON success once the field is configured and
	 * nothing throws, even when there are no items. A null or unknown release gives the generic
	 * error; a missing priority field or any exception gives the help-linked failure.
	 */
	public static String orderByPriority(Integer releaseID, Map<String, Object> session, 
			TPersonBean personBean, Locale locale) {
		LOGGER.debug("Ordering items by priority (business value / story points)");
		
		if (releaseID == null) {
			return JSONUtility.encodeJSONFailure(LocalizeUtil.getLocalizedTextFromApplicationResources("common.unexpectedError", locale));
		}	
		
        ReportBeans reportbeansByWbsOrder = null;
        ReportBeans reportbeansByBacklogPriorityOrder = null;
				
		TReleaseBean release = LookupContainer.getReleaseBean(releaseID);
		if (release == null) {
			return JSONUtility.encodeJSONFailure(LocalizeUtil.getLocalizedTextFromApplicationResources("common.unexpectedError", locale));
		}
		TProjectBean project = LookupContainer.getProjectBean(release.getProjectID());
	
		Integer backlogPriorityField = ScrumFieldBL.getBacklogPriorityField(project.getObjectID(), project.getProjectType());
		LOGGER.debug("Backlog priority field is: " + backlogPriorityField);
		try {
			if (backlogPriorityField != null) {
				List<ReportBean> reportBeanList = getReportBeanListByRelease(releaseID, session, backlogPriorityField, personBean, locale);
				reportbeansByBacklogPriorityOrder =  getReportBeansByReleaseSortedByBacklogPriority(reportBeanList, backlogPriorityField, releaseID, locale);
				// The LinkedHashSet keeps the descending priority order and still lets later steps
				// remove IDs by value.
				LinkedHashSet <Integer> newOrderByBacklogPriority = new LinkedHashSet <Integer>();
				if (reportbeansByBacklogPriorityOrder.getReportBeansFirstLevel() != null) {
					reportbeansByBacklogPriorityOrder.getReportBeansFirstLevel().forEach(rp -> newOrderByBacklogPriority.add(rp.getWorkItemBean().getObjectID()));
				}
				
				reportbeansByWbsOrder =  getReportBeansByReleaseSortedByWbs(reportBeanList, locale);
				List<ReportBean> firstLevelItems = reportbeansByWbsOrder.getReportBeansFirstLevel();
				if (firstLevelItems != null && !firstLevelItems.isEmpty()) {
					Integer firstByOriginalOrder = firstLevelItems.get(0).getWorkItemBean().getObjectID();
					Optional<Integer> firstByNewOrderOpt = newOrderByBacklogPriority.stream().findFirst();
					if (firstByNewOrderOpt.isPresent()) {
						Integer firstByNewOrder = firstByNewOrderOpt.get();
						Integer targetItemID;
						// If the highest-priority item is already first in the current order, it
						// becomes the anchor. Otherwise it is moved before the current first item,
						// and that former first item becomes the anchor.
						if (firstByNewOrder.equals(firstByOriginalOrder)) {
							LOGGER.debug("First item from the new order is the first item in the original order!");
							targetItemID = firstByNewOrder;
							newOrderByBacklogPriority.remove(firstByNewOrder);
						} else {
							LOGGER.debug("Taking the first item from the new order and setting up as first item in report beans.");
							targetItemID = firstByOriginalOrder;
							newOrderByBacklogPriority.remove(firstByNewOrder);
							boolean before = true;
							DAOFactory.getFactory().getWorkItemDAO().dropNearWorkItem(firstByNewOrder, targetItemID, before);
						}
						LOGGER.debug("Inserting remaining items after the new first item.");
						boolean before = false;
						// Each remaining ID is dropped right after the current anchor and then
						// becomes the anchor itself, so the items form a chain. For example, with
						// priority order A, B, C and A already first, B goes after A, then C goes
						// after B.
						for (Integer id : newOrderByBacklogPriority) {
							LOGGER.debug("Chanfing wbs for item " + id + " targetItemID: " + targetItemID + " before: " + before);
							DAOFactory.getFactory().getWorkItemDAO().dropNearWorkItem(id, targetItemID, before);
							targetItemID = id;
						}
					}
					
				}
				return JSONUtility.encodeJSONSuccess();
			}
		} catch (Exception e) {
			LOGGER.error("Failed to load the report beans!");				
			LOGGER.error(e);
		}
		
		return encodeOrderByPriorityFailure(locale);
		
	}


	/**
	 * The failure message takes two parameters: a help page URL built from the locale's help base
	 * path, and the perspective link where the field can be configured.
	 */
	private static String encodeOrderByPriorityFailure(Locale locale) {
		String readMoreUrl = HelpBL.getHelpBasePath(locale) + "/WebHelp/index.html#Topics/05Scrum/scrumSprints.html";
		String configureUrl = "perspective.action#6";
		String errorMsg = LocalizeUtil.getParametrizedString("itemov.sprintView.orderByPriority.error2", new Object[] {readMoreUrl, configureUrl}, locale);
		return JSONUtility.encodeJSONFailure(errorMsg);
	}


	/**
	 * Loads the report beans of one release for the Scrum perspective and asks the loader to
	 * include the backlog priority field. TooManyItemsToLoadException propagates to
	 * orderByPriority, which catches it.
	 */
	private static List<ReportBean> getReportBeanListByRelease(Integer releaseID, Map<String, Object> session, Integer backlogPriorityField, 
			TPersonBean personBean, Locale locale) throws TooManyItemsToLoadException {
		QueryParams queryParams = new QueryParams();
		queryParams.setPerspectiveType(Perspective.SCRUM.getType());
		
		QueryContext queryContext = new QueryContext();
		queryContext.setQueryType(5);
		queryContext.setQueryID(releaseID);
		
		Map<String, Object> results = new HashMap<String,Object>();
		Set<Integer> fields = new HashSet<Integer>();
		fields.add(backlogPriorityField);
		
		return ItemListLoaderBL.getReportBeans(session, queryContext, personBean, locale, "com.ralrorio.itemNavigator.SprintViewSingle",
				false, queryParams, null, fields, results);
	}

	
	/**
	 * Groups the same bean list sorted by field 27 without setting descending; orderByPriority
	 * takes its first top-level item as the current first position.
	 */
	private static ReportBeans getReportBeansByReleaseSortedByWbs(List<ReportBean> reportBeanList, Locale locale) {
		ReportBeanExpandContext reportBeanExpandContext = new ReportBeanExpandContext();
    	SortFieldTO sortFieldTO = new SortFieldTO();
    	sortFieldTO.setFieldID(27);
    	reportBeanExpandContext.setSortFieldTO(sortFieldTO);
    	return new ReportBeans(reportBeanList, locale, reportBeanExpandContext, true);
	}
	
	/**
	 * Groups the beans sorted descending by the backlog priority field. It returns null for a null
	 * field, but orderByPriority only calls it after checking the field.
	 */
	private static ReportBeans getReportBeansByReleaseSortedByBacklogPriority(List<ReportBean> reportBeanList, Integer backlogPriorityField, Integer releaseID, Locale locale) {
		
		  /*
         * Sort descending by the backlog priority field
         */
		if (backlogPriorityField != null ) {
			ReportBeanExpandContext reportBeanExpandContext = new ReportBeanExpandContext();
        	SortFieldTO sortFieldTO = new SortFieldTO();
        	sortFieldTO.setDescending(true);
        	sortFieldTO.setFieldID(backlogPriorityField);
        	reportBeanExpandContext.setSortFieldTO(sortFieldTO);
        	return new ReportBeans(reportBeanList, locale, reportBeanExpandContext, true);
		} else {
			LOGGER.debug("Backlog priority field is null!");
		}
		
		return null;
	}
}
