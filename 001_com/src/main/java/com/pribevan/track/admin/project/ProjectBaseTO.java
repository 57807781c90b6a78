package com.pribevan.track.admin.project;

/**
 * The main data of a workspace to validate before it is saved.
 */
public class ProjectBaseTO {

	private String label;
	private String prefix;
	private Integer projectStatusID;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public Integer getProjectStatusID() {
		return projectStatusID;
	}

	public void setProjectStatusID(Integer projectStatusID) {
		this.projectStatusID = projectStatusID;
	}
}
