package com.pribevan.track.fieldType.runtime.matchers.design;

import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;

import java.util.Arrays;
import java.util.List;

/**
 * A filter on a duration field: compared with a number of days, or (not) set.
 */
public class DurationMatcherDT implements IMatcherDT {

	public DurationMatcherDT(Integer fieldID) {
	}

	@Override
	public List<Integer> getPossibleRelations() {
		return Arrays.asList(IMatcherRT.EQUAL, IMatcherRT.NOT_EQUAL, IMatcherRT.GREATER_THAN, IMatcherRT.GREATER_THAN_EQUAL,
				IMatcherRT.LESS_THAN, IMatcherRT.LESS_THAN_EQUAL, IMatcherRT.IS_NULL, IMatcherRT.NOT_IS_NULL);
	}
}
