/*
 * Orders report beans by last edit date, oldest first when ascending.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;

import java.util.Comparator;
import java.util.Date;

/**
 * Used to do the order by lastEdit
 */
public class LastEditComp extends BaseComp implements Comparator {

	public LastEditComp(boolean isUp) {
		super(isUp);
	}
	
	public int compare(Object o1, Object o2) {
		Date t1 = ((ReportBean)o1).getLastEdit();
		Date t2 = ((ReportBean)o2).getLastEdit();
		
		// Both dates must be non-null; a getOrder of -1 puts the newest first.
		return getOrder() * t1.compareTo(t2);
	}
	
}
