package com.pribevan.track.resources;

import com.pribevan.track.beans.TFieldConfigBean;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Localized texts from the ApplicationResources bundle.
 */
public class LocalizeUtil {
	private static final Logger LOGGER = LogManager.getLogger(LocalizeUtil.class);

	private static final String APPLICATION_RESOURCES = "com.pribevan.track.resources.ApplicationResources";

	private LocalizeUtil() {
	}

	/**
	 * The text of the key in the locale; the key itself when the bundle has no such key.
	 */
	public static String getLocalizedTextFromApplicationResources(String key, Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		try {
			return ResourceBundle.getBundle(APPLICATION_RESOURCES, locale).getString(key);
		} catch (MissingResourceException e) {
			LOGGER.debug("No localized text for " + key + " in " + locale);
			return key;
		}
	}

	/**
	 * The text of the key in the locale with the arguments put in place of {0}, {1}, ...
	 */
	public static String getParametrizedString(String key, Object[] arguments, Locale locale) {
		String text = getLocalizedTextFromApplicationResources(key, locale);
		if (arguments == null || arguments.length == 0) {
			return text;
		}
		return new MessageFormat(text, locale == null ? Locale.getDefault() : locale).format(arguments);
	}

	/**
	 * Replaces the labels of the field configurations by their texts in the locale, where the
	 * bundle has the key "fieldConfig.label." plus the field ID.
	 */
	public static List<TFieldConfigBean> localizeFieldConfigs(List<TFieldConfigBean> fieldConfigs, Locale locale) {
		if (fieldConfigs != null) {
			for (TFieldConfigBean configBean : fieldConfigs) {
				String key = "fieldConfig.label." + configBean.getField();
				String localized = getLocalizedTextFromApplicationResources(key, locale);
				if (!key.equals(localized)) {
					configBean.setLabel(localized);
				}
			}
		}
		return fieldConfigs;
	}
}
