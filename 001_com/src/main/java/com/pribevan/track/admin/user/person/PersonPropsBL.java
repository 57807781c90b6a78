/*
 * Reads and writes per-person settings stored as TPersonPropsBean rows keyed by person and
 * property name, through one shared DAO. loadProperty finds a single person's row by reusing the
 * query for many persons. loadBooleanProperty turns a missing row into false. saveBooleanProperty
 * updates the row it finds or creates a new one, so saving the same name again rewrites the value
 * instead of adding a row.
 */
package com.pribevan.track.admin.user.person;

import com.pribevan.track.beans.TPersonPropsBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.PersonPropsDAO;
import com.pribevan.track.fieldType.constants.BooleanFields;

import java.util.ArrayList;
import java.util.List;

/**
 * The named properties of the persons (settings kept per person).
 */
public class PersonPropsBL {

	/**
	 * Taken from the factory once, when the class loads, and shared by every method.
	 */
	private static PersonPropsDAO personPropsDAO = DAOFactory.getFactory().getPersonPropsDAO();

	/**
	 * getName gives the string to pass as propName.
	 */
	public enum PersonProp {
		ADD_RESOURCE_AS_CONSULTED("addResourceAsConsulted"),
		ADD_RESOURCE_AS_INFORMED("addResourceAsInformed"),
		DISABLE_NOTIFICATIONS("disableNotifications");

		private String name;

		private PersonProp(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public static List<TPersonPropsBean> loadByPersonIDsAndPropName(List<Integer> personIDs, String propName) {
		return personPropsDAO.loadByPersonIDsAndPropName(personIDs, propName);
	}

	/**
	 * Null for a null person or when no row matches; when several rows match, the first one the
	 * DAO returns is used.
	 */
	private static TPersonPropsBean loadProperty(Integer personID, String propName) {
		if (personID == null) {
			return null;
		}
		List<Integer> personIDs = new ArrayList<>();
		personIDs.add(personID);
		List<TPersonPropsBean> props = loadByPersonIDsAndPropName(personIDs, propName);
		return props.isEmpty() ? null : props.get(0);
	}

	/**
	 * False when the person has no such property.
	 */
	public static boolean loadBooleanProperty(Integer personID, String propName) {
		TPersonPropsBean personPropsBean = loadProperty(personID, propName);
		return personPropsBean != null && personPropsBean.getBooleanPropValue();
	}

	/**
	 * A null person is ignored without an error.
	 */
	public static void saveBooleanProperty(Integer personID, String propName, boolean value) {
		if (personID == null) {
			return;
		}
		TPersonPropsBean personPropsBean = loadProperty(personID, propName);
		if (personPropsBean == null) {
			personPropsBean = new TPersonPropsBean();
			personPropsBean.setPerson(personID);
			personPropsBean.setPropName(propName);
		}
		// The value is stored as a string through BooleanFields.
		personPropsBean.setPropValue(BooleanFields.fromBooleanToString(value));
		personPropsDAO.save(personPropsBean);
	}
}
