package com.ralrorio.crm.fieldType.runtime.matchers.run;

import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;
import com.pribevan.track.fieldType.runtime.matchers.run.MatcherContext;

/**
 * Matches the contact partner ID of an item's CRM field against the filter's contact partner ID.
 */
public class CrmMatcherRT implements IMatcherRT {

	private final int relation;
	private final Object matchValue;

	public CrmMatcherRT(Integer fieldID, int relation, Object matchValue, MatcherContext matcherContext) {
		this.relation = relation;
		this.matchValue = matchValue;
	}

	/**
	 * An equal or not equal filter without a contact partner matches nothing.
	 */
	@Override
	public boolean match(Object attributeValue) {
		switch (relation) {
		case IS_NULL:
			return attributeValue == null;
		case NOT_IS_NULL:
			return attributeValue != null;
		case EQUAL:
			return matchValue != null && matchValue.equals(attributeValue);
		case NOT_EQUAL:
			return matchValue != null && !matchValue.equals(attributeValue);
		default:
			return false;
		}
	}
}
