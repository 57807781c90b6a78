/*
 * Loads the unarchived items of the selected workspaces and persons, fails when there are more
 * than MAX_ITEMS, and keeps those the person may read as report beans. The remaining selections
 * then narrow them in memory, and each item is hung under its parent when that parent is also in
 * the result. Selections arrive either as a FilterUpperTO or as a property expression such as
 * selectedProjects=1000,1001. The expression path reads only the workspace and person selections
 * and returns the flat list, with no further narrowing and no hierarchy. The facade keeps no state
 * between calls.
 */
package com.pribevan.track.admin.customize.category.filter.execute;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.category.filter.QNode;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.util.PropertiesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Runs the filters: the items a filter matches that the person may read.
 */
public class TreeFilterExecuterFacade {

	/**
	 * The most items a filter loads at once.
	 */
	public static final int MAX_ITEMS = 10000;

	/**
	 * getInstantFilterReportBeans is an instance method, so callers reach it through this shared
	 * instance; the other entry point is static.
	 */
	private static final TreeFilterExecuterFacade instance = new TreeFilterExecuterFacade();

	private TreeFilterExecuterFacade() {
	}

	public static TreeFilterExecuterFacade getInstance() {
		return instance;
	}

	/**
	 * The items of the filter with all its selections (workspaces, persons, releases, managers,
	 * authors, last editors, responsibles, consulted or informed persons, item types, states,
	 * priorities, severities) as a flat list and as a hierarchy (children under their parents).
	 * The field expression (qNode) of the callers restricts nothing.
	 */
	public ReportBeans getInstantFilterReportBeans(FilterUpperTO filterUpperTO, QNode qNode, Integer filterID,
			Locale locale, TPersonBean personBean, List<Integer> errors, Integer contextID, Integer entityFlag)
			throws TooManyItemsToLoadException {
		// The workspace and person selections go to the query itself. Every other selection is
		// applied afterwards, in memory, once the item limit and the read check have run.
		List<ReportBean> flat = loadReportBeans(filterUpperTO, personBean, locale);
		flat.removeIf(reportBean -> !isSelected(filterUpperTO, reportBean));
		Map<Integer, ReportBean> byID = new HashMap<>();
		// Indexes the surviving items by ID, so a parent is found only when it passed the filter
		// too.
		flat.forEach(reportBean -> byID.put(reportBean.getWorkItemBean().getObjectID(), reportBean));
		ReportBeans reportBeans = new ReportBeans();
		reportBeans.setReportBeansFlat(flat);
		for (ReportBean reportBean : flat) {
			ReportBean parent = byID.get(reportBean.getWorkItemBean().getSuperiorworkitem());
			// An item whose parent is not in the result (not matched, not readable, or no parent
			// at all) becomes a top-level entry, so the hierarchy loses no item; the flat list
			// holds every item either way.
			if (parent == null) {
				reportBeans.getReportBeansFirstLevel().add(reportBean);
			} else {
				if (parent.getChildren() == null) {
					parent.setChildren(new ArrayList<>());
				}
				parent.getChildren().add(reportBean);
			}
		}
		return reportBeans;
	}

	/**
	 * The items of a filter expression (as PredefinedQueryBL makes them).
	 */
	public static List<ReportBean> getInstantFilterReportBeanListNoReport(String filterExpression, Integer filterID,
			Integer contextID, TPersonBean personBean, Locale locale, Integer entityFlag) throws TooManyItemsToLoadException {
		Properties properties = PropertiesHelper.getProperties(filterExpression);
		FilterUpperTO filterUpperTO = new FilterUpperTO();
		filterUpperTO.setSelectedProjects(toIDs(properties.getProperty("selectedProjects")));
		filterUpperTO.setSelectedPersons(toIDs(properties.getProperty("selectedPersons")));
		// Unlike getInstantFilterReportBeans, no other selection is read here, so nothing narrows
		// the result beyond what the query returns.
		return loadReportBeans(filterUpperTO, personBean, locale != null ? locale : personBean.getLocale());
	}

	/**
	 * Turns a comma separated list such as "1000, 1001" into {1000, 1001}; null or blank gives
	 * null. A part that is not a number throws NumberFormatException.
	 */
	private static Integer[] toIDs(String ids) {
		if (ids == null || ids.trim().isEmpty()) {
			return null;
		}
		String[] parts = ids.split(",");
		Integer[] result = new Integer[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Integer.valueOf(parts[i].trim());
		}
		return result;
	}

	private static List<ReportBean> loadReportBeans(FilterUpperTO filterUpperTO, TPersonBean personBean, Locale locale)
			throws TooManyItemsToLoadException {
		List<TWorkItemBean> workItems = DAOFactory.getFactory().getWorkItemDAO()
				.loadUnarchived(filterUpperTO.getSelectedProjects(), filterUpperTO.getSelectedPersons());
		// The limit counts items before the read check, so a filter can fail even when the person
		// may read fewer than MAX_ITEMS of them; the exception carries the count.
		if (workItems.size() > MAX_ITEMS) {
			throw new TooManyItemsToLoadException(workItems.size() + " items are more than " + MAX_ITEMS, workItems.size());
		}
		List<ReportBean> reportBeans = new ArrayList<>();
		for (TWorkItemBean workItemBean : workItems) {
			if (AccessBeans.isAllowedToRead(workItemBean, personBean.getObjectID())) {
				reportBeans.add(ReportBeanLoader.getReportBean(workItemBean, personBean.getObjectID(), locale));
			}
		}
		return reportBeans;
	}

	private static boolean isSelected(FilterUpperTO filterUpperTO, ReportBean reportBean) {
		TWorkItemBean workItemBean = reportBean.getWorkItemBean();
		// Matches when any selected person is in either list; for example, selection {7} matches
		// an item whose informed list holds 7 even when nobody is consulted.
		boolean consultantOrInformant = filterUpperTO.getSelectedConsultantsInformants() == null
				|| filterUpperTO.getSelectedConsultantsInformants().length == 0
				|| isAnySelected(filterUpperTO.getSelectedConsultantsInformants(), reportBean.getConsultedList())
				|| isAnySelected(filterUpperTO.getSelectedConsultantsInformants(), reportBean.getInformedList());
		// Every selection must match; within one selection a single value suffices, and releases
		// match on either the noticed or the scheduled release.
		return consultantOrInformant
				&& isSelected(filterUpperTO.getSelectedReleases(), workItemBean.getReleaseNoticedID(), workItemBean.getReleaseScheduledID())
				&& isSelected(filterUpperTO.getSelectedManagers(), workItemBean.getAttribute(SystemFields.MANAGER))
				&& isSelected(filterUpperTO.getSelectedOriginators(), workItemBean.getAttribute(SystemFields.ORIGINATOR))
				&& isSelected(filterUpperTO.getSelectedChangedBys(), workItemBean.getAttribute(SystemFields.CHANGEDBY))
				&& isSelected(filterUpperTO.getSelectedResponsibles(), workItemBean.getAttribute(SystemFields.RESPONSIBLE))
				&& isSelected(filterUpperTO.getSelectedIssueTypes(), workItemBean.getAttribute(SystemFields.ISSUETYPE))
				&& isSelected(filterUpperTO.getSelectedStates(), workItemBean.getAttribute(SystemFields.STATE))
				&& isSelected(filterUpperTO.getSelectedPriorities(), workItemBean.getAttribute(SystemFields.PRIORITY))
				&& isSelected(filterUpperTO.getSelectedSeverities(), workItemBean.getAttribute(SystemFields.SEVERITY));
	}

	/**
	 * An empty selection selects every value.
	 */
	private static boolean isSelected(Integer[] selection, Object... values) {
		// A non-empty selection never matches a null field value; for example, selecting severity
		// {3} drops items that have no severity.
		return selection == null || selection.length == 0 || isAnySelected(selection, Arrays.asList(values));
	}

	private static boolean isAnySelected(Integer[] selection, Collection<?> values) {
		// The comparison uses equals, so a value of another number type, such as Long 5, does not
		// match the ID 5.
		return values != null && values.stream().anyMatch(value -> value != null && Arrays.asList(selection).contains(value));
	}
}
