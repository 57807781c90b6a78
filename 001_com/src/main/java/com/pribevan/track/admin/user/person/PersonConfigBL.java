package com.pribevan.track.admin.user.person;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.PersonDAO;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.List;
import java.util.Locale;

/**
 * The administration of the persons: deleting, and the number of users the licence allows.
 */
public class PersonConfigBL {

	private static PersonDAO personDAO = DAOFactory.getFactory().getPersonDAO();

	private PersonConfigBL() {
	}

	/**
	 * Whether at least one active system administrator remains when the persons (comma separated
	 * IDs) are deleted.
	 */
	public static boolean remainAdminUserAfterDelete(String personIDs) {
		List<String> deleted = java.util.Arrays.asList(personIDs.split("\\s*,\\s*"));
		for (TPersonBean personBean : personDAO.loadActivePersons()) {
			if (TPersonBean.USERLEVEL.SYSADMIN.equals(personBean.getUserLevel())
					&& !deleted.contains(String.valueOf(personBean.getObjectID()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the guest is among the persons (comma separated IDs).
	 */
	public static boolean tryToDeleteGuest(String personIDs) {
		TPersonBean guest = personDAO.loadByLoginName(PersonBL.ANONYMOUS_LOGIN_NAME);
		return guest != null
				&& java.util.Arrays.asList(personIDs.split("\\s*,\\s*")).contains(String.valueOf(guest.getObjectID()));
	}

	/**
	 * Whether items or workspaces refer to the persons.
	 */
	public static boolean hasDependentPersonData(List<Integer> personIDs) {
		return personDAO.hasDependentData(personIDs);
	}

	public static void deletePerson(Integer personID) {
		personDAO.delete(personID);
	}

	/**
	 * The message when the licence has not enough users for one more person of the user level;
	 * null when it has. Client users take no seat, nor does a person saved disabled. The person
	 * given is not counted, as it is the one being changed.
	 */
	public static String usersExceeded(Integer personID, Locale locale, Integer userLevel, boolean disabled) {
		if (disabled || userLevel == null || TPersonBean.USERLEVEL.CLIENT.equals(userLevel)) {
			return null;
		}
		TSiteBean site = ApplicationBean.getInstance().getSiteBean();
		Integer allowed = site == null ? null : site.getNumberOfUsers();
		if (allowed == null) {
			allowed = 0;
		}
		int fullUsers = 0;
		for (TPersonBean personBean : personDAO.loadActivePersons()) {
			if (!TPersonBean.USERLEVEL.CLIENT.equals(personBean.getUserLevel())
					&& !personBean.getObjectID().equals(personID)) {
				fullUsers++;
			}
		}
		if (fullUsers + 1 > allowed) {
			return LocalizeUtil.getParametrizedString("admin.user.err.usersExceeded", new Object[] { allowed }, locale);
		}
		return null;
	}
}
