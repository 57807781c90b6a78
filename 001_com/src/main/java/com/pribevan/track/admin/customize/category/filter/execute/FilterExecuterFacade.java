package com.pribevan.track.admin.customize.category.filter.execute;

import com.pribevan.track.admin.customize.category.CategoryPickerBL;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TQueryRepositoryBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.PropertiesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs the saved queries: their filter expression holds the selections of a FilterUpperTO as
 * properties (selectedProjects=1000,1001 ...).
 */
public class FilterExecuterFacade {

	private static final Logger LOGGER = LogManager.getLogger(FilterExecuterFacade.class);

	private FilterExecuterFacade() {
	}

	/**
	 * The items of the saved query that the person may read. A query the person may not run, or
	 * that does not exist, gives no items and an error message in errors. The flag and the last
	 * argument change nothing here (every item comes with its children, every field is shown).
	 */
	public static ReportBeans getSavedFilterReportBeans(Integer queryID, Locale locale, TPersonBean personBean,
			boolean withChildren, List<String> errors, Integer contextID, Integer entityFlag, Object fieldIDs)
			throws TooManyItemsToLoadException {
		TQueryRepositoryBean query = DAOFactory.getFactory().getQueryRepositoryDAO().loadByPrimaryKey(queryID);
		if (query == null || !CategoryPickerBL.isVisible(query, personBean.getObjectID())) {
			LOGGER.debug("The query " + queryID + " does not exist or " + personBean.getLoginName() + " may not run it");
			errors.add(LocalizeUtil.getLocalizedTextFromApplicationResources("query.err.notFound", locale));
			return new ReportBeans();
		}
		return TreeFilterExecuterFacade.getInstance().getInstantFilterReportBeans(getFilterUpperTO(query.getFilterExpression()),
				null, queryID, locale, personBean, null, contextID, entityFlag);
	}

	/**
	 * The items of the saved query that the person may read (see getSavedFilterReportBeans).
	 */
	public static List<TWorkItemBean> getSavedFilterWorkItemBeans(Integer queryID, Locale locale, TPersonBean personBean,
			List<String> errors, boolean withChildren, Integer contextID, Integer entityFlag) throws TooManyItemsToLoadException {
		List<TWorkItemBean> workItemBeans = new ArrayList<>();
		ReportBeans reportBeans = getSavedFilterReportBeans(queryID, locale, personBean, withChildren, errors, contextID, entityFlag, null);
		if (reportBeans.getReportBeansFlat() != null) {
			for (ReportBean reportBean : reportBeans.getReportBeansFlat()) {
				workItemBeans.add(reportBean.getWorkItemBean());
			}
		}
		return workItemBeans;
	}

	/**
	 * The selections of a filter expression.
	 */
	static FilterUpperTO getFilterUpperTO(String filterExpression) {
		Properties properties = PropertiesHelper.getProperties(filterExpression);
		FilterUpperTO filterUpperTO = new FilterUpperTO();
		filterUpperTO.setSelectedProjects(toIDs(properties, "selectedProjects"));
		filterUpperTO.setSelectedPersons(toIDs(properties, "selectedPersons"));
		filterUpperTO.setSelectedReleases(toIDs(properties, "selectedReleases"));
		filterUpperTO.setSelectedManagers(toIDs(properties, "selectedManagers"));
		filterUpperTO.setSelectedOriginators(toIDs(properties, "selectedOriginators"));
		filterUpperTO.setSelectedChangedBys(toIDs(properties, "selectedChangedBys"));
		filterUpperTO.setSelectedResponsibles(toIDs(properties, "selectedResponsibles"));
		filterUpperTO.setSelectedConsultantsInformants(toIDs(properties, "selectedConsultantsInformants"));
		filterUpperTO.setSelectedIssueTypes(toIDs(properties, "selectedIssueTypes"));
		filterUpperTO.setSelectedStates(toIDs(properties, "selectedStates"));
		filterUpperTO.setSelectedPriorities(toIDs(properties, "selectedPriorities"));
		filterUpperTO.setSelectedSeverities(toIDs(properties, "selectedSeverities"));
		return filterUpperTO;
	}

	private static Integer[] toIDs(Properties properties, String key) {
		String ids = properties.getProperty(key);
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
}
