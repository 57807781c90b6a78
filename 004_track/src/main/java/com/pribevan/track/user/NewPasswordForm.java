package com.pribevan.track.user;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Form bean for a new password form. This form has the following fields:
 * <ul>
 * <li><b>action </b> - The next action to be performed</li>
 * <li><b>email </b> - Mail address</li>
 * </ul>
 * 
 */

public final class NewPasswordForm extends ActionForm {

    private static final long serialVersionUID = -4082482861047710154L;


	/**
	 * The next action to be performed
	 */
	private String action = "newPass";

	/**
	 * The email address of the user/a person
	 */
	private String email = null;


	/**
	 * Return the next action to be performed
	 */
	public String getAction() {

		return (this.action);

	}

	/**
	 * Set the next action to be performed
	 * 
	 * @param action
	 *            The new action
	 */
	public void setAction(String action) {

		this.action = action;

	}


	/**
	 * Return the email address of the new user
	 * 
	 * @return String the email of a new user
	 */

	public String getEmailAddress() {

		return (this.email);

	}

	/**
	 * Set the email address of the new user
	 * 
	 * @param emailString
	 *            The email address of a new user
	 */
	public void setEmailAddress(String emailString) {

		this.email = emailString;

	}



	/**
	 * Reset all properties to their default values.
	 * 
	 * @param mapping
	 *            The mapping used to select this instance
	 * @param request
	 *            The request we are processing
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

		this.action = "newPass";
		this.email    = null;

	}

    /**
     * Validate the properties that have been set from this HTTP request.
     * 
     * @param mapping
     *            The mapping used to select this instance
     * @param request
     *            The request we are processing
     */

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {

		ActionErrors errors = new ActionErrors();

		// Check for illegal data

		if ((email != null) && (email.length() >= 1)) {
			int atSign = email.indexOf("@");
			if ((atSign < 1) || (atSign >= (email.length() - 1))) {
				errors.add("NewPassword", new ActionMessage(
						"newpassword.error.emailAddress.format", email));
			}
		} else {
			errors.add("NewPassword", new ActionMessage(
					"newpassword.error.email.required"));
		}

		return (errors);

	}
}
