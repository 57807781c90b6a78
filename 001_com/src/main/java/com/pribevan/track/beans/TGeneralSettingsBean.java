package com.pribevan.track.beans;

import com.pribevan.track.fieldType.constants.BooleanFields;

import java.io.Serializable;

/**
 * One parameter of the settings of a field configuration (TGENERALSETTINGS), keyed by its
 * parameter code.
 */
public class TGeneralSettingsBean extends com.pribevan.track.beans.base.BaseTGeneralSettingsBean implements Serializable {

	private static final long serialVersionUID = 600L;

	/**
	 * The character value as a boolean (Y is true).
	 */
	public boolean isCharacterValueString() {
		return BooleanFields.fromStringToBoolean(getCharacterValue());
	}
}
