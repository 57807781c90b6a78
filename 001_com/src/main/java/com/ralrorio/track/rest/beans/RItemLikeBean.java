/*
 * Holds one like as three nullable IDs, for the like itself, the person and the item, with no
 * logic; NON_NULL leaves any unset ID out of the JSON.
 */
package com.ralrorio.track.rest.beans;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A like of an item as the REST API reads it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RItemLikeBean {
	private Integer id;
	private Integer personID;
	private Integer workItemID;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPersonID() {
		return personID;
	}

	public void setPersonID(Integer personID) {
		this.personID = personID;
	}

	public Integer getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}
}
