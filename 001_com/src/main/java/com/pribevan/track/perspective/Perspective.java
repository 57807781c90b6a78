package com.pribevan.track.perspective;

/**
 * The perspectives of the browser client: each shows the items in its own way (TPERSPECTIVE
 * holds their settings by type).
 */
public enum Perspective {
	FULL(1, "Items", "All items of the workspaces"), SCRUM(2, "Scrum", "Backlog, sprints and the task board"),
	PM(3, "Project management", "Plans, schedules and resources"),
	ALM(4, "Requirements (ALM)", "Requirements, tests and their links"), WIKI(5, "Wiki", "Wiki documents"),
	SHARE(6, "Share", "Shared files"), VC_BROWSER(7, "Version control", "The repositories of the version control"),
	ADMINISTRATION(8, "Administration", "The settings of the system");

	private final int type;
	private final String name;
	private final String tooltip;

	Perspective(int type, String name, String tooltip) {
		this.type = type;
		this.name = name;
		this.tooltip = tooltip;
	}

	/**
	 * The name a perspective of this type gets.
	 */
	public String getName() {
		return name;
	}

	public String getTooltip() {
		return tooltip;
	}

	/**
	 * The perspective of the type (TPERSPECTIVE.PERSPECTIVETYPE); null for an unknown type.
	 */
	public static Perspective valueOfByPerspectiveType(Integer perspectiveType) {
		for (Perspective perspective : values()) {
			if (perspectiveType != null && perspective.type == perspectiveType) {
				return perspective;
			}
		}
		return null;
	}

	public int getType() {
		return type;
	}
}
