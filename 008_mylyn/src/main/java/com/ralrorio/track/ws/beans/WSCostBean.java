/*
 * Carries one work-and-cost booking as twelve String properties with plain getters and setters and
 * no checks. Numbers, IDs and dates all travel as text, so parsing and formatting belong to
 * whoever fills or reads the bean.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * One booking of work and cost on an item.
 */
public class WSCostBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * objectID names this booking and workItemID the item it belongs to; the bean does not relate
	 * or check the two.
	 */
	private String objectID;
	private String workItemID;
	/**
	 * Hours and cost are separate strings; nothing here derives one from the other or checks that
	 * either is numeric.
	 */
	private String hours;
	private String cost;
	private String subject;
	private String description;
	/**
	 * personID and createdByName are stored apart, so a caller setting one must set the other
	 * itself to keep them matching.
	 */
	private String personID;
	private String createdByName;
	private String lastEdit;
	private String accountID;
	private String accountName;
	private String effortdate;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(String workItemID) {
		this.workItemID = workItemID;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getCreatedByName() {
		return createdByName;
	}

	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}

	public String getLastEdit() {
		return lastEdit;
	}

	public void setLastEdit(String lastEdit) {
		this.lastEdit = lastEdit;
	}

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getEffortdate() {
		return effortdate;
	}

	public void setEffortdate(String effortdate) {
		this.effortdate = effortdate;
	}
}
