package com.pribevan.track.fieldType.runtime.validators;

import com.pribevan.track.errors.ErrorData;

import java.util.Arrays;

/**
 * Checks that a decimal value is not below the minimum, when a minimum is set.
 * An empty value passes (whether it is required is checked apart).
 */
public class DoubleValidator implements Validator {

	private Double minDouble;

	public void setMinDouble(Double minDouble) {
		this.minDouble = minDouble;
	}

	@Override
	public ErrorData validateField(Object value, String fieldLabel) {
		if (value instanceof Number && minDouble != null && ((Number) value).doubleValue() < minDouble.doubleValue()) {
			return new ErrorData("item.err.doubleMin", Arrays.asList((Object) fieldLabel, minDouble));
		}
		return null;
	}
}
