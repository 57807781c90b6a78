// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One node of a task data tree: an ID, its values, options (key to label), meta data, children. */
public final class TaskAttribute {

	public static final String ADD_SELF_CC = "task.common.addselfcc";
	public static final String COMMENT_NEW = "task.common.comment.new";
	public static final String COMPONENT = "task.common.component";
	public static final String DATE_COMPLETION = "task.common.date.completed";
	public static final String DATE_CREATION = "task.common.date.created";
	public static final String DATE_DUE = "task.common.date.due";
	public static final String DATE_MODIFICATION = "task.common.date.modified";
	public static final String DESCRIPTION = "task.common.description";
	public static final String KIND = "task.common.kind";
	public static final String KIND_DEFAULT = "task.common.kind.default";
	public static final String PREFIX_ATTACHMENT = "task.common.attachment-";
	public static final String PREFIX_COMMENT = "task.common.comment-";
	public static final String PRIORITY = "task.common.priority";
	public static final String PRODUCT = "task.common.product";
	public static final String STATUS = "task.common.status";
	public static final String SUMMARY = "task.common.summary";
	public static final String TASK_KEY = "task.common.key";
	public static final String TASK_URL = "task.common.url";
	public static final String USER_ASSIGNED = "task.common.user.assigned";
	public static final String USER_REPORTER = "task.common.user.reporter";

	public static final String TYPE_ATTACHMENT = "attachment";
	public static final String TYPE_COMMENT = "comment";
	public static final String TYPE_CONTAINER = "container";
	public static final String TYPE_DATE = "date";
	public static final String TYPE_DOUBLE = "double";
	public static final String TYPE_INTEGER = "integer";
	public static final String TYPE_LONG_RICH_TEXT = "longRichText";
	public static final String TYPE_LONG_TEXT = "longText";
	public static final String TYPE_MULTI_SELECT = "multiSelect";
	public static final String TYPE_OPERATION = "operation";
	public static final String TYPE_SHORT_TEXT = "shortText";
	public static final String TYPE_SINGLE_SELECT = "singleSelect";

	private final TaskData taskData;

	private final String id;

	private final List<String> values = new ArrayList<>();

	private final Map<String, String> options = new LinkedHashMap<>();

	private final Map<String, TaskAttribute> attributes = new LinkedHashMap<>();

	private final TaskAttributeMetaData metaData = new TaskAttributeMetaData();

	TaskAttribute(TaskData taskData, String id) {
		this.taskData = taskData;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public TaskData getTaskData() {
		return taskData;
	}

	/** A new child under this ID, replacing an earlier one of the same ID. */
	public TaskAttribute createAttribute(String attributeId) {
		TaskAttribute attribute = new TaskAttribute(taskData, attributeId);
		attributes.put(attributeId, attribute);
		return attribute;
	}

	public TaskAttribute getAttribute(String attributeId) {
		return attributes.get(attributeId);
	}

	/** The child under the repository key the task data mapper gives for a common key. */
	public TaskAttribute getMappedAttribute(String key) {
		return getAttribute(taskData.getAttributeMapper().mapToRepositoryKey(this, key));
	}

	public Map<String, TaskAttribute> getAttributes() {
		return Collections.unmodifiableMap(attributes);
	}

	public TaskAttributeMetaData getMetaData() {
		return metaData;
	}

	/** The first value, or "" when there is none. */
	public String getValue() {
		return values.isEmpty() ? "" : values.get(0);
	}

	public List<String> getValues() {
		return Collections.unmodifiableList(values);
	}

	public void setValue(String value) {
		values.clear();
		values.add(value);
	}

	public void addValue(String value) {
		values.add(value);
	}

	public void clearValues() {
		values.clear();
	}

	public Map<String, String> getOptions() {
		return Collections.unmodifiableMap(options);
	}

	public void putOption(String key, String label) {
		options.put(key, label);
	}

	public void clearOptions() {
		options.clear();
	}

	@Override
	public String toString() {
		return id + "=" + values + (options.isEmpty() ? "" : " options " + options)
				+ (attributes.isEmpty() ? "" : " " + attributes.values());
	}
}
