/*
 * Carries one item across the web-service boundary as String and array properties with plain
 * accessors and no logic. Every system value, even numbers, flags and dates, is text, so
 * conversion is the caller's job on both sides. Nested parts (custom values, comments,
 * attachments, consulted and informed people, time and cost) are separate beans held by reference
 * and may each be null.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * An item: its system field values (IDs as text, dates in ISO form), custom values, comments, attachments, children, watchers, time and cost.
 */
public class WSItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectID;
	private String projectID;
	/**
	 * Each of these ID fields holds the ID of a chosen value as text; nothing here checks it
	 * against any option list, and null means unset.
	 */
	private String issueTypeID;
	private String stateID;
	private String managerID;
	private String responsibleID;
	private String originatorID;
	private String releaseNoticedID;
	private String releaseScheduledID;
	private String priorityID;
	private String severityID;
	/**
	 * Holds the parent reference as text; childrenIds below points the other way, and the bean
	 * keeps the two directions in no sync.
	 */
	private String superiorWorkitem;
	private String synopsis;
	private String description;
	private String build;
	private String created;
	private String lastEdit;
	private String startDate;
	private String endDate;
	/**
	 * newComment is a single text kept apart from the comments array; setting it adds nothing to
	 * comments, so readers of comments will not see it until something else turns it into a
	 * WSComment.
	 */
	private String newComment;
	/**
	 * A String, not a boolean, so its meaning rests on the text both sides agree on.
	 */
	private String privateItem;
	/**
	 * Values are matched to fields by the fieldId inside each element; array order ties to nothing
	 * here, and a field may be absent or listed twice without complaint.
	 */
	private WSCustomFieldValue[] customFieldValues;
	private WSComment[] comments;
	private WSAttachmentBean[] attachments;
	/**
	 * Child IDs as text; the array is kept by reference, so edits to it after setChildrenIds show
	 * in this bean.
	 */
	private String[] childrenIds;
	private WSConsInfEdit consInfEdit;
	/**
	 * Time and cost hang off one nested bean; null here means none was set, not zero hours.
	 */
	private WSTimeAndCost timeAndCost;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getProjectID() {
		return projectID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	public String getIssueTypeID() {
		return issueTypeID;
	}

	public void setIssueTypeID(String issueTypeID) {
		this.issueTypeID = issueTypeID;
	}

	public String getStateID() {
		return stateID;
	}

	public void setStateID(String stateID) {
		this.stateID = stateID;
	}

	public String getManagerID() {
		return managerID;
	}

	public void setManagerID(String managerID) {
		this.managerID = managerID;
	}

	public String getResponsibleID() {
		return responsibleID;
	}

	public void setResponsibleID(String responsibleID) {
		this.responsibleID = responsibleID;
	}

	public String getOriginatorID() {
		return originatorID;
	}

	public void setOriginatorID(String originatorID) {
		this.originatorID = originatorID;
	}

	public String getReleaseNoticedID() {
		return releaseNoticedID;
	}

	public void setReleaseNoticedID(String releaseNoticedID) {
		this.releaseNoticedID = releaseNoticedID;
	}

	public String getReleaseScheduledID() {
		return releaseScheduledID;
	}

	public void setReleaseScheduledID(String releaseScheduledID) {
		this.releaseScheduledID = releaseScheduledID;
	}

	public String getPriorityID() {
		return priorityID;
	}

	public void setPriorityID(String priorityID) {
		this.priorityID = priorityID;
	}

	public String getSeverityID() {
		return severityID;
	}

	public void setSeverityID(String severityID) {
		this.severityID = severityID;
	}

	public String getSuperiorWorkitem() {
		return superiorWorkitem;
	}

	public void setSuperiorWorkitem(String superiorWorkitem) {
		this.superiorWorkitem = superiorWorkitem;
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

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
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

	public String getNewComment() {
		return newComment;
	}

	public void setNewComment(String newComment) {
		this.newComment = newComment;
	}

	public String getPrivateItem() {
		return privateItem;
	}

	public void setPrivateItem(String privateItem) {
		this.privateItem = privateItem;
	}

	public WSCustomFieldValue[] getCustomFieldValues() {
		return customFieldValues;
	}

	public void setCustomFieldValues(WSCustomFieldValue[] customFieldValues) {
		this.customFieldValues = customFieldValues;
	}

	public WSComment[] getComments() {
		return comments;
	}

	public void setComments(WSComment[] comments) {
		this.comments = comments;
	}

	public WSAttachmentBean[] getAttachments() {
		return attachments;
	}

	public void setAttachments(WSAttachmentBean[] attachments) {
		this.attachments = attachments;
	}

	public String[] getChildrenIds() {
		return childrenIds;
	}

	public void setChildrenIds(String[] childrenIds) {
		this.childrenIds = childrenIds;
	}

	public WSConsInfEdit getConsInfEdit() {
		return consInfEdit;
	}

	public void setConsInfEdit(WSConsInfEdit consInfEdit) {
		this.consInfEdit = consInfEdit;
	}

	public WSTimeAndCost getTimeAndCost() {
		return timeAndCost;
	}

	public void setTimeAndCost(WSTimeAndCost timeAndCost) {
		this.timeAndCost = timeAndCost;
	}
}
