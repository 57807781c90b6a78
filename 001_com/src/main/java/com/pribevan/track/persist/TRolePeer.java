/*
 * Reads role rows. loadAll returns every role as a bean, sorted by label, and turns a database
 * error into a logged empty list. The two static load methods join roles with the access control
 * list to find the roles a person holds. They return the raw rows and pass the database exception
 * on to the caller.
 */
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

	/**
	 * The roles the person holds in the project (TACL), for the older screens.
	 */
	public static List load(TProject project, TPerson person) throws TorqueException {
		Criteria criteria = new Criteria();
		// The join keeps only roles that appear in access control rows, and those rows are then
		// narrowed to this project and this person.
		criteria.addJoin(PKEY, TAccessControlListPeer.ROLEKEY);
		criteria.add(TAccessControlListPeer.PROJKEY, project.getObjectID());
		criteria.add(TAccessControlListPeer.PERSONKEY, person.getObjectID());
		return doSelect(criteria);
	}

	/**
	 * The roles the person holds in any project, each once.
	 */
	public static List load(String personKey) throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.addJoin(PKEY, TAccessControlListPeer.ROLEKEY);
		// The key is parsed with Integer.valueOf, so text that is not a number throws
		// NumberFormatException before any query runs.
		criteria.add(TAccessControlListPeer.PERSONKEY, Integer.valueOf(personKey));
		// A role the person holds in several projects would otherwise come back once per project.
		criteria.setDistinct();
		return doSelect(criteria);
	}
}
