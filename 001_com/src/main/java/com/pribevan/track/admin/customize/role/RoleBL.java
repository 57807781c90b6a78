package com.pribevan.track.admin.customize.role;

import com.pribevan.track.beans.TRoleBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;
import java.util.Locale;

/**
 * The roles. Roles with negative IDs are not visible: the program gives them itself (such as the
 * owner of a private workspace).
 */
public class RoleBL {

	private RoleBL() {
	}

	public static List<TRoleBean> loadVisible() {
		List<TRoleBean> roles = DAOFactory.getFactory().getRoleDAO().loadAll();
		roles.removeIf(role -> role.getObjectID().intValue() < 0);
		return roles;
	}

	public static List<TRoleBean> loadNotVisible() {
		List<TRoleBean> roles = DAOFactory.getFactory().getRoleDAO().loadAll();
		roles.removeIf(role -> role.getObjectID().intValue() >= 0);
		return roles;
	}

	/**
	 * The visible roles for workspaces of the type: those of the type and those of no type.
	 */
	public static List<TRoleBean> getRolesByProjectType(Integer projectTypeID, Locale locale) {
		List<TRoleBean> roles = loadVisible();
		roles.removeIf(role -> role.getProjecttype() != null && !role.getProjecttype().equals(projectTypeID));
		return roles;
	}

	/**
	 * The roles shown to the person (those with a not negative ID).
	 */
	public static List<TRoleBean> loadVisible(Locale locale) {
		return loadVisible();
	}
}
