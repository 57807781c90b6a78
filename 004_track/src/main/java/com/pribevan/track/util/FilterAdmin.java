package com.pribevan.track.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The report filters of a session (attribute "filterAdmin"); the filter built from the report
 * configuration stands at the index given.
 */
public class FilterAdmin implements Serializable {

	private static final long serialVersionUID = 600L;

	private final ArrayList filterAdminList = new ArrayList();

	public FilterAdmin(String[] filterNames, String[][] filterKeys, String name, int index) {
		while (filterAdminList.size() < index) {
			filterAdminList.add(null);
		}
		filterAdminList.add(index, new FilterBeans(name, filterNames, filterKeys));
	}

	public ArrayList getFilterAdminList() {
		return filterAdminList;
	}
}
