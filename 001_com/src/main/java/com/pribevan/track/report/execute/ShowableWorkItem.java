package com.pribevan.track.report.execute;

import com.pribevan.track.beans.TWorkItemBean;

import java.util.Map;

/**
 * An item with the values it shows, by field ID.
 */
public interface ShowableWorkItem {

	TWorkItemBean getWorkItemBean();

	Map<Integer, String> getShowValuesMap();
}
