/*
 * Saves, loads and deletes links between items. Loads filter by the predecessor or successor ends,
 * by link type and optionally by direction, and return the beans sorted by key. Database errors
 * are logged and give an empty list, a null key or no deletion.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.dao.WorkItemLinkDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The links between items of TWORKITEMLINK.
 */
public class TWorkItemLinkPeer extends com.pribevan.track.persist.BaseTWorkItemLinkPeer implements WorkItemLinkDAO {

	private static final Logger LOGGER = LogManager.getLogger(TWorkItemLinkPeer.class);

	@Override
	public Integer save(TWorkItemLinkBean workItemLinkBean) {
		try {
			TWorkItemLink workItemLink = TWorkItemLink.createTWorkItemLink(workItemLinkBean);
			workItemLink.save();
			return workItemLink.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the item link failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public List<TWorkItemLinkBean> loadByWorkItemsLinkTypesAndDirection(Collection<Integer> workItemIDs, boolean pred,
			List<Integer> linkTypes, Integer linkDirection) {
		List<TWorkItemLinkBean> beans = new ArrayList<>();
		// The method returns an empty list before querying when either the items or the link types
		// are null or empty.
		if (workItemIDs == null || workItemIDs.isEmpty() || linkTypes == null || linkTypes.isEmpty()) {
			return beans;
		}
		Criteria criteria = new Criteria();
		// With pred true the items are matched as predecessors, and with false as successors.
		criteria.addIn(pred ? LINKPRED : LINKSUCC, new ArrayList<>(workItemIDs));
		criteria.addIn(LINKTYPE, linkTypes);
		// A null direction adds no condition, so links of either direction match.
		if (linkDirection != null) {
			criteria.add(LINKDIRECTION, linkDirection);
		}
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TWorkItemLink workItemLink : doSelect(criteria)) {
				beans.add(workItemLink.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the item links failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public List<TWorkItemLinkBean> loadByWorkItems(Collection<Integer> workItemIDs) {
		List<TWorkItemLinkBean> beans = new ArrayList<>();
		if (workItemIDs == null || workItemIDs.isEmpty()) {
			return beans;
		}
		Criteria criteria = new Criteria();
		// The two IN conditions are joined with OR, so a link matches when a listed item is at
		// either end. A link between two listed items is one row and appears once.
		Criteria.Criterion pred = criteria.getNewCriterion(LINKPRED, new ArrayList<>(workItemIDs), Criteria.IN);
		pred.or(criteria.getNewCriterion(LINKSUCC, new ArrayList<>(workItemIDs), Criteria.IN));
		criteria.add(pred);
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TWorkItemLink workItemLink : doSelect(criteria)) {
				beans.add(workItemLink.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the item links failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public void delete(Integer objectID) {
		// Deletes the single link with this key; a failure is only logged.
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the item link " + objectID + " failed: " + e.getMessage(), e);
		}
	}
}
