/*
 * Copies a workspace's e-mail submission settings from a ProjectEmailTO into the Properties the
 * caller passes, one key per setting, through PropertiesHelper. The class keeps no state and
 * cannot be instantiated.
 */
package com.pribevan.track.admin.project;

import com.pribevan.track.util.PropertiesHelper;

import java.util.Properties;

/**
 * The settings of a workspace for items submitted by e-mail.
 */
public class ProjectEmailBL {

	private ProjectEmailBL() {
	}

	/**
	 * Puts the e-mail settings into the workspace's more-properties.
	 */
	public static void saveProjectEmailToProperties(ProjectEmailTO projectEmailTO, Properties properties) {
		// Boolean.TRUE.equals turns a null flag into false, so an unset flag never fails here.
		PropertiesHelper.setBooleanProperty(properties, "EMEnabled", Boolean.TRUE.equals(projectEmailTO.getEmailSubmissionEnabled()));
		PropertiesHelper.setProperty(properties, "receivingProtocol", projectEmailTO.getProtocol());
		PropertiesHelper.setProperty(properties, "PopServer", projectEmailTO.getServerName());
		// The security setting and the port are plain ints in the bean, so an unset one arrives
		// here as 0.
		PropertiesHelper.setIntegerProperty(properties, "PopSecurity", projectEmailTO.getSecurityConnection());
		PropertiesHelper.setIntegerProperty(properties, "PopPort", projectEmailTO.getPort());
		PropertiesHelper.setProperty(properties, "PopUser", projectEmailTO.getUser());
		// The key names are what the settings are found by; values saved under an old key are not
		// read under a renamed one.
		PropertiesHelper.setProperty(properties, "PopPassword", projectEmailTO.getPassword());
		PropertiesHelper.setBooleanProperty(properties, "keepMessagesOnServer", projectEmailTO.getKeepMessagesOnServer());
		PropertiesHelper.setProperty(properties, "trackEmail", projectEmailTO.getProjectFromEmail());
		PropertiesHelper.setProperty(properties, "emailPersonalName", projectEmailTO.getProjectFromEmailName());
	}
}
