/*
 * Sets durations on an in-memory item through DurationBulkSetter for DURATION and
 * TOP_DOWN_DURATION, with person 1 in the select context. It then checks the derived end dates,
 * which skip free weekend days, and that a null duration clears the end date.
 */
package com.pribevan.track.fieldType.bulkSetters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.SelectContext;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.DateTimeUtils;

import org.junit.jupiter.api.Test;

/**
 * A duration set in bulk moves the end date (top-down: the top-down end date) after the start
 * date over the calendar's free days; no duration clears it.
 */
class DurationBulkSetterTest {

	@Test
	void durationSetsTheEndDate() throws Exception {
		TestServer.baseUrl();
		SelectContext selectContext = new SelectContext();
		selectContext.setPersonBean(PersonBL.loadByPrimaryKey(1));
		TWorkItemBean item = new TWorkItemBean();
		// Friday 2035-06-01
		item.setStartDate(DateTimeUtils.getInstance().parseISODate("2035-06-01"));
		item.setTopDownStartDate(DateTimeUtils.getInstance().parseISODate("2035-06-01"));
		// Four working days counted from the Friday start, both ends included: Friday, Monday,
		// Tuesday, Wednesday. The end therefore falls five calendar days after the start, and the
		// value is stored as Double 4.0.
		new DurationBulkSetter(SystemFields.DURATION).setWorkItemAttribute(item, SystemFields.DURATION, null, null, selectContext, 4);
		assertEquals(Double.valueOf(4), item.getDuration());
		assertEquals(DateTimeUtils.getInstance().parseISODate("2035-06-06"), item.getEndDate());
		// A duration of one day ends on the start day itself.
		new DurationBulkSetter(SystemFields.TOP_DOWN_DURATION).setWorkItemAttribute(item, SystemFields.TOP_DOWN_DURATION, null, null, selectContext, 1.0);
		assertEquals(DateTimeUtils.getInstance().parseISODate("2035-06-01"), item.getTopDownEndDate());
		new DurationBulkSetter(SystemFields.DURATION).setWorkItemAttribute(item, SystemFields.DURATION, null, null, selectContext, null);
		assertNull(item.getEndDate());
	}
}
