/*
 * A mutable holder filled through setters. NotificationEventSubscriber passes the receiver, the
 * person whose calendar changed, the change, the in-app flag and the affected items on to
 * FreeMarkerNotificationHandler.
 */
package com.pribevan.track.util.event.parameters;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.resourceCalendar.CalendarExceptionBL.CalendarExceptionChange;

import java.util.Date;
import java.util.List;

/**
 * The parameter of the calendar change event (7000): whose calendar changed how, in which
 * period, the items it affects and the person to tell.
 */
public class CalendarChangeEventParam {

	/**
	 * The setters store the Date objects by reference and the getters return them, so changing a
	 * Date after setting it changes the parameter too. Both stay null until set.
	 */
	private Date from;
	private Date to;
	/**
	 * Stored as given and null unless set.
	 */
	private List<TWorkItemBean> affectedItems;
	private TPersonBean receiverPerson;
	private TPersonBean changedCalendarPerson;
	private CalendarExceptionChange calendarExceptionChange;
	/**
	 * False when setInAppNotificationDisabled is never called.
	 */
	private boolean inAppNotificationDisabled;

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	public List<TWorkItemBean> getAffectedItems() {
		return affectedItems;
	}

	public void setAffectedItems(List<TWorkItemBean> affectedItems) {
		this.affectedItems = affectedItems;
	}

	public TPersonBean getReceiverPerson() {
		return receiverPerson;
	}

	public void setReceiverPerson(TPersonBean receiverPerson) {
		this.receiverPerson = receiverPerson;
	}

	public TPersonBean getChangedCalendarPerson() {
		return changedCalendarPerson;
	}

	public void setChangedCalendarPerson(TPersonBean changedCalendarPerson) {
		this.changedCalendarPerson = changedCalendarPerson;
	}

	public CalendarExceptionChange getCalendarExceptionChange() {
		return calendarExceptionChange;
	}

	public void setCalendarExceptionChange(CalendarExceptionChange calendarExceptionChange) {
		this.calendarExceptionChange = calendarExceptionChange;
	}

	public boolean isInAppNotificationDisabled() {
		return inAppNotificationDisabled;
	}

	public void setInAppNotificationDisabled(boolean inAppNotificationDisabled) {
		this.inAppNotificationDisabled = inAppNotificationDisabled;
	}
}
