package com.pribevan.track.user;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.Date;

/**
 * Sets a new password with the token that was mailed to the person. As the token proves the
 * e-mail address, it also activates a person who registered.
 */
public class ResetPasswordBL {

	private ResetPasswordBL() {
	}

	/**
	 * The login name of the person whose password was set; null if the passwords differ or the
	 * token is unknown or expired.
	 */
	public static String resetPassword(String password, String password2, String ctk) {
		if (password == null || password.isEmpty() || !password.equals(password2)) {
			return null;
		}
		TPersonBean personBean = DAOFactory.getFactory().getPersonDAO().loadByTokenPasswd(ctk);
		if (personBean == null || personBean.getTokenExpDate() == null || personBean.getTokenExpDate().before(new Date())) {
			return null;
		}
		personBean.setPasswdEncrypted(password);
		personBean.setTokenPasswd(null);
		personBean.setTokenExpDate(null);
		personBean.setDisabled(false);
		personBean.setLastEdit(new Date());
		if (PersonBL.save(personBean) == null) {
			return null;
		}
		return personBean.getLoginName();
	}
}
