/*
 * Saves, loads and deletes the likes that people give to items. The loaders build criteria and
 * share a select helper that turns rows into beans and logs failures as an empty list. save
 * returns the generated ID or null, and delete removes one like by ID.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TItemLikeBean;
import com.pribevan.track.dao.ItemLikeDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The likes of the items.
 */
public class TItemLikePeer extends com.pribevan.track.persist.BaseTItemLikePeer implements ItemLikeDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TItemLikePeer.class);

	@Override
	public List<TItemLikeBean> loadByWorkItem(Integer workItemID) {
		Criteria criteria = new Criteria();
		criteria.add(WORKITEM, workItemID);
		// Sorting by ID returns the likes in a fixed order.
		criteria.addAscendingOrderByColumn(OBJECTID);
		return select(criteria);
	}

	@Override
	public TItemLikeBean loadByWorkItemAndPerson(Integer workItemID, Integer personID) {
		Criteria criteria = new Criteria();
		criteria.add(WORKITEM, workItemID);
		criteria.add(PERSON, personID);
		// If several rows match the item and person, only the first one returned is used. No match
		// gives null, meaning that person has no like on the item.
		List<TItemLikeBean> likes = select(criteria);
		return likes.isEmpty() ? null : likes.get(0);
	}

	@Override
	public Integer save(TItemLikeBean itemLikeBean) {
		try {
			TItemLike itemLike = TItemLike.createTItemLike(itemLikeBean);
			itemLike.save();
			return itemLike.getObjectID();
		} catch (Exception e) {
			// Any exception is logged and turned into null.
			LOGGER.error("Saving the like failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer objectID) {
		Criteria criteria = new Criteria();
		// Deletes by ID through criteria. An unknown ID deletes nothing, and a failure is only
		// logged.
		criteria.add(OBJECTID, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the like " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	private static List<TItemLikeBean> select(Criteria criteria) {
		List<TItemLikeBean> likes = new ArrayList<>();
		try {
			for (TItemLike itemLike : doSelect(criteria)) {
				likes.add(itemLike.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the likes failed: " + e.getMessage(), e);
		}
		return likes;
	}
}
