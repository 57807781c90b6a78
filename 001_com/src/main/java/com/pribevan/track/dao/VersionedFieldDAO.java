package com.pribevan.track.dao;

import com.pribevan.track.beans.TVersionedFieldBean;

import java.util.List;

/**
 * Reads and writes the fields a version of an item type keeps (TVERSIONEDFIELD).
 */
public interface VersionedFieldDAO {

	List<TVersionedFieldBean> loadByItemTypeVersioningID(Integer itemTypeVersioningID);

	Integer save(TVersionedFieldBean versionedFieldBean);

	void deleteByItemTypeVersioningIDAndField(Integer itemTypeVersioningID, Integer fieldID);
}
