/*
 * Holds a fixed value type and read-only flag for a system input field and renders its values as
 * text.
 */
package com.pribevan.track.fieldType.runtime.system;

import com.pribevan.track.fieldType.runtime.base.SystemInputBaseRT;
import com.pribevan.track.util.DateTimeUtils;

import java.util.Date;
import java.util.Locale;

/**
 * A system field whose value is entered (text, number, date) or set by the system.
 */
public class SystemInputRT extends SystemInputBaseRT {

	private final int valueType;
	private final boolean readOnly;

	public SystemInputRT(int valueType, boolean readOnly) {
		this.valueType = valueType;
		this.readOnly = readOnly;
	}

	@Override
	public int getValueType() {
		return valueType;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public String getShowValue(Object value, Locale locale) {
		if (value instanceof Date) {
			// A DATE field shows only the ISO date. Any other value type holding a Date, such as
			// DATETIME, shows the ISO date and time.
			return valueType == ValueType.DATE ? DateTimeUtils.getInstance().formatISODate((Date) value)
					: DateTimeUtils.getInstance().formatISODateTime((Date) value);
		}
		return value == null ? null : value.toString();
	}
}
