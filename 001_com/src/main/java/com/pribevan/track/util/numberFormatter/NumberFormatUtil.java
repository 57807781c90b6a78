/*
 * Abstract serializable base whose subclasses supply a NumberFormat for a given Locale.
 */
package com.pribevan.track.util.numberFormatter;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class NumberFormatUtil implements Serializable  {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so it is not serialized and is null after deserialization until reassigned.
	 */
	protected transient Map guiNumberFormatMap = new HashMap<>();

	protected abstract NumberFormat getNumberFormatInstance (Locale locale);

}
