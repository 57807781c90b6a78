package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.util.IntegerStringBean;

import java.util.Map;

/**
 * Labels loaded once for a list of items, so the show value of each item needs no database read:
 * the options of the fields with external lookups, by field ID and then by option ID.
 */
public class LocalLookupContainer {
	private Map<Integer, Map<Integer, IntegerStringBean>> externalOptionsMap;

	public Map<Integer, Map<Integer, IntegerStringBean>> getExternalOptionsMap() {
		return externalOptionsMap;
	}

	public void setExternalOptionsMap(Map<Integer, Map<Integer, IntegerStringBean>> externalOptionsMap) {
		this.externalOptionsMap = externalOptionsMap;
	}
}
