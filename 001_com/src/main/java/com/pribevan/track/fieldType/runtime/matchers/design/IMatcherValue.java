package com.pribevan.track.fieldType.runtime.matchers.design;

/**
 * The field and the value a filter expression matches against.
 */
public interface IMatcherValue {

	Integer getField();

	Object getValue();

	void setValue(Object value);
}
