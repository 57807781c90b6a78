package com.pribevan.track.dao;

import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.item.history.HistorySelectValues;

import java.util.Date;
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

	/**
	 * The changes of the select field to one of the new values (all when null), of the items
	 * (all when null), saved in the period (open where since or until is null), by the time of
	 * the change.
	 */
	List<HistorySelectValues> loadSelectChanges(int[] workItemIDs, Integer fieldID, List<Integer> newValues,
			boolean ascending, Date since, Date until);
}
