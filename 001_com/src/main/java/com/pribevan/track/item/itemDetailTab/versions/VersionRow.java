/*
 * Mutable holder for the values shown in one row of a version list, filled through setters and
 * read through getters, with no logic of its own. Name, full name, elided name and formatted name
 * are kept as four separate fields; nothing here derives one from another.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import java.util.Date;

/**
 * A row containing all columns necessary to render a version row
 */
public class VersionRow {
	private Integer itemID;
	/**
	 * An Integer, so the number can be left null.
	 */
	private Integer versionNo;
	private Date createdAt;
	private Date committedAt;
	private String createdBy;
	private Integer createdByID;
	private String changedBy;
	/**
	 * Held as a String, unlike the Integer createdByID.
	 */
	private String changedByID;
	private Date changedAt;
	private String versionName;
	/** The full version name */
	private String versionNameFull;
	private String versionDetails;
	/**
	 * Set independently of versionName; no shortening is done in this class.
	 */
	private String versionNameElided;
	/**
	 * A primitive, so a row is non-head (false) until setHead is called.
	 */
	private boolean head;
	private String formattedVersionName;

	public Integer getItemID() {
		return itemID;
	}

	public void setItemID(Integer itemID) {
		this.itemID = itemID;
	}

	public Integer getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(Integer versionNo) {
		this.versionNo = versionNo;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Integer getCreatedByID() {
		return createdByID;
	}

	public void setCreatedByID(Integer createdByID) {
		this.createdByID = createdByID;
	}

	public String getChangedBy() {
		return changedBy;
	}

	public void setChangedBy(String changedBy) {
		this.changedBy = changedBy;
	}

	public String getChangedByID() {
		return changedByID;
	}

	public void setChangedByID(String changedByID) {
		this.changedByID = changedByID;
	}

	public Date getChangedAt() {
		return changedAt;
	}

	public void setChangedAt(Date changedAt) {
		this.changedAt = changedAt;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionDetails() {
		return versionDetails;
	}

	public void setVersionDetails(String versionDetails) {
		this.versionDetails = versionDetails;
	}

	public String getVersionNameElided() {
		return versionNameElided;
	}

	public void setVersionNameElided(String versionNameElided) {
		this.versionNameElided = versionNameElided;
	}

	public String getVersionNameFull() {
		return versionNameFull;
	}

	public void setVersionNameFull(String versionNameFull) {
		this.versionNameFull = versionNameFull;
	}

	public boolean isHead() {
		return head;
	}

	public void setHead(boolean head) {
		this.head = head;
	}

	public String getFormattedVersionName() {
		return formattedVersionName;
	}

	public void setFormattedVersionName(String formattedVersionName) {
		this.formattedVersionName = formattedVersionName;
	}

	public Date getCommittedAt() {
		return committedAt;
	}

	public void setCommittedAt(Date committedAt) {
		this.committedAt = committedAt;
	}
}
