package com.ralrorio.track.rest.beans;

import com.pribevan.track.util.LabelValueBean;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * The plain answer of a REST call: whether it succeeded, with a message or an error.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RSuccessBean {
	private String message;
	private boolean success;
	private String error;
	private List<LabelValueBean> errors;

	public RSuccessBean(String message, boolean success, String error) {
		this.message = message;
		this.success = success;
		this.error = error;
	}

	/**
	 * A failed answer that lists the validation errors.
	 */
	public RSuccessBean(List<LabelValueBean> errors) {
		this.success = false;
		this.errors = errors;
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

	public List<LabelValueBean> getErrors() {
		return errors;
	}
}
