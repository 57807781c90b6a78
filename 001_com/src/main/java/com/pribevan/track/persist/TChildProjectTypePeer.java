/*
 * Lists the workspace types that may sit below a workspace of a given type, sorted by label.
 * Without a parent type it returns every type whose object ID is zero or more. With a parent type
 * it joins to this table's child column and filters on its parent column. Query failures are
 * logged and give an empty list instead of an exception.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.dao.ChildProjectTypeDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The workspace types allowed below a workspace of a type.
 */
public class TChildProjectTypePeer extends com.pribevan.track.persist.BaseTChildProjectTypePeer implements ChildProjectTypeDAO {

	private static final Logger LOGGER = LogManager.getLogger(TChildProjectTypePeer.class);

	@Override
	public List<TProjectTypeBean> loadPossible(Integer parentProjectTypeID) {
		List<TProjectTypeBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		if (parentProjectTypeID == null) {
			// With no parent type, the only condition is OBJECTID >= 0, so the parent-child table
			// plays no part in the query.
			criteria.add(TProjectTypePeer.OBJECTID, 0, Criteria.GREATER_EQUAL);
		} else {
			// The join keeps only project types that appear as a child row of the given parent.
			criteria.addJoin(TProjectTypePeer.OBJECTID, PROJECTTYPECHILD);
			criteria.add(PROJECTTYPEPARENT, parentProjectTypeID);
		}
		criteria.addAscendingOrderByColumn(TProjectTypePeer.LABEL);
		try {
			// The select runs on TProjectTypePeer, so each row is a TProjectType and is turned
			// into its bean.
			for (Object projectType : TProjectTypePeer.doSelect(criteria)) {
				beans.add(((TProjectType) projectType).getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the child types of workspace type " + parentProjectTypeID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
