package com.pribevan.track.master;

import java.util.Locale;

/**
 * The online help of the application.
 */
public class HelpBL {

	private HelpBL() {
	}

	/**
	 * The path of the help in the language of the locale, relative to the application.
	 */
	public static String getHelpBasePath(Locale locale) {
		return "help/" + (locale == null ? Locale.ENGLISH : locale).getLanguage();
	}
}
