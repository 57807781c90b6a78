package com.pribevan.track.admin.project.release;

import com.pribevan.track.beans.TReleaseBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;

/**
 * The releases of the workspaces.
 */
public class ReleaseBL {

	private ReleaseBL() {
	}

	public static TReleaseBean loadByPrimaryKey(Integer releaseID) {
		return DAOFactory.getFactory().getReleaseDAO().loadByPrimaryKey(releaseID);
	}

	public static List<TReleaseBean> loadAllByProject(Integer projectID) {
		return DAOFactory.getFactory().getReleaseDAO().loadAllByProject(projectID);
	}

	public static Integer save(TReleaseBean releaseBean) {
		return DAOFactory.getFactory().getReleaseDAO().save(releaseBean);
	}
}
