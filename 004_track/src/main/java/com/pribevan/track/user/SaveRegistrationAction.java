/*
 * Handles the user registration form in Struts, both creating a new account and editing the
 * logged-on user's own profile. The reloadKey parameter picks the path. "false" runs the save, and
 * the other values drop the form bean from the session and forward to the reload, add or delete
 * views. A save checks logon and cancel, then the transaction token, then the uniqueness and LDAP
 * rules. On create it also sends registration mail. It then copies the form onto a TPerson and
 * saves it, resets the locale and drop-down boxes, and after an edit refreshes the session's
 * "user" attribute.
 */
package com.pribevan.track.user;

import com.pribevan.track.Constants;
import com.pribevan.track.dropdowns.DropDownContainer;
import com.pribevan.track.dropdowns.ProjectBeans;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TPersonPeer;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.util.JavaMailBean;
import com.pribevan.track.util.LdapUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;

public final class SaveRegistrationAction extends Action {

	/**
	 * Static initializers run in text order, so registrationActionClass is still null here. It is
	 * filled through classForName and then reused as the logger's class key.
	 */
	static Logger logger = Logger.getLogger((SaveRegistrationAction.registrationActionClass == null) ? (SaveRegistrationAction.registrationActionClass = classForName("com.pribevan.track.user.SaveRegistrationAction")) : SaveRegistrationAction.registrationActionClass);

	static Class registrationActionClass;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException {

		HttpSession session = request.getSession();
		Locale locale = (Locale) session.getAttribute("org.apache.struts.action.LOCALE");
		RegistrationForm regform = (RegistrationForm) form;
		String action = request.getParameter("action");
		String reload = request.getParameter("reloadKey");
		// Application-wide settings bean, read later only for the demo-site check that decides
		// whether the profile is saved.
		ApplicationBean appBean = (ApplicationBean) servlet.getServletContext().getAttribute("APPLICATION_BEAN");
		if (appBean == null) {
			logger.error("No ApplicationBean found, this should never happen");
		}
		// A request without an action parameter is treated as a registration of a new user.
		if (action == null) {
			action = "Create";
		}

		// Built on every request from the SMTP and POP settings in Constants, although only the
		// create path sends mail.
		JavaMailBean mailBean = new JavaMailBean(Constants.SMTPServerName, Constants.SMTPPort, Constants.SMTPUser, Constants.SMTPPassword, Constants.POPServerName, Constants.POPPort, Constants.POPUser, Constants.POPPassword, Constants.mailEncoding, session);

		/**
		 * reloadKey "false" saves the registration, "trueRe" forwards to reload,
		 * "trueAdd" forwards to add, anything else forwards to del
		 */
		if (reload.equals("false")) {

			logger.debug("SaveRegistrationAction: Processing " + action + " action");

			// Currently logged on user (if any)
			TPerson user = (TPerson) session.getAttribute("user");
			TPerson existingUser = user;
			// The login is captured before form properties are copied onto the user, so it can be
			// restored later and an edit cannot rename the account.
			String existingLogin = (user == null) ? null : user.getLoginName();

			// Anything but create requires a logged on user
			if (!"Create".equals(action) && user == null) {
				logger.debug("User is not logged on in session " + session.getId());
				return mapping.findForward("logon");
			}
			// Has this transaction been cancelled?
			if (isCancelled(request)) {
				logger.debug("Transaction '" + action + "' was cancelled");
				if (mapping.getAttribute() != null) {
					session.removeAttribute(mapping.getAttribute());
				}
				if ("Create".equals(action)) {
					// On a cancelled create, a logged-on user whose object ID is below 100 goes to
					// adminUser. For example, ID 5 gives adminUser, while ID 100 or no logged-on
					// user gives failure.
					if (existingUser != null && existingUser.getObjectID() != null && existingUser.getObjectID().intValue() < 100) {
						// users with IDs below 100 are redirected to the
						// admin menu even if create is cancelled
						return mapping.findForward("adminUser");
					} else {
						return mapping.findForward("failure");
					}
				} else {
					return mapping.findForward("success");
				}
			}

			// -----------------------------------------------------
			// Validate the request parameters specified by the user
			// -----------------------------------------------------
			ActionMessages errors = new ActionMessages();

			// Check to see if the same form has been submitted twice
			logger.debug("Checking transactional control token");
			// An invalid token only adds a global error, and the remaining checks still run so all
			// errors are shown together. Resetting the token makes a second submission of the same
			// page fail.
			if (!isTokenValid(request)) {
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.transaction.token"));
			}
			resetToken(request);

			logger.debug("Performing extra validations");

			// unique entries for some fields are required
			// -------------------------------------------------------------------
			try {
				String login = regform.getLoginName();
				// Login and name/email uniqueness are enforced only on Create, because an edit
				// keeps its existing login.
				if ("Create".equals(action) && TPersonPeer.loginNameExists(login)) {
					logger.info("Login name " + login + " already exists");
					errors.add("loginName", new ActionMessage("registration.error.loginName.unique", login));
				}
				String email = regform.getEmail();
				String lastname = regform.getLastName();
				String firstname = regform.getFirstName();
				if ("Create".equals(action) && TPersonPeer.nameAndEmailExist(lastname, firstname, email)) {
					logger.info("Name " + lastname + ", " + firstname + " with email " + email + " already exists");
					errors.add("loginName", new ActionMessage("registration.error.nameAndEmail.unique", lastname + ", " + firstname + ", " + email));
				}
				// An edit that switches an LDAP account to local authentication must supply a
				// non-blank password.
				if ("Edit".equals(action) && user.isLdapUser() && !regform.isLdapUser() && regform.getPassword().trim().equalsIgnoreCase("")) {
					errors.add("loginName", new ActionMessage("registration.error.password.required"));
				}
				// Any form marked as LDAP, on create or edit, must have its trimmed login present
				// on the LDAP server.
				if (regform.isLdapUser() && !LdapUtil.isOnLdapServer(login.trim())) {
					logger.info("Login name " + login + " can not be used with LDAP-Authentification");
					errors.add("loginName", new ActionMessage("registration.error.loginName.notInLdap", login));
				}

			} catch (Exception e) {
				logger.error(e.getMessage());
				// Any exception from the lookups above is logged and turned into a
				// ServletException, so no save happens.
				throw new ServletException("Registration.validate", e);
			}

			// Return if there were any errors
			if (!errors.isEmpty()) {
				saveErrors(request, errors);
				// A fresh token is issued so the corrected form can be submitted again. The create
				// path also sets the REGISTER session marker before returning to the create page.
				saveToken(request);
				if ("Create".equals(action)) {
					session.setAttribute("REGISTER", "x");
					return mapping.findForward("create");
				} else {
					return mapping.findForward("edit");
				}
			}
			String add = regform.getEmail();

			// -----------------------------------------------------
			// Validation complete - Update the database and session
			// -----------------------------------------------------

			if ("Create".equals(action)) {

				// Mail text comes from resources.MailResources in the session locale.
				ResourceBundle messages = ResourceBundle.getBundle("resources.MailResources", //mesges path
						locale); //language locale
				String subject = messages.getString("registration.mail.subject");
				// Both parameterized body lines share these arguments: {0} is the plain password
				// from the form and {1} is the logon page URL.
				Object[] msgArguments = { regform.getPassword(), (Constants.BaseURL + "/logon.jsp") };
				MessageFormat formatter = new MessageFormat("");
				formatter.setLocale(locale);
				StringBuffer theBody = new StringBuffer();
				String ufBody = null;

				//append for every line CRLF
				//special solution for the Enter-srting (single string !!)
				String CRLF = messages.getString("item.mail.CRLF");
				// A blank CRLF entry in the bundle falls back to a real carriage return and line
				// feed.
				if ((CRLF == null) || ("".equals(CRLF))) {
					CRLF = "\r\n"; //default CRLF is the real Enter (\r\n)
				}
				theBody.append(messages.getString("registration.mail.body.line1"));
				theBody.append(CRLF + CRLF);

				// Only the first parameterized line differs for LDAP users; the rest of the body
				// is the same.
				if (regform.isLdapUser()) {
					//first line with params // different from default
					ufBody = messages.getString("registration.mail.bodyLdapUser.line1a");

				} else {
					//first line with params
					ufBody = messages.getString("registration.mail.body.line1a");
				}
				formatter.applyPattern(ufBody);
				theBody.append(formatter.format(msgArguments) + CRLF + CRLF);

				theBody.append(messages.getString("registration.mail.body.line2") + CRLF + CRLF);
				theBody.append(messages.getString("registration.mail.body.line3") + CRLF + CRLF);

				ufBody = messages.getString("registration.mail.body.line4"); //second line with params
				formatter.applyPattern(ufBody);
				theBody.append(formatter.format(msgArguments) + CRLF + CRLF);

				theBody.append(messages.getString("registration.mail.body.line5") + CRLF + CRLF);
				theBody.append(messages.getString("registration.mail.body.line6") + CRLF);

				try {

					logger.info("Sending registration mail to the new user");
					// A failure to mail the new user is swallowed. A failure to mail the admin
					// adds an smtp.cannotSend message, but in both cases the account is still
					// saved below.
					try {
						mailBean.sendMail(add, subject, Constants.sendFrom, theBody.toString());
					} catch (Exception mailE) {
						// failure to notify the new user is ignored
					}
					// The admin notification goes to the account with login "admin". If it is
					// missing, only an error is logged.
					TPerson admin = TPersonPeer.load("admin");
					if (admin == null) {
						logger.error("Must have admin user!");
					} else {
						try {
							mailBean.sendMail(admin.getEmail(), "New user " + regform.getLastName() + ", " + regform.getFirstName() + " [" + regform.getEmail() + "]" + " added to Track+", Constants.sendFrom, "");
						} catch (Exception mailE) {
							errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("smtp.cannotSend"));
							saveErrors(request, errors);
						}
					}
				} catch (Exception t) {
					// Errors anywhere in the mail block are logged only and do not stop creation
					// of the user.
					logger.error("Registration.populate.SendMail", t);
				}
			}

			// Create or retrieve the database bean as appropriate
			if ("Create".equals(action)) {
				// Create builds a new TPerson. An edit writes onto the TPerson taken from the
				// session.
				user = new TPerson();
				user.setLoginName(regform.getLoginName());
			}

			try {
				// the form's properties are copied from regform to user

				if (regform.getPassword().trim().equalsIgnoreCase("")) {
					// if empty then copy the former password
					String OldPassword = user.getPasswd();
					PropertyUtils.copyProperties(user, regform);
					user.setPasswd(OldPassword);
				} else {
					PropertyUtils.copyProperties(user, regform);
					user.setPasswdEncrypted(regform.getPassword());
				}
				user.setLastEdit(new Date());
				if (!"Create".equals(action)) {
					user.setLoginName(existingLogin);
				}
				// On a demo site the profile is saved only for system administrators. The locale
				// and drop-down updates below still run either way.
				if ((appBean.getIsDemoSite() && !user.getIsSysAdmin())) {
					// for demo sites we do not allow update the user informations
					// although with the above "&& !user.getIsSysAdmin()" we
					// allow sysadmins to change name, e-mail, coordinates, locale, etc.
					if (appBean.getIsDemoSite()) {
						logger.info("User Profile was not updated, because this is a demo site");
					} else {
						logger.info("User Profile can not be updated for SysAdmin");
					}
				} else {
					logger.debug("Updating user profile information");
					user.save();
				}
				MessageResources messages = getResources(request);
				logger.debug("Requested locale " + locale.getDisplayName());
				ResourceBundle bundle = ResourceBundle.getBundle(messages.getConfig(), locale);
				// A preferred locale such as "de_AT" becomes language "de" (characters 0–1) and
				// country "AT" (from index 3). One such as "fr" becomes a language-only locale.
				// With no preference, the request's locale is used.
				if (null != user.getPrefLocale() && !"".equals(user.getPrefLocale())) {
					String loc = user.getPrefLocale();
					if (loc.indexOf("_") > 0) {
						locale = new Locale(loc.substring(0, 2), loc.substring(3, loc.length()));
					} else {
						locale = new Locale(loc);
					}
					bundle = ResourceBundle.getBundle(messages.getConfig(), locale);
				} else {
					locale = getLocale(request);
				}

				// If the resolved bundle's language differs from the chosen locale's language,
				// meaning that language had no bundle, the locale falls back to en/EN.
				if (!bundle.getLocale().getLanguage().equals(locale.getLanguage())) {
					locale = new Locale("en", "EN");
					logger.debug("Setting locale to en, EN");
					messages = getResources(request);
				}

				setLocale(request, locale);
				DropDownContainer ddContainer = (DropDownContainer) session.getAttribute("DDCONTAINER");
				// set privileges might have been changed so redraw drop down controls
				ddContainer.fillDynamicBoxes("0");

			} catch (InvocationTargetException e) {
				// Reflection errors from copyProperties are unwrapped to their underlying cause
				// before being rethrown, so the log shows the real failure.
				Throwable t = e.getTargetException();
				if (t == null) {
					t = e;
				}
				logger.error("Registration.populate", t);
				throw new ServletException("Registration.populate", t);
			} catch (Throwable t) {
				logger.error("Registration.populate", t);
				throw new ServletException("Registration.populate", t);
			}

			if (!"Create".equals(action)) { // not create -> edit
				TPerson userer = null;
				try {
					// After an edit the user is reloaded from the database by login and stored in
					// the session, with the project-admin flag set when the TPROJECT_ADM list is
					// non-empty. Failures are only logged, and the previous session user stays.
					userer = TPersonPeer.load(user.getLoginName());
					ProjectBeans admBeans = (ProjectBeans) session.getAttribute("TPROJECT_ADM");
					if (admBeans.size() > 0) {
						userer.setIsProjAdmin(true);
					}
					session.setAttribute("user", userer); // get fresh privileges
				} catch (Exception e) {
					logger.error(e.getMessage());
					e.printStackTrace();

				}
			}

			// Remove the obsolete form bean
			if (mapping.getAttribute() != null) {
				// The form bean is removed from whichever scope the mapping uses, so the next
				// visit starts with an empty form.
				if ("request".equals(mapping.getScope())) {
					request.removeAttribute(mapping.getAttribute());
				} else {
					session.removeAttribute(mapping.getAttribute());
				}
			}

			// Forward control to the specified success URI
			if ("Create".equals(action)) {
				logger.debug("Forwarding to welcome");
				// After a create made by a user with ID below 100, saving null clears the
				// request's messages, including any smtp.cannotSend error, before returning to the
				// admin menu.
				if (existingUser != null && existingUser.getObjectID() != null && existingUser.getObjectID().intValue() < 100) {
					// users with IDs below 100 go back to the admin menu
					errors = null;
					saveErrors(request, errors);
					return mapping.findForward("adminUser");
				} else {
					return mapping.findForward("welcome");
				}
			} else {
				logger.debug(" Forwarding to success page");
				return mapping.findForward("success");
			}
		} else if (reload.equals("trueRe")) {

			// The non-save paths remove the form bean from the session only, whatever scope the
			// mapping declares.
			if (mapping.getAttribute() != null) {
				session.removeAttribute(mapping.getAttribute());
			}
			return mapping.findForward("reload");
		} else if (reload.equals("trueAdd")) {

			if (mapping.getAttribute() != null) {
				session.removeAttribute(mapping.getAttribute());
			}
			return mapping.findForward("add");
		} else {

			if (mapping.getAttribute() != null) {
				session.removeAttribute(mapping.getAttribute());
			}
			return mapping.findForward("del");
		}
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the logger's static initializer
	 * needs no checked-exception handling.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

	}

}
