package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.beans.TWorkItemBean;

import java.util.Locale;

/**
 * Base of the custom field types whose value is one piece (not composite), edited on the item.
 */
public abstract class CustomOnePieceBaseRT implements IFieldTypeRT {

	@Override
	public boolean isComposite() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * A one-piece custom field has no options to load with the item's other lists.
	 */
	@Override
	public void processLoadDataSource(SelectContext selectContext, DropDownContainer dropDownContainer) {
	}

	/**
	 * The value as shown for an item
	 */
	public abstract String getShowValue(Integer fieldID, Object value, TWorkItemBean workItemBean, Integer personID, Locale locale);

	@Override
	public String getShowValue(Object value, Locale locale) {
		return getShowValue(null, value, null, null, locale);
	}
}
