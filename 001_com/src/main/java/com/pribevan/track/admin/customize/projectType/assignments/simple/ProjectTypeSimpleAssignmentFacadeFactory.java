package com.pribevan.track.admin.customize.projectType.assignments.simple;

/**
 * The assignment facade of each kind of option a workspace type allows.
 */
public class ProjectTypeSimpleAssignmentFacadeFactory {

	/**
	 * The kind of the item types.
	 */
	public static final int ITEM_TYPE = 2;

	private static final ProjectTypeSimpleAssignmentFacadeFactory instance = new ProjectTypeSimpleAssignmentFacadeFactory();

	private ProjectTypeSimpleAssignmentFacadeFactory() {
	}

	public static ProjectTypeSimpleAssignmentFacadeFactory getInstance() {
		return instance;
	}

	/**
	 * The facade of the kind; null for a kind without one.
	 */
	public ProjectTypeSimpleAssignmentBaseFacade getProjectTypeSimpleAssignmentFacade(int assignmentType) {
		return assignmentType == ITEM_TYPE ? ProjectTypeItemTypeAssignmentFacade.getInstance() : null;
	}
}
