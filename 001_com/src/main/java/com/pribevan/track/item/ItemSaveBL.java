package com.pribevan.track.item;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.SystemInputBaseRT;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringBean;
import com.ralrorio.track.rest.bl.RFieldsBL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes the values that a client sends for an item into the item.
 */
public class ItemSaveBL {

	private ItemSaveBL() {
	}

	/**
	 * The values (keyed "f" plus the field ID) converted to the fields' types, for the fields
	 * the item has and that may be changed. A value that can't be converted is left out and
	 * reported in conversionErrors.
	 */
	public static Map<Integer, Object> unwrapContext(WorkItemContext workItemContext, Map<String, String> fieldValues,
			List<IntegerStringBean> conversionErrors) {
		Map<Integer, Object> values = new HashMap<>();
		for (Map.Entry<String, String> entry : fieldValues.entrySet()) {
			Integer fieldID;
			try {
				fieldID = Integer.valueOf(entry.getKey().substring(1));
			} catch (NumberFormatException e) {
				continue;
			}
			IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
			if (!workItemContext.getPresentFieldBeans().containsKey(fieldID) || fieldTypeRT == null
					|| fieldTypeRT.isReadOnly()) {
				continue;
			}
			String value = entry.getValue();
			if (value == null || value.isEmpty()) {
				values.put(fieldID, null);
				continue;
			}
			RFieldsBL fieldsBL = RFieldsBL.getInstance();
			TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
			Object converted = fieldTypeRT instanceof SystemInputBaseRT
					? ((SystemInputBaseRT) fieldTypeRT).parseStringValue(value, fieldID, workItemBean.getProjectID(),
							workItemBean.getListTypeID(), workItemContext.getLocale(), null)
					: fieldsBL.convertFieldAttributeValue(fieldsBL.getUniformizedFieldType(fieldTypeRT), value);
			if (converted == null) {
				conversionErrors.add(new IntegerStringBean(LocalizeUtil.getParametrizedString("item.err.conversion",
						new Object[] { value, workItemContext.getPresentFieldBeans().get(fieldID).getName() },
						workItemContext.getLocale()), fieldID));
			} else {
				values.put(fieldID, converted);
			}
		}
		return values;
	}

	/**
	 * Puts the values into the item.
	 */
	public static void updateCtx(TWorkItemBean workItemBean, Map<Integer, Object> fieldValues) {
		fieldValues.forEach(workItemBean::setAttribute);
	}

	/**
	 * The values of an inline edit in the item navigator (keyed as in unwrapContext).
	 */
	public static Map<Integer, Object> unwrapContextNavigatorInlineEdit(WorkItemContext workItemContext, Map<String, String> fieldValues,
			List<IntegerStringBean> conversionErrors) {
		return unwrapContext(workItemContext, fieldValues, conversionErrors);
	}
}
