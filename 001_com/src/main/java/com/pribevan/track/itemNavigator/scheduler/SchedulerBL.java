package com.pribevan.track.itemNavigator.scheduler;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.util.PropertiesHelper;

/**
 * The settings of the scheduler view.
 */
public class SchedulerBL {

	/**
	 * The person's setting (TPERSON.MOREPROPS) to show the baseline: the top-down dates instead of
	 * the start and end dates.
	 */
	public static final String SHOW_BASELINE = "schedulerShowBaseline";

	private SchedulerBL() {
	}

	public static boolean isBaseline(TPersonBean personBean) {
		return PropertiesHelper.getBooleanProperty(personBean.getMoreProperties(), SHOW_BASELINE);
	}
}
