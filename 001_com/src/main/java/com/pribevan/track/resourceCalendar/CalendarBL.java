package com.pribevan.track.resourceCalendar;

import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.dao.CalendarDAO;
import com.pribevan.track.dao.DAOFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The base calendars: their free days of the week; their exceptions are in CalendarExceptionBL.
 */
public class CalendarBL {

	private static CalendarDAO calendarDAO = DAOFactory.getFactory().getCalendarDAO();

	public static TCalendarBean loadByPrimaryKey(Integer calendarID) {
		return calendarDAO.loadByPrimaryKey(calendarID);
	}

	public static List<TCalendarBean> loadAll() {
		return calendarDAO.loadAll();
	}

	public static TCalendarBean loadDefaultCalendar() {
		return calendarDAO.loadDefault();
	}

	/**
	 * The free days of the week of each calendar.
	 */
	public static Map<Integer, Set<Integer>> getWeekFreeDaysForCalendar(Set<Integer> calendarIDs) {
		Map<Integer, Set<Integer>> freeDays = new HashMap<>();
		for (TCalendarBean calendarBean : calendarDAO.loadByPrimaryKeys(calendarIDs)) {
			freeDays.put(calendarBean.getObjectID(), ResourceCalendarBL.getWeekFreeDaysSet(calendarBean.getFreeWeekdays()));
		}
		return freeDays;
	}
}
