/*
 * Reads and writes the site row as a bean, logging any database error instead of throwing it.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.dao.SiteDAO;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The one row of TSITE.
 */
public class TSitePeer extends com.pribevan.track.persist.BaseTSitePeer implements SiteDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TSitePeer.class);

	@Override
	public TSiteBean load1() {
		try {
			// The criteria has no condition, so every row is loaded and the first one is returned.
			// The result is null when the table is empty or the load fails.
			List<TSite> sites = doSelect(new Criteria());
			if (!sites.isEmpty()) {
				return sites.get(0).getBean();
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the site failed: " + e.getMessage(), e);
		}
		return null;
	}

	@Override
	public void save(TSiteBean siteBean) {
		try {
			// The row built from the bean is saved straight away; a failure is only logged, and
			// the caller gets no sign of it.
			TSite.createTSite(siteBean).save();
		} catch (Exception e) {
			LOGGER.error("Saving the site failed: " + e.getMessage(), e);
		}
	}
}
