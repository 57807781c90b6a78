package com.pribevan.track.fieldType.runtime.bl;

import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fields as an item shows them.
 */
public class FieldRuntimeBL {

	private FieldRuntimeBL() {
	}

	/**
	 * The labels of the fields' default configurations by field ID, localized where the
	 * ApplicationResources bundle has the key "fieldConfig.label." plus the field ID.
	 */
	public static Map<Integer, String> getLocalizedDefaultFieldLabels(List<Integer> fieldIDs, Locale locale) {
		Map<Integer, String> labels = new HashMap<>();
		for (TFieldConfigBean configBean : DAOFactory.getFactory().getFieldConfigDAO().loadDefaultForFields(fieldIDs)) {
			String key = "fieldConfig.label." + configBean.getField();
			String localized = LocalizeUtil.getLocalizedTextFromApplicationResources(key, locale);
			labels.put(configBean.getField(), key.equals(localized) ? configBean.getLabel() : localized);
		}
		return labels;
	}
}
