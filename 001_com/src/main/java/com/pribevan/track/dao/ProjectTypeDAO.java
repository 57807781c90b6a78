package com.pribevan.track.dao;

import com.pribevan.track.beans.TProjectTypeBean;

import java.util.List;

/**
 * Reads and writes the workspace types (TPROJECTTYPE).
 */
public interface ProjectTypeDAO {

	TProjectTypeBean loadByPrimaryKey(Integer objectID);

	/**
	 * The workspace types of private workspaces: those with negative IDs.
	 */
	List<TProjectTypeBean> loadPrivate();

	/**
	 * The public workspace types (positive IDs), by label.
	 */
	List<TProjectTypeBean> loadPublic();
}
