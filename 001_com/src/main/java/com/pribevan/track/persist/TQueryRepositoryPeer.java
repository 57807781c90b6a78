/*
 * Reads saved queries, either one by key or all of them, through a shared loader that sorts them
 * by label and turns the rows into beans.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TQueryRepositoryBean;
import com.pribevan.track.dao.QueryRepositoryDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The saved queries.
 */
public class TQueryRepositoryPeer extends com.pribevan.track.persist.BaseTQueryRepositoryPeer implements QueryRepositoryDAO {

	private static final Logger LOGGER = LogManager.getLogger(TQueryRepositoryPeer.class);

	@Override
	public TQueryRepositoryBean loadByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TQueryRepositoryBean> beans = load(criteria);
		// A key matches at most one row, so an empty list gives null.
		return beans.isEmpty() ? null : beans.get(0);
	}

	@Override
	public List<TQueryRepositoryBean> loadAll() {
		// A criteria with no conditions applies no filter, so every saved query is returned.
		return load(new Criteria());
	}

	private static List<TQueryRepositoryBean> load(Criteria criteria) {
		List<TQueryRepositoryBean> beans = new ArrayList<>();
		criteria.addAscendingOrderByColumn(LABEL);
		try {
			for (Object query : doSelect(criteria)) {
				beans.add(((TQueryRepository) query).getBean());
			}
		} catch (TorqueException e) {
			// A failed query is only logged, and the list built so far is returned.
			LOGGER.error("Loading the saved queries failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
