/*
 * Looks up one perspective by its perspective type, using a Torque criteria select on the type
 * column, and turns the row into a bean.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TPerspectiveBean;
import com.pribevan.track.dao.PerspectiveDAO;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The perspectives of TPERSPECTIVE.
 */
public class TPerspectivePeer extends com.pribevan.track.persist.BaseTPerspectivePeer implements PerspectiveDAO {

	private static final Logger LOGGER = LogManager.getLogger(TPerspectivePeer.class);

	@Override
	public TPerspectiveBean loadByPerspectiveType(int perspectiveType) {
		Criteria criteria = new Criteria();
		criteria.add(PERSPECTIVETYPE, perspectiveType);
		try {
			List<TPerspective> perspectives = doSelect(criteria);
			// When several rows share the type, only the first is used. No sort order is set, so
			// the database decides which row comes first.
			if (!perspectives.isEmpty()) {
				return perspectives.get(0).getBean();
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the perspective of type " + perspectiveType + " failed: " + e.getMessage(), e);
		}
		return null;
	}
}
