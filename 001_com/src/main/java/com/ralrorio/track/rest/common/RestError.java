/*
 * Holds the fixed English error texts; in this code, getError() is put into RSuccessBean error
 * answers by RHistoryBL and RItemLikeBL.
 */
package com.ralrorio.track.rest.common;

/**
 * The error messages of the REST answers.
 */
public enum RestError {
	GENERAL_ERROR("Some unexpected error happened!"),
	ITEM_NOT_FOUND("The item does not exist!"),
	PERM_ERROR("You have no permission for this operation!"),
	PERM_ERROR_ITEM_CHANGE("You have no permission to change this item!"),
	PERSON_NULL_OR_NOT_FOUND("The person is not specified or does not exist!"),
	SAVE_FAILED("The save has failed!");

	private final String error;

	RestError(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
