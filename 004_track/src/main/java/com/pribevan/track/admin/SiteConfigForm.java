package com.pribevan.track.admin;

import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.util.DateTimeUtils;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.DynaActionForm;

/**
 * Form bean for the site configuration setup wizard.
 */
public final class SiteConfigForm extends DynaActionForm {
	
	// This is a dynamic action form, so must specify fields
	// in struts-config file, along with validator errors.
	// Validation may be too complex to handle via template, so
	// check is done in this validate
	
	private static final long serialVersionUID = 4783447682666956796L;
	
	/**
	 * The logging component
	 */
	Logger logger;
	
	public SiteConfigForm() {
		logger = Logger.getLogger(SiteConfigForm.class);
	}
	
	/** 
	 * Reset form bean to default values
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		request.getSession();
		ApplicationBean appBean = (ApplicationBean)servlet.getServletContext().getAttribute("APPLICATION_BEAN");
		
		set("ipNumber",appBean.getInetAddress().getHostAddress());
		set("isDemoSiteDisplay",new Boolean(false));
		set("isSelfRegisterAllowedDisplay",new Boolean(false));
		set("useTrackFromAddressDisplay",new Boolean(false));
	}
	
	/**
	 *	Check that the allowed e-mail pattern is a valid regular expression and that the
	 *	Graphviz executable exists; missing or invalid numbers get default values.
	 */
	 public ActionErrors validate(ActionMapping mapping,
                                HttpServletRequest request) {
		DateTimeUtils dtu = new DateTimeUtils();
		dtu.setLocale(dtu.getLocale(request));
		logger.debug("Validating SiteConfigForm...");
		 
		ActionErrors errors = new ActionErrors();
		// check that the allowed e-mail pattern is a legal pattern
		String patternString = (String)get("allowedEmailPattern");
		Perl5Compiler pc = new Perl5Compiler();
		if (patternString==null) patternString = "";
		try {
			pc.compile(patternString, 17);
		} catch (MalformedPatternException e) {
			errors.add("TSite:",new ActionMessage(
					"admin.config.error.malformedEmailPattern"));
		}
		Integer numberOfUsers = (Integer)get("numberOfUsers");
		if (numberOfUsers==null || numberOfUsers.intValue()<1) {
			set("numberOfUsers",new Integer(10));
		}
		Integer smtpPort = (Integer)get("smtpPort");
		if (smtpPort==null || smtpPort.intValue()<1) {
			set("smtpPort",new Integer(25));
		}
		Integer popPort = (Integer)get("popPort");
		if (popPort==null || popPort.intValue()<1) {
			set("popPort",new Integer(110));
		}
		get("descriptionLength").toString();
		Integer sdl = (Integer)get("descriptionLength");
		if (sdl==null || sdl.intValue()<1) {
			set("descriptionLength",new Integer(160));
		}

		// Graphviz executable must exist if one is given
		String theGraphvizExe = getString("executable1").toString(); 
		if ((null != theGraphvizExe) && (theGraphvizExe.trim().length() > 1)) {
			File theExe = new File(theGraphvizExe);
			if (!theExe.exists()) {
				errors.add("TSite:",new ActionMessage(
					"admin.config.error.graphvizNotFound"));
			}
		}

		return errors;
	}
}
