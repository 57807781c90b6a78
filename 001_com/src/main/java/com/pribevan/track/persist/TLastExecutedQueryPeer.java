/*
 * Keeps the history of the queries each person ran. loadByPerson reads that history newest first,
 * save stores one entry and returns its key, and delete removes one entry by key. Database errors
 * are logged and never thrown.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TLastExecutedQueryBean;
import com.pribevan.track.dao.LastExecutedQueryDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The queries the persons executed last, of TLASTEXECUTEDQUERY.
 */
public class TLastExecutedQueryPeer extends com.pribevan.track.persist.BaseTLastExecutedQueryPeer implements LastExecutedQueryDAO {

	private static final Logger LOGGER = LogManager.getLogger(TLastExecutedQueryPeer.class);

	@Override
	public List<TLastExecutedQueryBean> loadByPerson(Integer personID) {
		List<TLastExecutedQueryBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.add(PERSON, personID);
		// Newest first. OBJECTID breaks ties between entries with the same date, so entries
		// sharing a timestamp still come back in the same order on every call.
		criteria.addDescendingOrderByColumn(LASTEXECUTEDDATE);
		criteria.addDescendingOrderByColumn(OBJECTID);
		try {
			for (TLastExecutedQuery lastExecutedQuery : doSelect(criteria)) {
				beans.add(lastExecutedQuery.getBean());
			}
		} catch (TorqueException e) {
			// On failure no rows are added, and the empty list below goes back as if the person
			// had no history.
			LOGGER.error("Loading the last executed queries of " + personID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public Integer save(TLastExecutedQueryBean lastExecutedQueryBean) {
		try {
			// Returns null when conversion or saving throws, so callers must check the key.
			TLastExecutedQuery lastExecutedQuery = TLastExecutedQuery.createTLastExecutedQuery(lastExecutedQueryBean);
			lastExecutedQuery.save();
			return lastExecutedQuery.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the last executed query failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		try {
			// A key with no row deletes nothing. A failure is only logged, so the caller gets no
			// sign that the entry still exists.
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the last executed query " + objectID + " failed: " + e.getMessage(), e);
		}
	}
}
