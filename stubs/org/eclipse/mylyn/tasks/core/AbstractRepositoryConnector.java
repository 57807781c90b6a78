// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskAttachmentHandler;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskDataHandler;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.core.data.TaskDataCollector;
import org.eclipse.mylyn.tasks.core.data.TaskMapper;
import org.eclipse.mylyn.tasks.core.data.TaskRelation;
import org.eclipse.mylyn.tasks.core.sync.ISynchronizationSession;

/** What the host asks of a connector to a kind of repository. */
public abstract class AbstractRepositoryConnector {

	public abstract boolean canCreateNewTask(TaskRepository repository);

	public abstract boolean canCreateTaskFromKey(TaskRepository repository);

	public abstract String getConnectorKind();

	public abstract String getLabel();

	public abstract String getRepositoryUrlFromTaskUrl(String taskFullUrl);

	public abstract TaskData getTaskData(TaskRepository repository, String taskId, IProgressMonitor monitor)
			throws CoreException;

	public abstract String getTaskIdFromTaskUrl(String taskFullUrl);

	public abstract String getTaskUrl(String repositoryUrl, String taskId);

	public abstract boolean hasTaskChanged(TaskRepository repository, ITask task, TaskData taskData);

	public abstract IStatus performQuery(TaskRepository repository, IRepositoryQuery query,
			TaskDataCollector collector, ISynchronizationSession session, IProgressMonitor monitor);

	public abstract void updateRepositoryConfiguration(TaskRepository repository, IProgressMonitor monitor)
			throws CoreException;

	public abstract void updateTaskFromTaskData(TaskRepository repository, ITask task, TaskData taskData);

	public AbstractTaskDataHandler getTaskDataHandler() {
		return null;
	}

	public AbstractTaskAttachmentHandler getTaskAttachmentHandler() {
		return null;
	}

	public TaskMapper getTaskMapping(TaskData taskData) {
		return new TaskMapper(taskData);
	}

	public abstract Collection<TaskRelation> getTaskRelations(TaskData taskData);
}
