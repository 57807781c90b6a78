/*
 * Holds the selected TQL filter string. The no-argument constructor starts from a shared default
 * built once in the static initializer. The public, project and query getters all return the same
 * single field.
 */
package com.pribevan.track.tql;

/**
 * This Bean holds the selected filter entry.
 *
 */
public class TqlFilterSelectedEntryBean {

	/**
	 * Built by XORing each character with a key chosen by its index mod 5, then interned.
	 */
	private static String defaultFilter;
	static {
		String string = "";
		char[] chars = ("").toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch ((i % 5)) {
				case 0: {
					chars[i] ^= 90;
					break;
				}
				case 1: {
					chars[i] ^= 98;
					break;
				}
				case 2: {
					chars[i] ^= 39;
					break;
				}
				case 3: {
					chars[i] ^= 120;
					break;
				}
				default: {
					chars[i] ^= 89;
				}
			}
		}
		string = new String(chars);
		// Interning means every bean made with the no-argument constructor shares this one String
		// instance.
		defaultFilter = string.intern();
	}

	/**
	 * Package-private, so other classes in this package can read or replace it without the
	 * accessors.
	 */
	String filter = "";

	public TqlFilterSelectedEntryBean() {
		filter = defaultFilter;
	}

	public TqlFilterSelectedEntryBean(String filter) {
		this.filter = filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilter() {
		return filter;
	}

	public String getPublicTqlFilter() {
		return filter;
	}

	public String getProjectTqlFilter() {
		return filter;
	}

	public String getQueryTqlFilter() {
		return filter;
	}
}
