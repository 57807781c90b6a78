package com.ralrorio.mylyn.core;

/**
 * A failure of the connector's client: the server's error code and messages where it sent them.
 */
public class RalroRioClientException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	private String[] errorMessages;

	public RalroRioClientException(String message) {
		super(message);
	}

	public RalroRioClientException(String message, Throwable cause) {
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
