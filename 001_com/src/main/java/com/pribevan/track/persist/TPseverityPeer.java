/*
 * Lists the severities a workspace type allows for one item type. It joins severities to this
 * table's severity column and filters on both the workspace type and the item type.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TSeverityBean;
import com.pribevan.track.dao.PseverityDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The severities a workspace type allows for an item type (TPSEVERITY).
 */
public class TPseverityPeer extends com.pribevan.track.persist.BaseTPseverityPeer implements PseverityDAO {

	private static final Logger LOGGER = LogManager.getLogger(TPseverityPeer.class);

	@Override
	public List<TSeverityBean> loadPossible(Integer projectTypeID, Integer listTypeID) {
		List<TSeverityBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.addJoin(TSeverityPeer.PKEY, SEVERITY);
		criteria.add(PROJECTTYPE, projectTypeID);
		criteria.add(LISTTYPE, listTypeID);
		// The sort uses the severity table's sort order, not a column of this table.
		criteria.addAscendingOrderByColumn(TSeverityPeer.SORTORDER);
		try {
			// Rows come from the severity peer, so each one is cast to a severity. A failed query
			// is logged and the list built so far is returned.
			for (Object option : TSeverityPeer.doSelect(criteria)) {
				beans.add(((TSeverity) option).getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the options of workspace type " + projectTypeID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
