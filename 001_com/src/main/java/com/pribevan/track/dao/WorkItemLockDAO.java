package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkItemLockBean;

import java.util.List;

/**
 * Reads the locks of the items being edited (TWORKITEMLOCK).
 */
public interface WorkItemLockDAO {

	List<TWorkItemLockBean> loadByWorkItemKeys(List<Integer> workItemIDs);
}
