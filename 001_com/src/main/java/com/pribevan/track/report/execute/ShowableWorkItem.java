package com.pribevan.track.report.execute;

import com.pribevan.track.beans.TWorkItemBean;

import java.util.Map;

/**
 * An item with the values it shows, by field ID.
 */
public interface ShowableWorkItem {

	TWorkItemBean getWorkItemBean();

	Map<Integer, String> getShowValuesMap();

	/**
	 * The shown value of the field; null when it has none.
	 */
	default String getShowValue(Integer fieldID) {
		return getShowValuesMap() == null ? null : getShowValuesMap().get(fieldID);
	}
}
