/*
 * Builds item lists for scheduler views, reducing every item source (filters, baskets, statuses,
 * schedule periods, text search, departments, responsibles, projects and releases) to leaf items.
 * Each source has two overrides: the one returning work items just drops parents, while the one
 * returning report beans also merges replanned values from the posted task store and builds report
 * beans for summing and for display. It passes those extras back through the caller's results map
 * under the keys declared below. For projects and releases, the base items are widened with every
 * dated item of the project's responsibles and resources, so that workload sums also count work
 * outside the entity. Parent removal must run before the merge, and the merge before bean
 * building, so that the beans carry the replanned values.
 */
package com.pribevan.track.itemNavigator.scheduler;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.accessControl.AccessBeans.AccessFlagIndexes;
import com.pribevan.track.accessControl.AccessItemList;
import com.pribevan.track.admin.customize.category.filter.QNode;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemIDListItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadResponsibleItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.project.release.ReleaseBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TReleaseBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemSaveBL;
import com.pribevan.track.itemNavigator.ItemNavigatorTaskBean;
import com.pribevan.track.itemNavigator.basket.BasketBL;
import com.pribevan.track.itemNavigator.gantt.GanttAndSchBL;
import com.pribevan.track.itemNavigator.itemList.QueryParams;
import com.pribevan.track.itemNavigator.itemList.itemLoader.BaseItemListLoader;
import com.pribevan.track.itemNavigator.itemList.itemLoader.DepartmentFineTune;
import com.pribevan.track.itemNavigator.itemList.itemLoader.ProjectReleaseFineTune;
import com.pribevan.track.itemNavigator.itemList.itemLoader.ResponsibleFineTune;
import com.pribevan.track.itemNavigator.layout.column.PseudoColumns;
import com.pribevan.track.itemNavigator.subfilter.ISubfilter;
import com.pribevan.track.itemNavigator.subfilter.SubfilterProjectRelease;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.resourceCalendar.ResourceBL;
import com.pribevan.track.resourceManager.ItemResourceBL;
import com.pribevan.track.resourceManager.ProjectResourceBL;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.IntegerStringBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for loading hierarchical leaf items 
 * 
 */
public class SchedulerViewItemListLoader extends BaseItemListLoader {
	private static final Logger LOGGER = LogManager.getLogger(SchedulerViewItemListLoader.class);

	/**
	 * Results-map key for the report beans used for summing. In loadSchedulerItems this list is
	 * built before the access filter and plan filter, so it can hold more rows than the returned
	 * list.
	 */
	public static final String SUMMARY_BASE_ITEMS = "summaryBaseItems";
	/**
	 * Results-map key for the set of item IDs that had an entry in the posted task store, as
	 * returned by mergeTaskStore.
	 */
	public static final String DIRTY_ITEMIDS = "dirtyItemIDs";
	/**
	 * Results-map key for the resource beans concerned by a project or release. Only
	 * loadProjectReleaseBaseItems sets it, and only when the resource lookup returns a list.
	 */
	public static final String RESOURCES_CONCERNED = "resourcesConcerned";
	/**
	 * Name of the request parameter that decodeDirtyTaskStoreMap reads; it is also a results-map
	 * style constant, but only params is queried with it.
	 */
	public static final String DIRTY_TASK_STORE = "taskStore";
	
	/**
	 * Shared instance created lazily by getInstance.
	 */
	private static SchedulerViewItemListLoader instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SchedulerViewItemListLoader getInstance() {
		if (instance==null) {
			instance = new SchedulerViewItemListLoader();
		}
		return instance;
	}
	
	/**
	 * Remove parent items
	 * @param baseWorkItemBeans
	 * @return
	 */
	protected List<TWorkItemBean> removeParentItems(List<TWorkItemBean> baseWorkItemBeans) {
		if (baseWorkItemBeans!=null && !baseWorkItemBeans.isEmpty()) {
			LOGGER.debug("Number of base items " + baseWorkItemBeans.size());
			// Item IDs are collected so that the parent lookup can be done in one call for the
			// whole list.
			List<Integer> baseItemIDs = GeneralUtils.createIntegerListFromBeanList(baseWorkItemBeans);
			// Any base item whose ID appears in this set is dropped below. For example, if the set
			// holds 11, the list 10, 11, 12 becomes 10, 12.
			Set<Integer> parentIDs = ItemBL.getParentIDs(baseItemIDs);
			// The iterator removes entries from the caller's list in place, so the returned list
			// is the same object that was passed in.
			Iterator<TWorkItemBean> iterator = baseWorkItemBeans.iterator();
			while (iterator.hasNext()) {
				TWorkItemBean aBean = iterator.next();
				Integer itemID = aBean.getObjectID();
				// A null parent set removes nothing and leaves all base items in place.
				if (parentIDs!=null && parentIDs.contains(itemID)) {
					iterator.remove();
				}
			}
			LOGGER.debug("Number of leaf items " + baseWorkItemBeans.size());
		}
		// A null or empty input is returned unchanged.
		return baseWorkItemBeans;
	}
	
	/**
	 * Remove items without date
	 * @param baseWorkItemBeans
	 * @param isBaseline
	 * @return
	 */
	protected static List<TWorkItemBean> removeWithoutDate(List<TWorkItemBean> baseWorkItemBeans, boolean isBaseline) {
		// Filters in place like removeParentItems, using hasDates as the test, and returns the
		// same list object.
		if (baseWorkItemBeans!=null && !baseWorkItemBeans.isEmpty()) {
			LOGGER.debug("Number of base items " + baseWorkItemBeans.size());
			Iterator<TWorkItemBean> iterator = baseWorkItemBeans.iterator();
			while (iterator.hasNext()) {
				TWorkItemBean workItemBean = iterator.next();
				// For example, with isBaseline false, an item with a start date but no end date
				// fails hasDates and is removed.
				if (!hasDates(workItemBean, isBaseline)) {
					iterator.remove();
				}								
			}
			LOGGER.debug("Number of items with date " + baseWorkItemBeans.size());
		}
		return baseWorkItemBeans;
	}

	/**
	 * Whether the item has at both start date and end date set
	 * @param workItemBean
	 * @param isBaseline
	 * @return
	 */
	private static boolean hasDates(TWorkItemBean workItemBean, boolean isBaseline) {
		// Baseline mode tests the top-down start and end dates; otherwise it tests the regular
		// start and end dates. The other pair is never looked at.
		if (isBaseline) {
			if (workItemBean.getTopDownStartDate()!=null && workItemBean.getTopDownEndDate()!=null) {
				return true;
			}
		} else {
			if (workItemBean.getStartDate()!=null && workItemBean.getEndDate()!=null) {
				return true;
			}
		}
		// Reached when either date of the chosen pair is null, so one date alone is not enough.
		return false;
	}
	
	/**
	 * Decodes the "taskStore" post parameter for the replanned items
	 * @param params
	 * @return
	 */
	protected static Map<Integer, ItemNavigatorTaskBean> decodeDirtyTaskStoreMap(Map<String, String> params) {
		// Never returns null. When the parameter is absent the map is empty, and mergeTaskStore
		// then marks no item as dirty.
		Map<Integer, ItemNavigatorTaskBean> taskStoreMap = new HashMap<Integer, ItemNavigatorTaskBean>();
		String taskStore = params.get(SchedulerViewItemListLoader.DIRTY_TASK_STORE);
		if (taskStore!=null) {
			Set<Integer> projectIDs = new HashSet<Integer>();
			// GanttAndSchBL parses the posted string into task beans. The project ID set it also
			// receives is not read afterwards in this method.
			List<ItemNavigatorTaskBean> navigatorTaskBeans = GanttAndSchBL.getReplannedTaskBeans(taskStore, projectIDs);
			for (ItemNavigatorTaskBean itemNavigatorTaskBean : navigatorTaskBeans) {
				// Keyed by work item ID. If two task beans share an ID, the later one overwrites
				// the earlier one.
				taskStoreMap.put(itemNavigatorTaskBean.getWorkItemID(), itemNavigatorTaskBean);
			}
		}
		return taskStoreMap; 
	}
	
	/**
	 * Loading the scheduler items for the given queryContext
	 * @param baseWorkItemBeans
	 * @param queryParams
	 * @param params
	 * @param includeWithPlan 
	 * @param includeWithoutPlan 
	 * @param personBean
	 * @param locale
	 * @param fieldIDs
	 * @param results
	 * @return
	 */
	protected List<ReportBean> loadSchedulerItems(List<TWorkItemBean> baseWorkItemBeans,
			QueryParams queryParams, Map<String, String> params, 
			boolean includeWithPlan, boolean includeWithoutPlan, 
			TPersonBean personBean, Locale locale, Set<Integer> fieldIDs, Map<String, Object> results) {
		
		// Parents are removed first, so subfiltering, merging and both report-bean lists only ever
		// see leaf items. The caller's list is pruned in place.
		List<TWorkItemBean> schedulerWorkItems = removeParentItems(baseWorkItemBeans);
			
		// With no leaves, null is returned and nothing is written into results. Callers such as
		// getBasketReportBeans therefore receive null rather than an empty list.
		if (schedulerWorkItems!=null && !schedulerWorkItems.isEmpty()) {
			ISubfilter subfilter = queryParams.getSubfilter();
			Integer subfilterObjectID = queryParams.getSubfilterObjectID();
			// The subfilter narrows the leaves before merging, so dirty IDs and summaries only
			// cover subfiltered items.
			if (subfilter!=null) {
				schedulerWorkItems = subfilter.filterByWorkItemBean(schedulerWorkItems, subfilterObjectID, locale);
				LOGGER.debug("Number of items after subfiltering by project " + subfilterObjectID + ": " + schedulerWorkItems.size());	
			}
			
			// The four pseudo columns are added to the caller's set, so both report-bean builds
			// below load resources, computed durations and remaining planned time. The caller sees
			// the enlarged set after the call.
			if (fieldIDs!=null) {
				fieldIDs.add(PseudoColumns.PSEUDO_COLUMN.RESOURCES.getId());
				fieldIDs.add(PseudoColumns.PSEUDO_COLUMN.COMPUTED_DURATION.getId());
				fieldIDs.add(PseudoColumns.PSEUDO_COLUMN.COMPUTED_TOP_DOWN_DURATION.getId());
				fieldIDs.add(PseudoColumns.PSEUDO_COLUMN.REMAINING_PLANNED_TIME.getId());
			}
			// The merge must precede bean building so that the report beans reflect the replanned
			// dates and values rather than the stored ones.
			Map<Integer, ItemNavigatorTaskBean>  taskStoreMap = SchedulerViewItemListLoader.decodeDirtyTaskStoreMap(params);
			Set<Integer> dirtyItems = mergeTaskStore(schedulerWorkItems, taskStoreMap, personBean, locale);
			results.put(DIRTY_ITEMIDS, dirtyItems);
			
			// The summary list is built from all subfiltered leaves, before the access filter on
			// the next lines narrows the list used for the rows.
			List<ReportBean> reportBeansForSummary =  LoadItemIDListItems.getReportBeansByWorkItems(schedulerWorkItems, 
					personBean.getObjectID(), locale, false, false, fieldIDs, null);
			results.put(SUMMARY_BASE_ITEMS, reportBeansForSummary);
			// The access filter is given false here for its third argument, while
			// loadProjectSchedulerItems passes true.
			schedulerWorkItems = AccessItemList.filterWorkItemBeans(personBean.getObjectID(), schedulerWorkItems, false, null);
			List<ReportBean> schedulerReportBeans = LoadItemIDListItems.getReportBeansByWorkItems(schedulerWorkItems, 
					personBean.getObjectID(), locale, false, false, fieldIDs, null);
			// The plan filter acts on the visible rows only; the summary list stored above keeps
			// items with and without plan.
			removeWithOrWithoutPlan(schedulerReportBeans, includeWithPlan, includeWithoutPlan);
			return schedulerReportBeans;
		}
		return null;
	}
	
	/**
	 * The replanned and saved items are in the taskStore (case of replan button, replan row or context menu):
	 * their field values are merged into the corresponding items
	 * @param itemBeanList
	 * @param taskStoreMap
	 * @param personBean
	 * @param locale
	 * @return
	 */
	protected Set<Integer> mergeTaskStore(List<TWorkItemBean> itemBeanList, Map<Integer, ItemNavigatorTaskBean> taskStoreMap,
			TPersonBean personBean, Locale locale) {
		// An item counts as dirty as soon as the task store has an entry for it, even when no work
		// item context can be built for that entry.
		Set<Integer> dirtyItems = new HashSet<Integer>();
		// Only items present in itemBeanList are checked, so task-store entries for items outside
		// the list are neither merged nor reported as dirty.
		for (TWorkItemBean workItemBean : itemBeanList) {
			Integer itemID = workItemBean.getObjectID();
			ItemNavigatorTaskBean itemNavigatorTaskBean = taskStoreMap.get(itemID);
			if (itemNavigatorTaskBean!=null) {
				dirtyItems.add(itemID);
				// The context is built from the task bean and is used to convert the posted field
				// values into typed objects.
				WorkItemContext workItemContext = FieldsManagerRT.getWorkItemContext(itemNavigatorTaskBean, personBean, locale, false);
				if (workItemContext!=null) {
					List<IntegerStringBean> conversionErrors = new ArrayList<IntegerStringBean>();
					// Conversion problems are gathered into conversionErrors; values that fail
					// conversion are reported there rather than thrown.
					Map<Integer, Object> fieldValuesObject = ItemSaveBL.unwrapContextNavigatorInlineEdit(
							workItemContext, itemNavigatorTaskBean.getFieldValues(), conversionErrors);
					// Writes the converted values into the bean held in the list, so later
					// report-bean builds from the same list show the replanned values.
					ItemSaveBL.updateCtx(workItemBean, fieldValuesObject);
				}
			}
		}
		return dirtyItems;
	}
	
	/**
	 * Loading the items for the given subfilter
	 * @param personBean
	 * @param locale
	 * @param filterUpperTO
	 * @param qNode
	 * @param queryParams: ItemID list, subfilter
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getEmbeddedFilterReportBeans(TPersonBean personBean, Locale locale, FilterUpperTO filterUpperTO, QNode qNode,
			QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Calls the base implementation instead of this class's override, because
		// loadSchedulerItems removes the parent items itself.
		List<TWorkItemBean> baseWorkItemBeans = super.getEmbeddedFilterItems(personBean, locale, filterUpperTO, qNode, queryParams, results);
		return loadSchedulerItems(baseWorkItemBeans, queryParams, params, true, true, personBean, locale, fieldIDs, results);
	}
	
	/**
	 * Returns only the leaves of the embedded filter result.
	 */
	@Override
	public List<TWorkItemBean> getEmbeddedFilterItems(TPersonBean personBean, Locale locale, FilterUpperTO filterUpperTO, QNode qNode,
			QueryParams queryParams, Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> baseWorkItemBeans = super.getEmbeddedFilterItems(personBean, locale, filterUpperTO, qNode, queryParams,  results);
		return removeParentItems(baseWorkItemBeans);
	}
	
	/**
	 * Loading the items for the given instant filter
	 * @param personBean
	 * @param locale
	 * @param filterExpression
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getInstantFilterReportBeans(TPersonBean personBean, Locale locale, String filterExpression, QueryParams queryParams,
			Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Like the embedded filter case: base items come from the base class, and the plan filter
		// keeps both planned and unplanned rows.
		List<TWorkItemBean> baseWorkItemBeans = super.getInstantFilterItems(personBean, locale, filterExpression, queryParams, params, results);
		return loadSchedulerItems(baseWorkItemBeans, queryParams, params, true, true, personBean, locale, fieldIDs, results);
	}
	
	/**
	 * Returns only the leaves of the instant filter result.
	 */
	@Override
	public List<TWorkItemBean> getInstantFilterItems(TPersonBean personBean, Locale locale, String filterExpression, QueryParams queryParams,
			Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> baseWorkItemBeans = super.getInstantFilterItems(personBean, locale, filterExpression, queryParams, params, results);
		return removeParentItems(baseWorkItemBeans);
	}
	
	
	/**
	 * Loading the items for the given saved filter
	 * @param personBean
	 * @param locale
	 * @param filterID
	 * @param extraParams
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getSavedFilterReportBeans(TPersonBean personBean, Locale locale, Integer filterID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> baseWorkItemBeans = super.getSavedFilterItems(personBean, locale, filterID, extraParams, queryParams, params, results);
		// The plan flags for a saved filter are read from extraParams with the department
		// fine-tune reader.
		DepartmentFineTune departmentFineTune = DepartmentFineTune.getDepartmentFineTune(extraParams);
		boolean includeWithPlan = departmentFineTune.isIncludeWithPlan();
		boolean includeWithoutPlan = departmentFineTune.isIncludeWithoutPlan();
		return loadSchedulerItems(baseWorkItemBeans, queryParams, params, includeWithPlan, includeWithoutPlan, personBean, locale, fieldIDs, results);
	}	
	
	/**
	 * Returns only the leaves of the saved filter result.
	 */
	@Override
	public List<TWorkItemBean> getSavedFilterItems(TPersonBean personBean, Locale locale, Integer filterID, Map<String, String> extraParams,
			QueryParams queryParams, Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> baseWorkItemBeans = super.getSavedFilterItems(personBean, locale, filterID, extraParams, queryParams, params, results);
		return removeParentItems(baseWorkItemBeans);
	}		
	
	/**
	 * Loading the items for the given dashboard parameters
	 * @param personBean
	 * @param locale
	 * @param dashboardParams
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getDashboardReportBeans(TPersonBean personBean, Locale locale, Map<String, String> dashboardParams, 
			QueryParams queryParams, Map<String, String> params, 
			Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Dashboard items go through the common scheduler path with both plan flags set to true.
		List<TWorkItemBean> baseWorkItemBeans = super.getDashboardItems(personBean, locale, dashboardParams, queryParams, params, results);
		return loadSchedulerItems(baseWorkItemBeans, queryParams, params, true, true, personBean, locale, fieldIDs, results);
	}
	
	/**
	 * Returns only the leaves of the dashboard item list.
	 */
	@Override
	public List<TWorkItemBean> getDashboardItems(TPersonBean personBean, Locale locale, Map<String, String> dashboardParams, 
			QueryParams queryParams, Map<String, String> params, 
			Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> baseWorkItemBeans = super.getDashboardItems(personBean, locale, dashboardParams, queryParams, params, results);
		return removeParentItems(baseWorkItemBeans);
	}	
	
	
	/**
	 * Loading the items for the given basket
	 * @param personBean
	 * @param locale
	 * @param basketID
	 * @param extraParams: user personalizations as default search, subfilter selection, etc.
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getBasketReportBeans(TPersonBean personBean, Locale locale, Integer basketID, 
			Map<String, String> extraParams, QueryParams queryParams, 
			Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> baseWorkItemBeans = super.getBasketItems(personBean, locale, basketID, extraParams, queryParams, params, results);
		// reportBeans is null when the basket holds no leaf items, and it is passed to BasketBL in
		// that state.
		List<ReportBean> reportBeans = loadSchedulerItems(baseWorkItemBeans, queryParams, params, true, true, personBean, locale, fieldIDs, results);
		// Basket data is added after the access filter and the plan filter, so only rows the user
		// sees get it.
		BasketBL.addBasketData(reportBeans, basketID, personBean.getObjectID(), locale);
		return reportBeans;
	}
	
	/**
	 * Returns only the leaves of the basket item list.
	 */
	@Override
	public List<TWorkItemBean> getBasketItems(TPersonBean personBean, Locale locale, Integer basketID, 
			Map<String, String> extraParams, QueryParams queryParams, 
			Map<String, String> params,Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> baseWorkItemBeans = super.getBasketItems(personBean, locale, basketID, extraParams, queryParams, params, results);
		return removeParentItems(baseWorkItemBeans);
	}
	
	/**
	 * Loading the items for the given status
	 * @param personBean
	 * @param locale
	 * @param statusID
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getStatusReportBeans(TPersonBean personBean, Locale locale, Integer statusID, 
			QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Status items go through the common scheduler path with both plan flags set to true.
		List<TWorkItemBean> baseWorkItemBeans = super.getStatusItems(personBean, locale, statusID, queryParams, params, results);
		return loadSchedulerItems(baseWorkItemBeans, queryParams, params, true, true, personBean, locale, fieldIDs, results);
	}
	
	@Override
	public List<TWorkItemBean> getStatusItems(TPersonBean personBean, Locale locale, Integer statusID, 
			QueryParams queryParams, Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Returns only the leaves of the status item list.
		List<TWorkItemBean> baseWorkItemBeans = super.getStatusItems(personBean, locale, statusID, queryParams, params, results);
		return removeParentItems(baseWorkItemBeans);
	}
	
	/**
	 * Loading the items for the given project release
	 * @param personBean
	 * @param locale
	 * @param projectReleaseID: negative for project and positive for release
	 * @param extraParams: project or release fine tune
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getProjectReleaseReportBeans(TPersonBean personBean, Locale locale, Integer projectReleaseID,
			Map<String, String> extraParams, QueryParams queryParams, Map<String, String> params, Set<Integer> fieldIDs,
			Map<String, Object> results) throws TooManyItemsToLoadException {
		// filterByRole is false here because loadProjectSchedulerItems applies the access filter
		// itself to the rows it shows.
		List<TWorkItemBean> baseWorkItemBeans = loadProjectReleaseBaseItems(personBean, locale, projectReleaseID, extraParams, queryParams, params, false, results);
		//hierarchical scheduler items needs all leaves
		boolean includeWithPlan = true;
		boolean includeWithoutPlan = true;
		// Unlike loadSchedulerItems, no query subfilter is applied to the leaves here; the
		// subfilter was already used while gathering responsibles and resources.
		return loadProjectSchedulerItems(baseWorkItemBeans, projectReleaseID, extraParams, params, includeWithPlan, includeWithoutPlan, 
				personBean, locale, fieldIDs, results);
	}
	
	/**
	 * Turns the widened project or release item set into report beans. The summary list keeps
	 * every leaf found for the project's responsibles and resources, and the returned rows are cut
	 * down to the entity and to what the user may access.
	 */
	protected List<ReportBean> loadProjectSchedulerItems(List<TWorkItemBean> baseWorkItemBeans, Integer projectReleaseID,
			Map<String, String> extraParams, Map<String, String> params, boolean includeWithPlan, boolean includeWithoutPlan, 
			TPersonBean personBean, Locale locale, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The caller's list is pruned in place, and null is returned when no leaves remain.
		List<TWorkItemBean> projectResponsiblesItemBeans = removeParentItems(baseWorkItemBeans);
		if (projectResponsiblesItemBeans!=null && !projectResponsiblesItemBeans.isEmpty()) {
			// Same pseudo columns as in loadSchedulerItems, added to the caller's set.
			if (fieldIDs!=null) {
				//add the pseudo fields used in the scheduler rows
				fieldIDs.add(PseudoColumns.PSEUDO_COLUMN.RESOURCES.getId());
				fieldIDs.add(PseudoColumns.PSEUDO_COLUMN.COMPUTED_DURATION.getId());
				fieldIDs.add(PseudoColumns.PSEUDO_COLUMN.COMPUTED_TOP_DOWN_DURATION.getId());
				fieldIDs.add(PseudoColumns.PSEUDO_COLUMN.REMAINING_PLANNED_TIME.getId());
			}			
			// The task store is merged before beans are built, exactly as in loadSchedulerItems.
			Map<Integer, ItemNavigatorTaskBean>  taskStoreMap = SchedulerViewItemListLoader.decodeDirtyTaskStoreMap(params);
			Set<Integer> dirtyItems = mergeTaskStore(projectResponsiblesItemBeans, taskStoreMap, personBean, locale);
			results.put(DIRTY_ITEMIDS, dirtyItems);
			// These beans cover every leaf, including items of other projects that were loaded
			// through the responsibles and resources.
			List<ReportBean> reportBeans =  LoadItemIDListItems.getReportBeansByWorkItems(projectResponsiblesItemBeans, 
					personBean.getObjectID(), locale, false, false, fieldIDs, null);
			// The plan filter runs before the list is stored, so here the summary list and the
			// rows share the same plan selection. This differs from loadSchedulerItems.
			removeWithOrWithoutPlan(reportBeans, includeWithPlan, includeWithoutPlan);
			results.put(SUMMARY_BASE_ITEMS, reportBeans);
			
			// In the two "only from entity" fine-tune modes, the base items were already limited
			// to the entity, so the summary list is shown as it is.
			List<ReportBean> showableReportBeans = reportBeans;
			ProjectReleaseFineTune projectReleaseFineTune = ProjectReleaseFineTune.getProjectReleaseFineTune(extraParams);
			if (!projectReleaseFineTune.equals(ProjectReleaseFineTune.SCHEDULER_SUM_ONLY_FROM_ENTITY_EXCLUDE_HIERARCHY) &&
					!projectReleaseFineTune.equals(ProjectReleaseFineTune.SCHEDULER_SUM_ONLY_FROM_ENTITY_INCLUDE_HIERARCHY)) {
				// In every other mode, a hierarchical project/release subfilter keeps only rows
				// belonging to projectReleaseID and its descendants, so items pulled in from other
				// projects still count in sums but are not displayed.
				SubfilterProjectRelease subfilterProjectRelease = new SubfilterProjectRelease(1, false/*forSingleChoice*/, true/*HIERARCHICAL*/, locale);
				showableReportBeans = subfilterProjectRelease.filter(reportBeans, projectReleaseID, locale);
			}
			// The work items are taken back out of the beans so that the access filter can run on
			// them.
			List<TWorkItemBean> showableItems = new ArrayList<TWorkItemBean>();
			for (ReportBean reportBean : showableReportBeans) {
				TWorkItemBean workItemBean = reportBean.getWorkItemBean();
				showableItems.add(workItemBean);
			}
			// Access filtering is applied only to the displayed rows. The summary list stored in
			// results is not filtered for access.
			showableItems = AccessItemList.filterWorkItemBeans(personBean.getObjectID(), showableItems, true, null);
			// Beans are built a second time for the filtered list; the call options are the same
			// as for the summary beans.
			return LoadItemIDListItems.getReportBeansByWorkItems(showableItems, 
					personBean.getObjectID(), locale, false, false, fieldIDs, null);
		}
		return null;
	}

	/**
	 * Returns leaves of the widened project set; filterByRole true applies the access filter while
	 * the base items are collected.
	 */
	@Override
	public List<TWorkItemBean> getProjectReleaseItems(TPersonBean personBean, Locale locale, Integer projectReleaseID,
			Map<String, String> extraParams, QueryParams queryParams, Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// filterByRole true here, because unlike getProjectReleaseReportBeans nothing later
		// filters for access.
		List<TWorkItemBean> baseWorkItemBeans = loadProjectReleaseBaseItems(personBean, locale, projectReleaseID, extraParams, queryParams, params, true, results);
		return removeParentItems(baseWorkItemBeans);
	}
	
	/**
	 * Collects the items for a project or release scheduler: the entity's own items plus the dated
	 * items of every relevant responsible and resource. Responsibles come from the entity's items
	 * and from the project's rights, optionally narrowed by a person or department subfilter;
	 * resources come from item assignments, the responsibles' own resources and, without a
	 * subfilter, the project's material resources.
	 */
	protected List<TWorkItemBean> loadProjectReleaseBaseItems(TPersonBean personBean, Locale locale, 
			Integer projectReleaseID, Map<String, String> extraParams, QueryParams queryParams, 
			Map<String, String> params, boolean filterByRole, Map<String, Object> results) throws TooManyItemsToLoadException {
		//project items
		List<TWorkItemBean> projectItemBeans = super.getProjectReleaseItems(personBean, locale, projectReleaseID, extraParams, queryParams, params, results);
		// projectID is null when a positive release ID has no release.
		Integer projectID = getProjectID(projectReleaseID);
		//the subfiltering by person or department is done at the level of the persons and not of the items
		Set<Integer> allResponsibles = new HashSet<Integer>();
		//responsibles by items
		Set<Integer> actualResponsiblesByItemsSet = getResponsiblesByItems(projectItemBeans);
		//all possible responsible by role in project 
		Set<Integer> possibleResponsiblesByRoleSet = getResponsiblesByRole(projectID);
		
		// The union of actual and role-based responsibles, before any subfilter narrowing.
		allResponsibles.addAll(actualResponsiblesByItemsSet);
		allResponsibles.addAll(possibleResponsiblesByRoleSet);
		ISubfilter subfilter = queryParams.getSubfilter();
		Integer subfilterObjectID = queryParams.getSubfilterObjectID();
		//is subfiltered by person or by department
		Set<Integer> possibleSubfilterPersonsSet = getPersonSubfilterSetForProject(subfilter, subfilterObjectID);
		// Null means the subfilter does not select persons, so no narrowing happens. Otherwise
		// only the selected persons survive; for example, {3, 4, 5} retained against {4} leaves
		// {4}.
		if (possibleSubfilterPersonsSet!=null) {
			allResponsibles.retainAll(possibleSubfilterPersonsSet);
		}
		// Guarded because building the project label costs a lookup.
		if (LOGGER.isDebugEnabled()) {
			String projectLabel = LookupContainer.getNotLocalizedLabelBeanLabel(1, projectID);
			LOGGER.debug("Number of items in project " + projectLabel + ": " + projectItemBeans.size());
			LOGGER.debug("Number of actual responsibles found among items from project " + projectLabel + ": " + actualResponsiblesByItemsSet.size());
			LOGGER.debug("Number of persons having responsible role in project " + projectLabel + ": " + possibleResponsiblesByRoleSet.size());
			LOGGER.debug("Total number of responsibles in project " + projectLabel + ": " + allResponsibles.size());
		}
		//keep only the direct persons among the responsibles
		List<TPersonBean> personsDirect = PersonBL.getDirectPersons(new ArrayList<Integer>(allResponsibles), false,null);
		
		// The set is replaced by the IDs of the persons returned, so any responsible not returned
		// by getDirectPersons drops out here.
		allResponsibles = personsDirect.stream().map(personDirect -> personDirect.getObjectID()).collect(Collectors.toSet());
		LOGGER.debug("Total number of person responsibles in project :"+allResponsibles.size());
		//assignees
		Set<Integer> responsiblesAsResourceIDs = new HashSet<Integer>();
		//select the resources corresponding to responsibles
		List<TResourceBean> resourcesByResponsibles = ResourceBL.loadByPersonsIDs(allResponsibles);
		// Without a lookup result the set stays empty, and only direct and material resources are
		// used.
		if (resourcesByResponsibles!=null) {
			responsiblesAsResourceIDs = resourcesByResponsibles.stream().map(resourceBean1 -> resourceBean1.getObjectID()).collect(Collectors.toSet());
			LOGGER.debug("Number of indirect resources (set as responsible)  "+responsiblesAsResourceIDs.size());
		}
		
		//resources found as assignees among the workItems 
		Set<Integer> directResourceIDs = getDirectResourcesInProjectItems(projectItemBeans, subfilter, allResponsibles);
		
		//all assignees = resources directly assigned to the workItems (those found among the projectItemBeans)
		//+ resources for the persons which are possible responsibles in the project 
		Set<Integer> allResources = new HashSet<Integer>();
		// Resources found on the items (already narrowed by the subfilter) joined with the
		// resources of the responsibles.
		allResources.addAll(directResourceIDs);
		allResources.addAll(responsiblesAsResourceIDs);
		if (subfilter==null) {
			/** Material resources. Ignored if subfiltered */
			Set<Integer> possibleMaterialProjectResourcesSet = ProjectResourceBL.loadAssignedResourceSetByProjectID(projectID);
			LOGGER.debug("Number of material resources assigned to project: "+	possibleMaterialProjectResourcesSet.size());
			allResources.addAll(possibleMaterialProjectResourcesSet);
		}
		// Collects the persons behind the concerned resources so that their own responsible items
		// are also loaded.
		Set<Integer> resourcesAsResponsibles = new HashSet<Integer>(); 
		// One lookup loads every concerned resource; the list is also exposed to the caller under
		// RESOURCES_CONCERNED.
		List<TResourceBean> resourceBeans = ResourceBL.loadByPrimaryKeys(GeneralUtils.createIntegerListFromCollection(allResources));
		if (resourceBeans!=null) {
			results.put(RESOURCES_CONCERNED, resourceBeans);
			for (TResourceBean resourceBean : resourceBeans) {
				Integer personID = resourceBean.getPerson();
				// Resources without a person add no responsible.
				if (personID!=null){
					if (subfilter==null) {
						resourcesAsResponsibles.add(personID);
					} else {
						// With a subfilter, only persons already in allResponsibles pass, so the
						// union below enlarges the set only in the unsubfiltered case.
						if (allResponsibles.contains(personID)) {
							resourcesAsResponsibles.add(personID);
						}
					}
				}
			}
		}
		//all possible responsibles in project including the persons of the concerned resources
		allResponsibles.addAll(resourcesAsResponsibles);
		
		// The baseline choice decides which date pair the item loaders and removeWithoutDate test.
		boolean showBaseline = SchedulerBL.isBaseline(personBean); 
		ProjectReleaseFineTune projectReleaseFineTune = ProjectReleaseFineTune.getProjectReleaseFineTune(extraParams);
		// In the entity-only modes without a subfilter, this can be projectItemBeans itself,
		// pruned in place by removeWithoutDate.
		List<TWorkItemBean> responsibleItemsToSum = getResponsibleItemsToSum(projectItemBeans, projectReleaseFineTune, subfilter, 
				subfilterObjectID, allResponsibles, showBaseline, locale);
		// Applied with withSummary true, so summary items are kept for responsibles.
		if (filterByRole) {
			responsibleItemsToSum = AccessItemList.filterWorkItemBeans(personBean.getObjectID(), responsibleItemsToSum, true/*withSummary*/, null);
		}
		
		List<TWorkItemBean> resourceItemsToSum = getResourceItemsToSum(projectReleaseFineTune, projectReleaseID, allResources, showBaseline);
		// Resource items are access filtered independently of the responsible items.
		if (filterByRole) {
			resourceItemsToSum = AccessItemList.filterWorkItemBeans(personBean.getObjectID(), resourceItemsToSum, 
					false/*withSummary; actually true but here we ignore the summaries*/, null);
		}
		//remove duplicate items (items already in responsibles)
		Set<Integer> responsibleItemIDs = GeneralUtils.createIntegerSetFromBeanList(responsibleItemsToSum);
		for (TWorkItemBean workItemBean : resourceItemsToSum) {
			Integer itemID = workItemBean.getObjectID();
			if (!responsibleItemIDs.contains(itemID)) {
				responsibleItemsToSum.add(workItemBean);
				responsibleItemIDs.add(itemID);
			}
		}		
		// The returned list is the responsible list grown by the new resource items.
		return responsibleItemsToSum;
	}
	/**
	 * Get items having these persons as responsible
	 * @param projectItemBeans
	 * @param projectReleaseFineTune
	 * @param subfilter
	 * @param subfilterObjectID
	 * @param allResponsibles
	 * @param showBaseline
	 * @param locale
	 * @return
	 */
	private static List<TWorkItemBean> getResponsibleItemsToSum(List<TWorkItemBean> projectItemBeans,
			ProjectReleaseFineTune projectReleaseFineTune,
			ISubfilter subfilter, Integer subfilterObjectID, 
			Set<Integer> allResponsibles, boolean showBaseline, Locale locale) {
		// The two "only from entity" fine-tune modes use the entity's own items. Every other mode
		// loads all items of allResponsibles from LoadResponsibleItems, whatever their project.
		List<TWorkItemBean> responsibleItems;
		if (projectReleaseFineTune.equals(ProjectReleaseFineTune.SCHEDULER_SUM_ONLY_FROM_ENTITY_EXCLUDE_HIERARCHY) ||
				projectReleaseFineTune.equals(ProjectReleaseFineTune.SCHEDULER_SUM_ONLY_FROM_ENTITY_INCLUDE_HIERARCHY)) {
			// Without a subfilter the project item list itself is used, so removeWithoutDate below
			// prunes the caller's list.
			if (subfilter==null) {
				responsibleItems = projectItemBeans;
			} else {
				responsibleItems = subfilter.filterByWorkItemBean(projectItemBeans, subfilterObjectID, locale);
			}
			//keep only the items having both dates set
			responsibleItems = removeWithoutDate(responsibleItems, showBaseline);
		} else {
			// In this mode the items are loaded already using the baseline flag; removeWithoutDate
			// is not applied afterwards.
			responsibleItems = LoadResponsibleItems.loadResponsiblesWorkItems(allResponsibles, showBaseline);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Total number of responsible items: "+(responsibleItems!=null?responsibleItems.size():0));
		}
		return responsibleItems;
	}
	
	/**
	 * Get items having these resources as assignee
	 * @param projectReleaseFineTune
	 * @param projectReleaseID
	 * @param allResources
	 * @param showBaseline
	 * @return
	 */
	private static List<TWorkItemBean> getResourceItemsToSum(ProjectReleaseFineTune projectReleaseFineTune,
			Integer projectReleaseID, Set<Integer> allResources, boolean showBaseline) {
		// Mirrors getResponsibleItemsToSum: the entity-only modes restrict resource items to the
		// project or release, and other modes load every item of the resources.
		List<TWorkItemBean> resourceItems;
		if (projectReleaseFineTune.equals(ProjectReleaseFineTune.SCHEDULER_SUM_ONLY_FROM_ENTITY_EXCLUDE_HIERARCHY) ||
				projectReleaseFineTune.equals(ProjectReleaseFineTune.SCHEDULER_SUM_ONLY_FROM_ENTITY_INCLUDE_HIERARCHY)) {
			// Negative IDs stand for projects and positive ones for releases, the same convention
			// as getProjectID.
			boolean isProject = projectReleaseID.intValue()<0;
			if (isProject) {
				Integer projectID = getProjectID(projectReleaseID);
				List<Integer> projectIDs = new ArrayList<Integer>();
				// The exclude-hierarchy mode takes only this project; the include mode takes the
				// list that ProjectBL returns as descendants of the project.
				if (projectReleaseFineTune.equals(ProjectReleaseFineTune.SCHEDULER_SUM_ONLY_FROM_ENTITY_EXCLUDE_HIERARCHY)) {
					projectIDs.add(projectID);
				} else {
					projectIDs = ProjectBL.getDescendantProjectIDsAsList(projectID);
				}
				resourceItems = LoadResponsibleItems.loadResourceWorkItemsInProjects(allResources, projectIDs, showBaseline);
			} else {
				// Releases follow the same rule: only this release, or the set returned as its
				// descendants.
				Set<Integer> releaseIDs = new HashSet<Integer>();
				if (projectReleaseFineTune.equals(ProjectReleaseFineTune.SCHEDULER_SUM_ONLY_FROM_ENTITY_EXCLUDE_HIERARCHY)) {
					releaseIDs.add(projectReleaseID);
				} else {
					releaseIDs = ReleaseBL.getDescendantReleasesAsSet(projectReleaseID);
				}
				resourceItems = LoadResponsibleItems.loadResourceWorkItemsInReleases(allResources, releaseIDs, showBaseline);
			}
			//keep only the items having both dates set
			resourceItems = removeWithoutDate(resourceItems, showBaseline);
		} else {
			// Loads every item assigned to these resources, with no project or release
			// restriction.
			resourceItems = LoadResponsibleItems.loadResourceWorkItems(allResources, showBaseline);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Total number of resource items (having possible duplicates): "+(resourceItems!=null?resourceItems.size():0));
		}
		return resourceItems;
	}
	
	/**
	 * Get projectID from projectReleaseID
	 * @param projectReleaseID
	 * @return
	 */
	private static Integer getProjectID(Integer projectReleaseID) {
		// projectReleaseID must not be null; intValue would throw a NullPointerException.
		Integer projectID = null;
		if (projectReleaseID.intValue()<0) {
			// A project is encoded as its negated ID, so -42 gives project 42.
			projectID = -projectReleaseID.intValue();
		} else {
			// For a release the project comes from the stored release; if none is found, null is
			// returned.
			TReleaseBean releaseBean = ReleaseBL.loadByPrimaryKey(projectReleaseID);
			if (releaseBean!=null) {
				projectID = releaseBean.getProjectID();
			}
		}
		return projectID;
	}
	
	/**
	 * Get resource assigned by the workItems
	 * @param projectItemBeans
	 * @param subfilter
	 * @param allResponsibles
	 * @return
	 */
	private static Set<Integer> getDirectResourcesInProjectItems(List<TWorkItemBean> projectItemBeans, 
			ISubfilter subfilter, Set<Integer> allResponsibles) {
		// Returns an empty set, never null, when there are no items or no assignments.
		Set<Integer> directResourceIDs = new HashSet<Integer>();
		if (projectItemBeans!=null) {
			List<Integer> itemIDs = projectItemBeans.stream().map(itemBean -> itemBean.getObjectID()).collect(Collectors.toList());
			// A single lookup loads the resource assignments of all project items.
			List<TItemResourceBean> directResourcesInItems = ItemResourceBL.loadAllByItemIDs(itemIDs);
			if (directResourcesInItems!=null) {
				// The set replaces the empty one, keeping each assigned resource ID once.
				directResourceIDs = directResourcesInItems.stream().map(itemResourceBean -> itemResourceBean.getResource()).collect(Collectors.toSet());
				if (!directResourceIDs.isEmpty()) {
					//filter by possibleSubfilter
					List<TResourceBean> resourceBeans = ResourceBL.loadByPrimaryKeys(new ArrayList<Integer>(directResourceIDs));
					// With no subfilter every assigned resource is kept, organization-unit
					// resources included; only a subfilter triggers the removals below.
					if (resourceBeans!=null && subfilter!=null/*accept the organization units in no subfilter case*/) {
						for (TResourceBean resourceBean : resourceBeans) {
							Integer resourceID = resourceBean.getObjectID();
							Integer personID = resourceBean.getPerson();
							// For example, resources 7 (person 3), 8 (no person) and 9 (person 4),
							// with allResponsibles {3}, leave {7}.
							if (personID==null) {
								//remove org units (resources assigned to organization units). 
								directResourceIDs.remove(resourceID);
							}
							//remove resources from persons which are not match the subfilter
							if (personID!=null && !allResponsibles.contains(personID)) {
								// Removing while looping over resourceBeans is fine because the
								// loop runs over a separate list, not over this set.
								directResourceIDs.remove(resourceID);
							}
						}
					}
				}
				LOGGER.debug("Number of explicit resources fond among items "+ directResourceIDs.size());
			}
		}
		return directResourceIDs;
	}
	
	/**
	 * Returns the person IDs a subfilter selects, or null when there is no subfilter or its field
	 * ID matches neither branch. Null tells the caller not to narrow.
	 */
	private Set<Integer> getPersonSubfilterSetForProject(ISubfilter subfilter, Integer subfilterObjectID) {
		Set<Integer> possibleSubfilterPersonsSet = null;
		if (subfilter!=null) {
			// The field ID must not be null, since equals is called on it.
			Integer subfilterField = subfilter.getFieldID();	
			// For field ID 6 the subfilter object ID itself is the only selected person.
			if (subfilterField.equals(6)) {
				possibleSubfilterPersonsSet = new HashSet<Integer>();
				possibleSubfilterPersonsSet.add(subfilterObjectID);
			} else if (subfilterField.equals(-2)) {
				List<TPersonBean> departmentPersons = PersonBL.loadPersonsForDepartment(subfilterObjectID);
				possibleSubfilterPersonsSet = departmentPersons.stream().map(departmentPersonBean -> departmentPersonBean.getObjectID()).collect(Collectors.toSet());
			}
		}
		return possibleSubfilterPersonsSet;
	}
	
	/**
	 * Get the responsibles of the items
	 * @param baseWorkItemBeans
	 * @return
	 */
	private Set<Integer> getResponsiblesByItems(List<TWorkItemBean> baseWorkItemBeans) {
		// Collects each non-null responsible ID once; returns an empty set for a null list.
		Set<Integer> responsiblesByItems = new HashSet<Integer>();
		if (baseWorkItemBeans!=null) {
			for (TWorkItemBean workItemBean : baseWorkItemBeans) {
				Integer responsibleID = workItemBean.getResponsibleID();
				if (responsibleID!=null) {
					responsiblesByItems.add(responsibleID);
				}
			}
		}
		if (LOGGER.isDebugEnabled()) {
			//to calculate here is expensive only in case of debug
			LOGGER.debug("Responsibles by items "+ 
				LookupContainer.getNotLocalizedLookupCommaSepatatedString(Integer.valueOf(5), GeneralUtils.createIntegerArrFromCollection(responsiblesByItems), null));		
		}
		return responsiblesByItems;
	}
	
	/**
	 * Get the persons having the right to change the items of the project
	 * @param projectID
	 * @return
	 */
	private Set<Integer> getResponsiblesByRole(Integer projectID) {		
		// Passes both permission flags for the project and returns the set of person IDs that
		// AccessBeans builds for them.
		Set<Integer> responsiblesByRole = AccessBeans.getPersonSetByProjectRights(projectID, new int[] { AccessFlagIndexes.MODIFYANYTASK,
				AccessFlagIndexes.PROJECTADMIN }/*permissionTypes*/);
		if (LOGGER.isDebugEnabled()) {
			//to calculate here is expensive only in case of debug
			LOGGER.debug("Responsibles by role "+ 
				LookupContainer.getNotLocalizedLookupCommaSepatatedString(Integer.valueOf(5), GeneralUtils.createIntegerArrFromCollection(responsiblesByRole), null));		
		}
		return responsiblesByRole;
	}
	
	/**
	 * Loading items for the given schedule period
	 * @param personBean
	 * @param locale
	 * @param schedulePeriod
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getScheduledReportBeans(TPersonBean personBean, Locale locale, Integer schedulePeriod, QueryParams queryParams,
			Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Schedule-period items go through the common scheduler path with both plan flags set to
		// true.
		List<TWorkItemBean> baseWorkItemBeans = super.getScheduledItems(personBean, locale, schedulePeriod, queryParams, params, results);
		return loadSchedulerItems(baseWorkItemBeans, queryParams, params, true, true, personBean, locale, fieldIDs, results);
	}
	
	/**
	 * Returns only the leaves of the schedule-period item list.
	 */
	@Override
	public List<TWorkItemBean> getScheduledItems(TPersonBean personBean, Locale locale, Integer schedulePeriod, QueryParams queryParams,
			Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> baseWorkItemBeans = super.getScheduledItems(personBean, locale, schedulePeriod, queryParams, params, results);
		return removeParentItems(baseWorkItemBeans);
	}
	
	/**
	 * Loading items for the given free text search expression
	 * @param personBean
	 * @param locale
	 * @param searchExpression
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getTextSearchReportBeans(TPersonBean personBean, Locale locale, String searchExpression, QueryParams queryParams,
			Map<String, String> params, Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Text search results go through the common scheduler path with both plan flags set to
		// true.
		List<TWorkItemBean> baseWorkItemBeans = super.getTextSearchItems(personBean, locale, searchExpression, queryParams, params, results);
		return loadSchedulerItems(baseWorkItemBeans, queryParams, params, true, true, personBean, locale, fieldIDs, results);
	}
	
	@Override
	public List<TWorkItemBean> getTextSearchItems(TPersonBean personBean, Locale locale, String searchExpression, QueryParams queryParams,
			Map<String, String> params, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Returns only the leaves of the text search result.
		List<TWorkItemBean> baseWorkItemBeans = super.getTextSearchItems(personBean, locale, searchExpression, queryParams, params, results);
		return removeParentItems(baseWorkItemBeans);
	}
	
	/**
	 * Load the items for departmentID
	 * Here the extraParams might contain includeItemsWithPlan & includeItemsWithoutPlan 
	 * @param personBean
	 * @param locale
	 * @param departmentID
	 * @param extraParams: user personalizations as default search, subfilter selection, etc.
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getDepartmentReportBeans(TPersonBean personBean, Locale locale, 
			Integer departmentID, Map<String, String> extraParams, 
			QueryParams queryParams, Map<String, String> params,  
			Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// The department base items are loaded with filterByRole false for the report beans, while
		// getDepartmentItems passes true.
		List<TWorkItemBean> departmentBeans = loadDepartmentBaseItems(personBean, departmentID, extraParams, queryParams, params, false, results);
		// The plan flags come from extraParams, so a department view can show only planned or only
		// unplanned rows.
		DepartmentFineTune departmentFineTune = DepartmentFineTune.getDepartmentFineTune(extraParams);
		boolean includeWithPlan = departmentFineTune.isIncludeWithPlan();
		boolean includeWithoutPlan = departmentFineTune.isIncludeWithoutPlan();
		return loadSchedulerItems(departmentBeans, queryParams, params, includeWithPlan, includeWithoutPlan, personBean, locale, fieldIDs, results);
	}
	
	/**
	 * Returns leaves of the department items, loaded with filterByRole true.
	 */
	@Override
	public List<TWorkItemBean> getDepartmentItems(TPersonBean personBean, Locale locale, 
			Integer departmentID, Map<String, String> extraParams, 
			QueryParams queryParams, Map<String, String> params,  
			Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> departmentBeans = loadDepartmentBaseItems(personBean, departmentID, extraParams, queryParams, params, true, results);
		return removeParentItems(departmentBeans);
	}	
	
	/**
	 * Load the items for responsibleID
	 * Here the extraParams contain includeItemsWithPlan & includeItemsWithoutPlan 
	 * @param personBean
	 * @param locale
	 * @param responsibleID
	 * @param extraParams: user personalizations as default search, subfilter selection, granularity, etc.
	 * @param queryParams
	 * @param params
	 * @param fieldIDs
	 * @param results
	 * @return
	 * @throws TooManyItemsToLoadException
	 */
	@Override
	public List<ReportBean> getResponsibleReportBeans(TPersonBean personBean, Locale locale, Integer responsibleID, 
			Map<String, String> extraParams, QueryParams queryParams, Map<String, String> params, 
			Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		// Unlike the department case, the report-bean path also loads with filterByRole true.
		List<TWorkItemBean> responsibleBeans = loadResponsibleBaseItems(personBean, responsibleID, extraParams, queryParams, params, true, results);	
		// The plan flags for the responsible view come from the responsible fine-tune stored in
		// extraParams.
		ResponsibleFineTune responsibleFineTune = ResponsibleFineTune.getResponsibleFineTune(extraParams);
		boolean includeWithPlan = responsibleFineTune.isIncludeWithPlan();
		boolean includeWithoutPlan = responsibleFineTune.isIncludeWithoutPlan();
		return loadSchedulerItems(responsibleBeans, queryParams, params, includeWithPlan, includeWithoutPlan, personBean, locale, fieldIDs, results);
	}
	
	/**
	 * Returns leaves of the responsible's items, loaded with filterByRole true.
	 */
	@Override
	public List<TWorkItemBean> getResponsibleIDItems(TPersonBean personBean, Locale locale, Integer responsibleID, 
			Map<String, String> extraParams, QueryParams queryParams, Map<String, String> params, 
			Map<String, Object> results) throws TooManyItemsToLoadException {
		List<TWorkItemBean> responsibleBeans = super.loadResponsibleBaseItems(personBean, responsibleID, extraParams, queryParams, params, true, results);	
		return removeParentItems(responsibleBeans);
	}	
}
