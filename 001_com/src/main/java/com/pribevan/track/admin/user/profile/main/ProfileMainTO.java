package com.pribevan.track.admin.user.profile.main;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The main data of a person's profile as a form sends it. The context tells who sends it: 0 self registration, 1 a new user added by an administrator, 2 a user edited by an administrator.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileMainTO {
	private String userName;
	private String firstName;
	private String lastName;
	private String userEmail;
	private String phone;
	private String passwd;
	private String passwd2;
	private String locale;
	private Integer context;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getPasswd2() {
		return passwd2;
	}

	public void setPasswd2(String passwd2) {
		this.passwd2 = passwd2;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public Integer getContext() {
		return context;
	}

	public void setContext(Integer context) {
		this.context = context;
	}
}
