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

	/**
	 * The workspace types as the first level of a tree: the public ones, by label.
	 */
	public static List<com.pribevan.track.util.TreeNode> getFirstLevelNodes() {
		List<com.pribevan.track.util.TreeNode> nodes = new java.util.ArrayList<>();
		for (TProjectTypeBean projectType : DAOFactory.getFactory().getProjectTypeDAO().loadPublic()) {
			nodes.add(new com.pribevan.track.util.TreeNode(String.valueOf(projectType.getObjectID()), projectType.getLabel()));
		}
		return nodes;
	}
}
