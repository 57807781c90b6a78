package com.pribevan.track.json.beans;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The plain JSON answer: whether a call succeeded, with a message or an error.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SuccessBean {
	private String message;
	private boolean success;
	private String error;

	public SuccessBean(String message, boolean success, String error) {
		this.message = message;
		this.success = success;
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getError() {
		return error;
	}
}
