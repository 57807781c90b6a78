package com.pribevan.track.util.numberFormatter;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Formats double values in the format of a locale with a given maximal number of decimal digits.
 */
public class DoubleWithDecimalDigitsNumberFormatUtil {

	private static final Map<Integer, DoubleWithDecimalDigitsNumberFormatUtil> INSTANCES = new ConcurrentHashMap<>();

	private final int decimalDigits;

	private DoubleWithDecimalDigitsNumberFormatUtil(int decimalDigits) {
		this.decimalDigits = decimalDigits;
	}

	public static DoubleWithDecimalDigitsNumberFormatUtil getInstance(int decimalDigits) {
		return INSTANCES.computeIfAbsent(decimalDigits, DoubleWithDecimalDigitsNumberFormatUtil::new);
	}

	/**
	 * The value in the locale's format, with at most the instance's decimal digits; "" for null.
	 */
	public String formatGUI(Double value, Locale locale) {
		if (value == null) {
			return "";
		}
		NumberFormat numberFormat = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
		numberFormat.setMaximumFractionDigits(decimalDigits);
		return numberFormat.format(value);
	}
}
