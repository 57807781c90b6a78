/*
 * Loads base calendars by key, by a collection of keys, all of them, or the one marked as default.
 * All four go through one helper that orders by object ID, logs failures and returns what was
 * read.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.dao.CalendarDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The base calendars of TCALENDAR.
 */
public class TCalendarPeer extends com.pribevan.track.persist.BaseTCalendarPeer implements CalendarDAO {

	private static final Logger LOGGER = LogManager.getLogger(TCalendarPeer.class);

	@Override
	public TCalendarBean loadByPrimaryKey(Integer objectID) {
		// A null key returns null without running a query.
		if (objectID == null) {
			return null;
		}
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TCalendarBean> beans = select(criteria);
		return beans.isEmpty() ? null : beans.get(0);
	}

	@Override
	public List<TCalendarBean> loadByPrimaryKeys(Collection<Integer> objectIDs) {
		if (objectIDs == null || objectIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// The collection is copied into a list for the IN clause. Null or empty input has already
		// returned an empty list without a query.
		criteria.addIn(OBJECTID, new ArrayList<>(objectIDs));
		return select(criteria);
	}

	@Override
	public List<TCalendarBean> loadAll() {
		return select(new Criteria());
	}

	@Override
	public TCalendarBean loadDefault() {
		Criteria criteria = new Criteria();
		criteria.add(ISDEFAULT, "Y");
		List<TCalendarBean> beans = select(criteria);
		// If several calendars carry the "Y" flag, the one with the lowest object ID is returned,
		// because select orders by it.
		return beans.isEmpty() ? null : beans.get(0);
	}

	private static List<TCalendarBean> select(Criteria criteria) {
		List<TCalendarBean> beans = new ArrayList<>();
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TCalendar calendar : doSelect(criteria)) {
				beans.add(calendar.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the calendars failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
