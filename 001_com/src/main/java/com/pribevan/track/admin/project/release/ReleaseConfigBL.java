package com.pribevan.track.admin.project.release;

import com.pribevan.track.dao.DAOFactory;

/**
 * The configuration of the releases of a workspace.
 */
public class ReleaseConfigBL {

	private ReleaseConfigBL() {
	}

	public static void delete(Integer releaseID) {
		DAOFactory.getFactory().getReleaseDAO().delete(releaseID);
	}
}
