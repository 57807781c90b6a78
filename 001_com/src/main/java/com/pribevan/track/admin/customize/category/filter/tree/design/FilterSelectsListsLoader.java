package com.pribevan.track.admin.customize.category.filter.tree.design;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.project.release.ReleaseBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.util.TreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the options of the filter designer: the workspaces the person may read with their item
 * types and releases, the persons and the states, priorities and severities.
 */
public class FilterSelectsListsLoader {

	private static final int[] READ_RIGHTS = { AccessBeans.AccessFlagIndexes.READANYTASK,
			AccessBeans.AccessFlagIndexes.MODIFYANYTASK, AccessBeans.AccessFlagIndexes.PROJECTADMIN };

	private FilterSelectsListsLoader() {
	}

	/**
	 * The filter with its selections and the options to choose from. The flags and the last two
	 * arguments (of the other designers: first load, instant filter, context) change no list.
	 */
	public static FilterUpperTO loadFilterSelects(FilterUpperTO filterUpperTO, TPersonBean personBean, Locale locale,
			boolean firstLoad, boolean instant, Integer contextID, Integer entityFlag) {
		filterUpperTO.setProjectTree(ProjectBL.getProjectNodesByRightEager(true, personBean, false, READ_RIGHTS, false, false));
		List<ILabelBean> persons = new ArrayList<>(PersonBL.loadActivePersons());
		filterUpperTO.setManagers(persons);
		filterUpperTO.setOriginators(persons);
		filterUpperTO.setChangedBys(persons);
		filterUpperTO.setResponsibles(persons);
		filterUpperTO.setConsultantsInformants(persons);
		List<TreeNode> releaseTree = new ArrayList<>();
		List<Integer> issueTypeIDs = new ArrayList<>();
		for (TreeNode projectNode : filterUpperTO.getProjectTree()) {
			Integer projectID = Integer.valueOf(projectNode.getId());
			TreeNode releaseProjectNode = new TreeNode("project" + projectID, projectNode.getLabel());
			releaseProjectNode.setChildren(ReleaseBL.getReleaseNodesEager(personBean, List.of(projectID), true, true, true, true,
					null, false, false, false, null, false, locale));
			releaseTree.add(releaseProjectNode);
			DAOFactory.getFactory().getPlistTypeDAO().loadPossible(LookupContainer.getProjectBean(projectID).getProjectType())
					.forEach(issueType -> issueTypeIDs.add(issueType.getObjectID()));
		}
		filterUpperTO.setReleaseTree(releaseTree);
		filterUpperTO.setIssueTypes(new ArrayList<>(IssueTypeBL.loadByIssueTypeIDs(issueTypeIDs)));
		filterUpperTO.setStates(LookupContainer.getSystemOptions(SystemFields.STATE));
		filterUpperTO.setPriorities(LookupContainer.getSystemOptions(SystemFields.PRIORITY));
		filterUpperTO.setSeverities(LookupContainer.getSystemOptions(SystemFields.SEVERITY));
		return filterUpperTO;
	}
}
