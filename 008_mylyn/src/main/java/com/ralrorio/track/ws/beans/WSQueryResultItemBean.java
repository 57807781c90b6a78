/*
 * Holds one row of a query result as plain strings and option beans, with no logic beyond getters
 * and setters. TCLFacade.resultItems fills it from the server's raw field values and display
 * labels, and any field can be null when the item lacks that value.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * One item a query found, with the values a task list shows.
 */
public class WSQueryResultItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectID;
	private String synopsis;
	private String description;
	/**
	 * Dates are kept as the text the server sent, unparsed. The same goes for last edit, start and
	 * end below.
	 */
	private String created;
	private String lastEdit;
	private String startDate;
	private String endDate;
	/**
	 * resultItems leaves the item type's sort order null; the priority's comes from the cached
	 * option lists.
	 */
	private WSSortedOptionBean issueType;
	private WSSortedOptionBean priority;
	private WSStateOptionBean state;
	/**
	 * Null when the item has no responsible person.
	 */
	private WSPersonBean responsible;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getLastEdit() {
		return lastEdit;
	}

	public void setLastEdit(String lastEdit) {
		this.lastEdit = lastEdit;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public WSSortedOptionBean getIssueType() {
		return issueType;
	}

	public void setIssueType(WSSortedOptionBean issueType) {
		this.issueType = issueType;
	}

	public WSSortedOptionBean getPriority() {
		return priority;
	}

	public void setPriority(WSSortedOptionBean priority) {
		this.priority = priority;
	}

	public WSStateOptionBean getState() {
		return state;
	}

	public void setState(WSStateOptionBean state) {
		this.state = state;
	}

	public WSPersonBean getResponsible() {
		return responsible;
	}

	public void setResponsible(WSPersonBean responsible) {
		this.responsible = responsible;
	}
}
