// Stand-in for the Mylyn API type of the same name (Eclipse Mylyn, not served by Maven Central; the
// connector in 008_mylyn calls it). Only the members the connector and its example call.
package org.eclipse.mylyn.tasks.core.data;

import java.util.Date;

import org.eclipse.mylyn.tasks.core.IRepositoryPerson;

/** A comment of a task, written to and read from a comment attribute. */
public class TaskCommentMapper {

	private static final String AUTHOR = "task.common.comment.author";
	private static final String DATE = "task.common.comment.date";
	private static final String NUMBER = "task.common.comment.number";
	private static final String TEXT = "task.common.comment.text";

	private IRepositoryPerson author;

	private String authorId;

	private Date creationDate;

	private Integer number;

	private String text;

	public void setAuthor(IRepositoryPerson author) {
		this.author = author;
		this.authorId = author == null ? null : author.getPersonId();
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void applyTo(TaskAttribute attribute) {
		attribute.getMetaData().setType(TaskAttribute.TYPE_COMMENT);
		if (author != null) {
			TaskAttribute child = attribute.createAttribute(AUTHOR);
			child.setValue(author.getPersonId());
			if (author.getName() != null) {
				child.putOption(author.getPersonId(), author.getName());
			}
		}
		if (creationDate != null) {
			attribute.getTaskData().getAttributeMapper().setDateValue(attribute.createAttribute(DATE), creationDate);
		}
		if (number != null) {
			attribute.createAttribute(NUMBER).setValue(number.toString());
		}
		if (text != null) {
			attribute.createAttribute(TEXT).setValue(text);
		}
	}

	public static TaskCommentMapper createFrom(TaskAttribute attribute) {
		TaskCommentMapper mapper = new TaskCommentMapper();
		// The stub reads children by these fixed keys, not through the attribute mapper's key
		// mapping as Mylyn does.
		TaskAttribute child = attribute.getAttribute(AUTHOR);
		mapper.authorId = child == null ? null : child.getValue();
		child = attribute.getAttribute(DATE);
		mapper.creationDate = child == null ? null : attribute.getTaskData().getAttributeMapper().getDateValue(child);
		child = attribute.getAttribute(NUMBER);
		// A number that is not an integer throws here, whereas Mylyn's attribute mapper gives
		// null.
		mapper.number = child == null ? null : Integer.valueOf(child.getValue());
		child = attribute.getAttribute(TEXT);
		mapper.text = child == null ? null : child.getValue();
		return mapper;
	}
}
