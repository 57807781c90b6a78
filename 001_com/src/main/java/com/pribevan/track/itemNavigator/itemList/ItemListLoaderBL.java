package com.pribevan.track.itemNavigator.itemList;

import com.pribevan.track.admin.customize.category.filter.execute.FilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.TreeFilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.FilterUpperConfigUtil;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.itemNavigator.QueryContext;
import com.pribevan.track.report.execute.ReportBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads the items of the item navigator's query.
 */
public class ItemListLoaderBL {

	private static final Logger LOGGER = LogManager.getLogger(ItemListLoaderBL.class);

	/**
	 * Query type of a saved query
	 */
	public static final int SAVED_QUERY = 1;
	/**
	 * Query type of a workspace (negative ID) or a release (positive ID)
	 */
	public static final int PROJECT_RELEASE = 5;

	private ItemListLoaderBL() {
	}

	/**
	 * The report beans (flat, every item with the values of its fields) of the query the person
	 * may read, for the view viewID; with the archived items too when withArchived. fieldIDs are
	 * the fields the caller needs besides the view's own, results gets the extra data of the
	 * loading. An unknown query type gives no items.
	 */
	public static List<ReportBean> getReportBeans(Map<String, Object> session, QueryContext queryContext, TPersonBean personBean,
			Locale locale, String viewID, boolean withArchived, QueryParams queryParams, Map<String, String> params,
			Set<Integer> fieldIDs, Map<String, Object> results) throws TooManyItemsToLoadException {
		Integer queryType = queryContext.getQueryType();
		Integer queryID = queryContext.getQueryID();
		LOGGER.debug("Loading the items of query type " + queryType + " ID " + queryID + " for view " + viewID);
		if (queryType == null || queryID == null) {
			return new ArrayList<ReportBean>();
		}
		List<ReportBean> reportBeans;
		switch (queryType) {
		case SAVED_QUERY:
			List<String> errors = new ArrayList<String>();
			reportBeans = FilterExecuterFacade.getSavedFilterReportBeans(queryID, locale, personBean, true,
					errors, null, null, fieldIDs).getReportBeansFlat();
			if (results != null && !errors.isEmpty()) {
				results.put("errors", errors);
			}
			break;
		case PROJECT_RELEASE:
			boolean isProject = queryID.intValue() < 0;
			reportBeans = TreeFilterExecuterFacade.getInstance().getInstantFilterReportBeans(
					FilterUpperConfigUtil.getByProjectReleaseID(isProject, Math.abs(queryID.intValue()), true, true, withArchived),
					null, null, locale, personBean, null, null, null).getReportBeansFlat();
			break;
		default:
			return new ArrayList<ReportBean>();
		}
		loadCustomValues(reportBeans, fieldIDs);
		return reportBeans;
	}

	/**
	 * The stored values of the custom fields among fieldIDs into the items (the computed ones are
	 * computed by the loading).
	 */
	private static void loadCustomValues(List<ReportBean> reportBeans, Set<Integer> fieldIDs) {
		if (fieldIDs == null || fieldIDs.isEmpty()) {
			return;
		}
		for (ReportBean reportBean : reportBeans) {
			TWorkItemBean workItemBean = reportBean.getWorkItemBean();
			Map<Integer, Object> values = DAOFactory.getFactory().getAttributeValueDAO().loadByWorkItem(workItemBean.getObjectID());
			for (Integer fieldID : fieldIDs) {
				if (values.get(fieldID) != null && workItemBean.getAttribute(fieldID) == null) {
					workItemBean.setAttribute(fieldID, values.get(fieldID));
				}
			}
		}
	}
}
