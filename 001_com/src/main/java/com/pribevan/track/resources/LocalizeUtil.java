package com.pribevan.track.resources;

import com.pribevan.track.beans.TFieldConfigBean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
	 * The text of the key from the resource bundle named by bundleName (a plugin's own bundle),
	 * else from the application resources.
	 */
	public static String getLocalizedText(String key, Locale locale, String bundleName) {
		if (bundleName != null) {
			try {
				return ResourceBundle.getBundle(bundleName, locale == null ? Locale.getDefault() : locale).getString(key);
			} catch (MissingResourceException e) {
				LOGGER.debug("No localized text for " + key + " in " + bundleName);
			}
		}
		return getLocalizedTextFromApplicationResources(key, locale);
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

	/**
	 * The field configuration with its label in the locale.
	 */
	public static TFieldConfigBean localizeFieldConfig(TFieldConfigBean fieldConfig, Locale locale) {
		if (fieldConfig != null) {
			localizeFieldConfigs(java.util.Collections.singletonList(fieldConfig), locale);
		}
		return fieldConfig;
	}

	/**
	 * The options of a list as labelled beans, each label replaced by its text in the locale where
	 * the bundle has the key "option.label." plus the option's ID.
	 */
	public static List<com.pribevan.track.beans.ILabelBean> localizeDropDownList(List<? extends com.pribevan.track.beans.ILabelBean> beans,
			Locale locale) {
		List<com.pribevan.track.beans.ILabelBean> localized = new java.util.ArrayList<>();
		if (beans != null) {
			for (com.pribevan.track.beans.ILabelBean bean : beans) {
				String key = "option.label." + bean.getObjectID();
				String text = getLocalizedTextFromApplicationResources(key, locale);
				if (!key.equals(text) && bean instanceof com.pribevan.track.beans.TOptionBean) {
					((com.pribevan.track.beans.TOptionBean) bean).setLabel(text);
				}
				localized.add(bean);
			}
		}
		return localized;
	}

	/**
	 * The labels of the fields in the locale, by field ID.
	 */
	public static Map<Integer, String> getLocalizedFieldConfigLables(List<TFieldConfigBean> fieldConfigs, Locale locale) {
		Map<Integer, String> labels = new HashMap<>();
		for (TFieldConfigBean fieldConfig : localizeFieldConfigs(fieldConfigs, locale)) {
			labels.put(fieldConfig.getField(), fieldConfig.getLabel());
		}
		return labels;
	}
}
