package com.ralrorio.track.rest.beans;

import com.ralrorio.track.rest.common.RestError;

/**
 * The answer when a call failed in an unexpected way.
 */
public class RGeneralExceptionBean {

	public boolean isSuccess() {
		return false;
	}

	public String getError() {
		return RestError.GENERAL_ERROR.getError();
	}
}
