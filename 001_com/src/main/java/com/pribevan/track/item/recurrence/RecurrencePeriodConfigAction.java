/*
 * Serves the dialog that edits one recurrence period of an item's date field, answering every
 * request with JSON written straight to the response. Struts injects the session, the response and
 * the request parameters through the setters, then calls prepare before the action method, so the
 * locale is known before any date is parsed or label built. execute builds the period of the
 * requested type and renders it, while each save method hands the posted fields to
 * RecurrencePeriodConfigBL and reports the period it returns. A null itemID selects the period map
 * kept for a new item.
 */
package com.pribevan.track.item.recurrence;

import com.pribevan.track.item.recurrence.period.DailyPeriod;
import com.pribevan.track.item.recurrence.period.MonthlyPeriod;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;
import com.pribevan.track.item.recurrence.period.WeeklyPeriod;
import com.pribevan.track.json.JSONUtility;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Action of the custom period dialog of a recurrence: loads the daily, weekly, monthly or yearly
 * period of the item's date field and saves it (in the session for a new item or an item without
 * a recurrence yet, else in the database).
 */
public class RecurrencePeriodConfigAction extends ActionSupport implements Preparable, SessionAware, ServletResponseAware {

	private static final long serialVersionUID = 1L;
	/**
	 * Transient because the session and the response belong to the current request only and are
	 * not meant to be serialized with the action.
	 */
	private transient Map<String, Object> session;
	private transient HttpServletResponse servletResponse;
	/**
	 * Read from the session in prepare; it stays null if the session holds nothing under that key.
	 */
	private Locale locale;
	private Integer itemID;
	private Integer fieldID;
	private String date;
	private String time;
	/**
	 * Numeric id of a RecurrenceEnums.PERIOD_TYPE; execute unboxes it, so it is required there.
	 */
	private Integer recurringPeriodType;
	private Integer every;
	private boolean weekdayOnly;
	private String selectedDays;
	private Integer monthlyMode;
	private Integer weekOfMonth;
	private Integer weekday;
	private String selectedMonths;

	@Override
	public void prepare() throws Exception {
		// Must run before execute and the save methods, since getDateTime and every label use this
		// locale.
		locale = (Locale)session.get("WW_TRANS_I18N_LOCALE");
	}

	/**
	 * The period of the period type as JSON
	 */
	@Override
	public String execute() {
		RecurrenceEnums.PERIOD_TYPE periodType = RecurrenceEnums.PERIOD_TYPE.valueOf(recurringPeriodType.intValue());
		// The date and time posted with the request go into the period, which takes its time of
		// day from them.
		RecurrencePeriod recurrencePeriod = RecurrencePeriodConfigBL.getRecurrencePeriod(itemID, fieldID, session, periodType, getDateTime());
		String json;
		// DAILY and WEEKLY have their own renderers; every other type takes the default branch,
		// which relies on the built period being a MonthlyPeriod and passes true as the yearly
		// flag only for YEARLY.
		switch (periodType) {
		case DAILY:
			json = RecurrenceSchemaJSON.getDailyPeriodJSON(locale, recurrencePeriod.getEveryNth(), ((DailyPeriod)recurrencePeriod).isWeekday());
			break;
		case WEEKLY:
			json = RecurrencePeriodConfigBL.loadWeeklyPeriodJSON((WeeklyPeriod)recurrencePeriod, locale);
			break;
		default:
			json = RecurrencePeriodConfigBL.loadMonthlyYearlyPeriodJSON((MonthlyPeriod)recurrencePeriod, locale,
					RecurrenceEnums.PERIOD_TYPE.YEARLY.equals(periodType));
		}
		JSONUtility.encodeJSON(servletResponse, json);
		// Returning null tells Struts to render no result, because the JSON has already been
		// written to the response.
		return null;
	}

	public String saveDaily() {
		// The save methods differ only in which posted fields they pass on; each returns the
		// stored period, which saved turns into the answer.
		return saved(RecurrencePeriodConfigBL.saveDailyConfig(itemID, fieldID, getPeriodMap(), every, weekdayOnly, getDateTime()));
	}

	public String saveWeekly() {
		return saved(RecurrencePeriodConfigBL.saveWeeklyConfig(itemID, fieldID, getPeriodMap(), every, selectedDays, getDateTime()));
	}

	public String saveMonthly() {
		return saved(RecurrencePeriodConfigBL.saveMonthlyConfig(itemID, fieldID, getPeriodMap(), every, monthlyMode, selectedDays,
				weekOfMonth, weekday, false, selectedMonths, getDateTime()));
	}

	public String saveYearly() {
		// Same call as saveMonthly except for the true flag that marks the period as yearly.
		return saved(RecurrencePeriodConfigBL.saveMonthlyConfig(itemID, fieldID, getPeriodMap(), every, monthlyMode, selectedDays,
				weekOfMonth, weekday, true, selectedMonths, getDateTime()));
	}

	private Map<Integer, RecurrencePeriod> getPeriodMap() {
		// itemID == null marks a new item, for which the map is held in the session passed along
		// here.
		return RecurrencePeriodConfigBL.getRecurringPeriodMap(itemID == null, session);
	}

	private LocalDateTime getDateTime() {
		// Parses the posted date and time strings with the user's locale.
		return RecurrenceConfigBL.getLocalDateTime(date, time, locale);
	}

	/**
	 * Answers with the saved period's type and its label localized for the user; the period passed
	 * in must not be null.
	 */
	private String saved(RecurrencePeriod recurrencePeriod) {
		JSONUtility.encodeJSON(servletResponse, RecurrenceSchemaJSON.getSavedPeriodJSON(recurrencePeriod.getPeriodType(),
				recurrencePeriod.getLabel(locale)));
		return null;
	}

	@Override
	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	@Override
	public void setServletResponse(HttpServletResponse servletResponse) {
		this.servletResponse = servletResponse;
	}

	public void setItemID(Integer itemID) {
		this.itemID = itemID;
	}

	public void setFieldID(Integer fieldID) {
		this.fieldID = fieldID;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRecurringPeriodType(Integer recurringPeriodType) {
		this.recurringPeriodType = recurringPeriodType;
	}

	public void setEvery(Integer every) {
		this.every = every;
	}

	public void setWeekdayOnly(boolean weekdayOnly) {
		this.weekdayOnly = weekdayOnly;
	}

	public void setSelectedDays(String selectedDays) {
		this.selectedDays = selectedDays;
	}

	public void setMonthlyMode(Integer monthlyMode) {
		this.monthlyMode = monthlyMode;
	}

	public void setWeekOfMonth(Integer weekOfMonth) {
		this.weekOfMonth = weekOfMonth;
	}

	public void setWeekday(Integer weekday) {
		this.weekday = weekday;
	}

	public void setSelectedMonths(String selectedMonths) {
		this.selectedMonths = selectedMonths;
	}
}
