/*
 * Resolves the authenticated REST caller to a person bean with a request locale, and serializes
 * response objects to JSON for the endpoints. getPerson takes the principal name from the security
 * context: a name that matches the email pattern maps to the anonymous person (only if that
 * account is active), and any other name is loaded by login name. One eagerly built singleton
 * holds an ObjectWriter that omits null properties; convertToJson(Object) uses it, and callers
 * that need property filtering build their own writer with getObjectWriter and
 * getFilterForExcludingFields. The other methods flatten label, value and error lists into
 * strings, check project admin rights, and clear incoming-email passwords from project beans
 * before they are returned.
 */
package com.ralrorio.track.rest.common;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.errors.ErrorHandlerJSONAdapter;
import com.pribevan.track.json.ControlError;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.LabelValueBean;
import com.pribevan.track.util.LocaleHandler;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.ralrorio.track.rest.beans.RProjectBean;

import java.security.Principal;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RCommonHelper {

	private static final Logger LOGGER = LogManager.getLogger(RCommonHelper.class);
	/**
	 * Shared list of property names, in the array form that getFilterForExcludingFields takes as
	 * its ignorable fields.
	 */
	public static final String[] IGNORED_FIELDS_FROM_TREE_NODE =  new String[] { "icon","leaf","checked", "selectable", "extraData", "extraObject" };
	/**
	 * Eagerly created single instance, so the writer below is built once when the class is loaded.
	 */
	private static final RCommonHelper instance = new RCommonHelper();
	/**
	 * Writer with no filter provider; only the single-argument convertToJson uses it.
	 */
	private ObjectWriter writer;


	private RCommonHelper() {
		writer = getObjectWriter(null);
	}

	public static RCommonHelper getInstance(){
		return instance;
	}

	/**
	 * Returns null when the name matches no person, or when it is an email and the anonymous
	 * person is not active; in that case no locale is set. A missing principal makes getName
	 * throw.
	 */
	public TPersonBean getPerson(SecurityContext securityContext, HttpServletRequest request) {
		Principal principal = securityContext.getUserPrincipal();
		String userName = principal.getName();
		TPersonBean personBean = null;
		// Names that pass the email check never reach the login-name lookup, so a login name
		// shaped like an email address is never loaded as itself.
		if (isEmail(userName)) {
			personBean = PersonBL.getAnonymousIfActive();
		} else {
			personBean = PersonBL.loadByLoginName(userName);
		}
		if (personBean != null) {
			setPersonLocale(personBean, request);
		}
		return personBean;
	}

	/**
	 * First the locale obtained from Accept-Language request header is used,
	 * if this is not available then the the user preference is obtained and
	 * with this the locale is set
	 * @param personBean
	 * @param request
	 */
	private void setPersonLocale(TPersonBean personBean, HttpServletRequest request) {
		// The servlet API falls back to the server default locale when there is no Accept-Language
		// header, so the preference branch below runs only when the resolved language is empty.
		Locale locale = request.getLocale();
		if (locale == null || "".equals(locale.getLanguage())){
			locale = LocaleHandler.getExistingLocale(LocaleHandler.getLocaleFromString(personBean.getPrefLocale()));
			// A preference locale with a language but no country is also replaced by the server
			// default.
			if (locale == null || "".equals(locale.getCountry())){
				locale = Locale.getDefault();
			}
		}
		personBean.setLocale(locale);
	}

	/**
	 * First the locale obtained from Accept-Language request header is used,
	 * if this is not available then the default server locale is obtained
	 * @param request
	 */
	public Locale getLocaleFromRequest(HttpServletRequest request) {
		// Unlike setPersonLocale, the user's preference is never consulted here.
		Locale locale = request.getLocale();
		if (locale == null || "".equals(locale.getLanguage())){
				locale = Locale.getDefault();
		}
		return locale;
	}

	/**
	 * Same email-or-login rule as getPerson(SecurityContext, HttpServletRequest), but no locale is
	 * set and a null name gives null.
	 */
	public TPersonBean getPerson(String userName) {
		if(userName != null) {
			if (isEmail(userName)) {
				return PersonBL.getAnonymousIfActive();
			} else {
				return PersonBL.loadByLoginName(userName);
			}
		}
		return null;
	}

	public String getUserName(SecurityContext securityContext) {
		Principal principal = securityContext.getUserPrincipal();
		return principal.getName();
	}


	public boolean isEmail(String email) {
		if (email != null) {
			String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
			Pattern p = Pattern.compile(ePattern);
			Matcher m = p.matcher(email);
			return m.matches();
		}
		return false;
	}


	/**
	 * Extract the label text from a list of labels
	 * @param beans
	 * @return
	 */
	public String concatLabels(List<LabelValueBean> beans) {
		// Labels are appended with no separator, so labels "A" and "B" give "AB"; a null or empty
		// list gives "".
		StringBuilder txt = new StringBuilder();

		if ( beans!=null && !beans.isEmpty() ) {
			for (LabelValueBean bean : beans) {
				txt.append(bean.getLabel());
			}
		}
		return txt.toString();
	}

	/**
	 * Extract the value from a list of labels
	 * @param beans
	 * @return
	 */
	public String concatValues(List<LabelValueBean> beans) {
		// Values are joined with no separator, as in concatLabels.
		StringBuilder txt = new StringBuilder();

		if ( beans!=null && !beans.isEmpty() ) {
			for (LabelValueBean bean : beans) {
				txt.append(bean.getValue());
			}
		}
		return txt.toString();
	}

	public ObjectWriter getObjectWriter(FilterProvider filter) {
		ObjectMapper mapper = new ObjectMapper();
		// With NON_NULL, null properties are left out of the JSON rather than written as null.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// A filter only takes effect on classes whose Jackson filter id matches one registered in
		// the provider.
		if (filter != null) {
			return mapper.writer(filter);
		}
		return mapper.writer();
	}

	public FilterProvider getFilterForExcludingFields(String filterID, String[] ignorableFieldNames) {
		// The filter serializes every property except the given names, under the id filterID.
		return new SimpleFilterProvider()
				.addFilter(filterID, SimpleBeanPropertyFilter.serializeAllExcept(ignorableFieldNames));
	}

	/**
	 * Check admin rights on a specific project. Sys-admins and project-admins can make changes.
	 * @param userID
	 * @param projectID
	 * @return
	 */
	public boolean verifyProjectAdminOrSysAdmin(final Integer userID, final Integer projectID) {
		// System admins are accepted before the project check, so they need no project role.
		TPersonBean personBean = PersonBL.loadByPrimaryKey(userID);
		if (personBean.isSys()) {
			return true;
		}
		boolean projAdmin = PersonBL.isProjectAdmin(userID, projectID);
		if (projAdmin) {
			return true;
		}
		return false;
	}

	public String getErrorsStr(List<ControlError> errors) {
		StringBuilder msg = new StringBuilder();
		if ( errors!=null && !errors.isEmpty() ) {
			for (ControlError err : errors) {
				// Each message is followed by one space, so the result has a trailing space; a
				// null or empty list gives "".
				msg.append(err.getErrorMessage() + " ");
			}
		}
		return msg.toString();
	}

	/**
	 * Remove the pwd from email incoming settings from sent projects
	 * @param projects
	 */
	public void handleIncomingEmailField(List<RProjectBean> projects) {
		// Changes the beans in place, so the caller's list no longer holds the passwords after
		// this call.
		if (projects != null && !projects.isEmpty()) {
			for (RProjectBean project : projects) {
				if (project.getIncomingEmail() != null) {
					project.getIncomingEmail().setPassword(null);
				}
			}
		}
	}

	/**
	 * Remove the pwd from email incoming settings from sent project
	 * @param project
	 */
	public void removeEmailPwd(RProjectBean project) {
		if (project != null && project.getIncomingEmail() != null) {
			project.getIncomingEmail().setPassword(null);
		}
	}

	public String getErrorString(List<ErrorData> errorDataList) {
		// Messages are built in the server default locale, not the caller's. The list must not be
		// null, since it is iterated directly.
		Locale locale = Locale.getDefault();
		String msg = "";
		for (ErrorData error : errorDataList) {
			msg = msg + ErrorHandlerJSONAdapter.createMessage(error, locale) + " ";
		}
		LOGGER.debug("Saving new work item failed, errors: " + msg);
		return msg;
	}

	public String convertToJson(Object o) {
		if (o != null) {
			try {
				// A null object or a serialization failure both produce an encoded JSON error
				// string rather than an exception, so callers always get a string back.
				return writer.writeValueAsString(o);
			} catch (JsonProcessingException e) {
				LOGGER.error("Failed to convert the object to JSON: " + o);
			}
		}
		return JSONUtility.encodeJSONError("The system failed to generate the JSON data!");
	}

	/**
	 * Same as convertToJson(Object) but with a caller-supplied writer, typically one carrying a
	 * property filter.
	 */
	public String convertToJson(ObjectWriter writer, Object o) {
		if (o != null) {		
			try {
				return writer.writeValueAsString(o);
			} catch (JsonProcessingException e) {
				LOGGER.error("Failed to convert the object to JSON: " + o);
			}			
		}
		return JSONUtility.encodeJSONError("The system failed to generate the JSON data!");
	}
}
