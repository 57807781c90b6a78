package com.pribevan.track.fieldType.runtime.matchers.run;

/**
 * Matches the integer value computed for an item (a number, or a value whose text is one)
 * against the filter's number.
 */
public class ComputedIntegerMatcherRT implements IMatcherRT {
	private final int relation;
	private final Object matchValue;

	public ComputedIntegerMatcherRT(Integer fieldID, int relation, Object matchValue, MatcherContext matcherContext) {
		this.relation = relation;
		this.matchValue = matchValue;
	}

	private static Long toLong(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public boolean match(Object attributeValue) {
		Long value = toLong(attributeValue);
		if (relation == IS_NULL) {
			return value == null;
		}
		if (relation == NOT_IS_NULL) {
			return value != null;
		}
		Long match = toLong(matchValue);
		if (value == null || match == null) {
			return false;
		}
		return IMatcherRT.compares(relation, value.compareTo(match));
	}
}
