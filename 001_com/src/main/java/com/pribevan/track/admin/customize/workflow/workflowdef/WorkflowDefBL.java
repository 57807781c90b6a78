/*
 * Loads a workflow definition by primary key, handing the ID unchanged to the workflow-definition
 * DAO from the DAO factory.
 */
package com.pribevan.track.admin.customize.workflow.workflowdef;

import com.pribevan.track.beans.TWorkflowDefBean;
import com.pribevan.track.dao.DAOFactory;

/**
 * The workflows (their name and owner).
 */
public class WorkflowDefBL {

	private WorkflowDefBL() {
	}

	public static TWorkflowDefBean loadByPrimaryKey(Integer workflowID) {
		return DAOFactory.getFactory().getWorkflowDefDAO().loadByPrimaryKey(workflowID);
	}
}
