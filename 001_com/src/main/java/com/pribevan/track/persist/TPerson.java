package com.pribevan.track.persist;

import com.pribevan.track.beans.TPersonBean;

/**
 * A person of TPERSON.
 */
public class TPerson extends com.pribevan.track.persist.BaseTPerson {

	private static final long serialVersionUID = 600L;

	/**
	 * The name as TPersonBean shows it: last name, first name.
	 */
	public String getFullName() {
		return getBean().getFullName();
	}

	/**
	 * Whether the person administers a workspace, as the older screens set it after a save.
	 */
	private boolean isProjAdmin = false;

	public void setIsProjAdmin(boolean isProjAdmin) {
		this.isProjAdmin = isProjAdmin;
	}

	/**
	 * Whether the person is a system administrator (USERLEVEL).
	 */
	public boolean getIsSysAdmin() {
		return TPersonBean.USERLEVEL.SYSADMIN.equals(getUserLevel());
	}

	/**
	 * Whether the person signs in through LDAP: the older registration stores "_LdapUser_" as the
	 * password of such persons.
	 */
	public boolean isLdapUser() {
		return getBean().isPasswordCorrect("_LdapUser_");
	}

	/**
	 * Stores the password as TPersonBean does: a salted hash.
	 */
	public void setPasswdEncrypted(String clearPassword) {
		TPersonBean personBean = getBean();
		personBean.setPasswdEncrypted(clearPassword);
		setSalt(personBean.getSalt());
		setPasswd(personBean.getPasswd());
	}
}
