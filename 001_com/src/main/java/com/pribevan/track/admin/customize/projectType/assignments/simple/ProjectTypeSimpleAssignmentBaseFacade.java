package com.pribevan.track.admin.customize.projectType.assignments.simple;

import java.util.List;

/**
 * The options of one kind (item types, ...) a workspace type allows.
 */
public abstract class ProjectTypeSimpleAssignmentBaseFacade {

	/**
	 * Assigns the options to the workspace type (below the parent option, where the kind has
	 * parents), those not yet assigned.
	 */
	public abstract void assign(Integer projectTypeID, Integer parentID, List<Integer> assignedIDs);
}
