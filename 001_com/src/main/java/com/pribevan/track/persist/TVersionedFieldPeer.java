/*
 * Loads, saves and deletes the rows that tie a field to an item type versioning entry. Database
 * errors are logged and give an empty list, a null key or no deletion.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TVersionedFieldBean;
import com.pribevan.track.dao.VersionedFieldDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The fields a version of an item type keeps, of TVERSIONEDFIELD.
 */
public class TVersionedFieldPeer extends com.pribevan.track.persist.BaseTVersionedFieldPeer implements VersionedFieldDAO {

	private static final Logger LOGGER = LogManager.getLogger(TVersionedFieldPeer.class);

	@Override
	public List<TVersionedFieldBean> loadByItemTypeVersioningID(Integer itemTypeVersioningID) {
		List<TVersionedFieldBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		// No order is set, so the fields come back in whatever order the database gives.
		criteria.add(ITEMTYPEVERSIONING, itemTypeVersioningID);
		try {
			for (TVersionedField versionedField : doSelect(criteria)) {
				beans.add(versionedField.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the versioned fields failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public Integer save(TVersionedFieldBean versionedFieldBean) {
		try {
			// Any exception while building or saving the row is logged and gives a null key.
			TVersionedField versionedField = TVersionedField.createTVersionedField(versionedFieldBean);
			versionedField.save();
			return versionedField.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the versioned field failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void deleteByItemTypeVersioningIDAndField(Integer itemTypeVersioningID, Integer fieldID) {
		// Both conditions must hold. Every row with this versioning entry and this field is
		// deleted, so duplicate rows for the same pair all go.
		Criteria criteria = new Criteria();
		criteria.add(ITEMTYPEVERSIONING, itemTypeVersioningID);
		criteria.add(FIELD, fieldID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the versioned field " + fieldID + " failed: " + e.getMessage(), e);
		}
	}
}
