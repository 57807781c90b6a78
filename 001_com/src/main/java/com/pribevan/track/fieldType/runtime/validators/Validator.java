package com.pribevan.track.fieldType.runtime.validators;

import com.pribevan.track.errors.ErrorData;

/**
 * Checks a value of a field before the item is saved.
 */
public interface Validator {

	/**
	 * The error of the value, or null when the value passes.
	 * @param value the value of the field in the item
	 * @param fieldLabel the label of the field, named in the error
	 */
	ErrorData validateField(Object value, String fieldLabel);
}
