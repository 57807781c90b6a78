package com.pribevan.track.dao;

import com.pribevan.track.beans.TBrBlHierarchyBean;

import java.util.List;

/**
 * Reads and writes the item hierarchy of the branches and baselines (TBRBLHIERARCHY).
 */
public interface BrBlHierarchyDAO {

	List<TBrBlHierarchyBean> loadByChildren(List<Integer> childIDs);

	List<TBrBlHierarchyBean> loadByParents(List<Integer> parentIDs);

	Integer save(TBrBlHierarchyBean brBlHierarchyBean);

	void updateParent(Integer oldParent, Integer newParent);

	void updateChild(Integer oldChild, Integer newChild);

	void deleteByBranch(Integer branchID);

	void deleteByBaseline(Integer baselineID);
}
