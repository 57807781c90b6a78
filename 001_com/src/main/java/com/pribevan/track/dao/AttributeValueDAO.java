package com.pribevan.track.dao;

import java.util.Map;

/**
 * The values of the custom fields of the items.
 */
public interface AttributeValueDAO {

	/**
	 * The custom field values of the item by field ID
	 */
	Map<Integer, Object> loadByWorkItem(Integer workItemID);

	/**
	 * Replaces the stored custom field values of the item with these
	 */
	void save(Integer workItemID, Map<Integer, Object> values);
}
