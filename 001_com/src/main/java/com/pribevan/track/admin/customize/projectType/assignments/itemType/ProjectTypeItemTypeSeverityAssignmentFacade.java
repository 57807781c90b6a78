package com.pribevan.track.admin.customize.projectType.assignments.itemType;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The severities a workspace type allows for an item type.
 */
public class ProjectTypeItemTypeSeverityAssignmentFacade {

	private static final ProjectTypeItemTypeSeverityAssignmentFacade instance = new ProjectTypeItemTypeSeverityAssignmentFacade();

	private ProjectTypeItemTypeSeverityAssignmentFacade() {
	}

	public static ProjectTypeItemTypeSeverityAssignmentFacade getInstance() {
		return instance;
	}

	/**
	 * The severities of the workspace type and item type by sort order. The selected ID is not
	 * needed by the callers (null).
	 */
	public List<ILabelBean> getPossibleBeans(Integer projectTypeID, Integer issueTypeID, Integer selectedID, Locale locale) {
		return new ArrayList<>(DAOFactory.getFactory().getPseverityDAO().loadPossible(projectTypeID, issueTypeID));
	}
}
