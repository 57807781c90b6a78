/*
 * Signs a browser client in and answers with JSON. Struts fills the session, request, response and
 * form fields through the setters before execute runs. execute passes the name, nonce-encoded
 * password and browser locale to LoginBL.authenticate. It then either joins the collected errors
 * or stores the person and locale in the session.
 */
package com.pribevan.track.prop;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.LabelValueBean;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * The sign-in of the browser client (logon.action): the user name and the password encoded with
 * the nonce, as the web service login takes them. A signed-in person is kept in the session as
 * "user", with the session locale.
 */
public class LogonAction extends ActionSupport implements SessionAware, ServletRequestAware, ServletResponseAware {

	private static final long serialVersionUID = 600L;

	private transient Map<String, Object> session;
	private transient HttpServletRequest servletRequest;
	private transient HttpServletResponse servletResponse;

	private String username;
	private String password;
	private String nonce;

	@Override
	public String execute() {
		List<LabelValueBean> errors = new ArrayList<>();
		Locale locale = servletRequest.getLocale();
		TPersonBean personBean = null;
		// Without both name and password no check is made: the person stays null and the answer is
		// a failure with an empty error text.
		if (username != null && password != null) {
			personBean = LoginBL.authenticate(username, password, nonce, errors, AuthenticationType.NORMAL, false,
					locale, servletRequest.getRequestURL().toString());
		}
		StringBuilder sb = new StringBuilder("{");
		if (personBean == null) {
			// The messages of all errors are joined by spaces and trimmed, e.g. two errors give "A
			// B".
			StringBuilder error = new StringBuilder();
			for (LabelValueBean labelValueBean : errors) {
				error.append(labelValueBean.getValue()).append(' ');
			}
			JSONUtility.appendStringValue(sb, "error", error.toString().trim());
			JSONUtility.appendBooleanValue(sb, "success", false, true);
		} else {
			// The servlet API throws if changeSessionId is called without a session, hence the
			// check. The new ID keeps the session ID from before sign-in from carrying over.
			if (servletRequest.getSession(false) != null) {
				servletRequest.changeSessionId();
			}
			session.put("user", personBean);
			// This is the key Struts' i18n interceptor reads the locale from, so later pages use
			// the person's locale.
			session.put("WW_TRANS_I18N_LOCALE", personBean.getLocale());
			JSONUtility.appendIntegerValue(sb, "uid", personBean.getObjectID());
			JSONUtility.appendStringValue(sb, "locale", personBean.getLocale().toString());
			JSONUtility.appendBooleanValue(sb, "success", true, true);
		}
		JSONUtility.encodeJSON(servletResponse, sb.append("}").toString());
		// Returning null tells Struts to render no result, because the JSON is already written to
		// the response.
		return null;
	}

	@Override
	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	@Override
	public void setServletRequest(HttpServletRequest servletRequest) {
		this.servletRequest = servletRequest;
	}

	@Override
	public void setServletResponse(HttpServletResponse servletResponse) {
		this.servletResponse = servletResponse;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
