/*
 * Lets Mylyn read and write an item's attachments by handing each request to the RalroRioClient
 * that RalroRioClientManager returns for the repository and monitor. Both directions obtain that
 * client first and then pass it the task's ID. Client failures reach Mylyn as a CoreException
 * carrying the status that RalroRioCorePlugin.toStatus builds.
 */
package com.ralrorio.mylyn.core;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskAttachmentHandler;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskAttachmentSource;
import org.eclipse.mylyn.tasks.core.data.TaskAttachmentMapper;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;

/**
 * Attachment handler of the RalroRio connector: downloads and uploads the attachments of an item
 * through the repository's client.
 */
public class RalroRioAttachmentHandler extends AbstractTaskAttachmentHandler {

	@Override
	public boolean canGetContent(TaskRepository repository, ITask task) {
		// Content can be fetched for every repository and task; nothing is checked here.
		return true;
	}

	@Override
	public boolean canPostContent(TaskRepository repository, ITask task) {
		return true;
	}

	/**
	 * The attachment attribute carries the attachment key (see updateAttachments of the client).
	 */
	@Override
	public InputStream getContent(TaskRepository repository, ITask task, TaskAttribute attachmentAttribute,
			IProgressMonitor monitor) throws CoreException {
		String attachmentID = TaskAttachmentMapper.createFrom(attachmentAttribute).getAttachmentId();
		try {
			RalroRioClient client = RalroRioClientManager.getInstance().getClient(repository, monitor);
			return client.getAttachmentData(attachmentID, task.getTaskId());
		} catch (RalroRioClientException e) {
			throw new CoreException(RalroRioCorePlugin.toStatus(repository, e));
		} catch (Exception e) {
			// Any other exception thrown inside the try, runtime ones included, is wrapped the
			// same way, so callers see only CoreException from the client side.
			throw new CoreException(RalroRioCorePlugin.toStatus(repository, e));
		}
	}

	/**
	 * The source's description is the attachment's description; without one, the comment is.
	 */
	@Override
	public void postContent(TaskRepository repository, ITask task, AbstractTaskAttachmentSource source, String comment,
			TaskAttribute attachmentAttribute, IProgressMonitor monitor) throws CoreException {
		// For example, a source without a description that is posted with the comment "notes" is
		// stored with "notes" as its description.
		String description = source.getDescription() == null ? comment : source.getDescription();
		try {
			RalroRioClient client = RalroRioClientManager.getInstance().getClient(repository, monitor);
			client.putAttachmentData(task.getTaskId(), source.getName(), description, source, monitor);
		} catch (RalroRioClientException e) {
			// Only RalroRioClientException is wrapped here; unlike getContent, other exceptions
			// reach the caller as they are.
			throw new CoreException(RalroRioCorePlugin.toStatus(repository, e));
		}
	}
}
