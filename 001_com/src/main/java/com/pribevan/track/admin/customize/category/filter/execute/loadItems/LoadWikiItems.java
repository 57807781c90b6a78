package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the sections of a wiki document: the items below it, in their order.
 */
public class LoadWikiItems {

	private LoadWikiItems() {
	}

	/**
	 * All items below the document (not the document itself) the person may read, parents before
	 * their children.
	 */
	public static List<TWorkItemBean> getItemBeansForWikiItem(TWorkItemBean documentBean, TPersonBean personBean, Locale locale) {
		List<TWorkItemBean> items = new ArrayList<>();
		addChildren(documentBean.getObjectID(), personBean, items, null);
		return items;
	}

	/**
	 * The report beans of the items below the document, flat and as a hierarchy: the document's
	 * children first, each with its own children.
	 */
	public static ReportBeans getReportBeansForHeadWikiItem(TWorkItemBean documentBean, TPersonBean personBean, Locale locale) {
		ReportBeans reportBeans = new ReportBeans();
		List<TWorkItemBean> items = new ArrayList<>();
		addChildren(documentBean.getObjectID(), personBean, items, null);
		java.util.Map<Integer, ReportBean> byID = new java.util.HashMap<>();
		for (TWorkItemBean item : items) {
			ReportBean reportBean = ReportBeanLoader.getReportBean(item, personBean.getObjectID(), locale);
			byID.put(item.getObjectID(), reportBean);
			reportBeans.getReportBeansFlat().add(reportBean);
			ReportBean parent = byID.get(item.getSuperiorworkitem());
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

	private static void addChildren(Integer parentID, TPersonBean personBean, List<TWorkItemBean> items, Integer level) {
		for (TWorkItemBean child : DAOFactory.getFactory().getWorkItemDAO().loadChildren(parentID)) {
			if (child.isHead() && AccessBeans.isAllowedToRead(child, personBean.getObjectID())) {
				items.add(child);
				addChildren(child.getObjectID(), personBean, items, level);
			}
		}
	}
}
