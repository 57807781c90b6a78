/*
 * Orders report beans by synopsis text, ignoring case and surrounding whitespace.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;

import java.util.Comparator;

/**
 * Used to do the order by synopsis
 */
public class SynopsisComp extends BaseComp implements Comparator {

	public SynopsisComp(boolean isUp) {
		super(isUp);
	}
	
	public int compare(Object o1, Object o2) {
		// Lowercasing and trimming make ' Fix' and 'fix' compare as equal.
		String s1 = 
		    ((ReportBean) o1).getPackageSynopsys().toLowerCase().trim();
		String s2 = 
			((ReportBean) o2).getPackageSynopsys().toLowerCase().trim();
				
		return getOrder() * s1.compareTo(s2);
	}

}
