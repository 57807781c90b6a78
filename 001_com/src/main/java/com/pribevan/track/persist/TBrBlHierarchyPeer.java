package com.pribevan.track.persist;

import com.pribevan.track.beans.TBrBlHierarchyBean;
import com.pribevan.track.dao.BrBlHierarchyDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The item hierarchy of the branches and baselines, of TBRBLHIERARCHY.
 */
public class TBrBlHierarchyPeer extends com.pribevan.track.persist.BaseTBrBlHierarchyPeer implements BrBlHierarchyDAO {

	private static final Logger LOGGER = LogManager.getLogger(TBrBlHierarchyPeer.class);

	@Override
	public List<TBrBlHierarchyBean> loadByChildren(List<Integer> childIDs) {
		Criteria criteria = new Criteria();
		criteria.addIn(CHILD, childIDs);
		return load(criteria);
	}

	@Override
	public List<TBrBlHierarchyBean> loadByParents(List<Integer> parentIDs) {
		Criteria criteria = new Criteria();
		criteria.addIn(PARENT, parentIDs);
		return load(criteria);
	}

	@Override
	public Integer save(TBrBlHierarchyBean brBlHierarchyBean) {
		try {
			TBrBlHierarchy brBlHierarchy = TBrBlHierarchy.createTBrBlHierarchy(brBlHierarchyBean);
			brBlHierarchy.save();
			return brBlHierarchy.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the branch hierarchy entry failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void updateParent(Integer oldParent, Integer newParent) {
		update(PARENT, oldParent, newParent);
	}

	@Override
	public void updateChild(Integer oldChild, Integer newChild) {
		update(CHILD, oldChild, newChild);
	}

	private static void update(String column, Integer oldValue, Integer newValue) {
		Criteria selectCriteria = new Criteria();
		selectCriteria.add(column, oldValue);
		Criteria updateCriteria = new Criteria();
		updateCriteria.add(column, newValue);
		try {
			doUpdate(selectCriteria, updateCriteria);
		} catch (TorqueException e) {
			LOGGER.error("Moving the branch hierarchy entries from " + oldValue + " to " + newValue + " failed: " + e.getMessage(), e);
		}
	}

	@Override
	public void deleteByBranch(Integer branchID) {
		delete(BRANCH, branchID);
	}

	@Override
	public void deleteByBaseline(Integer baselineID) {
		delete(BASELINE, baselineID);
	}

	private static void delete(String column, Integer value) {
		Criteria criteria = new Criteria();
		criteria.add(column, value);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the branch hierarchy entries failed: " + e.getMessage(), e);
		}
	}

	private static List<TBrBlHierarchyBean> load(Criteria criteria) {
		List<TBrBlHierarchyBean> beans = new ArrayList<>();
		criteria.addAscendingOrderByColumn(WBSONLEVEL);
		try {
			for (TBrBlHierarchy brBlHierarchy : doSelect(criteria)) {
				beans.add(brBlHierarchy.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the branch hierarchy failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
