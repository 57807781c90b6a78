package com.pribevan.track.dao;

import com.pribevan.track.beans.TSiteBean;

/**
 * Reads and writes the one row of TSITE.
 */
public interface SiteDAO {

	/**
	 * The site row; null if there is none.
	 */
	TSiteBean load1();

	void save(TSiteBean siteBean);
}
