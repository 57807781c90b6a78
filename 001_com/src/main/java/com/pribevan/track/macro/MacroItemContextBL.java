package com.pribevan.track.macro;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TWorkItemBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of an item's fields for the templates of the macros.
 */
public class MacroItemContextBL {

	private MacroItemContextBL() {
	}

	/**
	 * The shown value of each field of the item by the field's name (an empty text where the
	 * item has none), for a Freemarker template.
	 */
	public static Map<String, Object> addFieldValues(TWorkItemBean workItemBean, Map<Integer, String> showValuesMap, MacroContext macroContext) {
		Map<String, Object> model = new HashMap<>();
		for (TFieldBean fieldBean : FieldBL.loadActive()) {
			String value = showValuesMap == null ? null : showValuesMap.get(fieldBean.getObjectID());
			if (value == null && workItemBean != null) {
				Object attribute = workItemBean.getAttribute(fieldBean.getObjectID());
				value = attribute == null ? null : attribute.toString();
			}
			if (fieldBean.getName() != null) {
				model.put(fieldBean.getName(), value == null ? "" : value);
			}
		}
		return model;
	}
}
