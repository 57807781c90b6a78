package com.pribevan.track.item.massOperation;

/**
 * The value a bulk (mass) operation sets for a field, and the values it may choose from.
 */
public class MassOperationValue {
	private Object value;
	private Object possibleValues;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getPossibleValues() {
		return possibleValues;
	}

	public void setPossibleValues(Object possibleValues) {
		this.possibleValues = possibleValues;
	}
}
