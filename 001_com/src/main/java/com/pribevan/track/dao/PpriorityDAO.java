package com.pribevan.track.dao;

import com.pribevan.track.beans.TPriorityBean;

import java.util.List;

/**
 * The priorities a workspace type allows for an item type (TPPRIORITY).
 */
public interface PpriorityDAO {

	List<TPriorityBean> loadPossible(Integer projectTypeID, Integer listTypeID);
}
