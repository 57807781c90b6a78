package com.pribevan.track.fieldType.runtime.base;

/**
 * The base of the composite fields, whose value has several parts, each chosen from the options
 * that the parts before it allow.
 */
public abstract class CustomCompositeBaseRT implements IFieldTypeRT {

	@Override
	public boolean isComposite() {
		return true;
	}

	public abstract int getNumberOfParts();
}
