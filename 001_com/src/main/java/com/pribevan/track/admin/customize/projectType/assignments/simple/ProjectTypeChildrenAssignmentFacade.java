package com.pribevan.track.admin.customize.projectType.assignments.simple;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The workspace types allowed below a workspace of a type.
 */
public class ProjectTypeChildrenAssignmentFacade {

	private static final ProjectTypeChildrenAssignmentFacade instance = new ProjectTypeChildrenAssignmentFacade();

	private ProjectTypeChildrenAssignmentFacade() {
	}

	public static ProjectTypeChildrenAssignmentFacade getInstance() {
		return instance;
	}

	/**
	 * The types allowed below a workspace of the parent type; for no parent type those of
	 * top-level workspaces. The selected ID is not needed by the callers (null).
	 */
	public List<ILabelBean> getPossibleBeans(Integer parentProjectTypeID, Integer selectedID, Locale locale) {
		return new ArrayList<>(DAOFactory.getFactory().getChildProjectTypeDAO().loadPossible(parentProjectTypeID));
	}
}
