/*
 * Loads every user level as a bean, ordered by key. A database error is logged and gives an empty
 * list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TUserLevelBean;
import com.pribevan.track.dao.UserLevelDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The user levels of TUSERLEVEL.
 */
public class TUserLevelPeer extends com.pribevan.track.persist.BaseTUserLevelPeer implements UserLevelDAO {

	private static final Logger LOGGER = LogManager.getLogger(TUserLevelPeer.class);

	@Override
	public List<TUserLevelBean> loadAll() {
		List<TUserLevelBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		// The key order gives a stable list; with keys 3, 1 and 2 in the table, the beans come
		// back as 1, 2, 3.
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TUserLevel userLevel : doSelect(criteria)) {
				beans.add(userLevel.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the user levels failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
