package com.pribevan.track.dao;

import java.util.List;
import com.pribevan.track.beans.TNotifyBean;
import java.util.Set;

/**
 * The persons consulted or informed about an item (TNOTIFY with their RACI role).
 */
public interface ConsInfDAO {

	Set<Integer> loadPersonIDs(Integer workItemID, String raciRole);

	void insert(Integer workItemID, Integer personID, String raciRole);

	void delete(Integer workItemID, Integer[] personIDs, String raciRole);

	/**
	 * The watchers of the items, of the RACI role (null: of every role).
	 */
	List<TNotifyBean> loadByWorkItems(List<Integer> workItemIDs, String raciRole);
}
