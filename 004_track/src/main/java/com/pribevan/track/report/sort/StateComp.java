/*
 * Orders report beans by the localized state label rather than by the state resource key.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;

import java.util.Comparator;
import java.util.Locale;

/**
 * Used to do the order by status
 */
public class StateComp extends BaseComp implements Comparator {

	public StateComp(boolean isUp, Locale locale) {
		super(isUp, locale);
	}
	
	public int compare(Object o1, Object o2) {
		// Labels come from the box resources in the locale given at construction, looked up on
		// every comparison.
		String t1 = this.getBoxMessage(((ReportBean)o1).getStateResKey());
		String t2 = this.getBoxMessage(((ReportBean)o2).getStateResKey());
				
		return getOrder() * t1.compareTo(t2);
	}
	
}
