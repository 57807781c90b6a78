/*
 * Orders report beans by project, then by scheduled release, through one combined string.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;

import java.util.Comparator;

/**
 * Used to do the order by projects
 */
public class ProjectComp extends BaseComp implements Comparator {

	public ProjectComp(boolean isUp) {
		super(isUp);
	}
	
	public int compare(Object o1, Object o2) {
		ReportBean r1 = (ReportBean)o1;
		ReportBean r2 = (ReportBean)o2;
		
		// Joining project and release with a comma breaks ties on project by release, so 'A, 2'
		// sorts before 'A, 3'.
		String p1 = r1.getProject() + ", " + r1.getRelScheduled();
		String p2 = r2.getProject() + ", " + r2.getRelScheduled();
		
		return getOrder() * p1.compareTo(p2);
	}
	
}
