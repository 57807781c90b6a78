/*
 * Orders report beans by project category text, ascending or descending by the sign that getOrder
 * returns.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;

import java.util.Comparator;

/**
 * Used to sort reports by categories
 */
public class CategoryComp extends BaseComp implements Comparator {
	
	public CategoryComp(boolean isUp) {
		super(isUp);
	}
	
	public int compare(Object o1, Object o2) {
		String cat1 = ((ReportBean)o1).getProjCategory();
		String cat2 = ((ReportBean)o2).getProjCategory();
				
		// Both categories must be non-null, and String compareTo is case-sensitive.
		return getOrder() * cat1.compareTo(cat2);
	}
}
