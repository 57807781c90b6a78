package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the planned items (both dates set: the top-down dates for the baseline, else the start and
 * end dates) of responsibles and of resources, for the scheduler's sums.
 */
public class LoadResponsibleItems {

	private LoadResponsibleItems() {
	}

	private static boolean hasDates(TWorkItemBean workItemBean, boolean showBaseline) {
		return showBaseline ? workItemBean.getTopDownStartDate() != null && workItemBean.getTopDownEndDate() != null
				: workItemBean.getStartDate() != null && workItemBean.getEndDate() != null;
	}

	/**
	 * The unarchived planned items whose responsible is one of the persons.
	 */
	public static List<TWorkItemBean> loadResponsiblesWorkItems(Set<Integer> responsibleIDs, boolean showBaseline) {
		List<TWorkItemBean> workItemBeans = new ArrayList<TWorkItemBean>();
		if (responsibleIDs != null && !responsibleIDs.isEmpty()) {
			workItemBeans = DAOFactory.getFactory().getWorkItemDAO().loadUnarchived(null, responsibleIDs.toArray(new Integer[0]));
			workItemBeans.removeIf(workItemBean -> !responsibleIDs.contains(workItemBean.getResponsibleID())
					|| !hasDates(workItemBean, showBaseline));
		}
		return workItemBeans;
	}

	/**
	 * The unarchived planned items one of the resources is assigned to.
	 */
	public static List<TWorkItemBean> loadResourceWorkItems(Set<Integer> resourceIDs, boolean showBaseline) {
		List<TWorkItemBean> workItemBeans = new ArrayList<TWorkItemBean>();
		if (resourceIDs != null && !resourceIDs.isEmpty()) {
			Set<Integer> itemIDs = new HashSet<Integer>();
			for (TItemResourceBean itemResourceBean : DAOFactory.getFactory().getItemResourceDAO().loadByResourceIDs(resourceIDs)) {
				itemIDs.add(itemResourceBean.getItem());
			}
			workItemBeans = DAOFactory.getFactory().getWorkItemDAO().loadByWorkItemKeys(itemIDs, true);
			workItemBeans.removeIf(workItemBean -> workItemBean.isArchived() || workItemBean.isDeleted() || !hasDates(workItemBean, showBaseline));
		}
		return workItemBeans;
	}

	/**
	 * The planned items of the resources in the workspaces.
	 */
	public static List<TWorkItemBean> loadResourceWorkItemsInProjects(Set<Integer> resourceIDs, Collection<Integer> projectIDs, boolean showBaseline) {
		List<TWorkItemBean> workItemBeans = loadResourceWorkItems(resourceIDs, showBaseline);
		workItemBeans.removeIf(workItemBean -> !projectIDs.contains(workItemBean.getProjectID()));
		return workItemBeans;
	}

	/**
	 * The planned items of the resources scheduled for the releases.
	 */
	public static List<TWorkItemBean> loadResourceWorkItemsInReleases(Set<Integer> resourceIDs, Collection<Integer> releaseIDs, boolean showBaseline) {
		List<TWorkItemBean> workItemBeans = loadResourceWorkItems(resourceIDs, showBaseline);
		workItemBeans.removeIf(workItemBean -> !releaseIDs.contains(workItemBean.getReleaseScheduledID()));
		return workItemBeans;
	}
}
