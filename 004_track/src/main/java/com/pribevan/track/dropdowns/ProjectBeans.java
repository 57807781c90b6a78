/*
 * Holds the project choices for a dropdown as ProjectBean entries, built from TProject rows that
 * TProjectPeer fetches for one user, for all projects, or for the projects where a user has admin
 * rights. Each load method fetches the rows and passes them to fillBox, which empties this list
 * and rebuilds it. The load methods return this same list, and any failure is only logged.
 * retrieve and getByLabel then scan the filled list in order and return the first match.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TProject;
import com.pribevan.track.persist.TProjectPeer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The list itself is the dropdown content, and every element is a ProjectBean created by fillBox.
 */
public class ProjectBeans extends ArrayList {
	private static final long serialVersionUID = 3603025380153534443L;
	static Logger logger = Logger.getLogger(ProjectBeans.class);

	// Constructors

	public ProjectBeans() {
	}

	/**
	 * Load the bean for this user
	 * 
	 */
	public ArrayList load(String userKey) {
		List list = null;
		logger.debug("Loading user specific projects.");
		try {
			list = TProjectPeer.load(userKey);
			// If the peer call throws, fillBox is never reached, so the list keeps whatever an
			// earlier load put in it.
			fillBox(list, this);

		} catch (Exception e) {
			logger.error("Exception loading project table " + e);
		}
		// The same instance is returned whether or not loading succeeded, so an empty or stale
		// list is the only sign of a failure.
		return this;
	}

	/**
	 * Load all projects
	 * 
	 */
	public ArrayList loadAll() {
		List list = null;
		logger.debug("Loading all projects.");
		try {
			list = TProjectPeer.loadAll();
			fillBox(list, this);

		} catch (Exception e) {
			logger.error("Exception loading project table " + e);
		}
		return this;
	}

	/**
	 * Load all projects this user has admin rights
	 * 
	 */
	public ArrayList loadAdm(String userKey) {
		List list = null;
		logger.debug("Loading projects with admin rights.");
		try {
			list = TProjectPeer.loadAdm(userKey);
			fillBox(list, this);

		} catch (Exception e) {
			logger.error("Exception loading project table " + e);
		}
		return this;
	}

	/**
	 * return a ProjectBean by objectID .
	 * 
	 */
	public ProjectBean retrieve(String oid) {
		/** Return ProjectBean if it already exists in ArrayList. */
		if (oid == null || oid.length() < 1)
			return (null);
		ProjectBean project = null;
		for (int i = 0; i < size(); i++) {
			project = (ProjectBean) get(i);
			// Values are object IDs turned into text by fillBox, so an oid of "12" matches the
			// project whose object ID is 12.
			if (oid.equals(project.getValue())) {
				return project;
			}
		}
		return null;
	}

	/**
	 * return ProjectBean by name.
	 * 
	 */
	public ProjectBean getByLabel(String label) {
		ProjectBean pBean = null;

		for (int i = 0; i < size(); i++) {
			pBean = (ProjectBean) get(i);
			// A null label argument never matches because equals(null) is false, so the method
			// returns null.
			if (pBean.getLabel().equals(label)) {
				return pBean;
			}
		}
		return null;
	}

	protected void fillBox(List list, ArrayList al) {
		Iterator i = list.iterator();
		String label = null;
		String value = null;
		// The target is emptied before filling, so each load replaces the earlier contents instead
		// of adding to them.
		al.clear();
		ProjectBean cbean = null;
		TProject dbBean = null;
		Integer iValue = null;

		while (i.hasNext()) {
			dbBean = (TProject) i.next();

			iValue = dbBean.getObjectID();
			// Rows with object ID 0 are left out, so they never show up as a choice.
			if (iValue.intValue() == 0)// pseudo-projects are not included here
				continue;
			else
				value = String.valueOf(dbBean.getObjectID());

			label = dbBean.getLabel();
			cbean = new ProjectBean(label, value);
			cbean.setDefaultOwner(String.valueOf(dbBean.getDefaultOwnerID()));
			cbean.setDefaultInitState(String.valueOf(dbBean
					.getDefaultInitStateID()));
			cbean.setProjectType(String.valueOf(dbBean.getProjectType()));
			cbean.setVersionSystemField0(dbBean.getVersionSystemField0());
			cbean.setVersionSystemField1(dbBean.getVersionSystemField1());
			cbean.setVersionSystemField2(dbBean.getVersionSystemField2());
			cbean.setVersionSystemField3(dbBean.getVersionSystemField3());
			// Duplicates are dropped only as far as ProjectBean's equality decides they are equal.
			if (!al.contains(cbean)) {
				logger.debug("Adding project " + cbean.getLabel());
				al.add(cbean);
			}
		}
	}
}
