// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.data;

/** A relation of a task to another task of the same repository. */
public class TaskRelation {

	private final String taskId;

	private TaskRelation(String taskId) {
		this.taskId = taskId;
	}

	/** The task of this ID is a subtask. */
	public static TaskRelation subtask(String taskId) {
		return new TaskRelation(taskId);
	}

	public String getTaskId() {
		return taskId;
	}
}
