// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.data;

import java.util.Date;

import org.eclipse.mylyn.tasks.core.IRepositoryPerson;

/** An attachment of a task, written to and read from an attachment attribute. */
public class TaskAttachmentMapper {

	private static final String AUTHOR = "task.common.attachment.author";
	private static final String DATE = "task.common.attachment.date";
	private static final String DESCRIPTION = "task.common.attachment.description";
	private static final String FILENAME = "filename";
	private static final String ID = "task.common.attachment.id";
	private static final String PATCH = "task.common.attachment.patch";
	private static final String SIZE = "task.common.attachment.size";
	private static final String URL = "task.common.attachment.url";

	private String attachmentId;

	private String authorId;

	private Date creationDate;

	private String description;

	private String fileName;

	private Long length;

	private Boolean patch;

	private String url;

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAuthor(IRepositoryPerson author) {
		this.authorId = author == null ? null : author.getPersonId();
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setLength(Long length) {
		this.length = length;
	}

	public void setPatch(Boolean patch) {
		this.patch = patch;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private static void put(TaskAttribute attribute, String id, Object value) {
		if (value != null) {
			attribute.createAttribute(id).setValue(value.toString());
		}
	}

	public void applyTo(TaskAttribute attribute) {
		attribute.getMetaData().setType(TaskAttribute.TYPE_ATTACHMENT);
		put(attribute, ID, attachmentId);
		put(attribute, AUTHOR, authorId);
		put(attribute, DESCRIPTION, description);
		put(attribute, FILENAME, fileName);
		put(attribute, SIZE, length);
		put(attribute, PATCH, patch);
		put(attribute, URL, url);
		if (creationDate != null) {
			attribute.getTaskData().getAttributeMapper().setDateValue(attribute.createAttribute(DATE), creationDate);
		}
	}

	/**
	 * Only the attachment ID is read back in this stub, and every other field stays null, unlike
	 * Mylyn, whose createFrom also reads the author, date, description, file name, size, patch
	 * flag and URL.
	 */
	public static TaskAttachmentMapper createFrom(TaskAttribute attribute) {
		TaskAttachmentMapper mapper = new TaskAttachmentMapper();
		TaskAttribute child = attribute.getAttribute(ID);
		mapper.attachmentId = child == null ? null : child.getValue();
		return mapper;
	}
}
