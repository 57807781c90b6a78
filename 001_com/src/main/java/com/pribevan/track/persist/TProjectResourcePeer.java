/*
 * Loads, saves and removes the assignments of resources to workspaces. Loads come sorted by key,
 * and Torque failures are logged rather than thrown.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TProjectResourceBean;
import com.pribevan.track.dao.ProjectResourceDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The assignments of resources to workspaces of TPROJECTRESOURCE.
 */
public class TProjectResourcePeer extends com.pribevan.track.persist.BaseTProjectResourcePeer implements ProjectResourceDAO {

	private static final Logger LOGGER = LogManager.getLogger(TProjectResourcePeer.class);

	@Override
	public List<TProjectResourceBean> loadByProjectID(Integer projectID) {
		List<TProjectResourceBean> beans = new ArrayList<>();
		// A null workspace gives an empty list with no query sent.
		if (projectID == null) {
			return beans;
		}
		Criteria criteria = new Criteria();
		criteria.add(PROJECT, projectID);
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TProjectResource projectResource : doSelect(criteria)) {
				beans.add(projectResource.getBean());
			}
		} catch (TorqueException e) {
			// On a failed query the list built so far is returned after logging.
			LOGGER.error("Loading the resources of the workspace " + projectID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public Integer save(TProjectResourceBean projectResourceBean) {
		try {
			TProjectResource projectResource = TProjectResource.createTProjectResource(projectResourceBean);
			projectResource.save();
			// Only the returned value carries the new key; the bean passed in is not updated with
			// it.
			return projectResource.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the resource of the workspace failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void deleteByProjectIDAndResourceIDs(Integer projectID, List<Integer> resourceIDs) {
		// With no workspace or no resources, nothing is deleted and no query is sent.
		if (projectID == null || resourceIDs == null || resourceIDs.isEmpty()) {
			return;
		}
		Criteria criteria = new Criteria();
		// Only this workspace's assignments whose resource is in the list are removed; other
		// workspaces keep theirs.
		criteria.add(PROJECT, projectID);
		criteria.addIn(TPRESOURCE, resourceIDs);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Unassigning the resources " + resourceIDs + " from the workspace " + projectID + " failed: " + e.getMessage(), e);
		}
	}
}
