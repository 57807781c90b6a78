package com.ralrorio.track.ws.tcl;

/**
 * An answer of the server that refuses a call: its error code and messages.
 */
public class TCLFacadeException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	private final String[] errorMessages;

	public TCLFacadeException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
		this.errorMessages = new String[] { message };
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String[] getErrorMessages() {
		return errorMessages;
	}
}
