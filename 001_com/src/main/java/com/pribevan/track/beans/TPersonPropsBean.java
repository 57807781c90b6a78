package com.pribevan.track.beans;

import com.pribevan.track.fieldType.constants.BooleanFields;

import java.io.Serializable;

/**
 * A named property of a person (TPERSONPROPS).
 */
public class TPersonPropsBean extends com.pribevan.track.beans.base.BaseTPersonPropsBean implements Serializable {

	private static final long serialVersionUID = 600L;

	/**
	 * The value as a boolean (Y is true).
	 */
	public Boolean getBooleanPropValue() {
		return BooleanFields.fromStringToBoolean(getPropValue());
	}
}
