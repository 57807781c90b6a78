package com.pribevan.track.util.numberFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Formats and parses double values: in the format of the user's locale (GUI) and in the ISO
 * form (a dot as decimal separator, no grouping) used for stored and imported values.
 */
public class DoubleNumberFormatUtil {

	private static final DoubleNumberFormatUtil instance = new DoubleNumberFormatUtil();

	private DoubleNumberFormatUtil() {
	}

	public static DoubleNumberFormatUtil getInstance() {
		return instance;
	}

	private static NumberFormat getGUIFormat(Locale locale) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
		numberFormat.setMaximumFractionDigits(2);
		return numberFormat;
	}

	/**
	 * The value in the locale's format, with at most two decimals.
	 */
	public String formatGUI(Double value, Locale locale) {
		if (value == null) {
			return "";
		}
		return getGUIFormat(locale).format(value);
	}

	/**
	 * The value of a string in the locale's format; null when it is not a whole number there.
	 */
	public Double parseGUI(String value, Locale locale) {
		return parse(value, getGUIFormat(locale));
	}

	/**
	 * The value of a string in ISO form; null when it is not a number.
	 */
	public static Double parseISO(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static double round(double value, int decimals) {
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	private static Double parse(String value, NumberFormat numberFormat) {
		if (value == null) {
			return null;
		}
		String trimmed = value.trim();
		ParsePosition parsePosition = new ParsePosition(0);
		Number number = numberFormat.parse(trimmed, parsePosition);
		if (number == null || parsePosition.getIndex() != trimmed.length()) {
			return null;
		}
		return number.doubleValue();
	}
}
