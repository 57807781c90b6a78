/*
 * Keeps which resources are assigned to a workspace, through the DAO the factory supplies once,
 * when the class loads; save checks the workspace's current assignment set first and refuses a
 * resource already in it.
 */
package com.pribevan.track.resourceManager;

import com.pribevan.track.beans.TProjectResourceBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ProjectResourceDAO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The assignments of resources to workspaces.
 */
public class ProjectResourceBL {

	private static ProjectResourceDAO projectResourceDAO = DAOFactory.getFactory().getProjectResourceDAO();

	public static List<TProjectResourceBean> loadAllAssignedByProjectID(Integer projectID) {
		return projectResourceDAO.loadByProjectID(projectID);
	}

	public static Set<Integer> loadAssignedResourceSetByProjectID(Integer projectID) {
		// Collecting into a set drops repeated assignments of the same resource.
		Set<Integer> resourceIDs = new HashSet<>();
		for (TProjectResourceBean projectResourceBean : loadAllAssignedByProjectID(projectID)) {
			resourceIDs.add(projectResourceBean.getResource());
		}
		return resourceIDs;
	}

	/**
	 * Assigns the resource to the workspace unless it is assigned already.
	 */
	public static Integer save(TProjectResourceBean projectResourceBean) {
		// When the resource is already assigned nothing is stored and null is returned; the check
		// and the save are two separate calls.
		if (loadAssignedResourceSetByProjectID(projectResourceBean.getProject()).contains(projectResourceBean.getResource())) {
			return null;
		}
		return projectResourceDAO.save(projectResourceBean);
	}

	public static void deleteByProjectIDAndResourceIDs(Integer projectID, List<Integer> resourceIDs) {
		projectResourceDAO.deleteByProjectIDAndResourceIDs(projectID, resourceIDs);
	}
}
