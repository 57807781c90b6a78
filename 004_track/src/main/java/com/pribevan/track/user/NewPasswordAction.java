package com.pribevan.track.user;

import com.pribevan.track.Constants;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TPersonPeer;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.util.CreatePassword;
import com.pribevan.track.util.JavaMailBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;

/**
 * Implementation of <strong>Action </strong> that validates a new password form
 */

public final class NewPasswordAction extends Action {

	static Logger logger = Logger.getLogger(NewPasswordAction.class);

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it). Return
	 * an <code>ActionForward</code> instance describing where and how control
	 * should be forwarded.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param actionForm
	 *            The ActionFormBean used to hold the submitted form data
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * @return forward
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {

		List personList = null;
		HttpSession session = request.getSession();

		// Checking for locale of the browser and whether a .properties for the
		// locale
		// exists. If not applying locale en
		Locale locale = this.getLocale(request);
		MessageResources messages = this.getResources(request);
		logger.debug("Requested locale " + locale.getDisplayName());
		ResourceBundle bundle = ResourceBundle.getBundle(messages.getConfig(),
				locale);
		logger.debug("Used locale " + bundle.getLocale().getDisplayName());

		if (!bundle.getLocale().getLanguage().equals(locale.getLanguage())) {
			locale = new Locale("en", "EN");
			this.setLocale(request, locale);
			session.setAttribute(Globals.LOCALE_KEY, locale);
			logger.debug("Setting locale to en, EN");
		}

		// Get the application bean
		ApplicationBean appBean = (ApplicationBean) servlet.getServletContext()
				.getAttribute("APPLICATION_BEAN");
		if (appBean == null) {
			logger.error("No ApplicationBean found, this should never happen");
		}

		// Extract attributes we will need
		ActionMessages errors = new ActionMessages();
		NewPasswordForm passwordForm = (NewPasswordForm) actionForm;
		String action = request.getParameter("action");
		String pass = CreatePassword.getPassword();
		String mail = null;

		if (action == null) {
			action = "load";
		}

		// Load action only shows the input form
		if ("load".equals(action)) {
			return (new ActionForward(mapping.getInput()));
		}

		// ---
		// Reset password in database
		// ---

		try {
            mail = passwordForm.getEmailAddress();
			personList =

			TPersonPeer.doSelectByEmail(mail);

			ArrayList loginnameArray = new ArrayList(5);
			if (personList != null) {
				Iterator i = personList.iterator();
				TPerson person = null;
				logger.debug("Now looping through responses...");
				while (i.hasNext()) {
					person = (TPerson) i.next();
					logger.debug("Could retrieve person with login name "
							+ (person).getLoginName());
					loginnameArray.add((person).getLoginName());
					person.setPasswdEncrypted(pass);
					person.setLastEdit(new Date());
				}
			}
			if (loginnameArray.size() == 0) {
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
						"newpassword.error.email.missing"));
			}
			if (!errors.isEmpty()) {
				saveErrors(request, errors);
				return (new ActionForward(mapping.getInput()));
			}
			// Send eMail, then save password to database
			try {
			sendNewPassword(loginnameArray, pass, mail, request, messages, locale);
			} catch (Exception e) {
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
						"smtp.cannotSend"));
			}
			if (errors.isEmpty()) {
				Iterator i = personList.iterator();
				while (i.hasNext()) {
					TPerson person = (TPerson) i.next();
					if (!appBean.getIsDemoSite() || (person.getIsSysAdmin())) {
						person.save();
					}
				}
			}
		} catch (Exception e) {
            logger.debug(e.getMessage());
			// Report our error and go forward to error page
			logger.error("Cannot mail new password.");
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
					"logon.error.noDataBase"));
		}
		saveErrors(request, errors);

		if (!errors.isEmpty()) {
			return (mapping.findForward("failure"));
		} else {
			logger.debug(" Forwarding to welcome");
			return (mapping.findForward("welcome"));
		}

	}

	/**
	 * @param loginnames
	 * @param pass
	 * @param mail
	 * @param request
	 * @param messages
	 * @param locale
	 * @throws Exception
	 */
	private void sendNewPassword(ArrayList loginnames, String pass, String mail,
			HttpServletRequest request, MessageResources messages,
			java.util.Locale locale) throws Exception {

		JavaMailBean mailBean = new JavaMailBean(Constants.SMTPServerName, Constants.SMTPPort,
		    Constants.SMTPUser, Constants.SMTPPassword, Constants.POPServerName, Constants.POPPort,
			Constants.POPUser, Constants.POPPassword, Constants.mailEncoding,
			request.getSession());

		String add = mail;
		String allnames = new String();
		String name = null;

		allnames = "";
		for (int i = 0; i < loginnames.size(); i++) {
			name = (String) loginnames.get(i);
			if (name != null) {
				allnames += name.trim();
				if (((i + 1) < loginnames.size()) && loginnames.get(i+ 1) != null) {					allnames += ", ";}
			}
		}
		String message1 = messages
				.getMessage(locale, "newpassword.mail.subject");
		String message2 = messages.getMessage(locale, "newpassword.mail.body1");
		String message3 = " "
				+ messages.getMessage(locale, "newpassword.mail.body2");

		try {
			mailBean.sendMail(add, message1, Constants.sendFrom,
					message2 + allnames + message3 + pass);
		} catch (Throwable e) {
			logger.debug("Registration.populate.SendMail", e);
			throw new Exception(e.getMessage());
		}
	}
}
