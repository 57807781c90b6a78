package com.pribevan.track.dao;

import com.pribevan.track.beans.TProjectTypeBean;

/**
 * Reads and writes the workspace types (TPROJECTTYPE).
 */
public interface ProjectTypeDAO {

	TProjectTypeBean loadByPrimaryKey(Integer objectID);
}
