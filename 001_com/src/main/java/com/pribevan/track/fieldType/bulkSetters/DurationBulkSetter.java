package com.pribevan.track.fieldType.bulkSetters;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.SelectContext;
import com.pribevan.track.resourceCalendar.itemDuration.ItemDurationBL;

import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Bulk setter for a duration field. After storing the duration, it also recomputes the matching
 * end date.
 */
public class DurationBulkSetter extends DoubleBulkSetter {
	private static final Logger LOGGER = LogManager.getLogger(DurationBulkSetter.class);

	public DurationBulkSetter(Integer fieldID) {
		super(fieldID);
	}

	@Override
	public ErrorData setWorkItemAttribute(TWorkItemBean workItemBean, Integer fieldID, Integer parameterCode,
										  BulkTranformContext bulkTranformContext, SelectContext selectContext, Object value) {
		// The superclass stores the new value first, so the getAttribute call below reads the
		// duration just set.
		super.setWorkItemAttribute(workItemBean, fieldID, parameterCode, bulkTranformContext, selectContext, value);
		Double duration = (Double) workItemBean.getAttribute(fieldID);
		Date startDate = null;
		Integer endDateField;
		//field 33 uses the start date and end date field 20, the other uses the top down dates with end date field 30
		if (fieldID.intValue() == 33) {
			startDate = workItemBean.getStartDate();
			endDateField = 20;
		} else {
			startDate = workItemBean.getTopDownStartDate();
			endDateField = 30;
		}
		if (duration!=null) {
			// The end date is worked out from the start date and the duration using the calendar
			// of the acting person.
			Date endDate = ItemDurationBL.getEndDate(startDate, duration, selectContext.getPersonID());
			LOGGER.debug("End date " + endDate + " set from start date " + startDate + " and duration " +
					duration + " for item " + workItemBean.getObjectID());
			workItemBean.setAttribute(endDateField, endDate);
		} else {
			//set the other date field to null if the duration was set to null
			workItemBean.setAttribute(endDateField, null);
		}
		// This always returns null, so no error is ever reported, even when no end date can be
		// computed.
		return null;
	}

}
