package com.pribevan.track.dao;

import com.pribevan.track.beans.TItemTypeVersioningBean;

import java.util.List;

/**
 * Reads and writes how the item types of the workspace types are versioned (TITEMTYPEVERSIONING).
 */
public interface ItemTypeVersioningDAO {

	TItemTypeVersioningBean loadByPrimaryKey(Integer objectID);

	List<TItemTypeVersioningBean> loadByProjectTypeAndItemType(Integer projectTypeID, Integer itemTypeID);

	List<TItemTypeVersioningBean> loadByProjectType(Integer projectTypeID);

	Integer save(TItemTypeVersioningBean itemTypeVersioningBean);
}
