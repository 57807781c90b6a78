/*
 * Shared singleton helpers for the REST layer. Callers resolve the current person from the
 * security principal, where names that look like email addresses map to the active anonymous
 * person and other names are looked up by login. The person then gets a locale and licensed
 * features. JSON output goes through a Jackson writer that omits null properties; optional
 * property filters are supported, and both conversion methods return an encoded JSON error string
 * instead of throwing. The class also joins labels, values and error messages, checks project or
 * system admin rights, and clears incoming-email passwords before projects are returned.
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
     * Tree-node property names meant for getFilterForExcludingFields, to keep UI-only attributes
     * out of the serialized output.
     */
    public static final String[] IGNORED_FIELDS_FROM_TREE_NODE
            = new String[]{"icon", "leaf", "checked", "selectable", "extraData", "extraObject"};

    private static final RCommonHelper instance = new RCommonHelper();

    /**
     * Built once without a filter and shared by the single-argument convertToJson; it is created
     * while the singleton is constructed.
     */
    private ObjectWriter writer = getObjectWriter(null);

    private RCommonHelper() {

    }

    public static RCommonHelper getInstance() {
        return instance;
    }

    public TPersonBean getPerson(SecurityContext securityContext, HttpServletRequest request) {
        Principal principal = securityContext.getUserPrincipal();
        // The security context must carry a principal; its name decides between the anonymous and
        // the login-name lookup.
        String userName = principal.getName();
        TPersonBean personBean = null;
        if (isEmail(userName)) {
            personBean = PersonBL.getAnonymousIfActive();
        } else {
            personBean = PersonBL.loadByLoginName(userName);
        }
        // Locale and licensed features are only set on a person that was found; otherwise null is
        // returned unchanged.
        if (personBean != null) {
            setPersonLocale(personBean, request);
            PersonBL.setLicensedFeatures(personBean);
        }
        return personBean;
    }

    /**
     * Set as locale the locale from request or person's locale
     * @param personBean
     * @param request
     */
    private void setPersonLocale(TPersonBean personBean, HttpServletRequest request){
        Locale locale = request.getLocale();
        if (locale == null || "".equals(locale.getLanguage())) {
            locale = LocaleHandler.getExistingLocale(LocaleHandler.getLocaleFromString(personBean.getPrefLocale()));
            // A person locale with an empty country is replaced by the JVM default too, even if
            // its language is set.
            if (locale == null || "".equals(locale.getCountry())) {
                locale = Locale.getDefault();
            }
        }
        personBean.setLocale(locale);
    }

    /**
     * Unlike setPersonLocale, this ignores the person's preferred locale and falls straight back
     * to the JVM default.
     */
    public Locale getLocaleFromRequest(HttpServletRequest request) {
        Locale locale = request.getLocale();
        if (locale == null || "".equals(locale.getLanguage())) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Same lookup rule as the request-based variant, but it sets no locale or licensed features
     * and returns null for a null name.
     */
    public TPersonBean getPerson(String userName) {
        if (userName != null) {
            if (isEmail(userName)) {
                return PersonBL.getAnonymousIfActive();
            }
            return PersonBL.loadByLoginName(userName);
        }
        return null;
    }

    public String getUserName(SecurityContext securityContext) {
        Principal principal = securityContext.getUserPrincipal();
        return principal.getName();
    }

    public boolean isEmail(String email) {
        if (email != null) {
            String ePattern
                    = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
            // The pattern is compiled on every call; matches() requires the whole string to fit,
            // either a dotted domain with a letter-only final part of two or more letters or a
            // bracketed dotted IPv4 literal.
            Pattern p = Pattern.compile(ePattern);
            Matcher m = p.matcher(email);
            return m.matches();
        }
        return false;
    }

    /**
     * Labels are joined with no separator, so ["a","b"] yields "ab"; null or empty input yields
     * "".
     */
    public String concatLabels(List<LabelValueBean> beans) {
        StringBuilder txt = new StringBuilder();
        if (beans != null && !beans.isEmpty()) {
            for (LabelValueBean bean : beans) {
                txt.append(bean.getLabel());
            }
        }
        return txt.toString();
    }

    public String concatValues(List<LabelValueBean> beans) {
        StringBuilder txt = new StringBuilder();
        if (beans != null && !beans.isEmpty()) {
            for (LabelValueBean bean : beans) {
                txt.append(bean.getValue());
            }
        }
        return txt.toString();
    }

    /**
     * Each call creates a new ObjectMapper that leaves out null-valued properties; a null filter
     * gives a plain writer.
     */
    public ObjectWriter getObjectWriter(FilterProvider filter) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        if (filter != null) {
            return mapper.writer(filter);
        }
        return mapper.writer();
    }

    /**
     * The filter applies only to classes that reference filterID through Jackson's filter
     * annotation; for those, every property except the listed names is serialized.
     */
    public FilterProvider getFilterForExcludingFields(String filterID, String[] ignorableFieldNames) {
        return new SimpleFilterProvider().addFilter(filterID,
                SimpleBeanPropertyFilter.serializeAllExcept(ignorableFieldNames));
    }

    /**
     * System administrators pass without the project check; otherwise project admin rights for the
     * given project decide.
     */
    public boolean verifyProjectAdminOrSysAdmin(Integer userID, Integer projectID) {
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
        if (errors != null && !errors.isEmpty()) {
            for (ControlError err : errors) {
                // Every message gets a trailing space, including the last one, so two errors give
                // "first second ".
                msg.append(err.getErrorMessage() + " ");
            }
        }
        return msg.toString();
    }
    
    
    /**
     * Set the password to null of the email before sending as a response
     * @param projects
     */
    public void handleIncomingEmailField(List<RProjectBean> projects) {
        if (projects != null && !projects.isEmpty()) {
            for (RProjectBean project: projects) {
                if (project.getIncomingEmail() != null) {
                    project.getIncomingEmail().setPassword(null);
                }
            }
        }
    }
    
    
    public void removeEmailPwd(RProjectBean project) {
        if (project != null && project.getIncomingEmail() != null) {
            project.getIncomingEmail().setPassword(null);
        }
    }
    
    public String getErrorString(List<ErrorData> errorDataList) {
        // Messages are always built in the JVM default locale, not the person's locale, and the
        // list must be non-null.
        Locale locale = Locale.getDefault();
        String msg = "";
        for (ErrorData error : errorDataList) {
            msg += ErrorHandlerJSONAdapter.createMessage(error, locale) + " ";
        }
        LOGGER.debug("Saving new work item failed, errors: " + msg);
        return msg;
    }
    
    public String convertToJson(Object o) {
        if (o != null) {
            try {
                return writer.writeValueAsString(o);
            } catch (JsonProcessingException e) {
                LOGGER.error(e);
                LOGGER.error("Failed to convert the object to JSON: " + o);
            }
        }
        // A null object and a serialization failure give the same generic JSON error text.
        return JSONUtility.encodeJSONError("The system failed to generate the JSON data!");
    }
    
    /**
     * Lets callers pass a filtered writer, for example one built from getFilterForExcludingFields;
     * on failure only the object is logged, not the exception.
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
