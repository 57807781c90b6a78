package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.dao.DAOFactory;

/**
 * Looks up the beans that the field values point to.
 */
public class LookupContainer {

	private LookupContainer() {
	}

	public static TPersonBean getPersonBean(Integer personID) {
		return DAOFactory.getFactory().getPersonDAO().loadByPrimaryKey(personID);
	}

	public static TProjectBean getProjectBean(Integer projectID) {
		return DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(projectID);
	}

	/**
	 * Forgets the workspaces looked up so far: they are read from the database each time, so
	 * there is nothing to forget.
	 */
	public static void resetProjectMap() {
	}
}
