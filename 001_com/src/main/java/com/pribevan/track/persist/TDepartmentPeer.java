/*
 * Loads one department by its primary key and maps every miss or failure to null.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TDepartmentBean;
import com.pribevan.track.dao.DepartmentDAO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.NoRowsException;
import org.apache.torque.TorqueException;

/**
 * The departments of TDEPARTMENT.
 */
public class TDepartmentPeer extends com.pribevan.track.persist.BaseTDepartmentPeer implements DepartmentDAO {

	private static final Logger LOGGER = LogManager.getLogger(TDepartmentPeer.class);

	@Override
	public TDepartmentBean loadByPrimaryKey(Integer objectID) {
		// A null key returns null without touching the database.
		if (objectID == null) {
			return null;
		}
		try {
			return retrieveByPK(objectID).getBean();
		} catch (NoRowsException e) {
			return null;
		} catch (TorqueException e) {
			LOGGER.error("Loading the department " + objectID + " failed: " + e.getMessage(), e);
			return null;
		}
	}
}
