/*
 * Reads and changes rows that tie a child to a parent under a root. Every load goes through the
 * private load helper, which adds a sort on the WBS-on-level column to the caller's criteria and
 * copies the rows into beans. updateParent and updateChild share one bulk update that moves every
 * row from an old key to a new one. Database errors are logged, never thrown, and give an empty
 * list, a null key or no change.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TVersionHierarchyBean;
import com.pribevan.track.dao.VersionHierarchyDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The item hierarchy of the versions, of TVERSIONHIERARCHY.
 */
public class TVersionHierarchyPeer extends com.pribevan.track.persist.BaseTVersionHierarchyPeer implements VersionHierarchyDAO {

	private static final Logger LOGGER = LogManager.getLogger(TVersionHierarchyPeer.class);

	@Override
	public List<TVersionHierarchyBean> loadByParent(Integer parentID) {
		Criteria criteria = new Criteria();
		criteria.add(PARENT, parentID);
		return load(criteria);
	}

	@Override
	public List<TVersionHierarchyBean> loadByChildID(Integer childID) {
		Criteria criteria = new Criteria();
		criteria.add(CHILD, childID);
		return load(criteria);
	}

	@Override
	public List<TVersionHierarchyBean> loadByChildIDs(Set<Integer> childIDs) {
		// A null or empty set returns an empty list before any query. Otherwise the set is copied
		// into a list and handed to loadByChildren.
		if (childIDs == null || childIDs.isEmpty()) {
			return new ArrayList<>();
		}
		return loadByChildren(new ArrayList<>(childIDs));
	}

	@Override
	public List<TVersionHierarchyBean> loadByChildren(List<Integer> childIDs) {
		Criteria criteria = new Criteria();
		// The list is passed to the IN condition as it is given; unlike loadByChildIDs, this
		// method has no guard of its own.
		criteria.addIn(CHILD, childIDs);
		return load(criteria);
	}

	@Override
	public List<TVersionHierarchyBean> loadByRootAndParents(Integer rootID, List<Integer> parentIDs) {
		Criteria criteria = new Criteria();
		// Matches rows under one root whose parent is any of the listed ids.
		criteria.add(ROOT, rootID);
		criteria.addIn(PARENT, parentIDs);
		return load(criteria);
	}

	@Override
	public List<TVersionHierarchyBean> loadByRootsAndParents(List<Integer> rootIDs, List<Integer> parentIDs) {
		// Only the root list is checked for null or empty; the parent list goes to the IN
		// condition as it is given.
		if (rootIDs == null || rootIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		criteria.addIn(ROOT, rootIDs);
		criteria.addIn(PARENT, parentIDs);
		return load(criteria);
	}

	@Override
	public Integer save(TVersionHierarchyBean versionHierarchyBean) {
		try {
			TVersionHierarchy versionHierarchy = TVersionHierarchy.createTVersionHierarchy(versionHierarchyBean);
			versionHierarchy.save();
			return versionHierarchy.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the version hierarchy entry failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void updateParent(Integer oldParent, Integer newParent) {
		// Every row whose parent is oldParent gets newParent; for example, all children of 7 move
		// under 9 in one statement.
		update(PARENT, oldParent, newParent);
	}

	@Override
	public void updateChild(Integer oldChild, Integer newChild) {
		update(CHILD, oldChild, newChild);
	}

	/**
	 * The first criteria picks the rows where the column equals the old value, and the second sets
	 * that column to the new value. For example, update(CHILD, 5, 8) rewrites every row with child
	 * 5 to child 8. Only this one column changes.
	 */
	private static void update(String column, Integer oldValue, Integer newValue) {
		Criteria selectCriteria = new Criteria();
		selectCriteria.add(column, oldValue);
		Criteria updateCriteria = new Criteria();
		updateCriteria.add(column, newValue);
		try {
			doUpdate(selectCriteria, updateCriteria);
		} catch (TorqueException e) {
			LOGGER.error("Moving the version hierarchy entries from " + oldValue + " to " + newValue + " failed: " + e.getMessage(), e);
		}
	}

	@Override
	public void deleteByObjectIDs(List<Integer> objectIDs) {
		// No ids means nothing is deleted and no query runs.
		if (objectIDs == null || objectIDs.isEmpty()) {
			return;
		}
		Criteria criteria = new Criteria();
		criteria.addIn(OBJECTID, objectIDs);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the version hierarchy entries failed: " + e.getMessage(), e);
		}
	}

	private static List<TVersionHierarchyBean> load(Criteria criteria) {
		List<TVersionHierarchyBean> beans = new ArrayList<>();
		// This changes the caller's criteria in place, so every list from this class is sorted by
		// WBS-on-level.
		criteria.addAscendingOrderByColumn(WBSONLEVEL);
		try {
			for (TVersionHierarchy versionHierarchy : doSelect(criteria)) {
				beans.add(versionHierarchy.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the version hierarchy failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
