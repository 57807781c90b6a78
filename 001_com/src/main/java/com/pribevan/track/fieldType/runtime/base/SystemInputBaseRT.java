package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.admin.customize.workflow.activity.IActivityConfig;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.admin.customize.workflow.activity.IValueConverter;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.validators.Validator;
import com.pribevan.track.util.EqualUtils;
import com.ralrorio.track.rest.bl.RFieldsBL;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the system fields whose value is entered on the item (not chosen from options): the
 * value is one piece stored in the item's own column.
 */
public abstract class SystemInputBaseRT implements IFieldTypeRT {

	@Override
	public boolean isComposite() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * An entered value has no options.
	 */
	@Override
	public void processLoadDataSource(SelectContext selectContext, DropDownContainer dropDownContainer) {
	}

	@Override
	public String getShowValue(Object value, Locale locale) {
		return getShowValue(null, value, null, null, locale);
	}

	/**
	 * The value as shown for the item
	 */
	public String getShowValue(Integer fieldID, Object value, TWorkItemBean workItemBean, Integer personID, Locale locale) {
		return value == null ? "" : value.toString();
	}

	/**
	 * The value as shown for the item; an entered value has no parts
	 */
	public String getShowValue(Integer fieldID, Integer parameterCode, Object value, Integer workItemID, TWorkItemBean workItemBean,
			LocalLookupContainer localLookupContainer, Integer personID, Locale locale) {
		return getShowValue(fieldID, value, workItemBean, personID, locale);
	}

	/**
	 * Whether the new value of the field differs from the old one
	 */
	public boolean valueModified(Object newValue, Object oldValue) {
		return EqualUtils.isNotEqual(newValue, oldValue);
	}

	/**
	 * The value of the text the item's form sends: converted by the field's value type; null for
	 * a text that doesn't fit it.
	 */
	public Object parseStringValue(String stringValue, Integer fieldID, Integer projectID, Integer issueTypeID, Locale locale,
			Map<String, ILabelBean> lookupBeansMap) {
		RFieldsBL fieldsBL = RFieldsBL.getInstance();
		return fieldsBL.convertFieldAttributeValue(fieldsBL.getUniformizedFieldType(this), stringValue);
	}

	/**
	 * The value of an imported (ISO) value
	 */
	public Object parseISOValue(Integer fieldID, Object isoStrValue) {
		return isoStrValue;
	}

	/**
	 * Whether the ISO text of a value differs from the one shown in the locale
	 */
	public boolean isoDiffersFromLocaleSpecific() {
		return false;
	}

	/**
	 * The checks of the value before the item is saved, by parameter code (0 for the value of a
	 * one-piece field). An entered system field has none of its own: whether it is required is
	 * checked with every field.
	 */
	public Map<Integer, List<Validator>> getValidators(Integer fieldID, TFieldConfigBean fieldConfigBean, Integer parameterCode,
			Object settingsObject, TWorkItemBean workItemBean) {
		return new HashMap<Integer, List<Validator>>();
	}

	/**
	 * The configuration of a workflow activity that sets the field; null if none can
	 */
	public IActivityConfig getFieldChangeConfig(Integer fieldID) {
		return null;
	}

	/**
	 * What sets the field in a workflow activity; null if none can
	 */
	public IActivityExecute getFieldChangeApply(Integer fieldID) {
		return null;
	}

	/**
	 * Converts the stored parameter of a workflow activity that sets the field; null if none can
	 */
	public IValueConverter getFieldValueConverter(Integer fieldID) {
		return null;
	}

	public boolean isGroupable() {
		return false;
	}

	public boolean mightMatchExcelColumn() {
		return false;
	}

	public int getLuceneStored() {
		return 0;
	}

	public int getLuceneTokenized() {
		return 0;
	}

	public int getLookupEntityType() {
		return 0;
	}
}
