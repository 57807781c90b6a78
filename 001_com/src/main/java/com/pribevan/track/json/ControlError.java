package com.pribevan.track.json;

/**
 * A validation error of a form control: the control's path and the message to show.
 */
public class ControlError {
	private String controlPath;
	private String errorMessage;

	public ControlError(String controlPath, String errorMessage) {
		this.controlPath = controlPath;
		this.errorMessage = errorMessage;
	}

	public String getControlPath() {
		return controlPath;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
