package com.pribevan.track.admin.user.department;

import com.pribevan.track.beans.TDepartmentBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * The departments of the persons.
 */
public class DepartmentBL {

	private DepartmentBL() {
	}

	/**
	 * The IDs of the persons of the department (none when it is null); with activeOnly those not
	 * disabled.
	 */
	public static Set<Integer> getDepartmentPersonIDs(Integer departmentID, Boolean activeOnly) {
		Set<Integer> personIDs = new HashSet<>();
		if (departmentID != null) {
			for (TPersonBean personBean : DAOFactory.getFactory().getPersonDAO().loadByDepartment(departmentID)) {
				if (!Boolean.TRUE.equals(activeOnly) || !personBean.isDisabled()) {
					personIDs.add(personBean.getObjectID());
				}
			}
		}
		return personIDs;
	}

	public static TDepartmentBean loadByPrimaryKey(Integer departmentID) {
		return DAOFactory.getFactory().getDepartmentDAO().loadByPrimaryKey(departmentID);
	}
}
