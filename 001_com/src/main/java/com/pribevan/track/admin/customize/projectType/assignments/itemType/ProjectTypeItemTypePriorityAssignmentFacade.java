package com.pribevan.track.admin.customize.projectType.assignments.itemType;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The priorities a workspace type allows for an item type.
 */
public class ProjectTypeItemTypePriorityAssignmentFacade {

	private static final ProjectTypeItemTypePriorityAssignmentFacade instance = new ProjectTypeItemTypePriorityAssignmentFacade();

	private ProjectTypeItemTypePriorityAssignmentFacade() {
	}

	public static ProjectTypeItemTypePriorityAssignmentFacade getInstance() {
		return instance;
	}

	/**
	 * The priorities of the workspace type and item type by sort order. The selected ID is not
	 * needed by the callers (null).
	 */
	public List<ILabelBean> getPossibleBeans(Integer projectTypeID, Integer issueTypeID, Integer selectedID, Locale locale) {
		return new ArrayList<>(DAOFactory.getFactory().getPpriorityDAO().loadPossible(projectTypeID, issueTypeID));
	}
}
