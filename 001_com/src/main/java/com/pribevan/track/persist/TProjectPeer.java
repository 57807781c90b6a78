/*
 * Reads, saves and deletes workspaces, and keeps static finders that return raw Torque objects for
 * older screens. The bean finders fill a criteria and pass it to a private select that turns rows
 * into beans and logs failures. The static finders let the Torque exception reach the caller. The
 * close-right finder builds on the person finder and runs one role query per workspace found.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.dao.ProjectDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.NoRowsException;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The workspaces of TPROJECT.
 */
public class TProjectPeer extends com.pribevan.track.persist.BaseTProjectPeer implements ProjectDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TProjectPeer.class);

	@Override
	public TProjectBean loadByPrimaryKey(Integer objectID) {
		try {
			// retrieveByPK throws NoRowsException when the key matches nothing. That case is
			// caught first and gives null without a log entry, while any other Torque failure is
			// logged.
			return retrieveByPK(objectID).getBean();
		} catch (NoRowsException e) {
			return null;
		} catch (TorqueException e) {
			LOGGER.error("Loading the workspace " + objectID + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public List<TProjectBean> loadByStateFlags(int[] stateFlags) {
		Criteria criteria = new Criteria();
		// Each workspace is joined to its system state, and only workspaces whose state carries
		// one of the given flags are kept.
		criteria.addJoin(STATUS, TSystemStatePeer.OBJECTID);
		criteria.addIn(TSystemStatePeer.STATEFLAG, stateFlags);
		criteria.addAscendingOrderByColumn(LABEL);
		return select(criteria);
	}

	@Override
	public List<TProjectBean> loadByParent(Integer parentID) {
		Criteria criteria = new Criteria();
		// A null parent has to become an IS NULL test, since an equality test against null matches
		// nothing in SQL. This is how top-level workspaces are listed.
		if (parentID == null) {
			criteria.add(PARENT, (Object) null, Criteria.ISNULL);
		} else {
			criteria.add(PARENT, parentID);
		}
		criteria.addAscendingOrderByColumn(LABEL);
		return select(criteria);
	}

	@Override
	public List<TProjectBean> loadPrivateByPerson(Integer personID) {
		Criteria criteria = new Criteria();
		criteria.addJoin(PKEY, TAccessControlListPeer.PROJKEY);
		criteria.add(TAccessControlListPeer.PERSONKEY, personID);
		// Only workspaces marked private whose access list names the person are returned, with no
		// sort added.
		criteria.add(ISPRIVATE, "Y");
		return select(criteria);
	}

	@Override
	public Integer save(TProjectBean projectBean) {
		try {
			TProject project = TProject.createTProject(projectBean);
			project.save();
			projectBean.setObjectID(project.getObjectID());
			projectBean.setNew(false);
			return project.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the workspace " + projectBean.getLabel() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer projectID) {
		try {
			// Rows that name the workspace (access entries, releases, items) are deleted before
			// the workspace row. A failure at any step skips the remaining deletes and is only
			// logged.
			Criteria acl = new Criteria();
			acl.add(TAccessControlListPeer.PROJKEY, projectID);
			TAccessControlListPeer.doDelete(acl);
			Criteria releases = new Criteria();
			releases.add(TReleasePeer.PROJKEY, projectID);
			TReleasePeer.doDelete(releases);
			Criteria items = new Criteria();
			items.add(TWorkItemPeer.PROJECTKEY, projectID);
			TWorkItemPeer.doDelete(items);
			Criteria project = new Criteria();
			project.add(PKEY, projectID);
			doDelete(project);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the workspace " + projectID + " failed: " + e.getMessage(), e);
		}
	}

	private static List<TProjectBean> select(Criteria criteria) {
		List<TProjectBean> beans = new ArrayList<>();
		try {
			for (TProject project : doSelect(criteria)) {
				beans.add(project.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading workspaces failed: " + e.getMessage(), e);
		}
		return beans;
	}

	/*
	 * The older screens' project lists, by label.
	 */
	public static List loadAll() throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.addAscendingOrderByColumn(LABEL);
		return doSelect(criteria);
	}

	/**
	 * The project of the key.
	 */
	public static TProject loadSingle(String projectKey) throws TorqueException {
		// The key must be numeric text, otherwise Integer.valueOf throws NumberFormatException
		// before any query.
		return retrieveByPK(Integer.valueOf(projectKey));
	}

	/**
	 * The projects in which the person holds a role.
	 */
	public static List load(String personKey) throws TorqueException {
		Criteria aclCriteria = new Criteria();
		aclCriteria.add(TAccessControlListPeer.PERSONKEY, Integer.valueOf(personKey));
		List<Integer> projectIDs = new ArrayList<>();
		for (Object acl : TAccessControlListPeer.doSelect(aclCriteria)) {
			projectIDs.add(((TAccessControlList) acl).getProjectID());
		}
		// A person with no access entries gets an empty list, and no query is sent with an empty
		// IN list.
		if (projectIDs.isEmpty()) {
			return new ArrayList();
		}
		Criteria criteria = new Criteria();
		criteria.addIn(PKEY, projectIDs);
		criteria.addAscendingOrderByColumn(LABEL);
		return doSelect(criteria);
	}

	/**
	 * The projects in which the person holds a role with the close right, the thousands digit of
	 * the role's access key (close, read, modify, create).
	 */
	public static List loadAdm(String personKey) throws TorqueException {
		List adm = new ArrayList();
		for (Object project : load(personKey)) {
			Criteria criteria = new Criteria();
			criteria.addJoin(TRolePeer.PKEY, TAccessControlListPeer.ROLEKEY);
			criteria.add(TAccessControlListPeer.PERSONKEY, Integer.valueOf(personKey));
			criteria.add(TAccessControlListPeer.PROJKEY, ((TProject) project).getObjectID());
			for (Object role : TRolePeer.doSelect(criteria)) {
				Integer accessKey = ((TRole) role).getAccesskey();
				// Integer division keeps the thousands digit and above. An access key of 1011
				// gives 1 and grants the close right, while 111 gives 0 and does not. A null key
				// never counts.
				if (accessKey != null && accessKey / 1000 > 0) {
					adm.add(project);
					// The loop stops at the first qualifying role, so a workspace is added once
					// however many such roles the person holds there.
					break;
				}
			}
		}
		return adm;
	}
}
