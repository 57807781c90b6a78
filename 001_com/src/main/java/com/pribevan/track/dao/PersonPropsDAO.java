package com.pribevan.track.dao;

import com.pribevan.track.beans.TPersonPropsBean;

import java.util.List;

/**
 * Reads and writes the named properties of the persons (TPERSONPROPS).
 */
public interface PersonPropsDAO {

	List<TPersonPropsBean> loadByPersonIDsAndPropName(List<Integer> personIDs, String propName);

	/**
	 * Saves a new or changed property; gives its ID.
	 */
	Integer save(TPersonPropsBean personPropsBean);
}
