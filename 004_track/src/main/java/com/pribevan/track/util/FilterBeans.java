package com.pribevan.track.util;

import com.pribevan.track.persist.TProjectCategoryPeer;
import com.pribevan.track.persist.TWorkItemPeer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.torque.util.Criteria;

/**
 * One report filter: the filtered fields (alias.column, as the report configuration names them)
 * and for each the selected keys. A field without keys does not restrict the items.
 */
public class FilterBeans implements Serializable {

	private static final long serialVersionUID = 600L;

	/**
	 * The item columns of the filter names; TPRJC.PROJKEY is the project of the item's area.
	 */
	private static final Map COLUMNS = new HashMap();
	static {
		COLUMNS.put("TPRJC.PROJKEY", TProjectCategoryPeer.PROJKEY);
		COLUMNS.put("TPRJC.PKEY", TWorkItemPeer.PROJCATKEY);
		COLUMNS.put("TCL.PKEY", TWorkItemPeer.CLASSKEY);
		COLUMNS.put("TOW.PKEY", TWorkItemPeer.OWNER);
		COLUMNS.put("TRE.PKEY", TWorkItemPeer.RESPONSIBLE);
		COLUMNS.put("TCAT.PKEY", TWorkItemPeer.CATEGORYKEY);
		COLUMNS.put("TPRIO.PKEY", TWorkItemPeer.PRIORITYKEY);
		COLUMNS.put("TSEV.PKEY", TWorkItemPeer.SEVERITYKEY);
		COLUMNS.put("TST.PKEY", TWorkItemPeer.STATE);
		COLUMNS.put("TREL.PKEY", TWorkItemPeer.RELSCHEDULEDKEY);
	}

	private final String name;
	private final String[] filterNames;
	private final String[][] filterKeys;

	public FilterBeans(String name, String[] filterNames, String[][] filterKeys) {
		this.name = name;
		this.filterNames = filterNames;
		this.filterKeys = filterKeys;
	}

	public String getName() {
		return name;
	}

	/**
	 * Restricts the item criteria to the selected keys of each field.
	 */
	public void addTo(Criteria criteria) {
		criteria.addJoin(TWorkItemPeer.PROJCATKEY, TProjectCategoryPeer.PKEY);
		for (int i = 0; i < filterNames.length; i++) {
			String[] keys = filterKeys[i];
			if (keys == null || keys.length == 0) {
				continue;
			}
			List values = new ArrayList();
			for (int j = 0; j < keys.length; j++) {
				values.add(Integer.valueOf(keys[j]));
			}
			criteria.addIn((String) COLUMNS.get(filterNames[i]), values);
		}
	}
}
