package com.pribevan.track.dao;

import com.pribevan.track.beans.TPerspectiveBean;

/**
 * Reads the perspectives (TPERSPECTIVE).
 */
public interface PerspectiveDAO {

	/**
	 * The perspective of the type; null if there is none.
	 */
	TPerspectiveBean loadByPerspectiveType(int perspectiveType);
}
