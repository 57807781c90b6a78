package com.pribevan.track.dao;

import com.pribevan.track.beans.TLastSearchBean;

import java.util.List;

/**
 * The texts the persons searched last (TLASTSEARCH).
 */
public interface LastSearchDAO {

	/**
	 * The searches of the person in the search perspective, the last first
	 */
	List<TLastSearchBean> loadByPersonAndPerspective(Integer personID, Integer perspectiveType);

	Integer save(TLastSearchBean lastSearchBean);

	void delete(Integer objectID);
}
