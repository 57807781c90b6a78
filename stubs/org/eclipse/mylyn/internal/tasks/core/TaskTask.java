// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.internal.tasks.core;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.mylyn.tasks.core.ITask;

/** The task list entry the host keeps for a task of a repository. */
public class TaskTask implements ITask {

	private final String taskId;

	private String summary;

	private Date modificationDate;

	private final Map<String, String> attributes = new HashMap<>();

	public TaskTask(String connectorKind, String repositoryUrl, String taskId) {
		this.taskId = taskId;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(Date date) {
		this.modificationDate = date;
	}

	public void setCompletionDate(Date date) {
		attributes.put("completionDate", date == null ? null : String.valueOf(date.getTime()));
	}

	public void setOwner(String owner) {
		attributes.put("owner", owner);
	}

	public void setPriority(String priority) {
		attributes.put("priority", priority);
	}

	public void setTaskKind(String kind) {
		attributes.put("kind", kind);
	}

	public void setUrl(String url) {
		attributes.put("url", url);
	}

	public void setTaskKey(String key) {
		attributes.put("key", key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}
}
