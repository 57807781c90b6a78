/*
 * Carries one reminder match through ItemReminderBL: filled from a database record, given its
 * computed reminder time, then attached to the reminder event.
 */
package com.pribevan.track.item.reminder;

import com.pribevan.track.item.recurrence.RecurrenceEnums.REMINDER_TYPE;

import java.util.Date;

public class ItemReminderTO {
	/**
	 * Value of the date field; the reminder time is computed back from it.
	 */
	private Date date;
	/**
	 * Set only while filtering, as date minus the period offset.
	 */
	private Date reminderDate;
	private Integer itemID;
	private Integer dateField;
	private REMINDER_TYPE reminderPeriod;
	/**
	 * Offset count used only by the custom minutes, hours and days types.
	 */
	private Integer unitValue;
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public Date getReminderDate() {
		return reminderDate;
	}
	
	public void setReminderDate(Date reminderDate) {
		this.reminderDate = reminderDate;
	}
	
	public Integer getItemID() {
		return itemID;
	}
	
	public void setItemID(Integer itemID) {
		this.itemID = itemID;
	}
	
	public Integer getDateField() {
		return dateField;
	}
	
	public void setDateField(Integer dateField) {
		this.dateField = dateField;
	}
	
	public REMINDER_TYPE getReminderPeriod() {
		return reminderPeriod;
	}
	
	public void setReminderPeriod(REMINDER_TYPE reminderPeriod) {
		this.reminderPeriod = reminderPeriod;
	}

	public Integer getUnitValue() {
		return unitValue;
	}

	public void setUnitValue(Integer unitValue) {
		this.unitValue = unitValue;
	}	
}
