package com.pribevan.track.dao;

import com.pribevan.track.beans.TUserLevelBean;

import java.util.List;

/**
 * Reads the user levels (TUSERLEVEL).
 */
public interface UserLevelDAO {

	/**
	 * All user levels by ID.
	 */
	List<TUserLevelBean> loadAll();
}
