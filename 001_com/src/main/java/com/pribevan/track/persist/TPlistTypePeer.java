/*
 * Lists the item types a workspace type allows. It joins item types to this table's category
 * column, filters on the workspace type and sorts by the item types' own sort order.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.dao.PlistTypeDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The item types a workspace type allows (TPLISTTYPE).
 */
public class TPlistTypePeer extends com.pribevan.track.persist.BaseTPlistTypePeer implements PlistTypeDAO {

	private static final Logger LOGGER = LogManager.getLogger(TPlistTypePeer.class);

	@Override
	public List<TListTypeBean> loadPossible(Integer projectTypeID) {
		List<TListTypeBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.addJoin(TListTypePeer.PKEY, CATEGORY);
		criteria.add(PROJECTTYPE, projectTypeID);
		criteria.addAscendingOrderByColumn(TListTypePeer.SORTORDER);
		try {
			// The select runs through the item type peer, so each row is an item type and needs
			// the cast. A failed query is only logged, and the list built so far is returned.
			for (Object option : TListTypePeer.doSelect(criteria)) {
				beans.add(((TListType) option).getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the options of workspace type " + projectTypeID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
