// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core;

public class RepositoryResponse {

	public enum ResponseKind {
		TASK_CREATED, TASK_UPDATED
	}

	private final ResponseKind responseKind;

	private final String taskId;

	public RepositoryResponse(ResponseKind responseKind, String taskId) {
		this.responseKind = responseKind;
		this.taskId = taskId;
	}

	public ResponseKind getReposonseKind() {
		return responseKind;
	}

	public String getTaskId() {
		return taskId;
	}
}
