package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

import com.pribevan.track.admin.customize.category.filter.execute.TreeFilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.report.execute.ReportBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the items of a tree filter.
 */
public class LoadTreeFilterItems {

	private LoadTreeFilterItems() {
	}

	/**
	 * The items of the filter the person may read; with the archived items too when withArchived
	 * (the filter loads the unarchived ones only, so it adds nothing).
	 */
	public static List<TWorkItemBean> getTreeFilterWorkItemBeans(FilterUpperTO filterUpperTO, TPersonBean personBean, Locale locale,
			boolean withArchived) throws TooManyItemsToLoadException {
		List<TWorkItemBean> workItemBeans = new ArrayList<>();
		for (ReportBean reportBean : TreeFilterExecuterFacade.getInstance()
				.getInstantFilterReportBeans(filterUpperTO, null, null, locale, personBean, null, null, null).getReportBeansFlat()) {
			workItemBeans.add(reportBean.getWorkItemBean());
		}
		return workItemBeans;
	}
}
