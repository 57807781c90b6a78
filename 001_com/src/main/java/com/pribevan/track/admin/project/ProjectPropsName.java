package com.pribevan.track.admin.project;

/**
 * The names of the more properties of a workspace (TPROJECT.MOREPROPS).
 */
public enum ProjectPropsName {
	/**
	 * How many versions of an item are kept at most.
	 */
	NO_VERSIONS_TO_PERSIST("noVersionsToPersist");

	private final String name;

	ProjectPropsName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
