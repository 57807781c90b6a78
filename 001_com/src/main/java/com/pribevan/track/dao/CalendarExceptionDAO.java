package com.pribevan.track.dao;

import com.pribevan.track.beans.TCalendarExceptionBean;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes the exceptions of the calendars and of the resources (TCALENDAREXCEPTION).
 * The base exceptions are those of a calendar (no resource); the recurring ones repeat every
 * year, the variable ones are all others. "For period" keeps those overlapping the period (a
 * null end leaves it open).
 */
public interface CalendarExceptionDAO {

	TCalendarExceptionBean loadByPrimaryKey(Integer objectID);

	List<TCalendarExceptionBean> loadAllCalendarExceptions();

	List<TCalendarExceptionBean> loadVariableCalendarBaseExceptionsForPeriod(Integer calendarID, Date startDate, Date endDate);

	List<TCalendarExceptionBean> loadVariableCalendarsBaseExceptionsForPeriod(Set<Integer> calendarIDs, Date startDate, Date endDate);

	List<TCalendarExceptionBean> loadRecurringCalendarBaseExceptions(Integer calendarID);

	List<TCalendarExceptionBean> loadRecurringCalendarsBaseExceptions(Set<Integer> calendarIDs);

	List<TCalendarExceptionBean> loadByResourceIDs(List<Integer> resourceIDs);

	List<TCalendarExceptionBean> loadByResourceIDForPeriod(Integer resourceID, Date startDate, Date endDate);

	List<TCalendarExceptionBean> loadByResourceIDsForPeriod(List<Integer> resourceIDs, Date startDate, Date endDate);

	/**
	 * Saves a new or changed exception; gives its ID.
	 */
	Integer save(TCalendarExceptionBean calendarExceptionBean);

	void deleteException(Integer objectID);
}
