/*
 * Builds the JSON responses of a REST login layer. Name-and-password logins go through
 * LoginBL.authenticate and, on success, get an HS512-signed JWT whose subject is the user name.
 * E-mail logins get a token marked by an isEmail header, but only while the anonymous guest
 * account is active. Both kinds of token share one expiry from getTokenExp. The class also prunes
 * expired entries from a caller-owned map of invalidated tokens, and reads or toggles the
 * web-service flag on the application's shared site bean. Responses are written either by hand
 * into a StringBuilder or by Jackson from an RSuccessBean.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.admin.server.siteConfig.SiteConfigBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.json.ControlError;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.prop.AuthenticationType;
import com.pribevan.track.prop.LoginBL;
import com.pribevan.track.util.LabelValueBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestJsonField;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.UriInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RLoginBL {
	private static final Logger LOGGER = LogManager.getLogger(RLoginBL.class);

	/**
	 * Eagerly created single instance; the private constructor keeps callers on getInstance, and
	 * the object holds no per-request state.
	 */
	private static final RLoginBL instance = new RLoginBL();

	/**
	 * Token lifetime in minutes: 20160 / 60 / 24 = 14 days.
	 */
	private static final int TOKEN_EXP_IN_MINUTE = 20160;

	private RLoginBL() {
	}

	public static RLoginBL getInstance() {
		return instance;
	}

	public String login(HttpServletRequest request, String userName, String password, String nonce, UriInfo uri,
			Locale locale) {
		StringBuilder sb = new StringBuilder();
		boolean success;
		ArrayList<LabelValueBean> errors = new ArrayList<>();
		// authenticate reports problems by adding to errors, so success below needs both a
		// non-null person and an empty list; a returned person with recorded errors still fails.
		TPersonBean personBean = LoginBL.authenticate(userName, password, nonce, errors, AuthenticationType.NORMAL,
				false, locale, uri.getAbsolutePath().toString());

		sb.append("{");
		if (personBean != null && errors.isEmpty()) {
			success = true;
			// The signing key comes from LoginBL, so whatever verifies these tokens must use that
			// same key.
			String token = Jwts.builder().setSubject(userName).setExpiration(getTokenExp())
					.signWith(SignatureAlgorithm.HS512, LoginBL.getJwtsSigningKey()).compact();
			JSONUtility.appendStringValue(sb, "token", token);
			JSONUtility.appendIntegerValue(sb, "uid", personBean.getObjectID());
			String instanceName = ApplicationBean.getInstance().getSiteBean().getEmailPersonalName();
			JSONUtility.appendStringValue(sb, "instanceName", instanceName);
			JSONUtility.appendStringValue(sb, "locale", getLocaleStr(personBean.getLocale()));
		} else {
			success = false;
			// This makes sure the error field is never empty when authentication returned null
			// without explaining why.
			if (errors.isEmpty()) {
				errors.add(new LabelValueBean("unexpected", "Some unexpected error happened!."));
			}
			JSONUtility.appendStringValue(sb, RestJsonField.ERROR.getName(),
					RCommonHelper.getInstance().concatValues(errors));
		}
		// The success field is always the last field in both branches, which is why it is the only
		// call here passing the extra true flag.
		JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), success, true);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Builds a "lang_COUNTRY" string; falls back to en_US or de_DE when the country is missing.
	 */
	private String getLocaleStr(Locale locale) {
		String country = locale.getCountry();
		String lang = locale.getLanguage();
		if (country != null && !country.isEmpty() && lang != null && !lang.isEmpty()) {
			return lang + "_" + country;
		}

		if (lang == null || lang.isEmpty()) {
			lang = Locale.ENGLISH.toString();
		}
		// Only reached when a part is missing. For example, "de" with no country gives de_DE, "fr"
		// gives en_US, and an empty language becomes "en" and so en_US.
		switch (lang) {
		case "en":
			country = "US";
			break;
		case "de":
			country = "DE";
			break;
		default:
			lang = Locale.ENGLISH.toString();
			country = "US";
		}

		return lang + "_" + country;
	}

	public String loginWithEmail(String emailAddress) throws JsonProcessingException {
		StringBuilder sb = new StringBuilder();
		// The token is signed before the guest check, so it is simply discarded when guest login
		// is off.
		String token = Jwts.builder().setSubject(emailAddress).setHeaderParam("isEmail", true)
				.setExpiration(getTokenExp()).signWith(SignatureAlgorithm.HS512, LoginBL.getJwtsSigningKey()).compact();

		TPersonBean guest = PersonBL.getAnonymousIfActive();
		if (guest != null) {
			sb.append("{");
			// The locale in the response comes from the anonymous guest account, not from anything
			// tied to the e-mail address.
			Locale persLocale = guest.getLocale();
			JSONUtility.appendStringValue(sb, "token", token);
			JSONUtility.appendStringValue(sb, "locale", getLocaleStr(persLocale));
			JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true, true);
			sb.append("}");
			return sb.toString();
		} else {
			LOGGER.error(
					"A user tries to access the system using E-mail address, but the Automatic guest login is disabled in Allegra.");
			ObjectMapper mapper = new ObjectMapper();
			return mapper.writeValueAsString(new RSuccessBean(null, false,
					"Please enable Automatic guest login in Allegra Server administration."));
		}
	}

	public String userOrPwdMissing() throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(new RSuccessBean(null, false,
				"The user name or password field is empty."));
	}

	/**
	 * The expiry is the current time plus 20160 minutes, so a token issued at noon expires at noon
	 * fourteen days later.
	 */
	private Date getTokenExp() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.MINUTE, TOKEN_EXP_IN_MINUTE);
		return cal.getTime();
	}

	public void removeInvalidTokens(Map<String, Date> invalidTokens) {
		LOGGER.debug("Removing invalid tokens.");
		// A null or empty map is left untouched.
		if (invalidTokens != null && !invalidTokens.isEmpty()) {
			Date now = new Date();
			Set<Entry<String, Date>> entriesToCheck = invalidTokens.entrySet();
			for (Iterator<Entry<String, Date>> iterator = entriesToCheck.iterator(); iterator.hasNext();) {
				Entry<String, Date> entry = iterator.next();
				Date tokenExpDate = entry.getValue();
				// Only entries whose expiry is strictly before now are dropped; an expiry equal to
				// now is kept. Removing through the iterator edits the caller's map in place while
				// it is being iterated.
				if (now.compareTo(tokenExpDate) > 0) {
					iterator.remove();
					LOGGER.debug("An expired invalid token has been removed.");
				}
			}
		}
	}

	public String encodeTrackVersion() {
		String version = ApplicationBean.getInstance().getSiteBean().getTrackVersion();
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		// The version is written last, with the closing flag, after the success field.
		JSONUtility.appendStringValue(sb, RestJsonField.VERSION.getName(), version, true);
		sb.append("}");
		return sb.toString();

	}

	public String isWebServiceActivated() {
		boolean isWsOn = ApplicationBean.getInstance().getSiteBean().getIsWSOn();

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendBooleanValue(sb, "webServiceOn", isWsOn, true);
		sb.append("}");
		return sb.toString();
	}

	public String changeWebServiceStatus(boolean status) throws JsonProcessingException {
		ApplicationBean appBean = ApplicationBean.getInstance();
		TSiteBean site = appBean.getSiteBean();
		// The flag is set on the shared site bean before saving; saveTSite reports failures
		// through errors, which are joined into the message of the failure response.
		site.setIsWSOn(status);
		List<ControlError> errors = new ArrayList<ControlError>();
		SiteConfigBL.saveTSite(site, appBean, errors);
		if (errors.isEmpty()) {
			return JSONUtility.encodeJSONSuccess(true);
		}
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(new RSuccessBean(null, false, RCommonHelper.getInstance().getErrorsStr(errors)));
	}

}
