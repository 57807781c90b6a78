/*
 * Loads, saves and deletes resource rows as beans. Every load goes through the private select
 * helper, which adds a sort by name to the caller's criteria, so all lists come back ordered by
 * name. Deleting a resource first removes the rows of three other tables that point to it, and
 * only then removes the resource row. Database errors are logged and become an empty list, null or
 * a silent return.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.dao.ResourceDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The resources of TRESOURCE.
 */
public class TResourcePeer extends com.pribevan.track.persist.BaseTResourcePeer implements ResourceDAO {

	private static final Logger LOGGER = LogManager.getLogger(TResourcePeer.class);

	@Override
	public TResourceBean loadByPrimaryKey(Integer objectID) {
		// A null key returns null without building any query.
		if (objectID == null) {
			return null;
		}
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TResourceBean> beans = select(criteria);
		return beans.isEmpty() ? null : beans.get(0);
	}

	@Override
	public List<TResourceBean> loadByPrimaryKeys(Collection<Integer> objectIDs) {
		// A null or empty collection yields a new empty list before any query is built.
		if (objectIDs == null || objectIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// The collection is copied into a list to feed the IN condition.
		criteria.addIn(OBJECTID, new ArrayList<>(objectIDs));
		return select(criteria);
	}

	@Override
	public List<TResourceBean> loadAll() {
		// An empty criteria matches every row; select still sorts them by name.
		return select(new Criteria());
	}

	@Override
	public List<TResourceBean> loadByType(Integer resourceType, boolean typeIsWork) {
		Criteria criteria = new Criteria();
		// With typeIsWork true only rows of the given type match; with false every row of any
		// other type matches.
		if (typeIsWork) {
			criteria.add(RESOURCETYPE, resourceType);
		} else {
			criteria.add(RESOURCETYPE, resourceType, Criteria.NOT_EQUAL);
		}
		return select(criteria);
	}

	@Override
	public List<TResourceBean> loadOtherTypesByPerson(Integer resourceType, Integer personID) {
		Criteria criteria = new Criteria();
		// The person's resources whose type differs from the given one.
		criteria.add(RESOURCETYPE, resourceType, Criteria.NOT_EQUAL);
		criteria.add(PERSON, personID);
		return select(criteria);
	}

	@Override
	public List<TResourceBean> loadByTypeAndPersons(Integer resourceType, Collection<Integer> personIDs) {
		// No persons means no query and an empty list.
		if (personIDs == null || personIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		criteria.add(RESOURCETYPE, resourceType);
		criteria.addIn(PERSON, new ArrayList<>(personIDs));
		return select(criteria);
	}

	@Override
	public Integer save(TResourceBean resourceBean) {
		try {
			// Any exception while building or saving the row is logged and gives a null key.
			TResource resource = TResource.createTResource(resourceBean);
			resource.save();
			return resource.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the resource failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer objectID) {
		// A null key returns at once and deletes nothing.
		if (objectID == null) {
			return;
		}
		try {
			// The calendar exceptions, project links and item links that name the resource are
			// deleted before the resource row itself. Each step needs a fresh criteria because
			// each one filters on another table's column. If any step throws, the later steps are
			// skipped and the error is only logged.
			Criteria criteria = new Criteria();
			criteria.add(TCalendarExceptionPeer.TPRESOURCE, objectID);
			TCalendarExceptionPeer.doDelete(criteria);
			criteria = new Criteria();
			criteria.add(TProjectResourcePeer.TPRESOURCE, objectID);
			TProjectResourcePeer.doDelete(criteria);
			criteria = new Criteria();
			criteria.add(TItemResourcePeer.TPRESOURCE, objectID);
			TItemResourcePeer.doDelete(criteria);
			criteria = new Criteria();
			criteria.add(OBJECTID, objectID);
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the resource " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	private static List<TResourceBean> select(Criteria criteria) {
		List<TResourceBean> beans = new ArrayList<>();
		// This changes the caller's criteria in place by adding the name order, on top of any
		// order the caller already set.
		criteria.addAscendingOrderByColumn(NAME);
		try {
			for (TResource resource : doSelect(criteria)) {
				beans.add(resource.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the resources failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
