/*
 * Loads and maintains the exceptions to working calendars, for base calendars and for resources.
 * Base-calendar loads are limited to the given calendars and to rows without a resource, then
 * split into recurring rows (type 5) and all others. Resource loads filter by resource only. Every
 * load goes through one helper that orders rows by start date and object ID; when a start date is
 * given, it also drops exceptions outside the period in Java after the query. The single-ID
 * methods wrap the ID in a one-element collection, and a null ID gives an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TCalendarExceptionBean;
import com.pribevan.track.dao.CalendarExceptionDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The calendar and resource exceptions of TCALENDAREXCEPTION.
 */
public class TCalendarExceptionPeer extends com.pribevan.track.persist.BaseTCalendarExceptionPeer implements CalendarExceptionDAO {

	private static final Logger LOGGER = LogManager.getLogger(TCalendarExceptionPeer.class);

	/**
	 * The exception type that repeats every year (CalendarExceptionBL.EXCEPTION_TYPE.GENERAL_NON_WORKING_DAY_RECURRING).
	 */
	private static final int RECURRING_TYPE = 5;

	@Override
	public TCalendarExceptionBean loadByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TCalendarExceptionBean> beans = select(criteria, null, null);
		return beans.isEmpty() ? null : beans.get(0);
	}

	@Override
	public List<TCalendarExceptionBean> loadAllCalendarExceptions() {
		return select(new Criteria(), null, null);
	}

	@Override
	public List<TCalendarExceptionBean> loadVariableCalendarBaseExceptionsForPeriod(Integer calendarID, Date startDate, Date endDate) {
		return loadVariableCalendarsBaseExceptionsForPeriod(calendarID == null ? null : Collections.singleton(calendarID), startDate, endDate);
	}

	@Override
	public List<TCalendarExceptionBean> loadVariableCalendarsBaseExceptionsForPeriod(Set<Integer> calendarIDs, Date startDate, Date endDate) {
		if (calendarIDs == null || calendarIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = baseCriteria(calendarIDs);
		// A SQL not-equal test is never true for NULL, so the ISNULL alternative is ORed in to
		// keep rows without a type among the variable exceptions.
		Criteria.Criterion notRecurring = criteria.getNewCriterion(EXCEPTIONTYPE, Integer.valueOf(RECURRING_TYPE), Criteria.NOT_EQUAL);
		notRecurring.or(criteria.getNewCriterion(EXCEPTIONTYPE, (Object) null, Criteria.ISNULL));
		criteria.add(notRecurring);
		return select(criteria, startDate, endDate);
	}

	@Override
	public List<TCalendarExceptionBean> loadRecurringCalendarBaseExceptions(Integer calendarID) {
		return loadRecurringCalendarsBaseExceptions(calendarID == null ? null : Collections.singleton(calendarID));
	}

	@Override
	public List<TCalendarExceptionBean> loadRecurringCalendarsBaseExceptions(Set<Integer> calendarIDs) {
		if (calendarIDs == null || calendarIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = baseCriteria(calendarIDs);
		// No period is passed, so every recurring exception of the calendars comes back regardless
		// of its stored dates.
		criteria.add(EXCEPTIONTYPE, RECURRING_TYPE);
		return select(criteria, null, null);
	}

	@Override
	public List<TCalendarExceptionBean> loadByResourceIDs(List<Integer> resourceIDs) {
		// Null bounds skip the period filter, so all exceptions of the resources are returned.
		return loadByResourceIDsForPeriod(resourceIDs, null, null);
	}

	@Override
	public List<TCalendarExceptionBean> loadByResourceIDForPeriod(Integer resourceID, Date startDate, Date endDate) {
		if (resourceID == null) {
			return new ArrayList<>();
		}
		return loadByResourceIDsForPeriod(Collections.singletonList(resourceID), startDate, endDate);
	}

	@Override
	public List<TCalendarExceptionBean> loadByResourceIDsForPeriod(List<Integer> resourceIDs, Date startDate, Date endDate) {
		if (resourceIDs == null || resourceIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// Resource rows are matched by resource only, whatever their calendar.
		criteria.addIn(TPRESOURCE, resourceIDs);
		return select(criteria, startDate, endDate);
	}

	@Override
	public Integer save(TCalendarExceptionBean calendarExceptionBean) {
		try {
			TCalendarException calendarException = TCalendarException.createTCalendarException(calendarExceptionBean);
			calendarException.save();
			return calendarException.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the calendar exception failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void deleteException(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the calendar exception " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	private static Criteria baseCriteria(Set<Integer> calendarIDs) {
		Criteria criteria = new Criteria();
		// The ID set is copied to a list for the IN clause. The ISNULL condition keeps out
		// resource rows, leaving only the calendars' own exceptions.
		criteria.addIn(CALENDAR, new ArrayList<>(calendarIDs));
		criteria.add(TPRESOURCE, (Object) null, Criteria.ISNULL);
		return criteria;
	}

	/**
	 * The exceptions of the criteria by start date; with a start date only those overlapping
	 * the period from start to end (open when end is null). An exception without end date lasts
	 * its start day.
	 */
	private static List<TCalendarExceptionBean> select(Criteria criteria, Date startDate, Date endDate) {
		List<TCalendarExceptionBean> beans = new ArrayList<>();
		criteria.addAscendingOrderByColumn(STARTDATE);
		// Object ID breaks ties between exceptions that start on the same day, so the order stays
		// stable.
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TCalendarException calendarException : doSelect(criteria)) {
				TCalendarExceptionBean bean = calendarException.getBean();
				Date exceptionStart = bean.getStartDate();
				// Take a period from 10 to 20 March, with inclusive bounds. An exception on 5
				// March with no end date (so its end is taken as 5 March) ends before the period
				// and is dropped. One from 18 to 25 March overlaps the period and is kept.
				Date exceptionEnd = bean.getEndDate() != null ? bean.getEndDate() : exceptionStart;
				// Nothing is filtered when startDate is null, even if endDate is set. Exceptions
				// without a start date are always kept.
				if (startDate != null && exceptionStart != null
						&& ((endDate != null && exceptionStart.after(endDate)) || exceptionEnd.before(startDate))) {
					continue;
				}
				beans.add(bean);
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the calendar exceptions failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
