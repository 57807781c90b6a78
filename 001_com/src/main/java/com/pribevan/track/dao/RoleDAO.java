package com.pribevan.track.dao;

import com.pribevan.track.beans.TRoleBean;

import java.util.List;

/**
 * Reads the roles (TROLE).
 */
public interface RoleDAO {

	/**
	 * All roles by label.
	 */
	List<TRoleBean> loadAll();
}
