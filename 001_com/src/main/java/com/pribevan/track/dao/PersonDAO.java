package com.pribevan.track.dao;

import com.pribevan.track.beans.TPersonBean;

import java.util.List;

/**
 * Reads and writes the persons (TPERSON).
 */
public interface PersonDAO {

	TPersonBean loadByPrimaryKey(Integer objectID);

	TPersonBean loadByLoginName(String loginName);

	List<TPersonBean> loadByEmail(String email);

	/**
	 * The users (not the groups) that are not deactivated.
	 */
	List<TPersonBean> loadActivePersons();

	/**
	 * The persons with the same last name, first name and e-mail as given, other than the person
	 * excluded.
	 */
	List<TPersonBean> loadByNameAndEmail(String lastName, String firstName, String email, Integer excludedPersonID);

	/**
	 * Inserts a new or updates an existing person; the person's ID.
	 */
	Integer save(TPersonBean personBean);

	/**
	 * The person to whom the token was sent by e-mail.
	 */
	TPersonBean loadByTokenPasswd(String tokenPasswd);

	/**
	 * Whether items or workspaces refer to one of the persons.
	 */
	boolean hasDependentData(List<Integer> personIDs);

	void delete(Integer objectID);

	/**
	 * The persons and groups that are not deleted.
	 */
	List<TPersonBean> loadActivePersonsAndGroups();

	/**
	 * The active team leaders of the department (of all departments when it is null).
	 */
	List<TPersonBean> loadTeamLeaders(Integer departmentID);

	/**
	 * The persons of the department.
	 */
	List<TPersonBean> loadByDepartment(Integer departmentID);

	/**
	 * The groups (persons with ISGROUP) the person is a member of (TGROUPMEMBER).
	 */
	List<TPersonBean> loadGroupsForPerson(Integer personID);
}
