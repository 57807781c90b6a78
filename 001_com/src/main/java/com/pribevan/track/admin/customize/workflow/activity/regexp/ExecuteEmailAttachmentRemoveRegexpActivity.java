/*
 * Removes email attachments from the incoming email body, using the lines of a configured script
 * as patterns, and writes the cleaned body onto the work item. The configured value is the script
 * ID. The body and the attachment list come from the work item context's input binding, so the
 * activity changes nothing when that binding holds no attachments.
 */
package com.pribevan.track.admin.customize.workflow.activity.regexp;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.workflow.activity.AbstractActivity;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.workflow.execute.WorkflowContext;
import com.pribevan.track.util.emailHandling.EmailAttachment;
import com.pribevan.track.util.emailHandling.EmailCleanUtils;

import java.util.List;
import java.util.Map;

public class ExecuteEmailAttachmentRemoveRegexpActivity extends AbstractActivity implements IActivityExecute {

	public ExecuteEmailAttachmentRemoveRegexpActivity(Integer activity) {
		super(activity);
	}

	@Override
	public boolean executeAfterSave(Object value) {
		return false;
	}

	@Override
	public List<ErrorData> executeActivity(WorkItemContext workItemContext, Object value, WorkflowContext workflowContext) {
    	Map<String, Object> inputBinding= workItemContext.getInputBinding();
    	Integer scriptID = (Integer)value;
    	if(inputBinding!=null && scriptID!=null){
    		@SuppressWarnings("unchecked")
			List<EmailAttachment> attachments = (List<EmailAttachment>) inputBinding.get("emailAttachments");
    		if(attachments!=null && !attachments.isEmpty()){
    			String[] patternArr = ScriptAdminBL.getScriptSourceSplitByLines(scriptID);
    			String body = (String) inputBinding.get("body");
    			// Each line of the script source is handed to removeAttachments as one pattern.
    			String updatedBody = EmailCleanUtils.removeAttachments(body, attachments, patternArr);
    			TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
    			// A null object ID means the item is new, so the cleaned body becomes the
    			// description; otherwise it goes into the comment.
    			if (workItemBean.getObjectID() == null) {
					//new item => set as description
    				workItemBean.setDescription(updatedBody);
    			} else {
    				//existing item => set as comment
    				workItemBean.setComment(updatedBody);
    			}
    		}
    	}
		// No errors are reported, whether or not anything was changed.
		return null;
	}
	
}
