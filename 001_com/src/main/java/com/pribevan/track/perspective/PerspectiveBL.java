/*
 * Gives static access to the stored perspective settings: one perspective by type through the DAO,
 * all rows straight through the Torque peer, and saving by turning a bean into a Torque object.
 */
package com.pribevan.track.perspective;

import com.pribevan.track.beans.TPerspectiveBean;
import com.pribevan.track.dao.DAOFactory;

/**
 * The perspectives (TPERSPECTIVE).
 */
public class PerspectiveBL {

	private PerspectiveBL() {
	}

	/**
	 * The perspective of the type (see Perspective); null if there is none.
	 */
	public static TPerspectiveBean loadByPerspectiveType(int perspectiveType) {
		// The type is the number Perspective.getType returns, e.g. 2 for SCRUM.
		return DAOFactory.getFactory().getPerspectiveDAO().loadByPerspectiveType(perspectiveType);
	}

	/**
	 * All perspectives.
	 */
	public static java.util.List<TPerspectiveBean> loadAll() {
		java.util.List<TPerspectiveBean> perspectives = new java.util.ArrayList<>();
		try {
			// An empty Criteria selects every row, in no set order; a load error is logged and
			// leaves the list empty or partial.
			for (Object perspective : com.pribevan.track.persist.TPerspectivePeer.doSelect(new org.apache.torque.util.Criteria())) {
				perspectives.add(((com.pribevan.track.persist.TPerspective) perspective).getBean());
			}
		} catch (org.apache.torque.TorqueException e) {
			org.apache.logging.log4j.LogManager.getLogger(PerspectiveBL.class).error("Loading the perspectives failed: " + e.getMessage(), e);
		}
		return perspectives;
	}

	public static void save(TPerspectiveBean perspectiveBean) {
		try {
			com.pribevan.track.persist.TPerspective.createTPerspective(perspectiveBean).save();
		} catch (Exception e) {
			org.apache.logging.log4j.LogManager.getLogger(PerspectiveBL.class).error("Saving the perspective failed: " + e.getMessage(), e);
			// Unlike the loads, a failed save is rethrown after logging, so the caller learns that
			// the perspective was not stored.
			throw new IllegalStateException("Saving the perspective failed: " + e.getMessage(), e);
		}
	}
}
