/*
 * Orders report beans by work item key, with the result negated for descending order.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;

import java.util.Comparator;

/**
 * Used to do the order by workItemNo
 */
public class ItemNumComp extends BaseComp implements Comparator {
	
	public ItemNumComp(boolean isUp) {
		super(isUp);
	}
	
	public int compare(Object o1, Object o2) {
		// Wrapping the keys in Integer compares them by numeric value, so 9 sorts before 10.
		Integer t1 = new Integer(((ReportBean)o1).getWorkItemKey());
		Integer t2 = new Integer(((ReportBean)o2).getWorkItemKey());

		return getOrder() * t1.compareTo(t2);
	}
}
