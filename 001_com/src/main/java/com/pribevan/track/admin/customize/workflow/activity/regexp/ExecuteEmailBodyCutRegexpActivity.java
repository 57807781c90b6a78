/*
 * Cuts regular-expression matches out of an incoming email body and stores the result on the work
 * item before it is saved. The configured value is a script ID whose source lines are the
 * patterns, and the body is read from the context's input binding under the key body. Unlike the
 * attachment variant, it needs no attachments, only a non-empty pattern list.
 */
package com.pribevan.track.admin.customize.workflow.activity.regexp;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.customize.workflow.activity.AbstractActivity;
import com.pribevan.track.admin.customize.workflow.activity.IActivityExecute;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.workflow.execute.WorkflowContext;
import com.pribevan.track.util.emailHandling.EmailCleanUtils;

import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExecuteEmailBodyCutRegexpActivity extends AbstractActivity implements IActivityExecute {
	
	private static final Logger LOGGER = LogManager.getLogger(ExecuteEmailBodyCutRegexpActivity.class);

	public ExecuteEmailBodyCutRegexpActivity(Integer activity) {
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
    		String[] patternArr = ScriptAdminBL.getScriptSourceSplitByLines(scriptID);
			// A script with no lines yields no patterns; the body is then left alone and nothing
			// is written to the item.
			if (patternArr!=null && patternArr.length>0) {
				String body = (String) inputBinding.get("body");
				// Every line of the script is applied as one pattern to be cut from the body.
				String updatedBody = EmailCleanUtils.cutMatches(body, patternArr);
				
				TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
				// A null object ID marks a new item, so the cut body replaces the description; for
				// an existing item it goes into the comment.
				if (workItemBean.getObjectID() == null) {
					//new item => set as description
					workItemBean.setDescription(updatedBody);
				} else {
					//existing item => set as comment
					workItemBean.setComment(updatedBody);
				}
			}
    	}
		// Always returns null, so this activity never reports errors.
		return null;
	}
}
