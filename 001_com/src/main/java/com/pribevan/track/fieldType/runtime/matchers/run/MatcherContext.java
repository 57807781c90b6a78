package com.pribevan.track.fieldType.runtime.matchers.run;

import java.util.Locale;

/**
 * The person and locale a filter is run for.
 */
public class MatcherContext {
	private Integer personID;
	private Locale locale;

	public Integer getPersonID() {
		return personID;
	}

	public void setPersonID(Integer personID) {
		this.personID = personID;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
