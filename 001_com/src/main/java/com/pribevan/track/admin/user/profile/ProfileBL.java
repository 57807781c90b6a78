package com.pribevan.track.admin.user.profile;

import com.pribevan.track.Constants;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.admin.user.person.PersonConfigBL;
import com.pribevan.track.admin.user.profile.main.ProfileMainBL;
import com.pribevan.track.admin.user.profile.main.ProfileMainTO;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.LabelValueBean;
import com.pribevan.track.util.emailHandling.MailSender;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The profile of a person: creating, validating and saving it, and the mails around it.
 */
public class ProfileBL {
	private static final Logger LOGGER = LogManager.getLogger(ProfileBL.class);

	/**
	 * Who edits the profile: a person registering, an administrator adding a user, an
	 * administrator editing a user, the person itself, an administrator adding a user over the
	 * web service.
	 */
	public static final int CONTEXT_SELF_REGISTRATION = 0;
	public static final int CONTEXT_ADD_BY_ADMIN = 1;
	public static final int CONTEXT_EDIT_BY_ADMIN = 2;
	public static final int CONTEXT_ADD_BY_WEBSERVICE = 3;

	private ProfileBL() {
	}

	/**
	 * The person whose profile is edited in the context: a new person, the person with the ID,
	 * or the current user.
	 */
	public static TPersonBean getPersonByContext(TPersonBean currentUser, Integer personID, Integer context) {
		int ctx = context == null ? -1 : context;
		if (ctx == CONTEXT_SELF_REGISTRATION || ctx == CONTEXT_ADD_BY_ADMIN || ctx == CONTEXT_ADD_BY_WEBSERVICE) {
			TPersonBean personBean = new TPersonBean();
			Date now = new Date();
			personBean.setCreated(now);
			personBean.setLastEdit(now);
			personBean.setPrefLocale("browser");
			personBean.setDesignPath(Constants.Theme.ALLEGRO.getName());
			personBean.setDisabled(false);
			if (ctx == CONTEXT_SELF_REGISTRATION) {
				TSiteBean site = ApplicationBean.getInstance().getSiteBean();
				boolean asUser = site != null && "user".equals(site.getSelfRegistrationAs());
				personBean.setUserLevel(asUser ? TPersonBean.USERLEVEL.FULL : TPersonBean.USERLEVEL.CLIENT);
			}
			return personBean;
		}
		if (ctx == CONTEXT_EDIT_BY_ADMIN && personID != null) {
			return PersonBL.loadByPrimaryKey(personID);
		}
		return currentUser;
	}

	/**
	 * Checks the profile data and, if they are valid, puts them into the person. The user level,
	 * department and substitute are taken when given.
	 */
	public static List<LabelValueBean> validate(TPersonBean personBean, TPersonBean currentUser, Integer personID,
			Integer context, String oldLoginName, String oldEmail, ProfileMainTO main, Integer userLevel,
			Integer departmentID, Integer substituteID, Locale locale) {
		List<LabelValueBean> errors = new ArrayList<>();
		boolean isNew = personBean.getObjectID() == null;
		if (main != null) {
			ProfileMainBL.validateMain(personBean.getObjectID(), main, isNew, errors, locale);
		}
		if (userLevel != null) {
			validateUserLevel(personBean, personBean.getUserLevel(), userLevel, errors, locale);
		} else if (isNew) {
			String exceeded = PersonConfigBL.usersExceeded(null, locale, personBean.getUserLevel(),
					context != null && context == CONTEXT_SELF_REGISTRATION);
			if (exceeded != null) {
				errors.add(new LabelValueBean(exceeded, "other.userLevel"));
			}
		}
		if (errors.isEmpty()) {
			if (main != null) {
				personBean.setLoginName(main.getUserName().trim());
				personBean.setFirstName(main.getFirstName().trim());
				personBean.setLastName(main.getLastName().trim());
				personBean.setEmail(main.getUserEmail().trim());
				personBean.setPhone(main.getPhone());
				if (main.getLocale() != null) {
					personBean.setPrefLocale(main.getLocale());
				}
			}
			if (userLevel != null) {
				personBean.setUserLevel(userLevel);
			}
			if (departmentID != null) {
				personBean.setDepartmentID(departmentID);
			}
			if (substituteID != null) {
				personBean.setSubstituteID(substituteID);
			}
		}
		return errors;
	}

	/**
	 * A change of the user level must keep within the users the licence allows.
	 */
	public static void validateUserLevel(TPersonBean personBean, Integer oldUserLevel, Integer newUserLevel,
			List<LabelValueBean> errors, Locale locale) {
		if (newUserLevel == null || newUserLevel.equals(oldUserLevel)) {
			return;
		}
		String exceeded = PersonConfigBL.usersExceeded(personBean.getObjectID(), locale, newUserLevel, personBean.isDisabled());
		if (exceeded != null) {
			errors.add(new LabelValueBean(exceeded, "other.userLevel"));
		}
	}

	/**
	 * Saves the profile, with the password when one is given; the person's ID, null if the save
	 * failed.
	 */
	public static Integer saveUserProfile(TPersonBean personBean, TPersonBean currentUser, String oldLoginName,
			String passwd, Integer context, String ntid, List<LabelValueBean> errors, Integer userSpace, Locale locale) {
		if (passwd != null && !passwd.isEmpty()) {
			personBean.setPasswdEncrypted(passwd);
		}
		personBean.setLastEdit(new Date());
		Integer personID = PersonBL.save(personBean);
		if (personID == null) {
			errors.add(new LabelValueBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.user.profile.err.save", locale), "main"));
		} else {
			personBean.setObjectID(personID);
		}
		return personID;
	}

	/**
	 * Mails to a person who registered the link that confirms the e-mail address. The mail holds
	 * the password only when sendPassword.
	 */
	public static void support(TPersonBean personBean, TPersonBean currentUser, Integer context, String clearPassword,
			String serverURL, Locale locale, boolean sendPassword) {
		if (context == null || context != CONTEXT_SELF_REGISTRATION || personBean.getTokenPasswd() == null) {
			return;
		}
		String link = getServerURL(serverURL) + "resetPassword.action?ctk=" + personBean.getTokenPasswd();
		String body = LocalizeUtil.getParametrizedString("admin.user.profile.mail.registration.body",
				new Object[] { personBean.getLoginName(), link, sendPassword ? clearPassword : "" }, locale);
		String subject = LocalizeUtil.getLocalizedTextFromApplicationResources("admin.user.profile.mail.registration.subject", locale);
		mail(personBean.getEmail(), subject, body);
	}

	/**
	 * Forgotten password: mails to each active person with the e-mail address a link with which
	 * a new password is set; whether a mail went out.
	 */
	public static boolean resetPassword(String email, List<LabelValueBean> errors, Locale locale) {
		List<TPersonBean> persons = email == null ? new ArrayList<>() : PersonBL.loadByEmail(email);
		boolean sent = false;
		for (TPersonBean personBean : persons) {
			if (personBean.isDisabled() || personBean.isGroup()) {
				continue;
			}
			byte[] tokenBytes = new byte[32];
			new SecureRandom().nextBytes(tokenBytes);
			personBean.setTokenPasswd(DigestUtils.md5Hex(tokenBytes));
			personBean.setTokenExpDate(PersonBL.calculateTokenExpDate(new Date()));
			PersonBL.save(personBean);
			String link = getServerURL(null) + "resetPassword.action?ctk=" + personBean.getTokenPasswd();
			String body = LocalizeUtil.getParametrizedString("admin.user.profile.mail.resetPassword.body",
					new Object[] { personBean.getLoginName(), link }, locale);
			String subject = LocalizeUtil.getLocalizedTextFromApplicationResources("admin.user.profile.mail.resetPassword.subject", locale);
			sent = mail(email, subject, body) || sent;
		}
		if (!sent) {
			errors.add(new LabelValueBean(LocalizeUtil.getLocalizedTextFromApplicationResources("admin.user.profile.err.forgotPassword", locale), email));
		}
		return sent;
	}

	private static String getServerURL(String serverURL) {
		if (serverURL == null) {
			TSiteBean site = ApplicationBean.getInstance().getSiteBean();
			serverURL = site == null || site.getServerURL() == null ? "" : site.getServerURL();
		}
		return serverURL.isEmpty() || serverURL.endsWith("/") ? serverURL : serverURL + "/";
	}

	private static boolean mail(String to, String subject, String body) {
		TSiteBean site = ApplicationBean.getInstance().getSiteBean();
		try {
			InternetAddress from = new InternetAddress(site.getTrackEmail(), site.getEmailPersonalName());
			return new MailSender().sendMail(from, new InternetAddress(to), subject, body, true);
		} catch (AddressException | UnsupportedEncodingException | RuntimeException e) {
			LOGGER.error("The mail to " + to + " can't be sent: " + e.getMessage());
			return false;
		}
	}
}
