package com.pribevan.track.errors;

import java.util.List;

/**
 * An error found by the business logic: the key of its localized text and the text's arguments.
 */
public class ErrorData {
	private String resourceKey;
	private List<Object> resourceParameters;

	public ErrorData(String resourceKey) {
		this.resourceKey = resourceKey;
	}

	public ErrorData(String resourceKey, List<Object> resourceParameters) {
		this.resourceKey = resourceKey;
		this.resourceParameters = resourceParameters;
	}

	public String getResourceKey() {
		return resourceKey;
	}

	public List<Object> getResourceParameters() {
		return resourceParameters;
	}
}
