package com.pribevan.track.dao;

import com.pribevan.track.beans.TItemResourceBean;

import java.util.Collection;
import java.util.List;

/**
 * Reads and writes the assignments of resources to items (TITEMRESOURCE).
 */
public interface ItemResourceDAO {

	TItemResourceBean loadByPrimaryKey(Integer objectID);

	List<TItemResourceBean> loadByItemIDs(Collection<Integer> itemIDs);

	List<TItemResourceBean> loadByResourceIDs(Collection<Integer> resourceIDs);

	/**
	 * Saves a new or changed assignment; gives its ID.
	 */
	Integer save(TItemResourceBean itemResourceBean);

	void delete(Integer objectID);
}
