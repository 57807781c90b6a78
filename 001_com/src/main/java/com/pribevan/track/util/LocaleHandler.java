package com.pribevan.track.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The locales the application offers, and their conversion from the stored strings ("de_DE").
 */
public class LocaleHandler {

	/**
	 * The locales the ApplicationResources bundle is written for.
	 */
	private static final Locale[] AVAILABLE_LOCALES = new Locale[] { Locale.US, Locale.GERMANY };

	private LocaleHandler() {
	}

	/**
	 * "de_DE" gives de_DE, "de" gives de; null, an empty string or "browser" give null.
	 */
	public static Locale getLocaleFromString(String localeStr) {
		if (localeStr == null || localeStr.trim().isEmpty() || "browser".equals(localeStr)) {
			return null;
		}
		String[] parts = localeStr.trim().split("[_-]");
		if (parts.length == 1) {
			return new Locale(parts[0]);
		}
		return new Locale(parts[0], parts[1]);
	}

	/**
	 * The available locale that matches the locale, first by language and country, then by
	 * language alone; null if none matches.
	 */
	public static Locale getExistingLocale(Locale locale) {
		if (locale == null) {
			return null;
		}
		for (Locale available : AVAILABLE_LOCALES) {
			if (available.equals(locale)) {
				return available;
			}
		}
		for (Locale available : AVAILABLE_LOCALES) {
			if (available.getLanguage().equals(locale.getLanguage())) {
				return available;
			}
		}
		return null;
	}

	/**
	 * The available locales as display name and locale string, each named in its own language.
	 */
	public static List<LabelValueBean> getPossibleLocales() {
		List<LabelValueBean> locales = new ArrayList<>();
		for (Locale locale : AVAILABLE_LOCALES) {
			locales.add(new LabelValueBean(locale.getDisplayName(locale), locale.toString()));
		}
		return locales;
	}

	/**
	 * The locales the ApplicationResources bundle is written for.
	 */
	public static List<Locale> getPropertiesLocales() {
		return Arrays.asList(AVAILABLE_LOCALES);
	}
}
