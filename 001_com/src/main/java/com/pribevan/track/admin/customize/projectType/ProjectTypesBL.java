package com.pribevan.track.admin.customize.projectType;

import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.dao.DAOFactory;

/**
 * The business logic of the workspace types.
 */
public class ProjectTypesBL {

	private ProjectTypesBL() {
	}

	public static TProjectTypeBean loadByPrimaryKey(Integer objectID) {
		return DAOFactory.getFactory().getProjectTypeDAO().loadByPrimaryKey(objectID);
	}
}
