/*
 * Reads and writes the rows that give a person a role in a workspace, acting as the
 * AccessControlListDAO. The loads return role beans grouped by workspace, or by person and then
 * workspace. Each Torque failure is logged, and the result loaded so far is returned instead of
 * throwing. For the grouped loads, each ACL row's role bean is fetched separately by primary key.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TRoleBean;
import com.pribevan.track.dao.AccessControlListDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The roles of the persons in the workspaces (TACL).
 */
public class TAccessControlListPeer extends com.pribevan.track.persist.BaseTAccessControlListPeer
		implements AccessControlListDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TAccessControlListPeer.class);

	@Override
	public List<TRoleBean> loadRolesByPersonAndProject(Integer personID, Integer projectID) {
		List<TRoleBean> roles = new ArrayList<>();
		Criteria criteria = new Criteria();
		// Joins to the role table so that one query returns the role rows themselves, filtered by
		// person and workspace.
		criteria.addJoin(ROLEKEY, TRolePeer.PKEY);
		criteria.add(PERSONKEY, personID);
		criteria.add(PROJKEY, projectID);
		try {
			for (TRole role : TRolePeer.doSelect(criteria)) {
				roles.add(role.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the roles of person " + personID + " in " + projectID + " failed: " + e.getMessage(), e);
		}
		return roles;
	}

	@Override
	public Map<Integer, Set<TRoleBean>> loadRolesByPerson(Integer personID) {
		Map<Integer, Set<TRoleBean>> rolesByProject = new HashMap<>();
		Criteria criteria = new Criteria();
		criteria.add(PERSONKEY, personID);
		try {
			for (TAccessControlList acl : doSelect(criteria)) {
				// Costs one extra lookup per ACL row. A row whose role is missing makes
				// retrieveByPK throw, which ends the loop and returns the partial map.
				TRoleBean roleBean = TRolePeer.retrieveByPK(acl.getRoleID()).getBean();
				// Workspaces without rows get no key, so callers see an absent entry rather than
				// an empty set.
				rolesByProject.computeIfAbsent(acl.getProjectID(), k -> new HashSet<>()).add(roleBean);
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the roles of person " + personID + " failed: " + e.getMessage(), e);
		}
		return rolesByProject;
	}

	@Override
	public Map<Integer, Map<Integer, Set<TRoleBean>>> loadRolesByProjects(List<Integer> projectIDs) {
		Map<Integer, Map<Integer, Set<TRoleBean>>> rolesByPerson = new HashMap<>();
		// Returns early so that no query with an empty IN list is run.
		if (projectIDs == null || projectIDs.isEmpty()) {
			return rolesByPerson;
		}
		Criteria criteria = new Criteria();
		criteria.addIn(PROJKEY, projectIDs);
		try {
			for (TAccessControlList acl : doSelect(criteria)) {
				TRoleBean roleBean = TRolePeer.retrieveByPK(acl.getRoleID()).getBean();
				// Nesting is person, then workspace, then roles. For example, rows (person 7,
				// workspace 3, role A) and (7, 3, B) give {7: {3: {A, B}}}.
				rolesByPerson.computeIfAbsent(acl.getPersonID(), k -> new HashMap<>())
						.computeIfAbsent(acl.getProjectID(), k -> new HashSet<>()).add(roleBean);
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the roles in the workspaces " + projectIDs + " failed: " + e.getMessage(), e);
		}
		return rolesByPerson;
	}

	@Override
	public void addPersonToRole(Integer personID, Integer projectID, Integer roleID) {
		Criteria criteria = new Criteria();
		criteria.add(PERSONKEY, personID);
		criteria.add(PROJKEY, projectID);
		criteria.add(ROLEKEY, roleID);
		try {
			// The same criteria serve as the filter and as the values to insert, so a
			// person-workspace-role triple is inserted only when no equal row exists. Repeating
			// the call adds nothing.
			if (doSelect(criteria).isEmpty()) {
				doInsert(criteria);
			}
		} catch (TorqueException e) {
			LOGGER.error("Giving person " + personID + " the role " + roleID + " in workspace " + projectID + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * The rows of the person (its roles in the projects), for the older screens.
	 */
	public static List load(String personKey) throws TorqueException {
		Criteria criteria = new Criteria();
		// Integer.valueOf throws NumberFormatException for a null or non-numeric key, and unlike
		// the logged errors elsewhere, it reaches the caller.
		criteria.add(PERSONKEY, Integer.valueOf(personKey));
		return doSelect(criteria);
	}
}
