package com.pribevan.track.dao;

import com.pribevan.track.beans.TOptionBean;

import java.util.List;

/**
 * Reads and writes the options of the custom lists (TOPTION).
 */
public interface OptionDAO {

	/**
	 * The options of a list that are not deleted, in their order.
	 */
	List<TOptionBean> loadByListID(Integer listID);

	/**
	 * Saves an option; gives its ID.
	 */
	Integer save(TOptionBean optionBean);
}
