/*
 * Holds the configuration of one recurrence as plain properties with getters and setters and no
 * logic of its own. The master item and its date field identify what recurs, and the period type
 * names the kind of period. The stop type tells whether the count or the date applies, the create
 * period type is paired with an optional value, and the reminder type likewise with its value.
 */
package com.pribevan.track.item.recurrence;

import java.util.Date;

/**
 * The recurrence of an item date field as configured: the period, when it stops, how far in
 * advance the items are created, what they take over and when they remind.
 */
public class RecurrenceSchema {
	/**
	 * Id of the item the recurrence belongs to and from which the recurring items are copied.
	 */
	private Integer masterItemID;
	/**
	 * Id of the item field whose date the recurrence follows.
	 */
	private Integer dateField;
	private RecurrenceEnums.PERIOD_TYPE periodType;
	/**
	 * Chooses which of stopsAfterXTimes and stopsAtDate is meant; the other one is left aside.
	 */
	private RecurrenceEnums.STOPS_AT_TYPE stopsAtType;
	private Integer stopsAfterXTimes;
	private Date stopsAtDate;
	private RecurrenceEnums.CREATE_PERIOD_TYPE createPeriodType;
	/**
	 * Number that goes with createPeriodType, for the types that take a count of days, weeks or
	 * months.
	 */
	private Integer createPeriodValue;
	/**
	 * Whether the recurring items take over the master's children.
	 */
	private boolean withChildren;
	private boolean withAttachments;
	private RecurrenceEnums.REMINDER_TYPE reminderPeriodType;
	/**
	 * Number that goes with reminderPeriodType.
	 */
	private Integer reminderPeriodValue;

	public Integer getMasterItemID() {
		return masterItemID;
	}

	public void setMasterItemID(Integer masterItemID) {
		this.masterItemID = masterItemID;
	}

	public Integer getDateField() {
		return dateField;
	}

	public void setDateField(Integer dateField) {
		this.dateField = dateField;
	}

	public RecurrenceEnums.PERIOD_TYPE getPeriodType() {
		return periodType;
	}

	public void setPeriodType(RecurrenceEnums.PERIOD_TYPE periodType) {
		this.periodType = periodType;
	}

	public RecurrenceEnums.STOPS_AT_TYPE getStopsAtType() {
		return stopsAtType;
	}

	public void setStopsAtType(RecurrenceEnums.STOPS_AT_TYPE stopsAtType) {
		this.stopsAtType = stopsAtType;
	}

	public Integer getStopsAfterXTimes() {
		return stopsAfterXTimes;
	}

	public void setStopsAfterXTimes(Integer stopsAfterXTimes) {
		this.stopsAfterXTimes = stopsAfterXTimes;
	}

	public Date getStopsAtDate() {
		return stopsAtDate;
	}

	public void setStopsAtDate(Date stopsAtDate) {
		this.stopsAtDate = stopsAtDate;
	}

	public RecurrenceEnums.CREATE_PERIOD_TYPE getCreatePeriodType() {
		return createPeriodType;
	}

	public void setCreatePeriodType(RecurrenceEnums.CREATE_PERIOD_TYPE createPeriodType) {
		this.createPeriodType = createPeriodType;
	}

	public Integer getCreatePeriodValue() {
		return createPeriodValue;
	}

	public void setCreatePeriodValue(Integer createPeriodValue) {
		this.createPeriodValue = createPeriodValue;
	}

	public boolean isWithChildren() {
		return withChildren;
	}

	public void setWithChildren(boolean withChildren) {
		this.withChildren = withChildren;
	}

	public boolean isWithAttachments() {
		return withAttachments;
	}

	public void setWithAttachments(boolean withAttachments) {
		this.withAttachments = withAttachments;
	}

	public RecurrenceEnums.REMINDER_TYPE getReminderPeriodType() {
		return reminderPeriodType;
	}

	public void setReminderPeriodType(RecurrenceEnums.REMINDER_TYPE reminderPeriodType) {
		this.reminderPeriodType = reminderPeriodType;
	}

	public Integer getReminderPeriodValue() {
		return reminderPeriodValue;
	}

	public void setReminderPeriodValue(Integer reminderPeriodValue) {
		this.reminderPeriodValue = reminderPeriodValue;
	}
}
