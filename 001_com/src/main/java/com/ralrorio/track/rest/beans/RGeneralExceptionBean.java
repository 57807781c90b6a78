package com.ralrorio.track.rest.beans;

import com.ralrorio.track.rest.common.RestError;

/**
 * The answer when a call failed in an unexpected way.
 */
public class RGeneralExceptionBean {
	private String error = RestError.GENERAL_ERROR.getError();

	public RGeneralExceptionBean() {
	}

	public RGeneralExceptionBean(String error) {
		this.error = error;
	}

	public boolean isSuccess() {
		return false;
	}

	public String getError() {
		return error;
	}
}
