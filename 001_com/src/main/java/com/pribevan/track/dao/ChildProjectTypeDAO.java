package com.pribevan.track.dao;

import com.pribevan.track.beans.TProjectTypeBean;

import java.util.List;

/**
 * The workspace types allowed below a workspace of a type (TCHILDPROJECTTYPE).
 */
public interface ChildProjectTypeDAO {

	/**
	 * The types allowed below a workspace of the type; for no type the types of top-level
	 * workspaces: all but the private ones (negative IDs).
	 */
	List<TProjectTypeBean> loadPossible(Integer parentProjectTypeID);
}
