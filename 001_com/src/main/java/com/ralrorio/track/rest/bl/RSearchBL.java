/*
 * Runs the FAQ search. It finds the item types with type flag 9, runs an instant filter limited to
 * those types for the given person, keeps the items whose synopsis or description contains the
 * search expression regardless of case, and encodes them through RBeanConverter and RItemsJSON. A
 * missing or blank expression and a result that is too large are answered as JSON errors.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.admin.customize.category.filter.execute.TreeFilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.customize.lists.systemOption.StatusBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.resources.LocalizeUtil;
import com.ralrorio.track.rest.beans.RWorkItemBean;
import com.ralrorio.track.rest.beans.converter.RBeanConverter;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.json.RItemsJSON;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The FAQ search: the FAQ items (item types of type flag 9) the person may read whose title or
 * description holds the search expression.
 */
public class RSearchBL {

	private static final Logger LOGGER = LogManager.getLogger(RSearchBL.class);

	private static final int FAQ_TYPEFLAG = 9;

	private static final RSearchBL instance = new RSearchBL();

	private RSearchBL() {
	}

	public static RSearchBL getInstance() {
		return instance;
	}

	/**
	 * {success: true, items: [the found items]}, or an error without 'searchExpression'.
	 */
	public String executeFAQSearch(JSONObject params, TPersonBean personBean, Locale locale) {
		// A null params object is treated like a missing expression.
		String searchExpression = params == null ? null : params.optString("searchExpression", null);
		// A blank expression, such as "   ", answers the localized error without searching.
		if (searchExpression == null || searchExpression.trim().isEmpty()) {
			return JSONUtility.encodeJSONError(LocalizeUtil.getLocalizedTextFromApplicationResources("search.err.noExpression", locale));
		}
		// The expression is trimmed and lowercased once. contains lowercases each text with the
		// same locale, so "  Printer " matches "printer setup".
		String searched = searchExpression.trim().toLowerCase(locale);
		ReportBeans found = new ReportBeans();
		Integer[] faqTypes = IssueTypeBL.loadByTypeFlags(new int[] { FAQ_TYPEFLAG }).stream()
				.map(TListTypeBean::getObjectID).toArray(Integer[]::new);
		// Without any FAQ item type, found stays empty and the answer is {success: true, items:
		// []}.
		if (faqTypes.length > 0) {
			FilterUpperTO filterUpperTO = new FilterUpperTO();
			filterUpperTO.setSelectedIssueTypes(faqTypes);
			try {
				List<ReportBean> matched = new ArrayList<>();
				for (ReportBean reportBean : TreeFilterExecuterFacade.getInstance().getInstantFilterReportBeans(filterUpperTO,
						null, null, locale, personBean, new LinkedList<>(), null, null).getReportBeansFlat()) {
					TWorkItemBean workItemBean = reportBean.getWorkItemBean();
					// This is a plain substring test, so "print" also matches "reprinted".
					if (contains(workItemBean.getSynopsis(), searched, locale) || contains(workItemBean.getDescription(), searched, locale)) {
						matched.add(reportBean);
					}
				}
				found.setReportBeansFlat(matched);
			} catch (TooManyItemsToLoadException e) {
				LOGGER.warn("The FAQ search found too many items: " + e.getMessage());
				return JSONUtility.encodeJSONError(e.getMessage());
			}
		}
		List<RWorkItemBean> items = RBeanConverter.getInstance().toRWorkItemBeans(found, false, null, null, StatusBL.getStateIDToCss(), locale);
		return RItemsJSON.getInstance().encodeItems(RCommonHelper.getInstance().convertToJson(items));
	}

	private static boolean contains(String text, String searched, Locale locale) {
		// A null text never matches.
		return text != null && text.toLowerCase(locale).contains(searched);
	}
}
