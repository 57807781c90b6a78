package com.pribevan.track.admin.customize.projectType.assignments.simple;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The item types a workspace type allows.
 */
public class ProjectTypeItemTypeAssignmentFacade extends ProjectTypeSimpleAssignmentBaseFacade {

	private static final ProjectTypeItemTypeAssignmentFacade instance = new ProjectTypeItemTypeAssignmentFacade();

	private ProjectTypeItemTypeAssignmentFacade() {
	}

	public static ProjectTypeItemTypeAssignmentFacade getInstance() {
		return instance;
	}

	/**
	 * The item types of the workspace type by sort order. The selected ID is not needed by the
	 * callers (null).
	 */
	public List<ILabelBean> getPossibleBeans(Integer projectTypeID, Integer selectedID, Locale locale) {
		return new ArrayList<>(DAOFactory.getFactory().getPlistTypeDAO().loadPossible(projectTypeID));
	}

	/**
	 * The IDs of the item types assigned to the workspace type.
	 */
	public java.util.Set<Integer> getAssignedIDsByProjectTypeID(Integer projectTypeID) {
		java.util.Set<Integer> itemTypeIDs = new java.util.LinkedHashSet<>();
		for (ILabelBean itemType : getPossibleBeans(projectTypeID, null, null)) {
			itemTypeIDs.add(itemType.getObjectID());
		}
		return itemTypeIDs;
	}

	/**
	 * Adds the item types to those of the workspace type (TPLISTTYPE); item types have no parent.
	 */
	@Override
	public void assign(Integer projectTypeID, Integer parentID, List<Integer> itemTypeIDs) {
		java.util.Set<Integer> assigned = getAssignedIDsByProjectTypeID(projectTypeID);
		for (Integer itemTypeID : itemTypeIDs) {
			if (assigned.add(itemTypeID)) {
				com.pribevan.track.beans.TPlistTypeBean assignment = new com.pribevan.track.beans.TPlistTypeBean();
				assignment.setProjectType(projectTypeID);
				assignment.setCategory(itemTypeID);
				try {
					com.pribevan.track.persist.TPlistType.createTPlistType(assignment).save();
				} catch (Exception e) {
					org.apache.logging.log4j.LogManager.getLogger(ProjectTypeItemTypeAssignmentFacade.class)
							.error("Assigning the item type " + itemTypeID + " to the workspace type " + projectTypeID + " failed: " + e.getMessage(), e);
				}
			}
		}
	}
}
