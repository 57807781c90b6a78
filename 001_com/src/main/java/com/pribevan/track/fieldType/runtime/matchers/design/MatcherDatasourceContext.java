package com.pribevan.track.fieldType.runtime.matchers.design;

import java.util.Locale;

/**
 * What the data source of a filter matcher is loaded for: the locale of the labels and whether an
 * empty matcher value gets the first possible value.
 */
public class MatcherDatasourceContext {
	private final Locale locale;
	private final boolean initValueIfNull;

	public MatcherDatasourceContext(Locale locale, boolean initValueIfNull) {
		this.locale = locale;
		this.initValueIfNull = initValueIfNull;
	}

	public Locale getLocale() {
		return locale;
	}

	public boolean isInitValueIfNull() {
		return initValueIfNull;
	}
}
