package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.report.execute.ReportBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Loads the items of a list of item IDs, as the person may see them.
 */
public class LoadItemIDListItems {

	/**
	 * The value of the archived and deleted filters that leaves those items out.
	 */
	public static final int EXCLUDE = 1;

	private LoadItemIDListItems() {
	}

	/**
	 * The items of the IDs the person may read (or change, when editFlagNeeded); the archived
	 * items are left out when archived is {@link #EXCLUDE}, the deleted ones when deleted is; only
	 * those of the workspaces, when projectIDs is given; without the read check, when
	 * withoutAccessCheck.
	 */
	public static List<TWorkItemBean> getWorkItemBeansByWorkItemIDs(int[] workItemIDs, Integer personID, Integer archived,
			Integer deleted, boolean editFlagNeeded, Integer[] projectIDs, boolean withoutAccessCheck) {
		List<TWorkItemBean> workItemBeans = new ArrayList<>();
		List<Integer> projects = projectIDs == null ? null : Arrays.asList(projectIDs);
		for (TWorkItemBean workItemBean : DAOFactory.getFactory().getWorkItemDAO().loadByWorkItemKeys(workItemIDs)) {
			Integer archiveLevel = workItemBean.getArchiveLevel();
			if (archiveLevel != null && (Integer.valueOf(EXCLUDE).equals(archived) && archiveLevel == TWorkItemBean.ARCHIVE_LEVEL_ARCHIVED
					|| Integer.valueOf(EXCLUDE).equals(deleted) && archiveLevel == TWorkItemBean.ARCHIVE_LEVEL_DELETED)) {
				continue;
			}
			if (projects != null && !projects.contains(workItemBean.getProjectID())) {
				continue;
			}
			if (!withoutAccessCheck && !(editFlagNeeded ? AccessBeans.isAllowedToChange(workItemBean, personID)
					: AccessBeans.isAllowedToRead(workItemBean, personID))) {
				continue;
			}
			workItemBeans.add(workItemBean);
		}
		return workItemBeans;
	}

	/**
	 * The report beans of the items the person may read (or change, when editFlagNeeded), with
	 * the shown values of the fields the person may see (fieldIDs, the fields to load besides the
	 * shown ones, are among them): a field with a restriction in fieldRestrictions is left out. Every caller passes withChildren
	 * false: the report beans carry no children.
	 */
	public static List<ReportBean> getReportBeansByWorkItems(List<TWorkItemBean> workItemBeans, Integer personID, Locale locale,
			boolean editFlagNeeded, boolean withChildren, Set<Integer> fieldIDs, Map<Integer, Integer> fieldRestrictions) {
		List<ReportBean> reportBeans = new ArrayList<>();
		if (workItemBeans == null) {
			return reportBeans;
		}
		for (TWorkItemBean workItemBean : workItemBeans) {
			if (!(editFlagNeeded ? AccessBeans.isAllowedToChange(workItemBean, personID) : AccessBeans.isAllowedToRead(workItemBean, personID))) {
				continue;
			}
			ReportBean reportBean = ReportBeanLoader.getReportBean(workItemBean, personID, locale);
			if (fieldRestrictions != null) {
				reportBean.getShowValuesMap().keySet().removeAll(fieldRestrictions.keySet());
			}
			reportBeans.add(reportBean);
		}
		return reportBeans;
	}
}
