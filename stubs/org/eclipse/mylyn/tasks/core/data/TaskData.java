// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.data;

/** The data of one task: the tree of its attributes under a root, and where it comes from. */
public final class TaskData {

	private final TaskAttributeMapper attributeMapper;

	private final String connectorKind;

	private final String repositoryUrl;

	private final String taskId;

	private final TaskAttribute root;

	private String version;

	private boolean partial;

	public TaskData(TaskAttributeMapper attributeMapper, String connectorKind, String repositoryUrl, String taskId) {
		this.attributeMapper = attributeMapper;
		this.connectorKind = connectorKind;
		this.repositoryUrl = repositoryUrl;
		this.taskId = taskId;
		this.root = new TaskAttribute(this, "root");
	}

	public TaskAttribute getRoot() {
		return root;
	}

	public TaskAttributeMapper getAttributeMapper() {
		return attributeMapper;
	}

	public String getConnectorKind() {
		return connectorKind;
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}

	public String getTaskId() {
		return taskId;
	}

	/** A task not yet in the repository has an empty task ID. */
	public boolean isNew() {
		return taskId.length() == 0;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isPartial() {
		return partial;
	}

	public void setPartial(boolean partial) {
		this.partial = partial;
	}
}
