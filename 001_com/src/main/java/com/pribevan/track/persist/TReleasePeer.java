/*
 * Reads, saves and deletes release rows through Torque criteria, turning each row read into its
 * bean. No method here throws on a database error: each catches it, logs it and returns an empty
 * list, null or nothing, so callers have to check those results. Both loads go through the private
 * select helper, which runs the query and copies the rows into beans.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TReleaseBean;
import com.pribevan.track.dao.ReleaseDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The releases of TRELEASE.
 */
public class TReleasePeer extends com.pribevan.track.persist.BaseTReleasePeer implements ReleaseDAO {

	private static final Logger LOGGER = LogManager.getLogger(TReleasePeer.class);

	@Override
	public TReleaseBean loadByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(PKEY, objectID);
		List<TReleaseBean> releases = select(criteria);
		// At most one row can match the key, so the first bean is the release; null means either
		// no such release or a failed load, and callers cannot tell which.
		return releases.isEmpty() ? null : releases.get(0);
	}

	@Override
	public List<TReleaseBean> loadAllByProject(Integer projectID) {
		Criteria criteria = new Criteria();
		criteria.add(PROJKEY, projectID);
		// Sort order decides first and the label breaks ties, so two releases with sort order 1
		// labelled "B" and "A" come back as "A", "B".
		criteria.addAscendingOrderByColumn(SORTORDER);
		criteria.addAscendingOrderByColumn(LABEL);
		return select(criteria);
	}

	@Override
	public Integer save(TReleaseBean releaseBean) {
		try {
			// Builds a row object from the bean and saves it. Any exception, not just a database
			// one, is logged and turned into a null key.
			TRelease release = TRelease.createTRelease(releaseBean);
			release.save();
			return release.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the release " + releaseBean.getLabel() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(PKEY, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the release " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	private static List<TReleaseBean> select(Criteria criteria) {
		List<TReleaseBean> beans = new ArrayList<>();
		try {
			// If doSelect throws, the list is still empty and is returned as it is.
			for (TRelease release : doSelect(criteria)) {
				beans.add(release.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading releases failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
