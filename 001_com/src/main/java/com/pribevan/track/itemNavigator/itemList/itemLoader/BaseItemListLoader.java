/*
 * Selects the items behind each kind of item navigator query and turns them into report beans, and
 * the views' loaders extend it. Each query kind has a pair of methods: the ...Items method builds
 * the list of TWorkItemBean, and the ...ReportBeans method passes that list to toReportBeans,
 * which adds the values of fieldIDs. The basket, state, scheduled, department and responsible
 * paths run their items through AccessItemList themselves. The filter, dashboard, workspace or
 * release, and text search paths return whatever their facade, loader or search gives. The saved
 * filter and text search paths put their error messages into results under "errors".
 */
package com.pribevan.track.itemNavigator.itemList.itemLoader;

import com.pribevan.track.accessControl.AccessItemList;
import com.pribevan.track.admin.customize.category.filter.QNode;
import com.pribevan.track.admin.customize.category.filter.execute.FilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.TreeFilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.FilterUpperConfigUtil;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemIDListItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadTreeFilterItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.itemNavigator.basket.BasketBL;
import com.pribevan.track.itemNavigator.itemList.QueryParams;
import com.pribevan.track.itemNavigator.subfilter.SubfilterScheduling;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.tql.TqlBL;
import com.pribevan.track.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Loads the items of the item navigator's queries (an embedded or instant filter, a saved filter,
 * a dashboard, a basket, a state, a workspace or release, a scheduled period, a text search, a
 * department, a responsible) as the person may read them; the views' loaders extend it. The
 * ...Items methods give the items, the ...ReportBeans methods their report beans with the values
 * of the fields.
 */
public class BaseItemListLoader {

	/**
	 * This is the last step shared by every ...ReportBeans method. It asks LoadItemIDListItems for
	 * report beans of exactly these items, keyed by the person's ID and carrying the values of
	 * fieldIDs. The two false flags and the trailing null are the same for every caller.
	 */
	private static List<ReportBean> toReportBeans(List<TWorkItemBean> workItemBeans, TPersonBean personBean, Locale locale,
			Set<Integer> fieldIDs) {
		return LoadItemIDListItems.getReportBeansByWorkItems(workItemBeans, personBean.getObjectID(), locale, false, false, fieldIDs, null);
	}

	/**
	 * The unarchived items of the workspaces (all when null) in which one of the persons (anyone
	 * when null) is author, manager or responsible, that the person may read.
	 */
	private static List<TWorkItemBean> loadReadable(TPersonBean personBean, Integer[] projectIDs, Integer[] personIDs) {
		// A null array means no restriction on that side. Two nulls load every unarchived item,
		// and a one-element personIDs array narrows the load to the items of that person.
		List<TWorkItemBean> workItemBeans = DAOFactory.getFactory().getWorkItemDAO().loadUnarchived(projectIDs, personIDs);
		// The access check runs after the load, so the list it returns is what callers such as
		// getStatusItems narrow further in place.
		return AccessItemList.filterWorkItemBeans(personBean.getObjectID(), workItemBeans, true, null);
	}

	public List<ReportBean> getEmbeddedFilterReportBeans(TPersonBean personBean, Locale locale, FilterUpperTO filterUpperTO, QNode qNode,
			QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getEmbeddedFilterItems, so an override of that method also changes
		// these report beans.
		return toReportBeans(getEmbeddedFilterItems(personBean, locale, filterUpperTO, qNode, queryParams, results), personBean, locale, fieldIDs);
	}

	public List<TWorkItemBean> getEmbeddedFilterItems(TPersonBean personBean, Locale locale, FilterUpperTO filterUpperTO, QNode qNode,
			QueryParams queryParams, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Only filterUpperTO, the person and the locale decide the items here. qNode, queryParams
		// and results do not reach the loader.
		return LoadTreeFilterItems.getTreeFilterWorkItemBeans(filterUpperTO, personBean, locale, false);
	}

	public List<ReportBean> getInstantFilterReportBeans(TPersonBean personBean, Locale locale, String filterExpression, QueryParams queryParams,
			Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getInstantFilterItems, so the dashboard path's override point is
		// the same method.
		return toReportBeans(getInstantFilterItems(personBean, locale, filterExpression, queryParams, params, results), personBean, locale, fieldIDs);
	}

	/**
	 * The items of a filter expression (selectedProjects=..., selectedPersons=...).
	 */
	public List<TWorkItemBean> getInstantFilterItems(TPersonBean personBean, Locale locale, String filterExpression, QueryParams queryParams,
			Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The instant filter gives report beans, but only their items are kept. The ReportBeans
		// variant then rebuilds report beans for the requested fieldIDs.
		List<TWorkItemBean> workItemBeans = new ArrayList<TWorkItemBean>();
		for (ReportBean reportBean : TreeFilterExecuterFacade.getInstantFilterReportBeanListNoReport(filterExpression, null, null,
				personBean, locale, null)) {
			workItemBeans.add(reportBean.getWorkItemBean());
		}
		return workItemBeans;
	}

	public List<ReportBean> getSavedFilterReportBeans(TPersonBean personBean, Locale locale, Integer filterID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getSavedFilterItems, so results gets its "errors" entry before the
		// report beans are made.
		return toReportBeans(getSavedFilterItems(personBean, locale, filterID, extraParams, queryParams, params, results), personBean, locale, fieldIDs);
	}

	/**
	 * The items of a saved filter; a filter the person may not run gives no items and its error
	 * messages under "errors" in results.
	 */
	public List<TWorkItemBean> getSavedFilterItems(TPersonBean personBean, Locale locale, Integer filterID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The facade fills this list with messages when the filter cannot be run for the person.
		List<String> errors = new ArrayList<String>();
		List<TWorkItemBean> workItemBeans = FilterExecuterFacade.getSavedFilterWorkItemBeans(filterID, locale, personBean, errors, true, null, null);
		// results is written here without a null check, so callers of this path must pass a map.
		// Items that did come back are returned along with the errors.
		if (!errors.isEmpty()) {
			results.put("errors", errors);
		}
		return workItemBeans;
	}

	public List<ReportBean> getDashboardReportBeans(TPersonBean personBean, Locale locale, Map<String, String> dashboardParams,
			QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getDashboardItems, which in turn runs getInstantFilterItems.
		return toReportBeans(getDashboardItems(personBean, locale, dashboardParams, queryParams, params, results), personBean, locale, fieldIDs);
	}

	/**
	 * The items a dashboard's parameters select (the keys of a filter expression).
	 */
	public List<TWorkItemBean> getDashboardItems(TPersonBean personBean, Locale locale, Map<String, String> dashboardParams,
			QueryParams queryParams, Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		StringBuilder filterExpression = new StringBuilder();
		// Each map entry becomes one key=value line. For example, selectedProjects=5 and
		// selectedPersons=7 give "selectedProjects=5\nselectedPersons=7\n" in the map's iteration
		// order, and that text is then run as an instant filter.
		dashboardParams.forEach((key, value) -> filterExpression.append(key).append('=').append(value).append('\n'));
		return getInstantFilterItems(personBean, locale, filterExpression.toString(), queryParams, params, results);
	}

	public List<ReportBean> getBasketReportBeans(TPersonBean personBean, Locale locale, Integer basketID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getBasketItems, so only basket items the person may read get report
		// beans.
		return toReportBeans(getBasketItems(personBean, locale, basketID, extraParams, queryParams, params, results), personBean, locale, fieldIDs);
	}

	/**
	 * The items the person put into the basket.
	 */
	public List<TWorkItemBean> getBasketItems(TPersonBean personBean, Locale locale, Integer basketID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// BasketBL gives the item IDs in ascending order, since it collects them in a TreeSet. A
		// basket item the person can no longer read is dropped by the access filter below without
		// notice.
		List<TWorkItemBean> workItemBeans = DAOFactory.getFactory().getWorkItemDAO().loadByWorkItemKeys(
				BasketBL.getItemIDs(basketID, personBean.getObjectID()), true);
		return AccessItemList.filterWorkItemBeans(personBean.getObjectID(), workItemBeans, true, null);
	}

	public List<ReportBean> getStatusReportBeans(TPersonBean personBean, Locale locale, Integer statusID, QueryParams queryParams,
			Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getStatusItems, which loads the readable items of every workspace
		// before narrowing them.
		return toReportBeans(getStatusItems(personBean, locale, statusID, queryParams, params, results), personBean, locale, fieldIDs);
	}

	/**
	 * The items in the state.
	 */
	public List<TWorkItemBean> getStatusItems(TPersonBean personBean, Locale locale, Integer statusID, QueryParams queryParams,
			Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Every readable unarchived item of every workspace is loaded, and the state is matched
		// only afterwards in memory.
		List<TWorkItemBean> workItemBeans = loadReadable(personBean, null, null);
		// statusID must not be null once any item is loaded. An item whose state is null never
		// matches and is dropped.
		workItemBeans.removeIf(workItemBean -> !statusID.equals(workItemBean.getStateID()));
		return workItemBeans;
	}

	public List<ReportBean> getProjectReleaseReportBeans(TPersonBean personBean, Locale locale, Integer projectReleaseID,
			Map<String, String> extraParams, QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs,
			Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getProjectReleaseItems, so archived items never reach these report
		// beans.
		return toReportBeans(getProjectReleaseItems(personBean, locale, projectReleaseID, extraParams, queryParams, params, results),
				personBean, locale, fieldIDs);
	}

	/**
	 * The items of the workspace (negative projectReleaseID) or of the release (positive).
	 */
	public List<TWorkItemBean> getProjectReleaseItems(TPersonBean personBean, Locale locale, Integer projectReleaseID,
			Map<String, String> extraParams, QueryParams queryParams, Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The sign picks the kind and the absolute value picks the ID. For example, -12 is
		// workspace 12 and 12 is release 12, while 0 counts as a release.
		boolean isProject = projectReleaseID.intValue() < 0;
		// The last flag is false, so archived items are left out here, whereas ItemListLoaderBL
		// passes its withArchived choice.
		FilterUpperTO filterUpperTO = FilterUpperConfigUtil.getByProjectReleaseID(isProject, Math.abs(projectReleaseID.intValue()), true, true, false);
		return LoadTreeFilterItems.getTreeFilterWorkItemBeans(filterUpperTO, personBean, locale, false);
	}

	public List<ReportBean> getScheduledReportBeans(TPersonBean personBean, Locale locale, Integer schedulePeriod, QueryParams queryParams,
			Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getScheduledItems for the calling person only.
		return toReportBeans(getScheduledItems(personBean, locale, schedulePeriod, queryParams, params, results), personBean, locale, fieldIDs);
	}

	/**
	 * The open items of the person (as author, manager or responsible) in the scheduled period
	 * (the nodes of SubfilterScheduling: 0 today, 1 tomorrow, 2 next week, 3 next month, 4 not
	 * scheduled, 5 overdue).
	 */
	public List<TWorkItemBean> getScheduledItems(TPersonBean personBean, Locale locale, Integer schedulePeriod, QueryParams queryParams,
			Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The single-element array limits the load to items where the calling person is author,
		// manager or responsible.
		List<TWorkItemBean> workItemBeans = loadReadable(personBean, null, new Integer[] { personBean.getObjectID() });
		// A new SubfilterScheduling is built on each call. It keeps only the items whose dates
		// fall into the schedulePeriod node.
		return new SubfilterScheduling(SubfilterScheduling.SCHEDULING, locale).filterByWorkItemBean(workItemBeans, schedulePeriod, locale);
	}

	public List<ReportBean> getTextSearchReportBeans(TPersonBean personBean, Locale locale, String searchExpression, QueryParams queryParams,
			Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getTextSearchItems, so search errors are already in results when
		// this returns.
		return toReportBeans(getTextSearchItems(personBean, locale, searchExpression, queryParams, params, results), personBean, locale, fieldIDs);
	}

	/**
	 * The items of the quick search (TqlBL.luceneQuery): title or description holds every word.
	 */
	public List<TWorkItemBean> getTextSearchItems(TPersonBean personBean, Locale locale, String searchExpression, QueryParams queryParams,
			Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		List<ErrorData> errors = new ArrayList<ErrorData>();
		// The search returns item keys, and ItemBL then loads the items for them.
		List<TWorkItemBean> workItemBeans = ItemBL.loadByWorkItemKeys(TqlBL.luceneQuery(searchExpression, false, personBean, locale, null, true, errors));
		// These errors are ErrorData rather than the strings getSavedFilterItems stores, so
		// readers of results' "errors" may get either type. results must not be null here.
		if (!errors.isEmpty()) {
			results.put("errors", errors);
		}
		return workItemBeans;
	}

	public List<ReportBean> getDepartmentReportBeans(TPersonBean personBean, Locale locale, Integer departmentID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getDepartmentItems, which always applies the person's read access.
		return toReportBeans(getDepartmentItems(personBean, locale, departmentID, extraParams, queryParams, params, results), personBean, locale, fieldIDs);
	}

	public List<TWorkItemBean> getDepartmentItems(TPersonBean personBean, Locale locale, Integer departmentID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The flag is always true here; a subclass can call loadDepartmentBaseItems with false to
		// skip the access check.
		return loadDepartmentBaseItems(personBean, departmentID, extraParams, queryParams, params, true, results);
	}

	public List<ReportBean> getResponsibleReportBeans(TPersonBean personBean, Locale locale, Integer responsibleID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The list is built by getResponsibleIDItems, which always applies the person's read
		// access.
		return toReportBeans(getResponsibleIDItems(personBean, locale, responsibleID, extraParams, queryParams, params, results), personBean, locale, fieldIDs);
	}

	public List<TWorkItemBean> getResponsibleIDItems(TPersonBean personBean, Locale locale, Integer responsibleID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The flag is always true here, the same as for the department path.
		return loadResponsibleBaseItems(personBean, responsibleID, extraParams, queryParams, params, true, results);
	}

	/**
	 * The unarchived items whose responsible is a person of the department; only those the person
	 * may read when filterByRole.
	 */
	protected List<TWorkItemBean> loadDepartmentBaseItems(TPersonBean personBean, Integer departmentID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, boolean filterByRole, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The department's persons become a list of their IDs. A department without persons gives
		// an empty list, and so no items.
		List<Integer> personIDs = GeneralUtils.createIntegerListFromBeanList(PersonBL.loadPersonsForDepartment(departmentID));
		return loadResponsibleItems(personBean, personIDs, filterByRole);
	}

	/**
	 * The unarchived items of the responsible; only those the person may read when filterByRole.
	 */
	protected List<TWorkItemBean> loadResponsibleBaseItems(TPersonBean personBean, Integer responsibleID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, boolean filterByRole, Map<String, Object> results) throws TooManyItemsToLoadException {
		// A single responsible goes through the same path as a department, as a list of one ID.
		List<Integer> personIDs = new ArrayList<Integer>();
		personIDs.add(responsibleID);
		return loadResponsibleItems(personBean, personIDs, filterByRole);
	}

	private static List<TWorkItemBean> loadResponsibleItems(TPersonBean personBean, List<Integer> responsibleIDs, boolean filterByRole) {
		List<TWorkItemBean> workItemBeans = new ArrayList<TWorkItemBean>();
		// An empty list skips the load entirely and returns an empty list.
		if (!responsibleIDs.isEmpty()) {
			// The load matches the persons as author, manager or responsible, so the next line is
			// needed to narrow the list to responsibles only.
			workItemBeans = DAOFactory.getFactory().getWorkItemDAO().loadUnarchived(null, responsibleIDs.toArray(new Integer[0]));
			// An item whose author is in the list but whose responsible is someone else is removed
			// at this step.
			workItemBeans.removeIf(workItemBean -> !responsibleIDs.contains(workItemBean.getResponsibleID()));
		}
		// With filterByRole false the items come back without any access check.
		return filterByRole ? AccessItemList.filterWorkItemBeans(personBean.getObjectID(), workItemBeans, true, null) : workItemBeans;
	}

	/**
	 * Removes the items with a plan (both start and end date) unless includeWithPlan, and those
	 * without one unless includeWithoutPlan.
	 */
	protected static void removeWithOrWithoutPlan(List<ReportBean> reportBeans, boolean includeWithPlan, boolean includeWithoutPlan) {
		// A null list is left alone.
		if (reportBeans != null) {
			reportBeans.removeIf(reportBean -> {
				TWorkItemBean workItemBean = reportBean.getWorkItemBean();
				// Both dates are needed for a plan. For example, a start date with no end date
				// counts as without a plan.
				boolean withPlan = workItemBean.getStartDate() != null && workItemBean.getEndDate() != null;
				// With includeWithPlan true and includeWithoutPlan false, only items with both
				// dates stay. With both flags false, the list is emptied.
				return withPlan ? !includeWithPlan : !includeWithoutPlan;
			});
		}
	}
}
