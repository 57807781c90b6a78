// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.data;

import java.util.Date;

import org.eclipse.mylyn.tasks.core.TaskRepository;

/** Maps common attribute keys to the repository keys and converts attribute values. */
public class TaskAttributeMapper {

	private final TaskRepository taskRepository;

	public TaskAttributeMapper(TaskRepository taskRepository) {
		this.taskRepository = taskRepository;
	}

	/** By default the repository uses the common keys. */
	public String mapToRepositoryKey(TaskAttribute parent, String key) {
		return key;
	}

	/** By default a date is stored as its milliseconds. */
	public Date getDateValue(TaskAttribute attribute) {
		String value = attribute.getValue();
		return value.length() == 0 ? null : new Date(Long.parseLong(value));
	}

	public void setDateValue(TaskAttribute attribute, Date date) {
		if (date == null) {
			attribute.clearValues();
		} else {
			attribute.setValue(Long.toString(date.getTime()));
		}
	}
}
