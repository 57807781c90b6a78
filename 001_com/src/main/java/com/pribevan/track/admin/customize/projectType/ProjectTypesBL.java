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
		SCRUM(1), HELPDESK(2);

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

	/**
	 * The workspace types of the kind (see ProjectTypeFlag).
	 */
	public static List<TProjectTypeBean> loadByTypeFlag(int projectTypeFlag) {
		List<TProjectTypeBean> projectTypes = new java.util.ArrayList<>();
		org.apache.torque.util.Criteria criteria = new org.apache.torque.util.Criteria();
		criteria.add(com.pribevan.track.persist.TProjectTypePeer.PROJECTTYPEFLAG, projectTypeFlag);
		try {
			for (Object projectType : com.pribevan.track.persist.TProjectTypePeer.doSelect(criteria)) {
				projectTypes.add(((com.pribevan.track.persist.TProjectType) projectType).getBean());
			}
		} catch (org.apache.torque.TorqueException e) {
			org.apache.logging.log4j.LogManager.getLogger(ProjectTypesBL.class).error("Loading the workspace types failed: " + e.getMessage(), e);
		}
		return projectTypes;
	}

	/**
	 * Saves the workspace type; its ID, null if the save failed.
	 */
	public static Integer save(TProjectTypeBean projectTypeBean) {
		try {
			com.pribevan.track.persist.TProjectType projectType = com.pribevan.track.persist.TProjectType.createTProjectType(projectTypeBean);
			projectType.save();
			return projectType.getObjectID();
		} catch (Exception e) {
			org.apache.logging.log4j.LogManager.getLogger(ProjectTypesBL.class).error("Saving the workspace type failed: " + e.getMessage(), e);
			return null;
		}
	}
}
