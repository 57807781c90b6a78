package com.pribevan.track.report.execute;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a report, as a flat list and as the first level of their hierarchy.
 */
public class ReportBeans {
	private List<ReportBean> reportBeansFlat = new ArrayList<>();
	private List<ReportBean> reportBeansFirstLevel = new ArrayList<>();

	public List<ReportBean> getReportBeansFlat() {
		return reportBeansFlat;
	}

	public void setReportBeansFlat(List<ReportBean> reportBeansFlat) {
		this.reportBeansFlat = reportBeansFlat;
	}

	public List<ReportBean> getReportBeansFirstLevel() {
		return reportBeansFirstLevel;
	}

	public void setReportBeansFirstLevel(List<ReportBean> reportBeansFirstLevel) {
		this.reportBeansFirstLevel = reportBeansFirstLevel;
	}

	public ReportBeans() {
	}

	/**
	 * The report beans of the items (flat), with those whose parent is among them as its children.
	 */
	public ReportBeans(List<ReportBean> reportBeans, java.util.Locale locale) {
		java.util.Map<Integer, ReportBean> byID = new java.util.HashMap<>();
		if (reportBeans != null) {
			reportBeansFlat.addAll(reportBeans);
			reportBeans.forEach(reportBean -> byID.put(reportBean.getWorkItemBean().getObjectID(), reportBean));
			for (ReportBean reportBean : reportBeans) {
				ReportBean parent = byID.get(reportBean.getWorkItemBean().getSuperiorworkitem());
				if (parent == null) {
					reportBeansFirstLevel.add(reportBean);
				} else {
					if (parent.getChildren() == null) {
						parent.setChildren(new ArrayList<>());
					}
					parent.getChildren().add(reportBean);
				}
			}
		}
	}

	/**
	 * The report beans of the items (flat) with those whose parent is among them as its children
	 * when hierarchical (else all on the first level), each level sorted by the sort field of the
	 * expand context (items without a value last).
	 */
	public ReportBeans(List<ReportBean> reportBeans, java.util.Locale locale, ReportBeanExpandContext reportBeanExpandContext,
			boolean hierarchical) {
		if (reportBeans != null) {
			reportBeans.forEach(reportBean -> reportBean.setChildren(null));
			if (hierarchical) {
				ReportBeans built = new ReportBeans(reportBeans, locale);
				reportBeansFlat = built.reportBeansFlat;
				reportBeansFirstLevel = built.reportBeansFirstLevel;
			} else {
				reportBeansFlat.addAll(reportBeans);
				reportBeansFirstLevel.addAll(reportBeans);
			}
		}
		com.pribevan.track.itemNavigator.layout.group.SortFieldTO sortFieldTO = reportBeanExpandContext == null ? null
				: reportBeanExpandContext.getSortFieldTO();
		if (sortFieldTO != null && sortFieldTO.getFieldID() != null) {
			sort(reportBeansFirstLevel, sortFieldTO, locale);
		}
	}

	private static void sort(List<ReportBean> reportBeans, com.pribevan.track.itemNavigator.layout.group.SortFieldTO sortFieldTO,
			java.util.Locale locale) {
		ReportBeansBL.sort(reportBeans, sortFieldTO.getFieldID(), sortFieldTO.isDescending(), true, locale);
		for (ReportBean reportBean : reportBeans) {
			if (reportBean.getChildren() != null) {
				sort(reportBean.getChildren(), sortFieldTO, locale);
			}
		}
	}

	/**
	 * All report beans (the flat list).
	 */
	public List<ReportBean> getItems() {
		return reportBeansFlat;
	}

	/**
	 * The items of all report beans, as a new list.
	 */
	public List<com.pribevan.track.beans.TWorkItemBean> getWorkItems() {
		List<com.pribevan.track.beans.TWorkItemBean> workItems = new ArrayList<>();
		reportBeansFlat.forEach(reportBean -> workItems.add(reportBean.getWorkItemBean()));
		return workItems;
	}

	/**
	 * The report bean of the item; null when it is not among them.
	 */
	public ReportBean getItem(Integer workItemID) {
		for (ReportBean reportBean : reportBeansFlat) {
			if (reportBean.getWorkItemBean().getObjectID().equals(workItemID)) {
				return reportBean;
			}
		}
		return null;
	}
}
