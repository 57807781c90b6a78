/*
 * Orders report beans by responsible person, ascending or descending.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;

import java.util.Comparator;

/**
 * Used to do the order by responsibles
 */
public class ResponsibleComp extends BaseComp implements Comparator {
		
	public ResponsibleComp(boolean isUp) {
		super(isUp);
	}
	
	public int compare(Object o1, Object o2) {
		String s1 = ((ReportBean)o1).getResponsible();
		String s2 = ((ReportBean)o2).getResponsible();
				
		// Both names must be non-null, and the comparison is case-sensitive.
		return getOrder() * s1.compareTo(s2);
	}

}
