/*
 * Decides whether an item's duration satisfies the filter relation by comparing both sides as
 * doubles through IMatcherRT.compares.
 */
package com.pribevan.track.fieldType.runtime.matchers.run;

/**
 * Matches the duration (a Double number of days) of an item against the filter's number.
 */
public class DurationMatcherRT implements IMatcherRT {
	private final int relation;
	private final Object matchValue;

	public DurationMatcherRT(Integer fieldID, int relation, Object matchValue, MatcherContext matcherContext) {
		this.relation = relation;
		this.matchValue = matchValue;
	}

	@Override
	public boolean match(Object attributeValue) {
		// Anything other than a Number, text included, counts as no value. Such a value passes
		// IS_NULL and fails NOT_IS_NULL and every comparing relation.
		Double value = attributeValue instanceof Number ? Double.valueOf(((Number) attributeValue).doubleValue()) : null;
		if (relation == IS_NULL) {
			return value == null;
		}
		if (relation == NOT_IS_NULL) {
			return value != null;
		}
		if (value == null || !(matchValue instanceof Number)) {
			return false;
		}
		return IMatcherRT.compares(relation, value.compareTo(Double.valueOf(((Number) matchValue).doubleValue())));
	}
}
