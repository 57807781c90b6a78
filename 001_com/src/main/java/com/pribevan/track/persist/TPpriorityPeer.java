/*
 * Lists the priorities a workspace type allows for one item type. It joins priorities to this
 * table's priority column and filters on both the workspace type and the item type.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TPriorityBean;
import com.pribevan.track.dao.PpriorityDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The priorities a workspace type allows for an item type (TPPRIORITY).
 */
public class TPpriorityPeer extends com.pribevan.track.persist.BaseTPpriorityPeer implements PpriorityDAO {

	private static final Logger LOGGER = LogManager.getLogger(TPpriorityPeer.class);

	@Override
	public List<TPriorityBean> loadPossible(Integer projectTypeID, Integer listTypeID) {
		List<TPriorityBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.addJoin(TPriorityPeer.PKEY, PRIORITY);
		criteria.add(PROJECTTYPE, projectTypeID);
		criteria.add(LISTTYPE, listTypeID);
		// The sort uses the priority table's sort order, not a column of this table.
		criteria.addAscendingOrderByColumn(TPriorityPeer.SORTORDER);
		try {
			// Rows come from the priority peer, so each one is cast to a priority. On a failed
			// query the error is logged and the list built so far is returned.
			for (Object option : TPriorityPeer.doSelect(criteria)) {
				beans.add(((TPriority) option).getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the options of workspace type " + projectTypeID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
