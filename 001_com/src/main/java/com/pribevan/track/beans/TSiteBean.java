package com.pribevan.track.beans;

import com.pribevan.track.util.PropertiesHelper;

import java.io.Serializable;

/**
 * The one row of the TSITE table: the settings of the installation.
 */
public class TSiteBean extends com.pribevan.track.beans.base.BaseTSiteBean implements Serializable {

	private static final long serialVersionUID = 600L;

	/**
	 * The user level a self-registered person gets: "user" for a full user, else a client user.
	 */
	public String getSelfRegistrationAs() {
		return PropertiesHelper.getProperty(getMoreProps(), "selfRegistrationAs");
	}

	/**
	 * Whether dates are shown in ISO form (yyyy-MM-dd HH:mm) instead of the user's locale.
	 */
	public boolean getISODateFormat() {
		return Boolean.parseBoolean(PropertiesHelper.getProperty(getMoreProps(), "isoDateFormat"));
	}
}
