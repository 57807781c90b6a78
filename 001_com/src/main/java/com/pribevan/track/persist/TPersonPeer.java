/*
 * Reads and writes persons in two styles. The DAO methods build a Criteria and pass it to select,
 * which turns TPerson rows into TPersonBean and, on failure, logs and returns an empty list. The
 * static methods for the older screens return raw TPerson lists and throw TorqueException. Two
 * filters recur: not deleted (DELETED not "Y", or NULL) and not a group (ISGROUP not "Y", or
 * NULL). selectPersons always adds the group filter plus name order. loadByProjectRight reads
 * roles, then access control rows, then persons, and stops early as soon as a step finds nothing.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dao.PersonDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The persons of TPERSON.
 */
public class TPersonPeer extends com.pribevan.track.persist.BaseTPersonPeer implements PersonDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TPersonPeer.class);

	@Override
	public TPersonBean loadByPrimaryKey(Integer objectID) {
		// A null key returns null without querying.
		if (objectID == null) {
			return null;
		}
		Criteria criteria = new Criteria();
		criteria.add(PKEY, objectID);
		List<TPersonBean> persons = select(criteria);
		// Returns the first row, or null when nothing matches or the select failed.
		return persons.isEmpty() ? null : persons.get(0);
	}

	@Override
	public TPersonBean loadByLoginName(String loginName) {
		// A null login name returns null without querying.
		if (loginName == null) {
			return null;
		}
		Criteria criteria = new Criteria();
		criteria.add(LOGINNAME, loginName);
		List<TPersonBean> persons = select(criteria);
		return persons.isEmpty() ? null : persons.get(0);
	}

	@Override
	public List<TPersonBean> loadByEmail(String email) {
		Criteria criteria = new Criteria();
		criteria.add(EMAIL, email);
		return select(criteria);
	}

	@Override
	public List<TPersonBean> loadActivePersons() {
		Criteria criteria = new Criteria();
		// The NULL branch keeps persons never marked deleted, because in SQL NULL <> 'Y' is not
		// true.
		Criteria.Criterion notDeleted = criteria.getNewCriterion(DELETED, "Y", Criteria.NOT_EQUAL);
		notDeleted.or(criteria.getNewCriterion(DELETED, (Object) null, Criteria.ISNULL));
		criteria.add(notDeleted);
		// Groups are rows of the same table. Excluding ISGROUP "Y" leaves only individual persons.
		Criteria.Criterion notGroup = criteria.getNewCriterion(ISGROUP, "Y", Criteria.NOT_EQUAL);
		notGroup.or(criteria.getNewCriterion(ISGROUP, (Object) null, Criteria.ISNULL));
		criteria.add(notGroup);
		criteria.addAscendingOrderByColumn(LASTNAME);
		criteria.addAscendingOrderByColumn(FIRSTNAME);
		return select(criteria);
	}

	@Override
	public List<TPersonBean> loadByDepartment(Integer departmentID) {
		Criteria criteria = new Criteria();
		criteria.add(DEPKEY, departmentID);
		return select(criteria);
	}

	@Override
	public List<TPersonBean> loadTeamLeaders(Integer departmentID) {
		Criteria criteria = new Criteria();
		// TEAMLEADER must be exactly "Y". A null department drops the department filter, so team
		// leaders of all departments are returned.
		criteria.add(TEAMLEADER, "Y");
		if (departmentID != null) {
			criteria.add(DEPKEY, departmentID);
		}
		Criteria.Criterion notDeleted = criteria.getNewCriterion(DELETED, "Y", Criteria.NOT_EQUAL);
		notDeleted.or(criteria.getNewCriterion(DELETED, (Object) null, Criteria.ISNULL));
		criteria.add(notDeleted);
		criteria.addAscendingOrderByColumn(LASTNAME);
		criteria.addAscendingOrderByColumn(FIRSTNAME);
		return select(criteria);
	}

	@Override
	public List<TPersonBean> loadByNameAndEmail(String lastName, String firstName, String email, Integer excludedPersonID) {
		Criteria criteria = new Criteria();
		criteria.add(LASTNAME, lastName);
		criteria.add(FIRSTNAME, firstName);
		criteria.add(EMAIL, email);
		// With an excluded key, that row is left out, e.g. checking person 7 with excludedPersonID
		// 7 cannot match row 7 itself.
		if (excludedPersonID != null) {
			criteria.add(PKEY, excludedPersonID, Criteria.NOT_EQUAL);
		}
		return select(criteria);
	}

	@Override
	public Integer save(TPersonBean personBean) {
		try {
			TPerson person = TPerson.createTPerson(personBean);
			person.save();
			// Writes the generated key back into the caller's bean and clears its new flag, so the
			// bean matches the stored row after the save.
			personBean.setObjectID(person.getObjectID());
			personBean.setNew(false);
			return person.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the person " + personBean.getLoginName() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public TPersonBean loadByTokenPasswd(String tokenPasswd) {
		// A null token returns null without querying.
		if (tokenPasswd == null) {
			return null;
		}
		Criteria criteria = new Criteria();
		criteria.add(TOKENPASSWD, tokenPasswd);
		List<TPersonBean> persons = select(criteria);
		return persons.isEmpty() ? null : persons.get(0);
	}

	@Override
	public boolean hasDependentData(List<Integer> personIDs) {
		// The first array holds work item columns and the second holds project columns. Each
		// column is checked in its own query.
		String[][] references = { { TWorkItemPeer.ORIGINATOR, TWorkItemPeer.RESPONSIBLE, TWorkItemPeer.OWNER, TWorkItemPeer.CHANGEDBY },
				{ TProjectPeer.CREATEDBY, TProjectPeer.DEFOWNER, TProjectPeer.DEFMANAGER } };
		try {
			for (String column : references[0]) {
				Criteria criteria = new Criteria();
				criteria.addSelectColumn(column);
				criteria.addIn(column, personIDs);
				// Only whether any row exists matters. The first hit returns true without checking
				// the remaining columns.
				if (!TWorkItemPeer.doSelectVillageRecords(criteria).isEmpty()) {
					return true;
				}
			}
			for (String column : references[1]) {
				Criteria criteria = new Criteria();
				criteria.addSelectColumn(column);
				criteria.addIn(column, personIDs);
				if (!TProjectPeer.doSelectVillageRecords(criteria).isEmpty()) {
					return true;
				}
			}
		} catch (TorqueException e) {
			LOGGER.error("Checking the data of persons " + personIDs + " failed: " + e.getMessage(), e);
			// On failure the answer is true, so a caller that deletes only persons without
			// dependent data leaves them in place.
			return true;
		}
		return false;
	}

	@Override
	public void delete(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(PKEY, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the person " + objectID + " failed: " + e.getMessage(), e);
			// Unlike the other DAO methods here, delete rethrows as an unchecked exception, so the
			// caller learns that the person was not removed.
			throw new IllegalStateException("Deleting the person " + objectID + " failed", e);
		}
	}

	private static List<TPersonBean> select(Criteria criteria) {
		List<TPersonBean> beans = new ArrayList<>();
		try {
			// On a select failure the list stays empty, and callers see it as no match.
			for (TPerson person : doSelect(criteria)) {
				beans.add(person.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading persons failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public List<TPersonBean> loadActivePersonsAndGroups() {
		Criteria criteria = new Criteria();
		// There is no ISGROUP filter here, so groups are returned alongside persons.
		Criteria.Criterion notDeleted = criteria.getNewCriterion(DELETED, "Y", Criteria.NOT_EQUAL);
		notDeleted.or(criteria.getNewCriterion(DELETED, (Object) null, Criteria.ISNULL));
		criteria.add(notDeleted);
		criteria.addAscendingOrderByColumn(LASTNAME);
		criteria.addAscendingOrderByColumn(FIRSTNAME);
		return select(criteria);
	}

	/*
	 * The older screens' person lists: persons (not groups) by last and first name.
	 */
	/**
	 * The persons with this e-mail address, as TPerson.
	 */
	public static List doSelectByEmail(String email) throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.add(EMAIL, email);
		return doSelect(criteria);
	}

	/**
	 * The person with this login name; null when none.
	 */
	public static TPerson load(String loginName) throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.add(LOGINNAME, loginName);
		List persons = doSelect(criteria);
		return persons.isEmpty() ? null : (TPerson) persons.get(0);
	}

	/**
	 * Whether a person has this login name.
	 */
	public static boolean loginNameExists(String loginName) throws TorqueException {
		// True when at least one person has this login name.
		return load(loginName) != null;
	}

	/**
	 * Whether a person has this last name, first name and e-mail address.
	 */
	public static boolean nameAndEmailExist(String lastName, String firstName, String email) throws TorqueException {
		Criteria criteria = new Criteria();
		criteria.add(LASTNAME, lastName);
		criteria.add(FIRSTNAME, firstName);
		criteria.add(EMAIL, email);
		return !doSelect(criteria).isEmpty();
	}

	/**
	 * The group filter and the name order are added by selectPersons.
	 */
	public static List loadActive() throws TorqueException {
		Criteria criteria = new Criteria();
		Criteria.Criterion notDeleted = criteria.getNewCriterion(DELETED, "Y", Criteria.NOT_EQUAL);
		notDeleted.or(criteria.getNewCriterion(DELETED, (Object) null, Criteria.ISNULL));
		criteria.add(notDeleted);
		return selectPersons(criteria);
	}

	public static List loadInactive() throws TorqueException {
		Criteria criteria = new Criteria();
		// Only rows marked exactly "Y" count as inactive. Any other value, or NULL, counts as
		// active in loadActive, so each non-group person appears in exactly one of the two lists.
		criteria.add(DELETED, "Y");
		return selectPersons(criteria);
	}

	public static List loadAll() throws TorqueException {
		return selectPersons(new Criteria());
	}

	/**
	 * The persons whose role in the project has the close right (thousands digit of the role's
	 * access key: close, read, modify, create).
	 */
	public static List loadManagers(String projectKey) throws TorqueException {
		return loadByProjectRight(projectKey, 1000);
	}

	/**
	 * The persons whose role in the project has the modify right (tens digit of the access key).
	 */
	public static List loadResponsibles(String projectKey) throws TorqueException {
		return loadByProjectRight(projectKey, 10);
	}

	private static List loadByProjectRight(String projectKey, int digit) throws TorqueException {
		List<Integer> roleIDs = new ArrayList<>();
		// All roles are read and filtered in Java, because the digit test is not part of the
		// Criteria.
		for (Object role : TRolePeer.doSelect(new Criteria())) {
			Integer accessKey = ((TRole) role).getAccesskey();
			// (accessKey / digit) % 10 extracts one decimal digit. For example, 1010 with digit
			// 1000 gives 1, and with digit 10 gives 101 % 10 = 1. 1100 with digit 10 gives 110 %
			// 10 = 0, so a role with key 1100 is skipped.
			if (accessKey != null && (accessKey / digit) % 10 > 0) {
				roleIDs.add(((TRole) role).getObjectID());
			}
		}
		// When no role qualifies, the method returns at once without building an empty IN.
		if (roleIDs.isEmpty()) {
			return new ArrayList();
		}
		Criteria aclCriteria = new Criteria();
		aclCriteria.add(TAccessControlListPeer.PROJKEY, Integer.valueOf(projectKey));
		aclCriteria.addIn(TAccessControlListPeer.ROLEKEY, roleIDs);
		List<Integer> personIDs = new ArrayList<>();
		// A person with several qualifying roles in the project appears several times here. The
		// final IN query still returns that person once.
		for (Object acl : TAccessControlListPeer.doSelect(aclCriteria)) {
			personIDs.add(((TAccessControlList) acl).getPersonID());
		}
		if (personIDs.isEmpty()) {
			return new ArrayList();
		}
		Criteria criteria = new Criteria();
		criteria.addIn(PKEY, personIDs);
		return selectPersons(criteria);
	}

	/**
	 * Changes the Criteria it is given by adding the non-group filter and the name order.
	 */
	private static List selectPersons(Criteria criteria) throws TorqueException {
		Criteria.Criterion notGroup = criteria.getNewCriterion(ISGROUP, "Y", Criteria.NOT_EQUAL);
		notGroup.or(criteria.getNewCriterion(ISGROUP, (Object) null, Criteria.ISNULL));
		criteria.add(notGroup);
		criteria.addAscendingOrderByColumn(LASTNAME);
		criteria.addAscendingOrderByColumn(FIRSTNAME);
		return doSelect(criteria);
	}

	@Override
	public List<TPersonBean> loadGroupsForPerson(Integer personID) {
		Criteria criteria = new Criteria();
		// Joins the person key to THEGROUP, so the rows returned are the groups whose member list
		// contains this person.
		criteria.addJoin(PKEY, TGroupMemberPeer.THEGROUP);
		criteria.add(TGroupMemberPeer.PERSON, personID);
		return select(criteria);
	}
}
