package com.pribevan.track.fieldType.runtime.matchers.run;

/**
 * Runtime side of a filter matcher: whether the value of a field of an item satisfies the relation
 * to the match value the matcher was made with.
 */
public interface IMatcherRT {
	/** The relations: only EQUAL and NOT_EQUAL carry a match value for the option like fields. */
	int EQUAL = 0;
	int NOT_EQUAL = 1;
	int GREATER_THAN = 2;
	int GREATER_THAN_EQUAL = 3;
	int LESS_THAN = 4;
	int LESS_THAN_EQUAL = 5;
	int IS_NULL = 6;
	int NOT_IS_NULL = 7;

	/**
	 * Whether the field's value of an item matches
	 * @param attributeValue the value of the field in the item
	 */
	boolean match(Object attributeValue);

	/**
	 * Whether the result of comparing a value with the match value satisfies a comparing relation
	 */
	static boolean compares(int relation, int cmp) {
		switch (relation) {
		case EQUAL:
			return cmp == 0;
		case NOT_EQUAL:
			return cmp != 0;
		case GREATER_THAN:
			return cmp > 0;
		case GREATER_THAN_EQUAL:
			return cmp >= 0;
		case LESS_THAN:
			return cmp < 0;
		case LESS_THAN_EQUAL:
			return cmp <= 0;
		default:
			return false;
		}
	}
}
