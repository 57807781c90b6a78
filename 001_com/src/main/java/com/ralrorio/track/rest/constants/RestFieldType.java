/*
 * Gives each REST field kind a distinct integer code from 1 to 10, with a static map built once at
 * class load for the reverse lookup.
 */
package com.ralrorio.track.rest.constants;

import java.util.HashMap;
import java.util.Map;

public enum RestFieldType {
	COMPUTED(1),
	STRING(2),
	INTEGER(3),
	BOOLEAN(4),
	DOUBLE(5),
	SELECT(6),
	DATE(7),
	DATE_TIME(8),
	MULTI_SELECT(9),
	COMPOSITE_SELECT(10);
	private int type;
	private static Map<Integer, RestFieldType> map = new HashMap<Integer, RestFieldType>();

	static {
		for (RestFieldType type : RestFieldType.values()) {
			map.put(type.getType(), type);
		}
	}

	private RestFieldType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	/**
	 * Overloads the name-based valueOf; an unknown code such as 0 or 11 is not in the map and
	 * yields null.
	 */
	public static RestFieldType valueOf(int type) {
		return (RestFieldType) map.get(type);
	}
}
