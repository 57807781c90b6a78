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
		criteria.addJoin(STATUS, TSystemStatePeer.OBJECTID);
		criteria.addIn(TSystemStatePeer.STATEFLAG, stateFlags);
		criteria.addAscendingOrderByColumn(LABEL);
		return select(criteria);
	}

	@Override
	public List<TProjectBean> loadByParent(Integer parentID) {
		Criteria criteria = new Criteria();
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
}
