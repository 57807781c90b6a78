// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.data;

import java.util.Date;
import java.util.Objects;

import org.eclipse.mylyn.tasks.core.ITask;

/** Reads the common task values out of task data (through its mapper) and writes them to a task. */
public class TaskMapper {

	private final TaskData taskData;

	public TaskMapper(TaskData taskData) {
		this.taskData = taskData;
	}

	public TaskData getTaskData() {
		return taskData;
	}

	private String getValue(String key) {
		TaskAttribute attribute = taskData.getRoot().getMappedAttribute(key);
		return attribute == null ? null : attribute.getValue();
	}

	private Date getDate(String key) {
		TaskAttribute attribute = taskData.getRoot().getMappedAttribute(key);
		return attribute == null || attribute.getValue().length() == 0 ? null
				: taskData.getAttributeMapper().getDateValue(attribute);
	}

	public String getSummary() {
		return getValue(TaskAttribute.SUMMARY);
	}

	public String getOwner() {
		return getValue(TaskAttribute.USER_ASSIGNED);
	}

	public String getTaskKind() {
		return getValue(TaskAttribute.KIND);
	}

	public String getTaskUrl() {
		return getValue(TaskAttribute.TASK_URL);
	}

	public Date getModificationDate() {
		return getDate(TaskAttribute.DATE_MODIFICATION);
	}

	public Date getCompletionDate() {
		return getDate(TaskAttribute.DATE_COMPLETION);
	}

	public ITask.PriorityLevel getPriorityLevel() {
		return ITask.PriorityLevel.fromString(getValue(TaskAttribute.PRIORITY));
	}

	/** Whether the task holds another summary or modification date than this data. */
	public boolean hasChanges(ITask task) {
		return !Objects.equals(task.getSummary(), getSummary())
				|| !Objects.equals(task.getModificationDate(), getModificationDate());
	}

	/** Writes the values to the task; true when the task changed. */
	public boolean applyTo(ITask task) {
		boolean changed = hasChanges(task);
		task.setSummary(getSummary());
		task.setModificationDate(getModificationDate());
		task.setCompletionDate(getCompletionDate());
		task.setOwner(getOwner());
		ITask.PriorityLevel priority = getPriorityLevel();
		task.setPriority(priority == null ? null : priority.name());
		task.setTaskKind(getTaskKind());
		task.setUrl(getTaskUrl());
		return changed;
	}
}
