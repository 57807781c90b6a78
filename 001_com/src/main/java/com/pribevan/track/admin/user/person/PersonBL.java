package com.pribevan.track.admin.user.person;

import java.util.Set;
import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.user.avatar.AvatarBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.PersonDAO;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.util.PropertiesHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The business logic of the persons.
 */
public class PersonBL {

	/**
	 * The login name of the guest, the person a caller signed in by e-mail address acts as.
	 */
	public static final String ANONYMOUS_LOGIN_NAME = "guest";

	/**
	 * How long a token sent by e-mail (registration, password reset) is valid.
	 */
	private static final int TOKEN_VALID_HOURS = 24;

	private static PersonDAO personDAO = DAOFactory.getFactory().getPersonDAO();

	private PersonBL() {
	}

	public static TPersonBean loadByPrimaryKey(Integer objectID) {
		return personDAO.loadByPrimaryKey(objectID);
	}

	public static List<TPersonBean> loadTeamLeaders() {
		return personDAO.loadTeamLeaders(null);
	}

	/**
	 * The team leaders of the department; none when the department is null.
	 */
	public static List<TPersonBean> loadTeamLeadersInDepartment(Integer departmentID) {
		if (departmentID == null) {
			return new ArrayList<>();
		}
		return personDAO.loadTeamLeaders(departmentID);
	}

	public static TPersonBean loadByLoginName(String loginName) {
		return personDAO.loadByLoginName(loginName);
	}

	public static List<TPersonBean> loadByEmail(String email) {
		return personDAO.loadByEmail(email);
	}

	public static List<TPersonBean> loadActivePersons() {
		return personDAO.loadActivePersons();
	}

	/**
	 * Whether the person is a user who signs in: no group and not the guest
	 */
	public static boolean isUser(TPersonBean personBean) {
		return !personBean.isGroup() && !ANONYMOUS_LOGIN_NAME.equals(personBean.getLoginName());
	}

	/**
	 * Saves the person; a new user gets an avatar of its own, to be replaced by an uploaded one.
	 */
	public static Integer save(TPersonBean personBean) {
		boolean isNew = personBean.getObjectID() == null;
		Integer personID = personDAO.save(personBean);
		if (isNew && personID != null && !personBean.isGroup() && personBean.getIconKey() == null) {
			personBean.setObjectID(personID);
			personBean.setNew(false);
			AvatarBL.generateAndSavePersonDefaultAvatar(personBean);
		}
		return personID;
	}

	/**
	 * The guest if it exists, is active and the site lets the guest sign in automatically;
	 * else null.
	 */
	public static TPersonBean getAnonymousIfActive() {
		TSiteBean siteBean = ApplicationBean.getInstance().getSiteBean();
		if (siteBean == null || !PropertiesHelper.getBooleanProperty(siteBean.getMoreProps(), "automaticGuestLogin")) {
			return null;
		}
		TPersonBean guest = loadByLoginName(ANONYMOUS_LOGIN_NAME);
		if (guest == null || guest.isDisabled()) {
			return null;
		}
		return guest;
	}

	public static boolean isProjectAdmin(Integer personID, Integer projectID) {
		return AccessBeans.isPersonProjectAdminForProject(personID, projectID, false);
	}

	/**
	 * Puts into the person the features the licence grants.
	 */
	public static void setLicensedFeatures(TPersonBean personBean) {
		personBean.setLicensedFeaturesMap(
				new HashMap<>(ApplicationBean.getInstance().getLicenseManager().getLicensedFeatures()));
	}

	/**
	 * Until when a token sent by e-mail at the date is valid.
	 */
	public static Date calculateTokenExpDate(Date from) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(from != null ? from : new Date());
		calendar.add(Calendar.HOUR_OF_DAY, TOKEN_VALID_HOURS);
		return calendar.getTime();
	}

	/**
	 * Whether another person than the one given has the same name and e-mail address.
	 */
	public static boolean nameAndEmailExist(String lastName, String firstName, String email, Integer personID) {
		return !personDAO.loadByNameAndEmail(lastName, firstName, email, personID).isEmpty();
	}

	public static List<TPersonBean> loadActivePersonsAndGroups() {
		return personDAO.loadActivePersonsAndGroups();
	}

	/**
	 * The groups the person is a member of.
	 */
	public static List<TPersonBean> loadGroupsForPerson(Integer personID) {
		return DAOFactory.getFactory().getPersonDAO().loadGroupsForPerson(personID);
	}

	/**
	 * The active persons with the system administrator level.
	 */
	public static List<TPersonBean> loadActiveSystemAdmins() {
		List<TPersonBean> sysAdmins = new java.util.ArrayList<>();
		for (TPersonBean personBean : loadActivePersons()) {
			if (TPersonBean.USERLEVEL.SYSADMIN.equals(personBean.getUserLevel())) {
				sysAdmins.add(personBean);
			}
		}
		return sysAdmins;
	}

	/**
	 * The persons (not the groups) of the department.
	 */
	public static List<TPersonBean> loadPersonsForDepartment(Integer departmentID) {
		List<TPersonBean> persons = new ArrayList<>(personDAO.loadByDepartment(departmentID));
		persons.removeIf(TPersonBean::isGroup);
		return persons;
	}

	/**
	 * The persons among the IDs, without the groups (and the disabled persons when activeOnly,
	 * and the IDs of excludedPersonIDs when given).
	 */
	public static List<TPersonBean> getDirectPersons(List<Integer> personIDs, boolean activeOnly, Set<Integer> excludedPersonIDs) {
		List<TPersonBean> persons = new ArrayList<>();
		for (Integer personID : personIDs) {
			TPersonBean personBean = personDAO.loadByPrimaryKey(personID);
			if (personBean != null && !personBean.isGroup() && !(activeOnly && personBean.isDisabled())
					&& (excludedPersonIDs == null || !excludedPersonIDs.contains(personID))) {
				persons.add(personBean);
			}
		}
		return persons;
	}
}
