/*
 * Computes one quotient per item for a batch of items, then hands each item its value.
 * loadCustomComputedValues reads the two source field IDs from the settings map, loads each item's
 * stored attributes, and fills customComputedMap under this field's ID, keyed by item ID.
 * loadAttribute later copies one item's entry from the load context's computed map onto the item,
 * so the batch load has to run before it. Display, import and ISO parsing all work on the
 * resulting Double.
 */
package com.pribevan.track.fieldType.runtime.custom.calculated;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.runtime.base.ExtraDatasourceElementTO;
import com.pribevan.track.fieldType.runtime.base.FieldLoadContext;
import com.pribevan.track.fieldType.runtime.base.LocalLookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.types.custom.CustomSelectSimple;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.persist.TOptionPeer;
import com.pribevan.track.util.numberFormatter.DoubleNumberFormatUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The value of the field of setting code 1 (dividend) divided by that of the field of setting
 * code 2 (divisor), for example business value / story points; a value of a single select field
 * counts by the number its option's label is. No value when either is missing or the divisor is 0.
 */
public class CustomDivisionRT extends CustomCalculatedBaseRT {

	private static final Logger LOGGER = LogManager.getLogger(CustomDivisionRT.class);

	/**
	 * Parameter codes of the general settings whose integer values name the dividend and divisor
	 * fields; getField reads them.
	 */
	public static final int DIVIDEND = 1;
	public static final int DIVISOR = 2;

	@Override
	public int getComputedValueType() {
		return ValueType.DOUBLE;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public Set<Integer> getDependsOnFields(Integer fieldID, Map<Integer, TFieldConfigBean> fieldConfigBeansMap, Map<String, Object> settingsMap) {
		Set<Integer> fields = new HashSet<Integer>();
		// Each code is added only when configured, so the set may be empty or hold one field; a
		// field used for both codes appears once.
		for (int code : new int[] { DIVIDEND, DIVISOR }) {
			Integer field = getField(fieldID, code, settingsMap);
			if (field != null) {
				fields.add(field);
			}
		}
		return fields;
	}

	@Override
	public void loadCustomComputedValues(int[] workItemIDs, Integer fieldID, Map<Integer, TFieldConfigBean> fieldConfigBeansMap,
			Map<String, Object> settingsMap, Map<Integer, Map<Integer, Object>> customComputedMap) {
		Integer dividendField = getField(fieldID, DIVIDEND, settingsMap);
		Integer divisorField = getField(fieldID, DIVISOR, settingsMap);
		// Without both source fields nothing is added, not even an empty map for this field.
		if (dividendField == null || divisorField == null) {
			return;
		}
		// computeIfAbsent keeps entries that an earlier call already put for this field.
		Map<Integer, Object> values = customComputedMap.computeIfAbsent(fieldID, key -> new HashMap<Integer, Object>());
		for (int workItemID : workItemIDs) {
			// Attributes are loaded once per item ID.
			Map<Integer, Object> attributes = DAOFactory.getFactory().getAttributeValueDAO().loadByWorkItem(workItemID);
			Double dividend = getNumber(dividendField, attributes.get(dividendField));
			Double divisor = getNumber(divisorField, attributes.get(divisorField));
			// Items with a missing value or a zero divisor get no entry. Example: 12 and 4 store
			// 3.0, while 12 and 0 store nothing.
			if (dividend != null && divisor != null && divisor.doubleValue() != 0) {
				values.put(workItemID, dividend / divisor);
			}
		}
	}

	private static Integer getField(Integer fieldID, int parameterCode, Map<String, Object> settingsMap) {
		// The setting is found under MergeUtil.mergeKey(field, code), for example "57_2" for the
		// divisor of field 57; a null map or a missing setting gives null.
		TGeneralSettingsBean settingsBean = settingsMap == null ? null
				: (TGeneralSettingsBean) settingsMap.get(MergeUtil.mergeKey(fieldID, parameterCode));
		return settingsBean == null ? null : settingsBean.getIntegerValue();
	}

	/**
	 * The number of the field's value: the label of the option for a single select field.
	 */
	private static Double getNumber(Integer fieldID, Object value) {
		if (value == null) {
			return null;
		}
		// The field bean is loaded for every value. Only a single select field with an Integer
		// value is mapped to its option's label, so an option labelled "8" counts as 8.0; a failed
		// lookup gives null.
		TFieldBean fieldBean = FieldBL.loadByPrimaryKey(fieldID);
		if (fieldBean != null && CustomSelectSimple.class.getName().equals(fieldBean.getFieldType()) && value instanceof Integer) {
			try {
				value = TOptionPeer.retrieveByPK((Integer) value).getLabel();
			} catch (Exception e) {
				LOGGER.debug("The option " + value + " of field " + fieldID + " is not found: " + e.getMessage());
				return null;
			}
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		// Any other text is trimmed and parsed in ISO form.
		return value == null ? null : DoubleNumberFormatUtil.parseISO(value.toString().trim());
	}

	@Override
	public void loadAttribute(Integer fieldID, Integer parameterCode, TWorkItemBean workItemBean, FieldLoadContext fieldLoadContext) {
		Map<Integer, Object> computed = fieldLoadContext.getCustomComputedMap();
		// Items without an ID are skipped; an item with no entry gets null as its attribute.
		if (computed != null && workItemBean != null && workItemBean.getObjectID() != null) {
			workItemBean.setAttribute(fieldID, computed.get(workItemBean.getObjectID()));
		}
	}

	@Override
	public String getShowValue(Integer fieldID, Object value, TWorkItemBean workItemBean, Integer personID, Locale locale) {
		// Only a Double is formatted, in the locale's form; anything else, null included, shows as
		// empty.
		return value instanceof Double ? DoubleNumberFormatUtil.getInstance().formatGUI((Double) value, locale) : "";
	}

	@Override
	public String getShowValue(Integer fieldID, Integer parameterCode, Object value, TWorkItemBean workItemBean,
			LocalLookupContainer localLookupContainer, MacroContext macroContext) {
		// macroContext is dereferenced, so it must not be null.
		return getShowValue(fieldID, value, workItemBean, macroContext.getPersonID(), macroContext.getLocale());
	}

	@Override
	public String getShowValue(Object value, WorkItemContext workItemContext, Integer fieldID) {
		return getShowValue(fieldID, value, workItemContext.getWorkItemBean(), workItemContext.getPerson(), workItemContext.getLocale());
	}

	@Override
	public List<ExtraDatasourceElementTO> getPossibleExtraDatasourceElements(Integer fieldID) {
		// There are no extra data source elements; callers get null, not an empty list.
		return null;
	}

	@Override
	public List<ExtraDatasourceElementTO> getExtraDatasourceElements(Integer fieldID, Object value, Locale locale) {
		return null;
	}

	@Override
	public Object parseISOValue(Integer fieldID, Object isoStrValue) {
		// Calling toString lets a non-String value be parsed as ISO text too.
		return isoStrValue == null ? null : DoubleNumberFormatUtil.parseISO(isoStrValue.toString());
	}

	@Override
	public boolean isoDiffersFromLocaleSpecific() {
		// The value is shown with formatGUI in the locale's form but imported in ISO form, so the
		// two can differ.
		return true;
	}
}
