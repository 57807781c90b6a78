package com.pribevan.track.fieldType.runtime.custom.calculated;

import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.CustomOnePieceBaseRT;
import com.pribevan.track.fieldType.runtime.base.ExtraDatasourceElementTO;
import com.pribevan.track.fieldType.runtime.base.FieldLoadContext;
import com.pribevan.track.fieldType.runtime.base.ICustomFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.LocalLookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.macro.MacroContext;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the custom field types whose value is not entered but computed for the items: the
 * values are loaded for a set of items into a map by field and item, then put into each item's
 * attribute by loadAttribute.
 */
public abstract class CustomCalculatedBaseRT extends CustomOnePieceBaseRT implements ICustomFieldTypeRT {

	/**
	 * The value type of the computed value.
	 */
	public abstract int getComputedValueType();

	@Override
	public int getValueType() {
		return getComputedValueType();
	}

	@Override
	public boolean isCustom() {
		return true;
	}

	/**
	 * The fields whose values the computed value depends on.
	 */
	public abstract Set<Integer> getDependsOnFields(Integer fieldID, Map<Integer, TFieldConfigBean> fieldConfigBeansMap, Map<String, Object> settingsMap);

	/**
	 * Loads the computed values of the items into customComputedMap: field ID to item ID to value.
	 */
	public abstract void loadCustomComputedValues(int[] workItemIDs, Integer fieldID, Map<Integer, TFieldConfigBean> fieldConfigBeansMap,
			Map<String, Object> settingsMap, Map<Integer, Map<Integer, Object>> customComputedMap);

	/**
	 * Puts the computed value of the item into its attribute for the field.
	 */
	public abstract void loadAttribute(Integer fieldID, Integer parameterCode, TWorkItemBean workItemBean, FieldLoadContext fieldLoadContext);

	public abstract String getShowValue(Integer fieldID, Integer parameterCode, Object value, TWorkItemBean workItemBean,
			LocalLookupContainer localLookupContainer, MacroContext macroContext);

	public abstract String getShowValue(Object value, WorkItemContext workItemContext, Integer fieldID);

	public abstract List<ExtraDatasourceElementTO> getPossibleExtraDatasourceElements(Integer fieldID);

	public abstract List<ExtraDatasourceElementTO> getExtraDatasourceElements(Integer fieldID, Object value, java.util.Locale locale);

	public abstract Object parseISOValue(Integer fieldID, Object isoStrValue);

	public abstract boolean isoDiffersFromLocaleSpecific();
}
