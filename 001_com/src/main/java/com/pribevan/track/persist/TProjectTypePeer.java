package com.pribevan.track.persist;

import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.dao.ProjectTypeDAO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.NoRowsException;
import org.apache.torque.TorqueException;

/**
 * The workspace types of TPROJECTTYPE.
 */
public class TProjectTypePeer extends com.pribevan.track.persist.BaseTProjectTypePeer implements ProjectTypeDAO {

	private static final Logger LOGGER = LogManager.getLogger(TProjectTypePeer.class);

	@Override
	public TProjectTypeBean loadByPrimaryKey(Integer objectID) {
		try {
			return retrieveByPK(objectID).getBean();
		} catch (NoRowsException e) {
			return null;
		} catch (TorqueException e) {
			LOGGER.error("Loading the workspace type " + objectID + " failed: " + e.getMessage(), e);
			return null;
		}
	}
}
