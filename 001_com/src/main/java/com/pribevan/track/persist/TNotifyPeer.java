/*
 * TNOTIFY holds two kinds of rows. Watcher rows are keyed by work item, person and RACI role and
 * are handled by the DAO methods. Older mail subscriptions are keyed by person, project category
 * and state and are handled by the static methods, which take string keys. The DAO methods log
 * errors and return empty results, while the static methods pass TorqueException on. String keys
 * are parsed with Integer.valueOf, so a non-numeric key throws NumberFormatException.
 */
package com.pribevan.track.persist;

import java.util.ArrayList;
import com.pribevan.track.beans.TNotifyBean;
import com.pribevan.track.dao.ConsInfDAO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The watchers of the items (TNOTIFY): the persons consulted or informed about an item.
 */
public class TNotifyPeer extends com.pribevan.track.persist.BaseTNotifyPeer implements ConsInfDAO {

	private static final Logger LOGGER = LogManager.getLogger(TNotifyPeer.class);

	@Override
	public Set<Integer> loadPersonIDs(Integer workItemID, String raciRole) {
		// A set, so a person with several rows for the same item and role is returned only once.
		Set<Integer> personIDs = new HashSet<>();
		Criteria criteria = new Criteria();
		criteria.add(WORKITEM, workItemID);
		criteria.add(RACIROLE, raciRole);
		try {
			// doSelect is used as a raw list, and each element is cast to TNotify.
			for (Object notify : (List<?>) doSelect(criteria)) {
				personIDs.add(((TNotify) notify).getPersonID());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the watchers of item " + workItemID + " failed: " + e.getMessage());
		}
		return personIDs;
	}

	@Override
	public void insert(Integer workItemID, Integer personID, String raciRole) {
		try {
			// Only item, person and role are set. The project category and state stay unset, which
			// keeps these rows out of load(String).
			TNotify notify = new TNotify();
			notify.setWorkItem(workItemID);
			notify.setPersonID(personID);
			notify.setRaciRole(raciRole);
			notify.save();
		} catch (Exception e) {
			LOGGER.error("Adding the watcher " + personID + " to item " + workItemID + " failed: " + e.getMessage());
		}
	}

	@Override
	public void delete(Integer workItemID, Integer[] personIDs, String raciRole) {
		Criteria criteria = new Criteria();
		criteria.add(WORKITEM, workItemID);
		// Only the listed persons lose this role on this item. Their other roles on the item stay.
		criteria.addIn(PERSONKEY, personIDs);
		criteria.add(RACIROLE, raciRole);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Removing watchers of item " + workItemID + " failed: " + e.getMessage());
		}
	}

	@Override
	public List<TNotifyBean> loadByWorkItems(List<Integer> workItemIDs, String raciRole) {
		List<TNotifyBean> beans = new ArrayList<>();
		if (workItemIDs == null || workItemIDs.isEmpty()) {
			return beans;
		}
		Criteria criteria = new Criteria();
		criteria.addIn(WORKITEM, workItemIDs.toArray());
		// A null role drops the role filter, so watchers in every role of the given items are
		// returned.
		if (raciRole != null) {
			criteria.add(RACIROLE, raciRole);
		}
		try {
			for (Object notify : (List<?>) doSelect(criteria)) {
				beans.add(((TNotify) notify).getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the watchers of the items failed: " + e.getMessage());
		}
		return beans;
	}

	/**
	 * The older screens' mail subscriptions of a person: a row for each subsystem (project category)
	 * and state, ordered by subsystem, as TNotify.
	 */
	public static List load(String personKey) throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.add(PERSONKEY, Integer.valueOf(personKey));
		// Only rows with a project category count as subscriptions. Watcher rows written by insert
		// leave the category unset and are skipped here.
		criteria.add(PROJCATKEY, (Object) null, Criteria.ISNOTNULL);
		criteria.addAscendingOrderByColumn(PROJCATKEY);
		criteria.addAscendingOrderByColumn(STATEKEY);
		return doSelect(criteria);
	}

	/**
	 * Subscribes the person to each state in each subsystem, leaving the subscriptions it already has.
	 */
	public static void store(String[] stateKeys, String[] projCatKeys, String personKey) throws TorqueException {
		if (stateKeys == null || projCatKeys == null) {
			return;
		}
		// The person key is parsed once, outside the loops.
		Integer personID = Integer.valueOf(personKey);
		for (String projCatKey : projCatKeys) {
			for (String stateKey : stateKeys) {
				Criteria criteria = new Criteria();
				criteria.add(PERSONKEY, personID);
				criteria.add(PROJCATKEY, Integer.valueOf(projCatKey));
				criteria.add(STATEKEY, Integer.valueOf(stateKey));
				// Runs one select per category and state pair, e.g. 3 categories and 4 states give
				// 12 selects and up to 12 inserts. A pair that already exists is left alone, so
				// repeating the same call adds no second row.
				if (doSelect(criteria).isEmpty()) {
					TNotify notify = new TNotify();
					notify.setPersonID(personID);
					notify.setProjectCategoryID(Integer.valueOf(projCatKey));
					notify.setStateID(Integer.valueOf(stateKey));
					try {
						notify.save();
					} catch (Exception e) {
						// Wraps the failure so callers only handle TorqueException. The loops stop
						// at the first failed save.
						throw new TorqueException(e);
					}
				}
			}
		}
	}

	/**
	 * Removes the person's subscriptions in one subsystem.
	 */
	public static void delete(String personKey, String projCatKey) throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.add(PERSONKEY, Integer.valueOf(personKey));
		// Removes the rows of every state in this category for the person. Rows with another
		// category, or with none, stay.
		criteria.add(PROJCATKEY, Integer.valueOf(projCatKey));
		doDelete(criteria);
	}
}
