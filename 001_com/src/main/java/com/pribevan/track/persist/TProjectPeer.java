package com.pribevan.track.persist;

import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.dao.ProjectDAO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.NoRowsException;
import org.apache.torque.TorqueException;

/**
 * The workspaces of TPROJECT.
 */
public class TProjectPeer extends com.pribevan.track.persist.BaseTProjectPeer implements ProjectDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TProjectPeer.class);

	@Override
	public TProjectBean loadByPrimaryKey(Integer objectID) {
		try {
			return retrieveByPK(objectID).getBean();
		} catch (NoRowsException e) {
			return null;
		} catch (TorqueException e) {
			LOGGER.error("Loading the workspace " + objectID + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public Integer save(TProjectBean projectBean) {
		try {
			TProject project = TProject.createTProject(projectBean);
			project.save();
			projectBean.setObjectID(project.getObjectID());
			projectBean.setNew(false);
			return project.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the workspace " + projectBean.getLabel() + " failed: " + e.getMessage(), e);
			return null;
		}
	}
}
