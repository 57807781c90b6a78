/*
 * Mylyn connector for the repository type: it maps between task URLs and task ids, runs saved
 * queries, decides when local tasks are stale and exposes subtask links. Task data work goes to
 * one RalroRioTaskDataHandler that receives this connector, and clients come from
 * RalroRioClientManager. performQuery forces a configuration reload before each search, then turns
 * every hit into partial task data. The user's full name and person id are cached as repository
 * properties, which RalroRioClientManager clears when settings change.
 */
package com.ralrorio.mylyn.core;

import com.ralrorio.track.ws.beans.WSQueryResultItemBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskDataHandler;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.core.data.TaskDataCollector;
import org.eclipse.mylyn.tasks.core.data.TaskMapper;
import org.eclipse.mylyn.tasks.core.data.TaskRelation;
import org.eclipse.mylyn.tasks.core.sync.ISynchronizationSession;

/**
 * RalrorioRepositoryConnector
 *
 */
public class RalroRioRepositoryConnector extends AbstractRepositoryConnector {
	private static final String     CLIENT_LABEL      = "Track+ repository";

	private RalroRioAttachmentHandler attachmentHandler = new RalroRioAttachmentHandler();
	/**
	 * The same handler serves single task reads and turns query hits into task data.
	 */
	private RalroRioTaskDataHandler taskDataHandler = new RalroRioTaskDataHandler(this);

	/**
	 * Constructor.
	 */
	public RalroRioRepositoryConnector() {
	}

	@Override
	public boolean canCreateNewTask(TaskRepository repository) {
		return true;
	}

	@Override
	public boolean canCreateTaskFromKey(TaskRepository repository) {
		return true;
	}


	@Override
	public String getConnectorKind() {
		return RalroRioCorePlugin.CONNECTOR_KIND;
	}

	@Override
	public String getLabel() {
		return CLIENT_LABEL;
	}

	@Override
	public String getRepositoryUrlFromTaskUrl(String taskFullUrl) {
		// Example: <base>/printItem.action?workItemID=42 gives <base>, not the service URL passed
		// to getTaskUrl; a URL without that marker gives null.
		int index = taskFullUrl.lastIndexOf("/printItem.action?workItemID=");
		if (index != -1) {
			return taskFullUrl.substring(0, index);
		}
		return null;
	}

	@Override
	public TaskData getTaskData(TaskRepository taskRepository, String taskID, IProgressMonitor monitor)
			throws CoreException {
		return taskDataHandler.getTaskData(taskRepository, taskID, monitor);
	}

	@Override
	public String getTaskIdFromTaskUrl(String taskFullUrl) {
		int index = taskFullUrl.lastIndexOf("/printItem.action?workItemID=");
		if (index != -1) {
			// The id must parse as an int: 42 is returned as is, while a tail such as 42&x=1,
			// non-numeric text or a value past the int range yields null.
			String nr = taskFullUrl.substring(index + "/printItem.action?workItemID=".length());
			try {
				Integer.parseInt(nr);
				return nr;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public String getTaskUrl(String repositoryUrl, String taskId) {
		// Example: repository <base>/services/RalrorioService and id 42 give
		// <base>/printItem.action?workItemID=42, which getTaskIdFromTaskUrl turns back into 42.
		return extractRepositoryServicePath(repositoryUrl) + "/printItem.action?workItemID=" + taskId;
	}
	
    public static String extractRepositoryServicePath(String repositoryUrl) {
        // <base>/services/RalrorioService becomes <base>. The cut is at the first "/services", so
        // a base that itself contains "/services" is cut there.
        if (repositoryUrl.endsWith("/services/RalrorioService")) {
            return repositoryUrl.substring(0,repositoryUrl.indexOf("/services"));
        } else {
            return repositoryUrl;
        }
    }

	@Override
	public void updateTaskFromTaskData(TaskRepository repository, ITask task, TaskData taskData) {
		TaskMapper scheme = getTaskMapping(taskData);
		scheme.applyTo(task);
        task.setTaskKey(taskData.getTaskId());
	}

	@Override
	public boolean hasTaskChanged(TaskRepository taskRepository, ITask task, TaskData taskData) {
		// Partial data is checked against the task with the mapper's hasChanges instead of by
		// date.
		TaskMapper mapper = getTaskMapping(taskData);

		// first time retrieving from repository?
		if (taskData.isPartial()) {
			// true if the task has been changed locally
			return mapper.hasChanges(task);
		}

		// For full data the task counts as unchanged only when the repository date exists and
		// equals the local one; a missing repository date always means changed.
		Date repositoryDate = mapper.getModificationDate();
		Date localDate = task.getModificationDate();

		// repository task not newer than what we have?
		if (repositoryDate != null && repositoryDate.equals(localDate)) {
			return false;
		}
		return true;
	}

	/**
	 * Method called when the user presses the Refresh button in the task explorer view
	 * and when automatic refresh kicks off.
	 * 
	 */
	@Override
	public IStatus performQuery(TaskRepository repository, IRepositoryQuery query,
			TaskDataCollector resultCollector, ISynchronizationSession session, IProgressMonitor monitor) {
		try {
			monitor.beginTask("Running query", IProgressMonitor.UNKNOWN);
			// Reloads the configuration with forcedReload true before every search. A failure
			// there is a CoreException, which the generic catch turns into a status.
			RalroRioClient client = RalroRioClientManager.getInstance().getClient(repository);

            /** retrieve always the configuration in the beginning of Query requests **/
            RalroRioCorePlugin.getRepositoryConfiguration(repository, true, monitor);
            WSQueryResultItemBean[] queryResultItems = client.getSearchHits(query);
			if (queryResultItems != null) {
                for (int i = 0; i < queryResultItems.length; i++) {
                    TaskData taskData = taskDataHandler.createTaskDataFromQueryResultItem(repository, queryResultItems[i]);
					// Marking hits partial makes hasTaskChanged use the mapper's comparison rather
					// than dates.
					taskData.setPartial(true);
					Map<String, ITask> taskById = null;
					// Only in a non-full synchronization is a known task whose hit differs marked
					// stale. The id map is rebuilt from the session for each hit and looked up by
					// the hit's object id as a string.
					if (session!=null && !session.isFullSynchronization()) {
						taskById = new HashMap<>();
						for (ITask task : session.getTasks()) {
							taskById.put(task.getTaskId(), task);
						}
						ITask task=taskById.get(queryResultItems[i].getObjectID() + "");
						if (task != null && hasTaskChanged(repository, task, taskData)) {
							session.markStale(task);
						}
					}
					// Every hit reaches the collector, whether or not it was marked stale.
					resultCollector.accept(taskData);
				}
			}
            return Status.OK_STATUS;
		} catch (RalroRioClientException e) {
			return RalroRioCorePlugin.toStatus(repository, e);
		} catch (Exception e) {
			return RalroRioCorePlugin.toStatus(repository, e);
		} finally {
			monitor.done();
		}
	}

    @Override
    public void updateRepositoryConfiguration(TaskRepository repository, IProgressMonitor monitor) throws CoreException {
        if(repository != null) {
            // A null repository is skipped; otherwise the configuration is fetched again even if
            // cached.
            RalroRioCorePlugin.getRepositoryConfiguration(repository, true, monitor);
        }
    }


    @Override
	public AbstractTaskDataHandler getTaskDataHandler() {
		return taskDataHandler;
	}


    @Override
	public RalroRioAttachmentHandler getTaskAttachmentHandler() {
		return attachmentHandler;
	}

	@Override
	public TaskMapper getTaskMapping(TaskData taskData) {
		return new RalroRioTaskMapper(taskData);
	}

	@Override
	public Collection<TaskRelation> getTaskRelations(TaskData taskData) {
		// Each value of this attribute becomes a subtask relation; a missing or empty attribute
		// gives an empty set.
		TaskAttribute attribute=taskData.getRoot().getAttribute("ralrorio.item.children.ids");
		if (attribute!=null) {
			List<String> childrenIds = attribute.getValues();
			if (childrenIds!=null && childrenIds.size()>0) {
				List<TaskRelation> result=new ArrayList<>();
				for (int i = 0; i < childrenIds.size(); i++) {
					result.add(TaskRelation.subtask(childrenIds.get(i)));
				}
				return result;
			}
		}
		return Collections.emptySet();
	}

	public static String getMyUserName(TaskRepository taskRepository) {
	    return taskRepository.getUserName();
    }

    public static String getMyFullName(TaskRepository taskRepository) {
        // Cached in the repository properties. On a client failure the login user name is returned
        // and nothing is stored, so the next call tries again.
        String fullName = taskRepository.getProperty("personFullName");
        if (fullName==null || fullName.length()==0) {
            try {
                RalroRioClient client = RalroRioClientManager.getInstance().getClient(taskRepository);
                fullName = client.getLoginPerson().getFullName();
                taskRepository.setProperty("personFullName", fullName);
            } catch (RalroRioClientException e) {
                return taskRepository.getUserName();
            }
        }
        return fullName;
    }

    public static String getMyPersonID(TaskRepository taskRepository) {
        // Same caching as getMyFullName; on a client failure the login user name is returned in
        // place of an id and not stored.
        String personID = taskRepository.getProperty("personID");
        if (personID==null || personID.length()==0) {
            try {
                RalroRioClient client = RalroRioClientManager.getInstance().getClient(taskRepository);
                personID = client.getLoginPerson().getPersonID();
                taskRepository.setProperty("personID", personID);
            } catch (RalroRioClientException e) {
                return taskRepository.getUserName();
            }
        }
        return personID;
    }
}
