/*
 * Describes one person as four Strings with no checks. The same type serves for both persons and
 * groups in WSConsInfEdit, for manager, responsible and originator options in WSFieldsConfigBean,
 * and for a comment's originator.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A person: ID, login name, full name and preferred locale.
 */
public class WSPersonBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String personID;
	private String loginName;
	private String fullName;
	private String preferredLocale;

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getPreferredLocale() {
		return preferredLocale;
	}

	public void setPreferredLocale(String preferredLocale) {
		this.preferredLocale = preferredLocale;
	}
}
