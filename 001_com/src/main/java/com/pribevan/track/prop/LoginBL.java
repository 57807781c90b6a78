package com.pribevan.track.prop;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.LabelValueBean;
import com.pribevan.track.util.LocaleHandler;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Signs a person in with login name and password.
 */
public class LoginBL {
	private static final Logger LOGGER = LogManager.getLogger(LoginBL.class);

	/**
	 * The key that signs the web service tokens, made anew at each start: the tokens of an
	 * earlier run are not valid any more.
	 */
	private static final String JWTS_SIGNING_KEY = newSigningKey();

	private LoginBL() {
	}

	private static String newSigningKey() {
		byte[] key = new byte[64];
		new SecureRandom().nextBytes(key);
		return Base64.getEncoder().encodeToString(key);
	}

	/**
	 * The base64 encoded HS512 key of the web service tokens.
	 */
	public static String getJwtsSigningKey() {
		return JWTS_SIGNING_KEY;
	}

	/**
	 * Decodes the password as the clients send it: each character as four hexadecimal digits,
	 * the character's code XOR-ed with the nonce's character at the same position (the nonce
	 * repeated). Null if the text is not of that form.
	 */
	public static String decodePassword(String encodedPassword, String nonce) {
		if (encodedPassword == null || encodedPassword.length() % 4 != 0 || nonce == null || nonce.isEmpty()) {
			return null;
		}
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < encodedPassword.length() / 4; i++) {
			int code;
			try {
				code = Integer.parseInt(encodedPassword.substring(i * 4, i * 4 + 4), 16);
			} catch (NumberFormatException e) {
				return null;
			}
			password.append((char) (code ^ nonce.charAt(i % nonce.length())));
		}
		return password.toString();
	}

	/**
	 * The person with the login name if the nonce encoded password is the person's and the
	 * person is active, with the session locale set; else null and the reason in errors.
	 */
	public static TPersonBean authenticate(String userName, String encodedPassword, String nonce,
			List<LabelValueBean> errors, AuthenticationType authenticationType, boolean isMobile, Locale locale,
			String requestURL) {
		LOGGER.debug("Authenticating " + userName + " (" + authenticationType + ") for " + requestURL);
		TPersonBean personBean = PersonBL.loadByLoginName(userName);
		if (personBean == null || personBean.isGroup()) {
			errors.add(new LabelValueBean("userName",
					LocalizeUtil.getLocalizedTextFromApplicationResources("logon.err.user.unknown", locale)));
			return null;
		}
		if (authenticationType == AuthenticationType.NORMAL
				&& !personBean.isPasswordCorrect(decodePassword(encodedPassword, nonce))) {
			errors.add(new LabelValueBean("password",
					LocalizeUtil.getLocalizedTextFromApplicationResources("logon.err.password.mismatch", locale)));
			return null;
		}
		if (personBean.isDisabled()) {
			errors.add(new LabelValueBean("userName",
					LocalizeUtil.getLocalizedTextFromApplicationResources("logon.err.user.deactivated", locale)));
			return null;
		}
		Locale personLocale = LocaleHandler.getExistingLocale(LocaleHandler.getLocaleFromString(personBean.getPrefLocale()));
		personBean.setLocale(personLocale != null ? personLocale : locale);
		PersonBL.setLicensedFeatures(personBean);
		return personBean;
	}
}
