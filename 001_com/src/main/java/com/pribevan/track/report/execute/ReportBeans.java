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
}
