package com.pribevan.track.admin;

import com.pribevan.track.admin.customize.objectStatus.SystemStatusBL;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TSystemStateBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ProjectDAO;
import com.pribevan.track.persist.TClass;
import com.pribevan.track.persist.TClassPeer;
import com.pribevan.track.persist.TProjectCategory;
import com.pribevan.track.persist.TProjectCategoryPeer;
import com.pribevan.track.persist.TRelease;
import com.pribevan.track.persist.TReleasePeer;
import com.pribevan.track.persist.TWorkItemPeer;
import com.pribevan.track.util.LabelValueBean;

import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * Saves the project administration's rows of one table: projects (TPROJECT), and the subsystems
 * (TPROJCAT), releases (TRELEASE) and classes (TCLASS) of a project. A label value bean carries
 * the label and, for an existing row, its key as value.
 */
public class AdminPersist {

	private static final Integer PROJECT_ENTITY = Integer.valueOf(1);

	private final String tableName;
	private final String personKey;

	public AdminPersist(String tableName, String personKey) {
		this.tableName = tableName;
		this.personKey = personKey;
	}

	/**
	 * Creates a project, by the person, in the first active project state; its key.
	 */
	public String createProject(LabelValueBean lvBean, String defOwner, String projectType,
			String versionSystemField0, String versionSystemField1, String versionSystemField2,
			String versionSystemField3) {
		TProjectBean projectBean = new TProjectBean();
		projectBean.setCreatedBy(toInteger(personKey));
		for (TSystemStateBean stateBean : SystemStatusBL.getStatusOptions(PROJECT_ENTITY, null)) {
			if (stateBean.getStateflag() != null && stateBean.getStateflag().intValue() == 0) {
				projectBean.setStatus(stateBean.getObjectID());
				break;
			}
		}
		setProject(projectBean, lvBean.getLabel(), defOwner, projectType, versionSystemField0,
				versionSystemField1, versionSystemField2, versionSystemField3);
		Integer projectID = projectDAO().save(projectBean);
		return projectID == null ? null : projectID.toString();
	}

	/**
	 * Changes the label, default owner, project type and version system fields of the project
	 * whose key is the bean's value.
	 */
	public void updateProject(LabelValueBean lvBean, String defOwner, String projectType,
			String versionSystemField0, String versionSystemField1, String versionSystemField2,
			String versionSystemField3) {
		TProjectBean projectBean = projectDAO().loadByPrimaryKey(toInteger(lvBean.getValue()));
		if (projectBean != null) {
			setProject(projectBean, lvBean.getLabel(), defOwner, projectType, versionSystemField0,
					versionSystemField1, versionSystemField2, versionSystemField3);
			projectDAO().save(projectBean);
		}
	}

	private static void setProject(TProjectBean projectBean, String label, String defOwner, String projectType,
			String versionSystemField0, String versionSystemField1, String versionSystemField2,
			String versionSystemField3) {
		projectBean.setLabel(label);
		projectBean.setDefaultOwnerID(toInteger(defOwner));
		projectBean.setProjectType(toInteger(projectType));
		projectBean.setVersionSystemField0(versionSystemField0);
		projectBean.setVersionSystemField1(versionSystemField1);
		projectBean.setVersionSystemField2(versionSystemField2);
		projectBean.setVersionSystemField3(versionSystemField3);
	}

	/**
	 * Adds to the project a subsystem, release or class with the bean's label, or (with a key as
	 * the bean's value) gives that one the label.
	 */
	public void store(String projKey, LabelValueBean lvBean) throws Exception {
		Integer key = toInteger(lvBean.getValue());
		Integer projectID = toInteger(projKey);
		if ("TPROJCAT".equals(tableName)) {
			TProjectCategory category = key == null ? new TProjectCategory() : TProjectCategoryPeer.retrieveByPK(key);
			category.setLabel(lvBean.getLabel());
			category.setProjectID(projectID);
			category.save();
		} else if ("TRELEASE".equals(tableName)) {
			TRelease release = key == null ? new TRelease() : TReleasePeer.retrieveByPK(key);
			release.setLabel(lvBean.getLabel());
			release.setProjectID(projectID);
			release.save();
		} else if ("TCLASS".equals(tableName)) {
			TClass pclass = key == null ? new TClass() : TClassPeer.retrieveByPK(key);
			pclass.setLabel(lvBean.getLabel());
			pclass.setProjectID(projectID);
			pclass.save();
		}
	}

	/**
	 * Deletes the row of the key (a project with its roles and releases); a row that items still
	 * name is kept. Whether it was deleted.
	 */
	public boolean delete(String key) throws TorqueException {
		Integer objectID = toInteger(key);
		Criteria items = new Criteria();
		Criteria row = new Criteria();
		if ("TPROJECT".equals(tableName)) {
			items.add(TWorkItemPeer.PROJECTKEY, objectID);
		} else if ("TPROJCAT".equals(tableName)) {
			items.add(TWorkItemPeer.PROJCATKEY, objectID);
			row.add(TProjectCategoryPeer.PKEY, objectID);
		} else if ("TRELEASE".equals(tableName)) {
			Criteria.Criterion noticed = items.getNewCriterion(TWorkItemPeer.RELNOTICEDKEY, objectID, Criteria.EQUAL);
			items.add(noticed.or(items.getNewCriterion(TWorkItemPeer.RELSCHEDULEDKEY, objectID, Criteria.EQUAL)));
			row.add(TReleasePeer.PKEY, objectID);
		} else if ("TCLASS".equals(tableName)) {
			items.add(TWorkItemPeer.CLASSKEY, objectID);
			row.add(TClassPeer.PKEY, objectID);
		} else {
			return false;
		}
		items.setLimit(1);
		if (objectID == null || !TWorkItemPeer.doSelect(items).isEmpty()) {
			return false;
		}
		if ("TPROJECT".equals(tableName)) {
			projectDAO().delete(objectID);
			return projectDAO().loadByPrimaryKey(objectID) == null;
		}
		if ("TPROJCAT".equals(tableName)) {
			TProjectCategoryPeer.doDelete(row);
		} else if ("TRELEASE".equals(tableName)) {
			TReleasePeer.doDelete(row);
		} else {
			TClassPeer.doDelete(row);
		}
		return true;
	}

	private static ProjectDAO projectDAO() {
		return DAOFactory.getFactory().getProjectDAO();
	}

	private static Integer toInteger(String value) {
		return value == null || value.trim().length() == 0 ? null : Integer.valueOf(value.trim());
	}
}
