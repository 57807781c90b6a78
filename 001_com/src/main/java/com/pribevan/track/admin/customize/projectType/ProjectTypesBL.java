package com.pribevan.track.admin.customize.projectType;

import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;

/**
 * The business logic of the workspace types.
 */
public class ProjectTypesBL {

	private ProjectTypesBL() {
	}

	public static TProjectTypeBean loadByPrimaryKey(Integer objectID) {
		return DAOFactory.getFactory().getProjectTypeDAO().loadByPrimaryKey(objectID);
	}

	/**
	 * The kinds of workspace types.
	 */
	public enum ProjectTypeFlag {
		HELPDESK(2);

		private final int id;

		ProjectTypeFlag(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * The workspace types of private workspaces (those with negative IDs).
	 */
	public static List<TProjectTypeBean> loadPrivate() {
		return DAOFactory.getFactory().getProjectTypeDAO().loadPrivate();
	}
}
