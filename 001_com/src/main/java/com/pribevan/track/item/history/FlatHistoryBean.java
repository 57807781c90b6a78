/*
 * Holds one row of a flat history list as plain mutable properties. These cover the item and its
 * project, who changed it and when, how the row is shown, its change entries and, for a commit,
 * the repository, revision and changed paths. Nothing is derived or checked: every field starts as
 * null and each setter stores its argument as given.
 */
package com.pribevan.track.item.history;

import com.pribevan.track.item.FileDiffTO;

import java.util.Date;
import java.util.List;

/**
 * One entry of a flat history list (a change of an item, a commit), as the templates show it.
 */
public class FlatHistoryBean {

	private Integer workItemID;
	/**
	 * itemID is a String kept apart from the numeric workItemID, and neither is set from the
	 * other.
	 */
	private String itemID;
	private String title;
	private String project;
	private Integer projectID;
	private Integer personID;
	/**
	 * changedByName is a text of its own; setting personID does not fill it.
	 */
	private String changedByName;
	private Date lastEdit;
	/**
	 * dateFormatted is not derived from lastEdit here, so whoever sets lastEdit must also set the
	 * formatted text if the row shows it.
	 */
	private String dateFormatted;
	private String iconName;
	/**
	 * type and renderType are two independent Integers with no default. For a fresh bean getType
	 * returns null, so a check such as Integer.valueOf(-2).equals(type) is false.
	 */
	private Integer type;
	private Integer renderType;
	/**
	 * Both entry lists are kept by reference: each getter returns the very list passed to its
	 * setter, so later changes to that list show in the bean. Both lists stay null until set.
	 */
	private List<HistoryEntry> historyEntries;
	private List<HistoryEntry> historyLongEntries;
	/**
	 * The repository, revision and changed path fields stay null unless they are set.
	 */
	private String repository;
	private String revisionNo;
	private String revisionComment;
	private List<FileDiffTO> changedPaths;

	public Integer getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public Integer getPersonID() {
		return personID;
	}

	public void setPersonID(Integer personID) {
		this.personID = personID;
	}

	public String getChangedByName() {
		return changedByName;
	}

	public void setChangedByName(String changedByName) {
		this.changedByName = changedByName;
	}

	public Date getLastEdit() {
		return lastEdit;
	}

	public void setLastEdit(Date lastEdit) {
		this.lastEdit = lastEdit;
	}

	public String getDateFormatted() {
		return dateFormatted;
	}

	public void setDateFormatted(String dateFormatted) {
		this.dateFormatted = dateFormatted;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getRenderType() {
		return renderType;
	}

	public void setRenderType(Integer renderType) {
		this.renderType = renderType;
	}

	public List<HistoryEntry> getHistoryEntries() {
		return historyEntries;
	}

	public void setHistoryEntries(List<HistoryEntry> historyEntries) {
		this.historyEntries = historyEntries;
	}

	public List<HistoryEntry> getHistoryLongEntries() {
		return historyLongEntries;
	}

	public void setHistoryLongEntries(List<HistoryEntry> historyLongEntries) {
		this.historyLongEntries = historyLongEntries;
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public String getRevisionNo() {
		return revisionNo;
	}

	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}

	public String getRevisionComment() {
		return revisionComment;
	}

	public void setRevisionComment(String revisionComment) {
		this.revisionComment = revisionComment;
	}

	public List<FileDiffTO> getChangedPaths() {
		return changedPaths;
	}

	public void setChangedPaths(List<FileDiffTO> changedPaths) {
		this.changedPaths = changedPaths;
	}
}
