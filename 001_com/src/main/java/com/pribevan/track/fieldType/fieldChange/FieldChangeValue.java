package com.pribevan.track.fieldType.fieldChange;

/**
 * The value of a field change (a workflow activity or a bulk operation) with the values it may
 * take.
 */
public class FieldChangeValue {

	private Object possibleValues;

	public Object getPossibleValues() {
		return possibleValues;
	}

	public void setPossibleValues(Object possibleValues) {
		this.possibleValues = possibleValues;
	}
}
