package com.ralrorio.mylyn.core;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.core.data.TaskMapper;

/**
 * This class is responsible for converting attributes often noticed by the
 * mylyn framework.
 * 
 * 
 */
public class RalroRioTaskMapper extends TaskMapper {
	public RalroRioTaskMapper(TaskData taskData) {
		super(taskData);
	}

	/**
	 * Copies field "2" into the task attribute "ralrorio.item.issueTypeID", which is null when
	 * the field is absent.
	 */
	@Override
	public boolean applyTo(ITask task) {
		boolean result = super.applyTo(task);
		String issueTypeID = null;
		TaskAttribute attribute = getTaskData().getRoot().getAttribute(
				"2");
		if (attribute != null) {
			issueTypeID = attribute.getValue();
		}
		// store the workItem type
		task.setAttribute("ralrorio.item.issueTypeID",
				issueTypeID);
		return result;
	}

	/**
	 * Return the priority level for this task report.
	 *
	 * @return the priority of the task
	 */
	public ITask.PriorityLevel getPriorityLevel() {
		TaskAttribute priorityAttribute = getTaskData().getRoot().getAttribute(
				"10");
		RepositoryConfiguration repositoryConfiguration = RalroRioCorePlugin
				.getRepositoryConfiguration(getTaskData().getRepositoryUrl());
		String priority = priorityAttribute.getValue();
		int pos = -1;
		// priority has to be displayed in RalroRio sortOrder
		int optionsSize = repositoryConfiguration.getPriorities().length;
		TaskAttribute sortOrderAttr = priorityAttribute
				.getAttribute("10.ralrorio.sortOrder");
		if (sortOrderAttr != null) {
			int sortOrder = Integer.parseInt(sortOrderAttr.getValue());
			// The sort order is inverted against the number of priorities. With 5 priorities, sort
			// order 1 gives P5 and sort order 5 gives P1.
			pos = optionsSize - (sortOrder - 1);
			ITask.PriorityLevel level = ITask.PriorityLevel.fromString("P" + pos);
			return level;
		} else {
			// Without a sort order, the position of the value among the option keys is used, in
			// the map's iteration order. A value not among the options gives null.
			Map<String, String> options = priorityAttribute.getOptions();
			int i = 0;
			for (Iterator  iterator = options.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				if (key.equals(priority)) {
					pos = i;
					break;
				}
				i++;
			}
			if (pos == -1) {
				return null;
			} else {
				pos = optionsSize - pos;
				// reverse the option order: the first option maps to
				// "P" + optionsSize
				ITask.PriorityLevel level = ITask.PriorityLevel.fromString("P" + pos);
				return level;
			}
		}
	}

	/**
	 * Returns the responsible's value, the login name for query results, or null when field "6" is
	 * absent.
	 */
	public String getOwner() {
		TaskAttribute attribute = getTaskData().getRoot().getAttribute(
				"6");
		if (attribute != null) {
			return attribute.getValue();
		} else {
			return null;
		}
	}

	@Override
	public String getTaskKind() {
		String taskKind = super.getTaskKind();
		return taskKind;
	}
}
