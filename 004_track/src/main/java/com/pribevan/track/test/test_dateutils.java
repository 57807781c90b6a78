/*
 * Exercises DateTimeUtils by printing the current date-time and round-tripping fixed date strings
 * through its parse and format methods. It does this first with a default-constructed instance and
 * then with one built for an en-GB Locale. Each parsed Date is shown by formatting it again, so a
 * mismatch between input and printed text exposes a parse or format problem.
 */
package com.pribevan.track.test;

import com.pribevan.track.util.DateTimeUtils;

import java.util.Date;
import java.util.Locale;

/**
 * Test case
 *
 */

public class test_dateutils {

	public static void main(String[] args){
		DateTimeUtils dtu = new DateTimeUtils();
		Locale en_locale = new Locale("en", "GB");
		// Fixed inputs are one ISO-style timestamp with milliseconds, and the same calendar day
		// written day-first with dots and month-first with slashes.
		String dateTimeISO = "2001-11-08 14:10:59.667";
		String dateGerman = "28.11.2002";
		String dateEnglish = "11/28/2002";
		Date wdate;
		
		System.out.println("---------- Locale = GERMAN -------------");
		System.out.println("getGUIcurrentDateTime: " + dtu.getGUIcurrentDateTime());
		System.out.println("getISOcurrentDateTime: " + dtu.getISOcurrentDateTime());
		wdate = dtu.getDateFromGUI(dateGerman);
		System.out.println("getDateFromGUI: " + dtu.getGUIstringDate(wdate));
		System.out.println("GetGUIstringDate: " + dtu.getGUIstringDate(wdate));
		System.out.println("GetISOstringDate: " + dtu.getISOstringDate(wdate));
		wdate = dtu.getDateTimeFromISO(dateTimeISO);	
		System.out.println("GetDateTimeFromISO: " + dtu.getISOstringDateTime(wdate));
		System.out.println("GetGUIStringDateTime: " + dtu.getGUIstringDateTime(wdate));
		System.out.println("GetISOStringDateTime: " + dtu.getISOstringDateTime(wdate));

		// Replaces the utils instance so every later call uses the en-GB locale; the ISO string is
		// reused so its output can be compared with the first half.
		dtu = new DateTimeUtils(en_locale);
		System.out.println("---------- Locale = ENGLISH -------------");
		System.out.println("getGUIcurrentDateTime: " + dtu.getGUIcurrentDateTime());
		System.out.println("getISOcurrentDateTime: " + dtu.getISOcurrentDateTime());
		wdate = dtu.getDateFromGUI(dateEnglish);
		System.out.println("getDateFromGUI: " + dtu.getGUIstringDate(wdate));
		System.out.println("GetGUIstringDate: " + dtu.getGUIstringDate(wdate));
		System.out.println("GetISOstringDate: " + dtu.getISOstringDate(wdate));
		wdate = dtu.getDateTimeFromISO(dateTimeISO);
		System.out.println("GetDateTimeFromISO: " + dtu.getISOstringDateTime(wdate));
		System.out.println("GetGUIStringDateTime: " + dtu.getGUIstringDateTime(wdate));
		System.out.println("GetISOStringDateTime: " + dtu.getISOstringDateTime(wdate));
		wdate = dtu.getDateFromGUI(dateGerman);
		System.out.println("getDateFromGUI with parse error: null");
	}
}
