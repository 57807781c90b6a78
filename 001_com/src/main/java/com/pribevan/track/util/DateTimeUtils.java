package com.pribevan.track.util;

import com.pribevan.track.resources.LocalizeUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;

/**
 * Formats and parses dates in the ISO form the clients exchange.
 */
public class DateTimeUtils implements Serializable {

	private static final DateTimeUtils instance = new DateTimeUtils();

	private static final String ISO_DATE = "yyyy-MM-dd";
	private static final String ISO_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private Locale locale;

	/**
	 * Dates shown to the user (GUI) in the short form of the default locale.
	 */
	public DateTimeUtils() {
		this(Locale.getDefault());
	}

	/**
	 * Dates shown to the user (GUI) in the short form of the locale.
	 */
	public DateTimeUtils(Locale locale) {
		this.locale = locale;
	}

	public static DateTimeUtils getInstance() {
		return instance;
	}

	/**
	 * "2017-04-27"; null if the text is not such a date.
	 */
	public Date parseISODate(String text) {
		return parse(text, ISO_DATE);
	}

	/**
	 * "2017-04-27 21:04:58"; null if the text is not such a date and time.
	 */
	public Date parseISODateTime(String text) {
		return parse(text, ISO_DATE_TIME);
	}

	/**
	 * The date as yyyy-MM-dd; "null" for no date.
	 */
	public String formatISODate(Date date) {
		return date == null ? "null" : new SimpleDateFormat(ISO_DATE).format(date);
	}

	public String formatISODateTime(Date date) {
		return date == null ? null : new SimpleDateFormat(ISO_DATE_TIME).format(date);
	}

	public String formatISODateTimeNoSeconds(Date date) {
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * The date as the user interface shows it in the locale
	 */
	public String formatGUIDate(Date date, Locale locale) {
		return date == null ? null : DateFormat.getDateInstance(DateFormat.SHORT, guiLocale(locale)).format(date);
	}

	public String formatGUIDateTime(Date date, Locale locale) {
		return date == null ? null : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, guiLocale(locale)).format(date);
	}

	public String formatGUIDateTimeNoSeconds(Date date, Locale locale) {
		return date == null ? null : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, guiLocale(locale)).format(date);
	}

	/**
	 * A date as the user interface shows it in the locale; null if the text is not such a date.
	 */
	public Date parseGUIDate(String text, Locale locale) {
		return parse(text, DateFormat.getDateInstance(DateFormat.SHORT, guiLocale(locale)));
	}

	public Date parseGUIDateTimeNoSeconds(String text, Locale locale) {
		return parse(text, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, guiLocale(locale)));
	}

	private static Date parse(String text, DateFormat format) {
		if (text == null) {
			return null;
		}
		format.setLenient(false);
		try {
			return format.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static Locale guiLocale(Locale locale) {
		return locale == null ? Locale.getDefault() : locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getGUIcurrentDateTime() {
		return getGUIstringDateTime(new Date());
	}

	public String getISOcurrentDateTime() {
		return getISOstringDateTime(new Date());
	}

	/**
	 * The date the user typed in the locale's short form; null if it is not such a date.
	 */
	public Date getDateFromGUI(String text) {
		return parse(text, guiDateFormat());
	}

	/**
	 * The date and time the user typed in the locale's short form; null if it is not such.
	 */
	public Date getDateTimeFromGUI(String text) {
		return parse(text, guiDateTimeFormat());
	}

	public String getGUIstringDate(Date date) {
		return date == null ? null : guiDateFormat().format(date);
	}

	public String getGUIstringDateTime(Date date) {
		return date == null ? null : guiDateTimeFormat().format(date);
	}

	public String getISOstringDate(Date date) {
		return date == null ? null : formatISODate(date);
	}

	public String getISOstringDateTime(Date date) {
		return formatISODateTime(date);
	}

	/**
	 * "2001-11-08 14:10:59" (fractions of a second after it are ignored); null if the text is no
	 * such date and time.
	 */
	public Date getDateTimeFromISO(String text) {
		return parseISODateTime(text == null || text.indexOf('.') < 0 ? text : text.substring(0, text.indexOf('.')));
	}

	/**
	 * "2001-11-08"; null if the text is no such date.
	 */
	public Date getDateFromISO(String text) {
		return parseISODate(text);
	}

	/**
	 * The locale of the older screens' session (Struts' locale key), else the request's.
	 */
	public Locale getLocale(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		Locale sessionLocale = session == null ? null : (Locale) session.getAttribute(Globals.LOCALE_KEY);
		return sessionLocale == null ? request.getLocale() : sessionLocale;
	}

	private SimpleDateFormat guiDateFormat() {
		return (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale);
	}

	private SimpleDateFormat guiDateTimeFormat() {
		return (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
	}

	private static Date parse(String text, SimpleDateFormat format) {
		if (text == null) {
			return null;
		}
		format.setLenient(false);
		try {
			return format.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The whole days from the first to the second date.
	 */
	public static int getNumberOfDaysBetweenDates(Date from, Date to) {
		return (int) TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime());
	}

	/**
	 * How long ago the date was: "3 minutes ago", "2 days ago"
	 */
	public String formatDateAgo(Date date, Locale locale) {
		long minutes = Math.max(0, TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - date.getTime()));
		if (minutes < 1) {
			return LocalizeUtil.getLocalizedTextFromApplicationResources("common.lbl.ago.now", locale);
		}
		if (minutes < 60) {
			return LocalizeUtil.getParametrizedString("common.lbl.ago.minutes", new Object[] { minutes }, locale);
		}
		if (minutes < 24 * 60) {
			return LocalizeUtil.getParametrizedString("common.lbl.ago.hours", new Object[] { minutes / 60 }, locale);
		}
		return LocalizeUtil.getParametrizedString("common.lbl.ago.days", new Object[] { minutes / (24 * 60) }, locale);
	}

	/**
	 * The name of the day's week day in the locale.
	 */
	public String getWeekDayName(java.time.LocalDate date, java.util.Locale locale) {
		return date.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, locale == null ? java.util.Locale.getDefault() : locale);
	}

	/**
	 * The start of the date's day.
	 */
	public static Date getZeroTimeDate(Date date) {
		if (date == null) {
			return null;
		}
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
		calendar.set(java.util.Calendar.MINUTE, 0);
		calendar.set(java.util.Calendar.SECOND, 0);
		calendar.set(java.util.Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	private static java.util.Calendar getTodayCalendar() {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(getZeroTimeDate(new Date()));
		return calendar;
	}

	/**
	 * Today at midnight.
	 */
	public static Date getToday() {
		return getTodayCalendar().getTime();
	}

	public static Date getTomorrow() {
		java.util.Calendar calendar = getTodayCalendar();
		calendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * The first day of the next week (the week starting on the calendar's first day of week).
	 */
	public static Date getStartOfNextWeek() {
		java.util.Calendar calendar = getTodayCalendar();
		calendar.set(java.util.Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		calendar.add(java.util.Calendar.WEEK_OF_YEAR, 1);
		return calendar.getTime();
	}

	/**
	 * The last day of the next week.
	 */
	public static Date getEndOfNextWeek() {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(getStartOfNextWeek());
		calendar.add(java.util.Calendar.DAY_OF_MONTH, 6);
		return calendar.getTime();
	}

	public static Date getStartOfNextMonth() {
		java.util.Calendar calendar = getTodayCalendar();
		calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
		calendar.add(java.util.Calendar.MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * The last day of the next month.
	 */
	public static Date getEndOfNextMonth() {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(getStartOfNextMonth());
		calendar.add(java.util.Calendar.MONTH, 1);
		calendar.add(java.util.Calendar.DAY_OF_MONTH, -1);
		return calendar.getTime();
	}
}
