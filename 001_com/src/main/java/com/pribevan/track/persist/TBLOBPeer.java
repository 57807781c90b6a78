/*
 * Loads a binary object by key and saves new ones. Both return null when the row is missing or
 * after a failure has been logged.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TBLOBBean;
import com.pribevan.track.dao.BlobDAO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.NoRowsException;
import org.apache.torque.TorqueException;

/**
 * The binary objects of TBLOB.
 */
public class TBLOBPeer extends com.pribevan.track.persist.BaseTBLOBPeer implements BlobDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TBLOBPeer.class);

	@Override
	public TBLOBBean loadByPrimaryKey(Integer objectID) {
		try {
			return retrieveByPK(objectID).getBean();
		} catch (NoRowsException e) {
			return null;
		} catch (TorqueException e) {
			LOGGER.error("Loading the blob " + objectID + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public Integer save(TBLOBBean blobBean) {
		try {
			TBLOB blob = TBLOB.createTBLOB(blobBean);
			blob.save();
			return blob.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the blob failed: " + e.getMessage(), e);
			return null;
		}
	}
}
