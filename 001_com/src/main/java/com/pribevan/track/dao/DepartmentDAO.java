package com.pribevan.track.dao;

import com.pribevan.track.beans.TDepartmentBean;

/**
 * Reads the departments (TDEPARTMENT).
 */
public interface DepartmentDAO {

	/**
	 * The department, null when there is none with this ID.
	 */
	TDepartmentBean loadByPrimaryKey(Integer objectID);
}
