package com.pribevan.track.attachment;

/**
 * An attachment could not be stored or read.
 */
public class AttachBLException extends Exception {

	private static final long serialVersionUID = 600L;

	public AttachBLException(String message) {
		super(message);
	}

	public AttachBLException(String message, Throwable cause) {
		super(message, cause);
	}
}
