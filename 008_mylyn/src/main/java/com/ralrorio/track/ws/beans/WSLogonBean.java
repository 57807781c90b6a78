/*
 * Carries sign-in data as three plain Strings with no checks.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * What signing in sends: user name, password and the client's locale.
 */
public class WSLogonBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	/**
	 * Held as plain text in a Serializable bean, so anything that serializes or logs this object
	 * carries the password with it.
	 */
	private String password;
	private String locale;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
