package com.pribevan.track.dao;

import com.pribevan.track.beans.TCalendarBean;

import java.util.Collection;
import java.util.List;

/**
 * Reads the base calendars (TCALENDAR).
 */
public interface CalendarDAO {

	TCalendarBean loadByPrimaryKey(Integer objectID);

	List<TCalendarBean> loadAll();

	List<TCalendarBean> loadByPrimaryKeys(Collection<Integer> objectIDs);

	/**
	 * The calendar marked as default; null if there is none.
	 */
	TCalendarBean loadDefault();
}
