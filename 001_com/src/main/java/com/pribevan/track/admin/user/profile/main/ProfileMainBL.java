package com.pribevan.track.admin.user.profile.main;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.LabelValueBean;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks the main data of a person's profile. Each error is added with its localized text as
 * label and the control it belongs to as value.
 */
public class ProfileMainBL {

	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.!#$%&'*+/=?^`{|}~-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

	private static final Pattern LOGIN_NAME_PATTERN = Pattern.compile("^[\\w.@-]+$");

	private ProfileMainBL() {
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * The login name must be given, of letters, digits and . _ @ - only, and no other person's.
	 */
	public static void validateLoginName(Integer personID, String loginName, List<LabelValueBean> errors, Locale locale) {
		if (loginName == null || loginName.trim().isEmpty()) {
			addError(errors, "admin.user.profile.err.loginName.required", "main.userName", locale);
			return;
		}
		if (!LOGIN_NAME_PATTERN.matcher(loginName).matches()) {
			addError(errors, "admin.user.profile.err.loginName.invalid", "main.userName", locale);
			return;
		}
		TPersonBean existing = PersonBL.loadByLoginName(loginName);
		if (existing != null && !existing.getObjectID().equals(personID)) {
			addError(errors, "admin.user.profile.err.loginName.unique", "main.userName", locale);
		}
	}

	/**
	 * The e-mail address must be valid and, if the site restricts them, match the allowed pattern.
	 */
	public static void validateEmail(String email, List<LabelValueBean> errors, Locale locale) {
		if (!isValidEmail(email)) {
			addError(errors, "admin.user.profile.err.emailAddress.invalid", "main.userEmail", locale);
			return;
		}
		TSiteBean site = ApplicationBean.getInstance().getSiteBean();
		String allowedPattern = site == null ? null : site.getAllowedEmailPattern();
		if (allowedPattern != null && !allowedPattern.trim().isEmpty() && !Pattern.matches(allowedPattern.trim(), email)) {
			addError(errors, "admin.user.profile.err.emailAddress.domain", "main.userEmail", locale);
		}
	}

	/**
	 * Checks the main data: login name, names, e-mail and, for a new person, the password.
	 */
	public static void validateMain(Integer personID, ProfileMainTO main, boolean isNew, List<LabelValueBean> errors, Locale locale) {
		validateLoginName(personID, main.getUserName(), errors, locale);
		if (main.getFirstName() == null || main.getFirstName().trim().isEmpty()) {
			addError(errors, "admin.user.profile.err.firstName.required", "main.firstName", locale);
		}
		if (main.getLastName() == null || main.getLastName().trim().isEmpty()) {
			addError(errors, "admin.user.profile.err.lastName.required", "main.lastName", locale);
		}
		validateEmail(main.getUserEmail(), errors, locale);
		if (isNew && (main.getPasswd() == null || main.getPasswd().isEmpty())) {
			addError(errors, "admin.user.profile.err.password.required", "main.passwd", locale);
		} else if (main.getPasswd() != null && !main.getPasswd().equals(main.getPasswd2())) {
			addError(errors, "admin.user.profile.err.password.match", "main.passwd2", locale);
		}
	}

	private static void addError(List<LabelValueBean> errors, String key, String control, Locale locale) {
		errors.add(new LabelValueBean(LocalizeUtil.getLocalizedTextFromApplicationResources(key, locale), control));
	}
}
