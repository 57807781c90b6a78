/*
 * Declares storage of item likes: listing an item's likes, finding one person's like on an item,
 * saving and deleting by ID.
 */
package com.pribevan.track.dao;

import com.pribevan.track.beans.TItemLikeBean;

import java.util.List;

/**
 * The likes of the items (TITEMLIKE).
 */
public interface ItemLikeDAO {

	List<TItemLikeBean> loadByWorkItem(Integer workItemID);

	/**
	 * Gives a single like rather than a list for the pair of item and person.
	 */
	TItemLikeBean loadByWorkItemAndPerson(Integer workItemID, Integer personID);

	Integer save(TItemLikeBean itemLikeBean);

	void delete(Integer objectID);
}
