package com.ralrorio.mylyn.core.ws;

/**
 * A failed call of the web service facade: the server's error code and messages where it sent them.
 */
public class WebserviceException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	private String[] errorMessages;

	public WebserviceException(String message) {
		super(message);
	}

	public WebserviceException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String[] getErrorMessages() {
		return errorMessages;
	}

	public void setErrorMessages(String[] errorMessages) {
		this.errorMessages = errorMessages;
	}
}
