/*
 * Carries one release between JSON and the REST layer as plain fields with getters and setters,
 * with nothing checked or converted here. It has no JsonInclude rule, so it does not get the
 * NON_NULL omission of its neighbours.
 */
package com.ralrorio.track.rest.beans;

/**
 * A release of a workspace as the REST API reads and writes it; dates as yyyy-MM-dd.
 */
public class RReleaseBean {
	private Integer id;
	private String label;
	private String description;
	private Integer projectID;
	/**
	 * parent and projectID are bare IDs that the bean does not resolve, so it never holds the
	 * related release or workspace itself.
	 */
	private Integer parent;
	private Integer sortorder;
	private Integer status;
	private Integer typeFlag;
	/**
	 * The four dates stay text that the bean neither parses nor validates, so a badly formed date
	 * passes through to whatever code reads it and converts it.
	 */
	private String dueDate;
	private String startDate;
	private String actualStartDate;
	private String actualEndDate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public Integer getParent() {
		return parent;
	}

	public void setParent(Integer parent) {
		this.parent = parent;
	}

	public Integer getSortorder() {
		return sortorder;
	}

	public void setSortorder(Integer sortorder) {
		this.sortorder = sortorder;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(Integer typeFlag) {
		this.typeFlag = typeFlag;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(String actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public String getActualEndDate() {
		return actualEndDate;
	}

	public void setActualEndDate(String actualEndDate) {
		this.actualEndDate = actualEndDate;
	}
}
