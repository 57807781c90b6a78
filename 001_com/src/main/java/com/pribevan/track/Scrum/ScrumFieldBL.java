package com.pribevan.track.Scrum;

import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;

/**
 * The Scrum fields (story points, business value, backlog priority) of the workspaces, set on
 * their workspace type.
 */
public class ScrumFieldBL {

	private ScrumFieldBL() {
	}

	/**
	 * The backlog priority field of the workspace type (that of the workspace, when no type is
	 * given); null when the type has none.
	 */
	public static Integer getBacklogPriorityField(Integer projectID, Integer projectTypeID) {
		if (projectTypeID == null && projectID != null) {
			TProjectBean projectBean = LookupContainer.getProjectBean(projectID);
			projectTypeID = projectBean == null ? null : projectBean.getProjectType();
		}
		if (projectTypeID == null) {
			return null;
		}
		TProjectTypeBean projectTypeBean = DAOFactory.getFactory().getProjectTypeDAO().loadByPrimaryKey(projectTypeID);
		return projectTypeBean == null ? null : projectTypeBean.getBacklogPriorityField();
	}
}
