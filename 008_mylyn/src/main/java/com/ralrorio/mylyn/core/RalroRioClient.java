package com.ralrorio.mylyn.core;

import com.ralrorio.track.ws.beans.WSEditItemContextBean;
import com.ralrorio.track.ws.beans.WSFormBean;
import com.ralrorio.track.ws.beans.WSItemContextBean;
import com.ralrorio.track.ws.beans.WSLabelValueBean;
import com.ralrorio.track.ws.beans.WSPersonBean;
import com.ralrorio.track.ws.beans.WSQueryConfigBean;
import com.ralrorio.track.ws.beans.WSQueryResultItemBean;
import com.ralrorio.track.ws.beans.WSTreeNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskAttachmentSource;
import org.eclipse.mylyn.tasks.core.data.TaskAttributeMapper;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.core.data.TaskDataCollector;

/**
 * The Ralrorio Client interface
 */
public interface RalroRioClient {
    /**
	 * Checks if the repository is reachable
	 */
	boolean checkOnlineStatus() throws RalroRioClientException;
    
    /**
	 * Returns the WSQueryResultItemBean[] by a 
     * serialized query save in the IRepositoryQuery
	 */
	WSQueryResultItemBean[] getSearchHits(IRepositoryQuery query) throws RalroRioClientException;
    
    /**
	 * Validate the task repository
	 */
	void validate() throws RalroRioClientException;
    
    /**
	 * Get the complete TaskData by itemID
	 */
	TaskData getTaskData(TaskRepository repository, String itemID) 
            throws RalroRioClientException;

    /**
     * Sets the new item data in the TaskData
	 * @param taskData
	 * @param projectID
     * @param parentID 
	 */
	void updateTaskDataNewItem(TaskData taskData, String parentID, String projectID) throws RalroRioClientException;

    /**
	 * Set the item data in the TaskData
	 * @param taskData
	 * @param itemContext
	 */
	void updateTaskData(TaskData taskData, WSItemContextBean itemContext) throws RalroRioClientException;

    /**
	 * Updates the TaskData based on a WSEditItemContextBean
	 * @param taskData
	 * @param editItemContext
	 */
	void updateTaskData(TaskData taskData, WSEditItemContextBean editItemContext) throws RalroRioClientException;

    /**
     * Updates the options TaskAttributes based on a WSEditItemContextBean
     * @param taskData
     * @param editItemContext
	 * @throws RalroRioClientException
     */
    void updateTaskDataOptions(TaskData taskData, 
            WSEditItemContextBean editItemContext) throws RalroRioClientException;

    /**
     * Create a simple task data using the ITask attributes
     * @param taskRepository
     * @param editItemContext
     * @return 
     */
    TaskData createSimpleTaskData(TaskRepository taskRepository, 
            WSEditItemContextBean editItemContext);
    
    /*****************************************************************
	 * wrapper for the new web services webservice
	 *****************************************************************/

    /**
	 * Get the queries
	 */
	WSTreeNode[] getQueries() throws RalroRioClientException;
    /**
	 * Get the edit context of an item
	 */
	WSEditItemContextBean getEditItemContext(String itemID)throws RalroRioClientException;
    /**
	 * Get the form of an item
	 */
	WSFormBean getEditItemForm(String itemID, String activityID) throws RalroRioClientException;

	/**
	 * Get the new item context
	 */
	WSEditItemContextBean getNewItemContext(String itemID, String projectID) throws RalroRioClientException;

	/**
	 * Get the form of a new item 
	 */
	WSFormBean getNewItemForm(String itemID, String projectID) throws RalroRioClientException;

    /**
	 * Get the new item child's context
	 */
	WSEditItemContextBean getNewItemChildContext(String parentID, String privilege, String projectID) 
            throws RalroRioClientException;

	/**
	 * Get the form of a new item 
	 */
	WSFormBean getNewItemChildForm(String itemID, String projectID) throws RalroRioClientException;

	/**
	 * Delivers the move context info of an item
	 */
	WSEditItemContextBean getMoveItemContext(String itemID, String activityID, String location)
			throws RalroRioClientException;

	/**
	 * Get the form when a move is wanted
	 */
	WSFormBean getMoveItemForm(String itemID, String location) throws RalroRioClientException;

	/**
	 * Delivers the context of changing the status
	 */
	WSEditItemContextBean getChangeStatusItemContext(String itemID) throws RalroRioClientException;

	/**
	 * Get the form when the status is changed
	 */
	WSFormBean getChangeStatusItemForm(String itemID, String status) throws RalroRioClientException;

    /**
	 * @param attachmentID the attachmentID of the attachment
	 * @return the InputStream of a saved attachment data
	 * @throws IOException 
	 */
	InputStream getAttachmentData(String attachmentID, String authentication) throws IOException, RalroRioClientException;

    /**
	 * Saves the attachment data
	 * 
	 * @param itemID
	 * the item id
	 * @param fileName
	 * the name of the attachment
	 * @param description
	 * the description
	 * @param attachedFile
	 * @param monitor
	 * @throws RalroRioClientException
	 */
	public void putAttachmentData(String itemID, String fileName, String description, 
            AbstractTaskAttachmentSource attachedFile, IProgressMonitor monitor) 
            throws RalroRioClientException;


    /**
     * Saves the item described by taskData, reporting progress through monitor. The String
     * returned is whatever the implementation answers for the saved item.
     */
    public String saveTask(TaskData taskData, IProgressMonitor monitor) throws RalroRioClientException;

    /**
     * Copies an workitem to another
     *
     * @param itemID   the item
     * @param asChildOfSource boolean to mark if the new item has to be a child of actual source,
     * or to be as is
     */
    String copyItem(String itemID, boolean asChildOfSource) throws RalroRioClientException;

    /**
     * Saves a move of the item held in taskData. The editItemContext passed in is meant to be the
     * move context, as delivered by getMoveItemContext.
     */
    public void saveMoveTask(TaskData taskData, WSEditItemContextBean editItemContext, IProgressMonitor monitor) throws RalroRioClientException;

    /**
     * Saves a status change of the item held in taskData. The editItemContext passed in is meant
     * to be the context delivered by getChangeStatusItemContext.
     */
    public void saveChangeStatusTask(TaskData taskData, WSEditItemContextBean editItemContext, IProgressMonitor monitor) throws RalroRioClientException;


    /**
	 * Retrives active projects that contain trackers
     * @throws RalroRioClientException 
	 */
	WSLabelValueBean[] getProjects() throws RalroRioClientException;

    /**
     * Projects as tree nodes rather than the flat label/value list of getProjects.
     */
    WSTreeNode[] getProjectsAsTree() throws RalroRioClientException;

    /**
	 * Particular for an SDATE request loads the field select items
	 * @param queryConfig
	 * @param forcedLoad
	 */
	public WSQueryConfigBean loadQueryConfigBean(
			WSQueryConfigBean queryConfig, boolean forcedLoad) throws RalroRioClientException;
    /**
     * Get local of the server
     * @return
     */
    Locale getServerLocale();
    
    /**
     * Retrieves the available issueTypes for a project
     *
     * @param projectID
     * @return
	 * @throws RalroRioClientException
     */
    WSLabelValueBean[] getIssueTypes(String projectID) throws RalroRioClientException;

    /**
     * Retrieves the full login name of the user (together with the ID to be able to home in on duplicates)
     * @return
     */
    WSPersonBean getLoginPerson();

    /**
     * Fills the TaskData-s for the taskIds
     * @param taskIds
     * @param resultCollector
     * @param attributeMapper
     * @param monitor
     */
    public void getTaskData(Set<String> taskIds, TaskDataCollector resultCollector, TaskAttributeMapper attributeMapper, IProgressMonitor monitor) throws RalroRioClientException;

    /**
     * Called by RalroRioClientManager.getClient right after a client is created, and by
     * RalroRioCorePlugin.getRepositoryConfiguration. getClient stores the result as returned,
     * keyed by its own getRepositoryUrl(), and dereferences it, so a non-null result carrying the
     * URL is expected there. RalroRioCorePlugin sets the URL itself and accepts null.
     */
    RepositoryConfiguration getRepositoryConfiguration(IProgressMonitor monitor) throws RalroRioClientException;
}
