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
		return DAOFactory.getFactory().getPerspectiveDAO().loadByPerspectiveType(perspectiveType);
	}
}
