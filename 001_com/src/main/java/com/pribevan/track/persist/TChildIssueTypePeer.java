/*
 * Reads the item types allowed as children of a parent type and stores new parent-child pairs.
 * Torque failures while reading, and any failure while saving, are logged.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TChildIssueTypeBean;
import com.pribevan.track.dao.ChildIssueTypeDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The item types allowed below an item type, of TCHILDISSUETYPE.
 */
public class TChildIssueTypePeer extends com.pribevan.track.persist.BaseTChildIssueTypePeer implements ChildIssueTypeDAO {

	private static final Logger LOGGER = LogManager.getLogger(TChildIssueTypePeer.class);

	@Override
	public List<Integer> loadChildIssueTypes(Integer parentIssueTypeID) {
		List<Integer> childIssueTypeIDs = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.add(ISSUETYPEPARENT, parentIssueTypeID);
		try {
			for (TChildIssueType childIssueType : doSelect(criteria)) {
				// Only the child type IDs are kept, in the order the database returns them, with
				// no removal of duplicates.
				childIssueTypeIDs.add(childIssueType.getIssueTypeChild());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the child item types of " + parentIssueTypeID + " failed: " + e.getMessage(), e);
		}
		return childIssueTypeIDs;
	}

	@Override
	public Integer save(TChildIssueTypeBean childIssueTypeBean) {
		try {
			TChildIssueType childIssueType = TChildIssueType.createTChildIssueType(childIssueTypeBean);
			childIssueType.save();
			// Returns the new key. Any exception during save is logged and gives null.
			return childIssueType.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the child item type failed: " + e.getMessage(), e);
			return null;
		}
	}
}
