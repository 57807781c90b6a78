/*
 * Moves a person between JSON and the server, and also serves as an ILabelBean, so code that takes
 * labelled objects can use it directly, with the ID as object ID and the name as label. Unknown
 * JSON properties are skipped when reading instead of failing the read, and NON_NULL leaves unset
 * fields out when writing.
 */
package com.ralrorio.track.rest.beans;

import com.pribevan.track.beans.ILabelBean;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A person as the REST API reads and writes it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RPersonBean implements ILabelBean {
	private Integer id;
	private String userName;
	private String firstName;
	private String lastName;
	private String emailAddress;
	private String preferredLanguage;
	private String phone;
	private String theme;
	private Integer substituteID;
	private Integer userLevel;
	/**
	 * password and password2 are stored as given and compared nowhere in this class; either is
	 * written to JSON whenever it is not null.
	 */
	private String password;
	private String password2;
	private String ctk;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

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

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPreferredLanguage() {
		return preferredLanguage;
	}

	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public Integer getSubstituteID() {
		return substituteID;
	}

	public void setSubstituteID(Integer substituteID) {
		this.substituteID = substituteID;
	}

	public Integer getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(Integer userLevel) {
		this.userLevel = userLevel;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword2() {
		return password2;
	}

	public void setPassword2(String password2) {
		this.password2 = password2;
	}

	public String getCtk() {
		return ctk;
	}

	public void setCtk(String ctk) {
		this.ctk = ctk;
	}

	@Override
	@JsonIgnore
	public Integer getObjectID() {
		// JsonIgnore hides this from JSON, so the ID appears only once, as id.
		return id;
	}

	/**
	 * Last name, first name, as the persons are listed.
	 */
	@Override
	@JsonIgnore
	public String getLabel() {
		// Built by string concatenation, so lastName Brown and firstName Lea give "Brown, Lea",
		// and a missing part shows as the text null; JsonIgnore keeps this derived label out of
		// the JSON.
		return lastName + ", " + firstName;
	}
}
