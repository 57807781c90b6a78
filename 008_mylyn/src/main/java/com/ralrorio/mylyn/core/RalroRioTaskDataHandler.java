/*
 * Converts between repository items and Mylyn TaskData: it fills new or sub-task data through the
 * client, saves edited data and returns the resulting task id, loads single or multiple tasks, and
 * builds TaskData directly from query result beans. Attributes are created under numeric field-id
 * keys through one set of createAttribute overloads, which set type, kind, label, read-only flag,
 * value and an optional option label. Every path that yields TaskData, except sub-task and
 * new-item initialization, ends by deriving the completion date from the stored state flag and
 * modification date. Client errors are rethrown as CoreException built from the repository and the
 * cause.
 */
package com.ralrorio.mylyn.core;

import com.ralrorio.mylyn.core.ws.RalroRioClientWebservice;
import com.ralrorio.track.ws.beans.WSPersonBean;
import com.ralrorio.track.ws.beans.WSQueryResultItemBean;
import com.ralrorio.track.ws.beans.WSSortedOptionBean;
import com.ralrorio.track.ws.beans.WSStateOptionBean;

import java.util.Date;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.mylyn.tasks.core.ITask;
import org.eclipse.mylyn.tasks.core.ITaskMapping;
import org.eclipse.mylyn.tasks.core.RepositoryResponse;
import org.eclipse.mylyn.tasks.core.TaskMapping;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskDataHandler;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskAttributeMapper;
import org.eclipse.mylyn.tasks.core.data.TaskAttributeMetaData;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.core.data.TaskDataCollector;

/**
 * Task data handler of the RalroRio connector; converts between repository
 * items and TaskData objects
 * 
 * 
 */
public class RalroRioTaskDataHandler extends AbstractTaskDataHandler {
   private static final Logger LOGGER = Logger.getLogger(RalroRioClientWebservice.class);
   /**
    * Version stamped on TaskData built from query results.
    */
   public static final String TASK_DATA_VERSION="1";
   RalroRioRepositoryConnector connector;

   public RalroRioTaskDataHandler(RalroRioRepositoryConnector connector) {
      this.connector = connector;
   }

   /**
    * A new mapper is created on every call; the same factory supplies the mapper for query-result
    * TaskData and for bulk loading.
    */
   public TaskAttributeMapper getAttributeMapper(TaskRepository taskRepository) {
      return new RalroRioAttributeMapper(taskRepository);
   }

   public boolean initializeTaskData(TaskRepository repository, TaskData data, ITaskMapping initializationData,
         IProgressMonitor monitor) throws CoreException {
      // Product carries the project id and task kind carries the issue type id; without either,
      // nothing is initialized and false tells the caller the data was left untouched.
      if (initializationData == null)
         return false;
      String projectId = initializationData.getProduct();
      String issueTypeId = initializationData.getTaskKind();
      if (projectId == null || issueTypeId == null) {
         return false;
      }
      try {
         // load the repository configuration before initializing the new item
         RalroRioCorePlugin.getRepositoryConfiguration(repository, true, monitor);
         RalroRioClient client = RalroRioClientManager.getInstance().getClient(repository);
         client.updateTaskDataNewItem(data, projectId, issueTypeId);
      } catch (RalroRioClientException e) {
         throw new CoreException(RalroRioCorePlugin.toStatus(repository, e));
      }
      return true;
   }

   /**
    * The client saves the whole TaskData and returns the item id; the response kind depends only
    * on whether the TaskData was new.
    */
   public RepositoryResponse postTaskData(TaskRepository repository, TaskData taskData, Set<TaskAttribute> oldAttributes,
         IProgressMonitor monitor) throws CoreException {
      LOGGER.debug("RalroRioTaskDataHandler.postTaskData() id=" + taskData.getTaskId());
      try {
         RalroRioClient client = RalroRioClientManager.getInstance().getClient(repository);
         String itemId = client.saveTask(taskData, monitor);
         if (taskData.isNew()) {
            // return new task id
            return new RepositoryResponse(RepositoryResponse.ResponseKind.TASK_CREATED, itemId);
         } else {
            // return existing task id
            return new RepositoryResponse(RepositoryResponse.ResponseKind.TASK_UPDATED, itemId);
         }
      } catch (OperationCanceledException e) {
         throw e;
      } catch (RalroRioClientException e) {
         throw new CoreException(RalroRioCorePlugin.toStatus(repository, e));
      } catch (Exception e) {
         throw new CoreException(RalroRioCorePlugin.toStatus(repository, e));
      }
   }

   /**
    * A null result from the client is passed through as null; otherwise the completion date is
    * computed before the data is returned.
    */
   public TaskData getTaskData(TaskRepository repository, String taskId, IProgressMonitor monitor) throws CoreException {
      try {
         RalroRioClient client = RalroRioClientManager.getInstance().getClient(repository);
         TaskData taskData = client.getTaskData(repository, taskId);
         if (taskData == null) {
            return null;
         }
         computeCompletionDate(taskData);
         return taskData;
      } catch (RalroRioClientException e) {
         throw new CoreException(RalroRioCorePlugin.toStatus(repository, e));
      }
   }

   public void getMultiTaskData(final TaskRepository repository, Set<String> taskIDs, TaskDataCollector collector,
         IProgressMonitor monitor) throws CoreException {
      try {
         // One unit of work per requested task id; the finally block closes the monitor even when
         // the client throws.
         monitor.beginTask("Receiving tasks", taskIDs.size());
         RalroRioClient client =
               RalroRioClientManager.getInstance().getClient(repository, new SubProgressMonitor(monitor, IProgressMonitor.UNKNOWN));
         RalroRioCorePlugin.getRepositoryConfiguration(repository, true, monitor);
         client.getTaskData(taskIDs, collector, getAttributeMapper(repository), monitor);
      } catch (RalroRioClientException e) {
         throw new CoreException(RalroRioCorePlugin.toStatus(repository, e));
      } finally {
         monitor.done();
      }
   }

   /**
    * Returning true lets the framework use getMultiTaskData for batches instead of one request per
    * task.
    */
   public boolean canGetMultiTaskData(TaskRepository taskRepository) {
      return true;
   }

   public boolean canInitializeSubTaskData(TaskRepository taskRepository, ITask task) {
      return true;
   }

   /**
    * Precondition: the parent must already hold attributes "1" and "2", since their values are
    * read without a null check. The sub-task gets the parent's project and issue type through an
    * ad hoc mapping, and field "16" (the superior work item in WriteItemWrapper's numbering) is
    * set to the parent's task id, created if absent or overwritten if present. The result is that
    * of initializeTaskData.
    */
   public boolean initializeSubTaskData(TaskRepository repository, TaskData taskData, TaskData parentTaskData,
         IProgressMonitor monitor) throws CoreException {
      final String projectID = parentTaskData.getRoot().getAttribute("1")
            .getValue();
      final String issueTypeID = parentTaskData.getRoot().getAttribute("2")
            .getValue();
      ITaskMapping tm = new TaskMapping() {
         @Override
         public String getProduct() {
            return projectID;
         }

         @Override
         public String getTaskKind() {
            return issueTypeID;
         }
      };
      String parentID = parentTaskData.getTaskId();
      TaskAttribute parentAttribute =
            taskData.getRoot().getAttribute("16");
      // Creating the attribute only when missing avoids replacing one that already exists.
      if (parentAttribute == null) {
         createAttribute(16, taskData, parentID, "taskDepenedency",
               TaskAttribute.KIND_DEFAULT, true, "");
      } else {
         parentAttribute.setValue(parentID);
      }
      if (!initializeTaskData(repository, taskData, tm, monitor))
         return false;
      return true;
   }

   public TaskData createTaskDataFromQueryResultItem(TaskRepository repository,
         WSQueryResultItemBean queryResultItem) {
      // The item's object id becomes the task id, so object id 42 gives task id "42" and a task
      // URL ending in "/printItem.action?workItemID=42".
      TaskData taskData =
            new TaskData(getAttributeMapper(repository), "ralrorio",
                  repository.getRepositoryUrl(), queryResultItem.getObjectID() + "");
      TaskAttribute attrUrl = taskData.getRoot().createAttribute(TaskAttribute.TASK_URL);
      attrUrl.setValue(RalroRioRepositoryConnector.extractRepositoryServicePath(repository.getRepositoryUrl())
            + "/printItem.action?workItemID=" + queryResultItem.getObjectID().toString());
      taskData.setVersion(TASK_DATA_VERSION);
      Object value = queryResultItem.getObjectID();
      createAttribute(12, taskData, value, TaskAttribute.TYPE_SHORT_TEXT,
            TaskAttribute.KIND_DEFAULT, true, "IssueNo");
      value = queryResultItem.getSynopsis();
      createAttribute(17, taskData, value, TaskAttribute.TYPE_SHORT_TEXT,
            TaskAttribute.KIND_DEFAULT, false, "Synopsys");
      value = queryResultItem.getDescription();
      createAttribute(21, taskData, value, TaskAttribute.TYPE_LONG_RICH_TEXT,
            TaskAttribute.KIND_DEFAULT, false, "Description");
      // Priority, issue type and state beans are dereferenced directly, so a result item must
      // carry all three; only the responsible person may be null.
      WSSortedOptionBean priority = queryResultItem.getPriority();
      // The priority value is the option's object id, not its label; the sort order kept in the
      // child attribute is what RalroRioTaskMapper uses to rank priorities.
      value = priority.getObjectID();
      TaskAttribute attrPriority = createAttribute(10, taskData, value,
            TaskAttribute.TYPE_SINGLE_SELECT, TaskAttribute.KIND_DEFAULT, false, "Priority");
      // sort order of the priority option, kept as a child attribute
      TaskAttribute attrPrioritySorOrder =
            attrPriority.createAttribute("10.ralrorio.sortOrder");
      TaskAttributeMetaData metaData = attrPrioritySorOrder.getMetaData();
      metaData.setType(TaskAttribute.TYPE_INTEGER);
      metaData.setKind(TaskAttribute.KIND_DEFAULT);
      metaData.setLabel("SortOrder");
      metaData.setReadOnly(true);
      String sortOrder = priority.getSortOrderValue();
      attrPrioritySorOrder.setValue(sortOrder);
      WSSortedOptionBean issueType = queryResultItem.getIssueType();
      value = issueType.getObjectID();
      String option = issueType.getLabel();
      createAttribute(2, taskData, value, TaskAttribute.TYPE_SINGLE_SELECT,
            TaskAttribute.KIND_DEFAULT, false, "ItemType", option);
      value = queryResultItem.getCreated();
      createAttribute(14, taskData, value, TaskAttribute.TYPE_DATE,
            TaskAttribute.KIND_DEFAULT, false, "Create");
      value = queryResultItem.getStartDate();
      createAttribute(19, taskData, value, TaskAttribute.TYPE_DATE,
            TaskAttribute.KIND_DEFAULT, false, "StartDate");
      value = queryResultItem.getEndDate();
      createAttribute(20, taskData, value, TaskAttribute.TYPE_DATE,
            TaskAttribute.KIND_DEFAULT, false, "EndDate");
      value = queryResultItem.getLastEdit();
      createAttribute(15, taskData, value, TaskAttribute.TYPE_DATE,
            TaskAttribute.KIND_DEFAULT, false, "LastModified");
      WSPersonBean responsible = queryResultItem.getResponsible();
      // A missing responsible person yields an empty value and an empty label, which still
      // registers an option under the empty key.
      value = responsible == null ? "" : responsible.getLoginName();
      // the value is the login name, the option label is the full name
      option = responsible == null ? "" : responsible.getFullName();
      createAttribute(6, taskData, value,
            TaskAttribute.TYPE_SINGLE_SELECT, TaskAttribute.KIND_DEFAULT, false, "Responsible",
            option);
      WSStateOptionBean state = queryResultItem.getState();
      value = state.getStateFlag();
      // the state flag is used for computing the completion date
      createAttribute("ralrorio.item.stateFlag", taskData, value, "integer", TaskAttribute.KIND_DEFAULT, true, "StateFlag", null);
      // set completed date if state flag is done
      computeCompletionDate(taskData);
      return taskData;
   }

   /**
    * The task is complete only when the state flag equals "1"; then the completion date is the
    * parsed modification date, provided that attribute exists and is non-empty. In every other
    * case a null date is passed, so no completion date is recorded. For example, flag "1" with a
    * modification date yields that date as completion date, while flag "0" yields none.
    */
   private void computeCompletionDate(TaskData taskData) {
      boolean isComplete = false;
      TaskAttribute attributeStateFlag = taskData.getRoot().getMappedAttribute("ralrorio.item.stateFlag");
      if (attributeStateFlag != null) {
         isComplete = attributeStateFlag.getValue() != null && attributeStateFlag.getValue().equals("1");
      }
      Date completionDate = null;
      if (isComplete) {
         TaskAttribute attributeLastModified = taskData.getRoot().getMappedAttribute(TaskAttribute.DATE_MODIFICATION);
         if (attributeLastModified != null && attributeLastModified.getValue().length() > 0) {
            completionDate = taskData.getAttributeMapper().getDateValue(attributeLastModified);
         }
      }
      TaskAttribute attr = createAttribute(TaskAttribute.DATE_COMPLETION, taskData, null, TaskAttribute.TYPE_DATE, TaskAttribute.KIND_DEFAULT,
            false, "EndDate", null);
      taskData.getAttributeMapper().setDateValue(attr, completionDate);
   }

   /**
    * Shorthand for attributes without an option label.
    */
   private TaskAttribute createAttribute(int fieldID, TaskData taskData, Object value, String type, String kind, boolean readOnly,
         String label) {
       return createAttribute(fieldID, taskData, value, type, kind, readOnly, label, null);
    }

   private TaskAttribute createAttribute(int fieldID, TaskData taskData, Object value, String type, String kind, boolean readOnly,
         String label, String option) {
      // Integer field ids become their decimal string, so 17 becomes key "17".
      return createAttribute(fieldID+"", taskData, value, type, kind, readOnly, label, option);
   }

   /**
    * The attribute is created on the root under fieldID; a null value is stored as the empty
    * string, and when an option label is given it is registered under the value's string form so
    * single-select attributes show the label.
    */
   private TaskAttribute createAttribute(String fieldID, TaskData taskData, Object value, String type, String kind, boolean readOnly,
         String label, String option) {
      TaskAttribute attr = taskData.getRoot().createAttribute(fieldID+"");
      TaskAttributeMetaData metaData = attr.getMetaData();
      metaData.setType(type);
      metaData.setKind(kind);
      metaData.setLabel(label);
      metaData.setReadOnly(readOnly);
      attr.setValue(value == null ? "" : value.toString());
      if (option != null) {
         attr.putOption(value + "", option);
      }
      return attr;
   }
}
