/*
 * Reads and writes the item type versioning rows through Torque. Each loader builds an equality
 * Criteria and passes it to the shared load helper, which turns the rows into beans. save converts
 * a bean to a persistent object and returns the generated key. Errors never reach the caller: they
 * are logged and come back as an empty list or a null result.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TItemTypeVersioningBean;
import com.pribevan.track.dao.ItemTypeVersioningDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * How the item types of the workspace types are versioned, of TITEMTYPEVERSIONING.
 */
public class TItemTypeVersioningPeer extends com.pribevan.track.persist.BaseTItemTypeVersioningPeer implements ItemTypeVersioningDAO {

	private static final Logger LOGGER = LogManager.getLogger(TItemTypeVersioningPeer.class);

	@Override
	public TItemTypeVersioningBean loadByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TItemTypeVersioningBean> beans = load(criteria);
		// Only the first matching row is used. When no row matches, or when load failed and
		// returned an empty list, the result is null.
		return beans.isEmpty() ? null : beans.get(0);
	}

	@Override
	public List<TItemTypeVersioningBean> loadByProjectTypeAndItemType(Integer projectTypeID, Integer itemTypeID) {
		Criteria criteria = new Criteria();
		// The two conditions are combined with AND, so only rows for this exact pair of project
		// type and item type are returned.
		criteria.add(PROJECTTYPE, projectTypeID);
		criteria.add(ITEMTYPE, itemTypeID);
		return load(criteria);
	}

	@Override
	public List<TItemTypeVersioningBean> loadByProjectType(Integer projectTypeID) {
		Criteria criteria = new Criteria();
		criteria.add(PROJECTTYPE, projectTypeID);
		return load(criteria);
	}

	@Override
	public Integer save(TItemTypeVersioningBean itemTypeVersioningBean) {
		try {
			// Any exception from converting or saving is caught below, and the caller gets null
			// instead of a key, so check for null before using it.
			TItemTypeVersioning itemTypeVersioning = TItemTypeVersioning.createTItemTypeVersioning(itemTypeVersioningBean);
			itemTypeVersioning.save();
			return itemTypeVersioning.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the versioning of the item type failed: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Always returns a list, never null. The list is empty both when nothing matches and when the
	 * select fails, and the caller cannot tell these two cases apart.
	 */
	private static List<TItemTypeVersioningBean> load(Criteria criteria) {
		List<TItemTypeVersioningBean> beans = new ArrayList<>();
		try {
			for (TItemTypeVersioning itemTypeVersioning : doSelect(criteria)) {
				beans.add(itemTypeVersioning.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the versioning of the item types failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
