package com.pribevan.track.persist;

import com.pribevan.track.beans.TRoleBean;
import com.pribevan.track.dao.RoleDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The roles of TROLE.
 */
public class TRolePeer extends com.pribevan.track.persist.BaseTRolePeer implements RoleDAO {

	private static final Logger LOGGER = LogManager.getLogger(TRolePeer.class);

	@Override
	public List<TRoleBean> loadAll() {
		List<TRoleBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.addAscendingOrderByColumn(LABEL);
		try {
			for (TRole role : doSelect(criteria)) {
				beans.add(role.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the roles failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
