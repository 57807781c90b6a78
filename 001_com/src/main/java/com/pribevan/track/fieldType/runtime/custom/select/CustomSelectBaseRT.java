package com.pribevan.track.fieldType.runtime.custom.select;

import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.callbackInterfaces.ISelect;

/**
 * The base of the custom select fields, whose options are the entries of a custom list.
 */
public abstract class CustomSelectBaseRT implements IFieldTypeRT, ISelect {

	@Override
	public int getValueType() {
		return ValueType.CUSTOMOPTION;
	}

	/**
	 * Whether more than one option may be selected.
	 */
	public abstract boolean isReallyMultiple();
}
