package com.pribevan.track.beans;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * A person (a user or a group) of the TPERSON table.
 */
public class TPersonBean extends com.pribevan.track.beans.base.BaseTPersonBean
		implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;

	/**
	 * The user levels: what a person may do in the whole system.
	 */
	public static final class USERLEVEL {
		public static final Integer CLIENT = 0;
		public static final Integer FULL = 1;
		public static final Integer SYSMANAGER = 2;
		public static final Integer SYSADMIN = 3;

		private USERLEVEL() {
		}
	}

	/**
	 * The locale of the current session; it is not stored.
	 */
	private transient Locale locale;

	/**
	 * The features licensed to the person in the current session, by feature name.
	 */
	private transient Map<String, Boolean> licensedFeaturesMap = new HashMap<>();

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Map<String, Boolean> getLicensedFeaturesMap() {
		return licensedFeaturesMap;
	}

	public void setLicensedFeaturesMap(Map<String, Boolean> licensedFeaturesMap) {
		this.licensedFeaturesMap = licensedFeaturesMap;
	}

	@Override
	public String getLabel() {
		return getFullName();
	}

	/**
	 * The name the person signs in with
	 */
	public String getUsername() {
		return getLoginName();
	}

	/**
	 * The name shown for the person: its full name.
	 */
	public String getName() {
		return getFullName();
	}

	/**
	 * Last name, first name; the login name when neither is set.
	 */
	public String getFullName() {
		String lastName = getLastName();
		String firstName = getFirstName();
		if (lastName == null && firstName == null) {
			return getLoginName();
		}
		if (firstName == null) {
			return lastName;
		}
		if (lastName == null) {
			return firstName;
		}
		return lastName + ", " + firstName;
	}

	/**
	 * Whether the person is a system administrator or a system manager.
	 */
	public boolean isSys() {
		Integer userLevel = getUserLevel();
		return USERLEVEL.SYSADMIN.equals(userLevel) || USERLEVEL.SYSMANAGER.equals(userLevel);
	}

	/**
	 * Whether the person asked to receive no e-mail.
	 */
	public boolean getNoEmailPleaseBool() {
		return "Y".equals(getNoEmailPlease());
	}

	public boolean isGroup() {
		return "Y".equals(getIsGroup());
	}

	public boolean isDisabled() {
		return "Y".equals(getDeleted());
	}

	public void setDisabled(boolean disabled) {
		setDeleted(disabled ? "Y" : "N");
	}

	/**
	 * Stores the password as a salted SHA-512 hash.
	 */
	public void setPasswdEncrypted(String clearPassword) {
		byte[] saltBytes = new byte[16];
		new SecureRandom().nextBytes(saltBytes);
		String salt = Hex.encodeHexString(saltBytes);
		setSalt(salt);
		setPasswd(encrypt(clearPassword, salt));
	}

	/**
	 * Whether the clear password is the person's password.
	 */
	public boolean isPasswordCorrect(String clearPassword) {
		return clearPassword != null && getPasswd() != null
				&& getPasswd().equals(encrypt(clearPassword, getSalt()));
	}

	private static String encrypt(String clearPassword, String salt) {
		String salted = clearPassword + (salt == null ? "" : salt);
		return DigestUtils.sha512Hex(salted.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * First name and last name, as written; the login name when neither is set.
	 */
	public String getPureFullName() {
		String lastName = getLastName();
		String firstName = getFirstName();
		if (lastName == null && firstName == null) {
			return getLoginName();
		}
		return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
	}
}
