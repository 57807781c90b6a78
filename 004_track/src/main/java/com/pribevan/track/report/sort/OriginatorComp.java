/*
 * Orders report beans by originator name, ascending or descending.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;

import java.util.Comparator;

/**
 * Used to do the order by originators
 */
public class OriginatorComp extends BaseComp implements Comparator {

	public OriginatorComp(boolean isUp) {
		super(isUp);
	}
	
	public int compare(Object o1, Object o2) {
		String s1 = ((ReportBean)o1).getOriginator();
		String s2 = ((ReportBean)o2).getOriginator();
		
		// String compareTo is case-sensitive, so 'Z' sorts before 'a'.
		return getOrder() * s1.compareTo(s2);
	}

}
