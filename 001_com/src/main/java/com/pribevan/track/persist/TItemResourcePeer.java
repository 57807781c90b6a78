/*
 * Saves, loads and deletes the links between items and resources. The single-key, item and
 * resource loads build criteria for a shared select helper, which turns rows into beans and logs
 * query errors as an empty list. The item and resource loads return rows in ID order and answer
 * null or empty input with an empty list without a query.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.dao.ItemResourceDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The assignments of resources to items of TITEMRESOURCE.
 */
public class TItemResourcePeer extends com.pribevan.track.persist.BaseTItemResourcePeer implements ItemResourceDAO {

	private static final Logger LOGGER = LogManager.getLogger(TItemResourcePeer.class);

	@Override
	public TItemResourceBean loadByPrimaryKey(Integer objectID) {
		// A null key returns null early instead of building a query on NULL.
		if (objectID == null) {
			return null;
		}
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TItemResourceBean> beans = select(criteria);
		return beans.isEmpty() ? null : beans.get(0);
	}

	@Override
	public List<TItemResourceBean> loadByItemIDs(Collection<Integer> itemIDs) {
		if (itemIDs == null || itemIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// The IDs are copied into a list for the IN clause, and every assignment of any listed
		// item is returned.
		criteria.addIn(ITEM, new ArrayList<>(itemIDs));
		criteria.addAscendingOrderByColumn(OBJECTID);
		return select(criteria);
	}

	@Override
	public List<TItemResourceBean> loadByResourceIDs(Collection<Integer> resourceIDs) {
		if (resourceIDs == null || resourceIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// Works like the item load but matches on the resource column, so every item a listed
		// resource is assigned to comes back.
		criteria.addIn(TPRESOURCE, new ArrayList<>(resourceIDs));
		criteria.addAscendingOrderByColumn(OBJECTID);
		return select(criteria);
	}

	@Override
	public Integer save(TItemResourceBean itemResourceBean) {
		try {
			TItemResource itemResource = TItemResource.createTItemResource(itemResourceBean);
			itemResource.save();
			return itemResource.getObjectID();
		} catch (Exception e) {
			// Any exception is logged and turned into null.
			LOGGER.error("Saving the resource assignment failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer objectID) {
		Criteria criteria = new Criteria();
		// Deletes the assignment with this ID. A failure is only logged, so the caller cannot tell
		// it apart from success.
		criteria.add(OBJECTID, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the resource assignment " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Shared by all three loaders. On a query error the empty list is returned.
	 */
	private static List<TItemResourceBean> select(Criteria criteria) {
		List<TItemResourceBean> beans = new ArrayList<>();
		try {
			for (TItemResource itemResource : doSelect(criteria)) {
				beans.add(itemResource.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the resource assignments failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
