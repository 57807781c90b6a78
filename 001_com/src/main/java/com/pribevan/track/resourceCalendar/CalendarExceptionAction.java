/*
 * Answers the calendar screens with JSON written straight to the servlet response, so each handler
 * returns null and no result page follows. Struts injects the session and response and fills the
 * request parameters through the setters before a handler runs. Each handler starts with signedIn,
 * which writes the failure answer itself when no user is signed in. Dates arrive as text and go
 * through parseDate.
 */
package com.pribevan.track.resourceCalendar;

import com.pribevan.track.beans.TCalendarExceptionBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resourceCalendar.CalendarExceptionBL.CalendarExceptionOperation;
import com.pribevan.track.resourceCalendar.CalendarExceptionBL.EXCEPTION_TYPE;
import com.pribevan.track.resourceCalendar.itemDuration.CalendarPeriod;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * The exceptions of a base calendar or of a resource (calendarException.action): the list
 * (execute), save, delete and the exception periods in an interval. Dates are sent as
 * yyyy-MM-dd or yyyy-MM-dd HH:mm:ss.
 */
public class CalendarExceptionAction extends ActionSupport implements SessionAware, ServletResponseAware {

	private static final long serialVersionUID = 600L;

	/**
	 * Set by the framework for each request and transient, so they are left out when the action is
	 * serialized.
	 */
	private transient Map<String, Object> session;
	private transient HttpServletResponse servletResponse;

	/**
	 * Selects the exception to edit or delete; when it is null, save adds a new exception.
	 */
	private Integer calendarExceptionID;
	/**
	 * execute lists a resource's exceptions in place of the calendar's whenever resource is set;
	 * save stores both values as given and needs at least one of them.
	 */
	private Integer calendar;
	private Integer resource;
	private Integer exceptionType;
	private String startDate;
	private String endDate;

	/**
	 * The exceptions of the resource (if given) or the base exceptions of the calendar.
	 */
	@Override
	public String execute() {
		if (signedIn() != null) {
			List<TCalendarExceptionBean> exceptions;
			if (resource != null) {
				exceptions = CalendarExceptionBL.loadByResourceID(resource, null, null);
			} else {
				// The calendar's base exceptions and its recurring ones are merged into one list,
				// so the list returned first must be modifiable for addAll.
				exceptions = CalendarExceptionBL.loadVariableCalendarsBaseExceptionsForPeriod(calendar, null, null);
				exceptions.addAll(CalendarExceptionBL.loadRecurringCalendarBaseExceptions(calendar));
			}
			Locale locale = signedIn().getLocale();
			StringBuilder sb = new StringBuilder("[");
			for (TCalendarExceptionBean bean : exceptions) {
				// The builder holds only "[" before the first object, so a length above 1 means an
				// object is already written and needs a comma.
				if (sb.length() > 1) {
					sb.append(",");
				}
				sb.append("{");
				JSONUtility.appendIntegerValue(sb, "id", bean.getObjectID());
				JSONUtility.appendIntegerValue(sb, "exceptionType", bean.getExceptionType());
				// When valueOf finds no type for the number, the label is left out and only the
				// number is sent.
				EXCEPTION_TYPE type = bean.getExceptionType() == null ? null : EXCEPTION_TYPE.valueOf(bean.getExceptionType());
				if (type != null) {
					JSONUtility.appendStringValue(sb, "exceptionTypeLabel", EXCEPTION_TYPE.getLabel(type, locale));
				}
				JSONUtility.appendStringValue(sb, "startDate", DateTimeUtils.getInstance().formatISODateTime(bean.getStartDate()));
				JSONUtility.appendStringValue(sb, "endDate", DateTimeUtils.getInstance().formatISODateTime(bean.getEndDate()), true);
				sb.append("}");
			}
			JSONUtility.encodeJSON(servletResponse, sb.append("]").toString());
		}
		return null;
	}

	/**
	 * Adds (no calendarExceptionID) or changes an exception; the calendar change event goes to
	 * the workspace administrators and team leaders concerned.
	 */
	public String save() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			Date start = parseDate(startDate);
			// A missing or empty endDate gives an open end; a non-empty endDate that fails to
			// parse stays null and is caught below.
			Date end = endDate == null || endDate.isEmpty() ? null : parseDate(endDate);
			String error = null;
			// Only the first failing check is reported, in this order: type, dates, end before
			// start, then a calendar or resource to attach to.
			if (exceptionType == null || EXCEPTION_TYPE.valueOf(exceptionType) == null) {
				error = "admin.templates.resourceCalendar.err.exceptionType";
			} else if (start == null || (end == null && endDate != null && !endDate.isEmpty())) {
				error = "admin.templates.resourceCalendar.err.date";
			} else if (end != null && end.before(start)) {
				error = "admin.templates.resourceCalendar.err.endBeforeStart";
			} else if (calendar == null && resource == null) {
				error = "admin.templates.resourceCalendar.err.noCalendar";
			}
			if (error != null) {
				JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONFailure(
						LocalizeUtil.getLocalizedTextFromApplicationResources(error, personBean.getLocale())));
				return null;
			}
			TCalendarExceptionBean bean;
			CalendarExceptionOperation operation;
			// With no ID a new bean is saved as ADD; otherwise the stored bean is loaded and saved
			// as EDIT.
			if (calendarExceptionID == null) {
				bean = new TCalendarExceptionBean();
				operation = CalendarExceptionOperation.ADD;
			} else {
				bean = CalendarExceptionBL.loadByPrimaryKey(calendarExceptionID);
				operation = CalendarExceptionOperation.EDIT;
			}
			// Reached only on EDIT, when the ID names no stored exception.
			if (bean == null) {
				JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONFailure(
						LocalizeUtil.getLocalizedTextFromApplicationResources("admin.templates.resourceCalendar.err.notFound", personBean.getLocale())));
				return null;
			}
			// All five fields are overwritten from the request, so a null calendar or resource
			// clears the stored value.
			bean.setCalendar(calendar);
			bean.setResource(resource);
			bean.setExceptionType(exceptionType);
			bean.setStartDate(start);
			bean.setEndDate(end);
			Integer id = CalendarExceptionBL.saveCalendarExceptionBean(bean, operation);
			StringBuilder sb = new StringBuilder("{");
			JSONUtility.appendIntegerValue(sb, "id", id);
			JSONUtility.appendBooleanValue(sb, "success", id != null, true);
			JSONUtility.encodeJSON(servletResponse, sb.append("}").toString());
		}
		return null;
	}

	public String delete() {
		if (signedIn() != null) {
			// The success answer is written once the call returns, without checking any result.
			CalendarExceptionBL.deleteCalendarException(calendarExceptionID);
			JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONSuccess());
		}
		return null;
	}

	/**
	 * The periods the exceptions of the calendar and of the resource add to the interval from
	 * startDate to endDate (a year from startDate when endDate is missing).
	 */
	public String periods() {
		if (signedIn() != null) {
			Date start = parseDate(startDate);
			// Only the start is checked; an end that is missing or does not parse is passed on as
			// null.
			if (start == null) {
				JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONFailure(
						LocalizeUtil.getLocalizedTextFromApplicationResources("admin.templates.resourceCalendar.err.date", signedIn().getLocale())));
				return null;
			}
			List<CalendarPeriod> periods = CalendarExceptionBL.getAllExceptions(calendar, resource, start, parseDate(endDate));
			StringBuilder sb = new StringBuilder("[");
			for (CalendarPeriod period : periods) {
				if (sb.length() > 1) {
					sb.append(",");
				}
				sb.append("{");
				JSONUtility.appendStringValue(sb, "start", period.getStart().toString());
				JSONUtility.appendStringValue(sb, "end", period.getEnd().toString());
				// hours is sent only for periods limited to some hours a day; whole-day periods
				// leave it out.
				if (period.getHours() != null) {
					JSONUtility.appendStringValue(sb, "hours", period.getHours().toString());
				}
				JSONUtility.appendBooleanValue(sb, "free", period.isFree(), true);
				sb.append("}");
			}
			JSONUtility.encodeJSON(servletResponse, sb.append("]").toString());
		}
		return null;
	}

	private static Date parseDate(String text) {
		// Date-time is tried first, so a value with a time keeps it and a value with only a date
		// falls back to the plain date.
		Date date = DateTimeUtils.getInstance().parseISODateTime(text);
		return date != null ? date : DateTimeUtils.getInstance().parseISODate(text);
	}

	/**
	 * The signed-in person; null (and the answer says so) when nobody is signed in.
	 */
	private TPersonBean signedIn() {
		// The user is read from the session under the key "user"; without it the request counts as
		// signed out.
		TPersonBean personBean = (TPersonBean) session.get("user");
		if (personBean == null) {
			// Because the failure is written here, callers must write nothing more when null comes
			// back.
			JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONFailure("not signed in"));
		}
		return personBean;
	}

	@Override
	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	@Override
	public void setServletResponse(HttpServletResponse servletResponse) {
		this.servletResponse = servletResponse;
	}

	public void setCalendarExceptionID(Integer calendarExceptionID) {
		this.calendarExceptionID = calendarExceptionID;
	}

	public void setCalendar(Integer calendar) {
		this.calendar = calendar;
	}

	public void setResource(Integer resource) {
		this.resource = resource;
	}

	public void setExceptionType(Integer exceptionType) {
		this.exceptionType = exceptionType;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
