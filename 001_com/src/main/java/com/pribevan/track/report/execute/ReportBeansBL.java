package com.pribevan.track.report.execute;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Orders the items of a report.
 */
public class ReportBeansBL {

	private ReportBeansBL() {
	}

	/**
	 * Sorts the report beans by the value of the field, descending or ascending; items without a
	 * value come last when nullsLast, else first.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void sort(List<ReportBean> reportBeans, int fieldID, boolean descending, boolean nullsLast, Locale locale) {
		if (reportBeans == null) {
			return;
		}
		Comparator<Comparable> byValue = descending ? Comparator.reverseOrder() : Comparator.naturalOrder();
		Comparator<Comparable> withNulls = nullsLast ? Comparator.nullsLast(byValue) : Comparator.nullsFirst(byValue);
		reportBeans.sort(Comparator.comparing(reportBean -> {
			Object value = reportBean.getWorkItemBean().getAttribute(fieldID);
			return value instanceof Comparable ? (Comparable) value : null;
		}, withNulls));
	}
}
