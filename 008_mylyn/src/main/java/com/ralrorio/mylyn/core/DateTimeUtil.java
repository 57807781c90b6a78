/*
 * Converts between Date objects and strings in two forms. One form uses fixed ISO-style patterns
 * held in static formatters that all callers share. The other uses short locale-dependent GUI
 * formats held per instance. Parse methods return null for null, empty or unparsable input, and
 * format methods return an empty string for null. The GUI formatters start from the default locale
 * and setLocale replaces them, so later instance calls use whichever locale was set last.
 */
package com.ralrorio.mylyn.core;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 	
 * Date time formatters. Prepared to convert the iso format 
 * and the locale specific gui format
 */
public class DateTimeUtil{
	
	private static final Logger LOGGER = Logger
			.getLogger("com.ralrorio.mylyn");
	
	/**
	 * H is the 0-23 hour without padding, and a single S prints the milliseconds unpadded, so 9
	 * hours, 5 minutes, 7 seconds and 42 ms print as 9:05:07.42 after the date part.
	 */
	public static final String ISO_DATE_TIME_FORMAT="yyyy-MM-dd H:mm:ss.S";
	public static final String ISO_DATE_FORMAT="yyyy-MM-dd";
	
	/**
	 * SimpleDateFormat keeps mutable state while parsing and formatting, so the static methods
	 * that use these shared instances are synchronized on the class.
	 */
	private static SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat(
			ISO_DATE_TIME_FORMAT);
	private static SimpleDateFormat isoDateFormat = new SimpleDateFormat(
			ISO_DATE_FORMAT);

	/**
	 * Starts with the default locale; setLocale replaces this and guiDateTimeFormat together so
	 * both always follow the same locale.
	 */
	private SimpleDateFormat guiDateFormat = (SimpleDateFormat) DateFormat
			.getDateInstance(DateFormat.SHORT, Locale.getDefault());
	private SimpleDateFormat guiDateTimeFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(
			DateFormat.SHORT,
			DateFormat.SHORT,
			Locale.getDefault());

	/**
	 * Null or empty input returns null without logging, while an unparsable string is logged as
	 * SEVERE and also yields null, so callers see the same result for both cases.
	 */
	public static synchronized Date parseDateIso(String date){
		if (date==null||date.length()==0){
			return null;
		}
		try {
			return isoDateFormat.parse(date);
		} catch (ParseException ex) {
			LOGGER.log(Level.SEVERE, "Can't parse date string -> " + ex);
			return null;
		}
	}
	
	public static synchronized Date parseDateTimeIso(String date){
		if (date==null||date.length()==0){
			return null;
		}
		try {
			return isoDateTimeFormat.parse(date);
		} catch (ParseException ex) {
			LOGGER.log(Level.SEVERE, "Can't parse date string -> " + ex);
			return null;
		}
	}

	/**
	 * The pattern specific for the locale
	 */
	public static String getGuiDateFormat(Locale locale){
		// Builds a fresh formatter for the given locale, so the returned pattern depends neither
		// on setLocale nor on the instance fields.
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale);
		return sdf.toPattern();
	}
	
	/**
	 * The pattern specific for the locale
	 */
	public static String getGuiDateTimeFormat(Locale locale){
		SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT, locale);
		return sdf.toPattern();
	}
	
	/**
	 * Only the instance formatters change; the static ISO methods keep their fixed patterns.
	 */
	public void setLocale(Locale locale) {
		guiDateFormat = (SimpleDateFormat) DateFormat
				.getDateInstance(DateFormat.SHORT, locale);
		guiDateTimeFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(
				DateFormat.SHORT,
				DateFormat.SHORT,
				locale);
	}
	
	public static synchronized String formatDateIso(Date d) {
		if (d == null) {
			return "";
		}
		return isoDateFormat.format(d);
	}
	
	public static synchronized String formatDateTimeIso(Date d) {
		if (d == null) {
			return "";
		}
		return isoDateTimeFormat.format(d);
	}
	
	/**
	 * formats the date to the platform (gui) dependent format
	 */
	public String formatDateGui(Date d) {
		if (d == null) {
			return "";
		}
		return guiDateFormat.format(d);
	}
	
	public String formatDateTimeGui(Date d) {
		if (d == null) {
			return "";
		}
		return guiDateTimeFormat.format(d);
	}
	
	
	/**
	 * DateFormat.parse(String) reads from the start of the text and ignores anything after the
	 * part it could parse.
	 */
	public Date parseDateGui(String date) {
		if(date==null || date.length()==0){
			return null;
		}
		try {
			return guiDateFormat.parse(date);
		} catch (ParseException e) {
			LOGGER.log(Level.SEVERE, "Can't parse date string -> "+e);
			return null;
		}
	}
	
	public Date parseDateTimeGui(String date) {
		if(date==null || date.length()==0){
			return null;
		}
		try {
			return guiDateTimeFormat.parse(date);
		} catch (ParseException ex) {
			LOGGER.log(Level.SEVERE, "Can't parse date string -> "+ex);
			return null;
		}
	}

}
