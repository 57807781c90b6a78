package com.pribevan.track.dao;

import com.pribevan.track.beans.TFieldChangeBean;

import java.util.List;

/**
 * The field changes of the history (TFIELDCHANGE) one by one.
 */
public interface FieldChangeDAO {

	TFieldChangeBean loadByPrimaryKey(Integer objectID);

	/**
	 * The changes of a field of an item, the newest first when descending.
	 */
	List<TFieldChangeBean> loadByWorkItemAndField(Integer workItemID, Integer fieldID, boolean descending);

	Integer save(TFieldChangeBean fieldChangeBean);

	void delete(Integer objectID);
}
