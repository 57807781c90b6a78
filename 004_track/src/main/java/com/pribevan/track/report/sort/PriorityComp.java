/*
 * Orders report beans by the localized priority text, not by the raw resource key.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;

import java.util.Comparator;
import java.util.Locale;

/**
 * Used to do the order by priorities
 */
public class PriorityComp extends BaseComp implements Comparator {

	public PriorityComp(boolean isUp, Locale locale) {
		super(isUp, locale);
	}
	
	public int compare(Object o1, Object o2) {
		// Each comparison looks up both labels in the box resources for the locale given at
		// construction.
		String t1 = this.getBoxMessage(((ReportBean)o1).getPriorityResKey());
		String t2 = this.getBoxMessage(((ReportBean)o2).getPriorityResKey());
		
		return getOrder() * t1.compareTo(t2);
	}
	
}
