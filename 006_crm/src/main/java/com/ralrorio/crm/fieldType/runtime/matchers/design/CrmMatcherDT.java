package com.ralrorio.crm.fieldType.runtime.matchers.design;

import com.pribevan.track.fieldType.runtime.matchers.design.IMatcherDT;
import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;

import java.util.Arrays;
import java.util.List;

/**
 * A filter on the CRM field: the item's contact partner is or is not the chosen one, or is (not)
 * set.
 */
public class CrmMatcherDT implements IMatcherDT {

	public CrmMatcherDT(Integer fieldID) {
	}

	@Override
	public List<Integer> getPossibleRelations() {
		return Arrays.asList(IMatcherRT.EQUAL, IMatcherRT.NOT_EQUAL, IMatcherRT.IS_NULL, IMatcherRT.NOT_IS_NULL);
	}
}
