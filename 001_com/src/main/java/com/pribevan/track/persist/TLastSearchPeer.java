/*
 * Keeps the recent search texts of each person, separately for each perspective type. The loader
 * reads them newest first, save stores one and returns its key, and delete removes one by key.
 * Failures are logged and show up as an empty list or a null key.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TLastSearchBean;
import com.pribevan.track.dao.LastSearchDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The texts the persons searched last, of TLASTSEARCH.
 */
public class TLastSearchPeer extends com.pribevan.track.persist.BaseTLastSearchPeer implements LastSearchDAO {

	private static final Logger LOGGER = LogManager.getLogger(TLastSearchPeer.class);

	@Override
	public List<TLastSearchBean> loadByPersonAndPerspective(Integer personID, Integer perspectiveType) {
		List<TLastSearchBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.add(PERSON, personID);
		// Both person and perspective must match, so one person has a separate search history for
		// each perspective type.
		criteria.add(PERSPECTIVETYPE, perspectiveType);
		// Newest first, with OBJECTID as tiebreaker, so entries with equal dates keep a stable
		// order.
		criteria.addDescendingOrderByColumn(LASTEXECUTEDDATE);
		criteria.addDescendingOrderByColumn(OBJECTID);
		try {
			for (TLastSearch lastSearch : doSelect(criteria)) {
				beans.add(lastSearch.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the last searches of " + personID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public Integer save(TLastSearchBean lastSearchBean) {
		try {
			// Any exception ends in null instead of a key.
			TLastSearch lastSearch = TLastSearch.createTLastSearch(lastSearchBean);
			lastSearch.save();
			return lastSearch.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the last search failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		try {
			// Failures are only logged, so the caller cannot tell a failed delete from a
			// successful one.
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the last search " + objectID + " failed: " + e.getMessage(), e);
		}
	}
}
