package com.pribevan.track.dao;

import com.pribevan.track.beans.TVersionHierarchyBean;

import java.util.List;
import java.util.Set;

/**
 * Reads and writes the item hierarchy of the versions (TVERSIONHIERARCHY).
 */
public interface VersionHierarchyDAO {

	List<TVersionHierarchyBean> loadByParent(Integer parentID);

	List<TVersionHierarchyBean> loadByChildID(Integer childID);

	List<TVersionHierarchyBean> loadByChildIDs(Set<Integer> childIDs);

	List<TVersionHierarchyBean> loadByChildren(List<Integer> childIDs);

	List<TVersionHierarchyBean> loadByRootAndParents(Integer rootID, List<Integer> parentIDs);

	List<TVersionHierarchyBean> loadByRootsAndParents(List<Integer> rootIDs, List<Integer> parentIDs);

	/**
	 * Saves an entry; gives its ID.
	 */
	Integer save(TVersionHierarchyBean versionHierarchyBean);

	/**
	 * Moves the entries of the old parent to the new one.
	 */
	void updateParent(Integer oldParent, Integer newParent);

	/**
	 * Moves the entries of the old child to the new one.
	 */
	void updateChild(Integer oldChild, Integer newChild);

	void deleteByObjectIDs(List<Integer> objectIDs);
}
