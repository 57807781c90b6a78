package com.pribevan.track.fieldType.runtime.matchers.design;

import java.util.List;

/**
 * Design time side of a filter matcher of a field: the relations a filter may choose for it.
 */
public interface IMatcherDT {

	/**
	 * The relations (IMatcherRT.EQUAL, ...) offered for the field
	 */
	List<Integer> getPossibleRelations();
}
