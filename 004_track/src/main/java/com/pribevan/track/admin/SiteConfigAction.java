/*
 * Runs the system administrator's site configuration page as a DispatchAction with two steps. load
 * copies the SITECONFIG site object from the servlet context into a SiteConfigForm, adds license
 * values read through CheckKey, blanks both passwords and saves a transaction token. save needs
 * that token. It copies the submitted form back onto the same site object and keeps the stored
 * passwords when the form left them blank. It then saves the site and pushes the values into
 * Constants and the APPLICATION_BEAN. A license check can change the user count and expiry date
 * before a second save.
 */
package com.pribevan.track.admin;

import com.pribevan.track.Constants;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TSite;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.tql.CheckKey;
import com.pribevan.track.util.DateTimeUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;

/**
 * Handles processing for the main site configuration setup script.
 */
public final class SiteConfigAction extends DispatchAction {
	/**
	 * The logging component
	 */
	static Logger logger = Logger.getLogger(SiteConfigAction.class);
	
	/**
	 * Process request under the key of "load".  This loads in the site configuration
	 * and forwards to the JSP.
	 */
	public ActionForward load(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) {
		// The form may be null when the mapping supplies none; a new SiteConfigForm replaces it
		// below.
		Object formObject = form;
        
        getResources(request);
        
        // Read context, user and parameters
		HttpSession session = request.getSession();
		logger.debug("\n\r\n\r\n\r");
		logger.debug("SiteConfigAction:  Processing load");

		TPerson user = (TPerson) session.getAttribute("user");
		TSite site = (TSite)servlet.getServletContext().getAttribute("SITECONFIG");
		Locale locale = (Locale)session.getAttribute(org.apache.struts.Globals.LOCALE_KEY);
		
		// If the user's valid, set up the ActionForm
		if ((null==user) || (!user.getIsSysAdmin())) {
			// Users without a session login, and users who are not system administrators, are sent
			// to the logon forward.
			return mapping.findForward("logon");
		} else {
			if (formObject == null) {
				logger.debug(" Creating new SiteConfigForm bean under key "
						+ mapping.getAttribute());
				formObject = new SiteConfigForm();
			}
			SiteConfigForm configForm = (SiteConfigForm)formObject;
			// The form is placed in request scope under the mapping's attribute so the JSP finds
			// it, even when it was just created.
			request.setAttribute(mapping.getAttribute(), configForm);	        
			
			if (site==null) {
				logger.error ("Problem getting site configuration");
				logger.error ("Bad installation");
				return mapping.findForward("failure");
			} else {
				// The session locale is set on the site before the copy below reads its
				// properties.
				site.setLocale(locale);
			}
			
			try {
				// BeanUtils.copyProperties copies from its second argument into its first, here
				// site to form. A failure is only logged, and the form keeps its existing values.
				BeanUtils.copyProperties(configForm,site);
			} catch (Exception e) {
				logger.error("Problem getting site configuration copied to form");
			}
			
			// Load the license key parameters into the form bean
			CheckKey ck = new CheckKey();
			// islv is called with the session before any getFt lookups read license values.
			ck.islv(session);
		         try {
		        	if (ck.getFt("users") != null) {
						// The values are copied only when a "users" value exists. A non-numeric
						// value makes new Integer throw, which is caught and logged, and
						// expDateDisplay is then not set.
						configForm.set("numberOfUsers", new Integer(ck.getFt ("users")));
						configForm.set("expDateDisplay", ck.getFt ( "expdate" ));
		        	}
		         } catch (Exception e) {
		         	logger.error("Problem setting license key parameters");
		         }
	        
	        // Clear the passwords so they are not shown in the form
	        configForm.set("smtpPassWord", "");
	        // Blank passwords are not written over the stored ones: save() restores the old value
	        // when a field comes back empty.
	        configForm.set("popPassWord", "");
	        
	        // Save the transactional control token
	        logger.debug("Setting transactional control token");
	        // This is the token that save() checks with isTokenValid.
	        saveToken(request);
	        
	    	logger.debug("Forwarding to JSP");
			return new ActionForward(mapping.getInput());
		}
	}

    /**
     * Process request under the key of "save".  This takes the submitted form and writes it
     * back to the configuration.
     */
    public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    	logger.debug("\n\r\n\r\n\r");
    	logger.debug("Processing SiteConfigAction.save()");
    	getResources(request);

    	// Read context, user and parameters
    	HttpSession session = request.getSession();
    	String action = request.getParameter("action");
    	logger.debug("action = " + action);
    	DateTimeUtils dtu = new DateTimeUtils();
    	// The locale taken from the request is used for the ISO date conversions applied to the
    	// expiry date.
    	dtu.setLocale(dtu.getLocale(request));
    	
		TPerson user = (TPerson) session.getAttribute("user");
    	TSite site = (TSite)servlet.getServletContext().getAttribute("SITECONFIG");
    	ApplicationBean appBean = (ApplicationBean) servlet.getServletContext().
    											getAttribute("APPLICATION_BEAN");
    	if (appBean==null) logger.error("No applicationBean found");
    	// Users without a login or admin rights are sent to "mainMenu" here, whereas load sends
    	// them to "logon".
    	if ((null==user) || (!user.getIsSysAdmin())) {
    		return mapping.findForward("mainMenu");
    	} else {
    		if (form==null) {
    			logger.error("form is null in SiteConfigAction.save()");
    			return mapping.findForward("failure");
    		}
    		
    		SiteConfigForm configForm = (SiteConfigForm)form;
    		ActionMessages errors = new ActionMessages();
    		
    		// Check the transactional control token, if not present, exit
    		logger.debug("Checking transactional control token");
    		// Without a valid token the request returns to the input page before anything is
    		// copied or saved.
    		if (!isTokenValid(request)) {
    			logger.debug("Invalid token error");
    			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.transaction.token"));
    			return new ActionForward(mapping.getInput());
    		}
    		
    		// Reset the token so it won't be re-used
    		resetToken(request);
    			
    		try {
    			if (site!=null) {
    				logger.debug("\n\r\n\r");
    				logger.debug("Before save: " + site.toString());				
    				// The stored passwords are read before the copy, because copyProperties
    				// overwrites them with the form's blanked values.
    				String smtpPassWord = site.getSmtpPassWord();
    				String popPassWord = site.getPopPassWord();
    				BeanUtils.copyProperties(site, configForm);
    				if (site.getSmtpPassWord()==null || site.getSmtpPassWord().length()<1) {
    					site.setSmtpPassWord(smtpPassWord);
    				}
    				if (site.getPopPassWord()==null || site.getPopPassWord().length()<1) {
    					site.setPopPassWord(popPassWord);
    				}
    				// A null expDateDisplay makes toString throw, which the outer catch logs
    				// before the request continues.
    				site.setExpDateDisplay(configForm.get("expDateDisplay").toString());
    				logger.debug("copied form data to site");
    				// This first save stores the submitted values; Constants and the application
    				// bean are then refreshed from the same site object.
    				site.save();
    				Constants.setConstants(site);
    				                                   
    				appBean.setMaxNumberOfUsers(site.getNumberOfUsers());				
    				appBean.setKeyString(site.getLicenseKey());
    				appBean.setExtendedKey(site.getLicenseExtension());
    				appBean.setExpDate(dtu.getISOstringDate(site.getExpDate()));	
    				appBean.setIsSelfRegAllowed(site.getIsSelfRegisterAllowedDisplay());
    				appBean.setIsDemoSite(site.getIsDemoSiteDisplay());
    				
    				logger.debug("saved site data to DB");
    				CheckKey ck = new CheckKey();
    				logger.debug("------------------------------------\r\n\r\n");
    				int rf = ck.rflf()*-1;
    					// When the negated rflf() result equals 4, a license-invalid message with
    					// the server's address is recorded and the user count is set to 10.
    					if(rf==4) {					
    	    				errors.add(
    	    						ActionMessages.GLOBAL_MESSAGE,
    	    						new ActionMessage("logon.error.license.invalid",
    	    								appBean.getInetAddress()));
    	    				site.setNumberOfUsers(new Integer(10));
    	    				saveErrors(request,errors);    			
    					} else {
    						// Only a non-blank license extension lets the user count and expiry
    						// date from CheckKey override the submitted values.
    						if(
    								(site.getLicenseExtension()!=null)
    								&& (!"".equals(site.getLicenseExtension().trim()))
    						) {
    							site.setNumberOfUsers(new Integer(ck.getFt("users")));
    							site.setExpDate(dtu.getDateFromISO(ck.getFt("expdate")));
    							logger.debug("Number of users: " + site.getNumberOfUsers());
    						}  //extended site
    					}
    				// The second save stores the user count and expiry date changed by the license
    				// check.
    				site.save();
    			} else {
    				logger.error("No site bean: this should never happen");
    			}
    		} catch (Exception e) {
    			logger.error("Problem getting form copied and saved to site");
    			logger.error(e.getMessage());
    		}
    		
    		
    		// Send back any validation errors
    		if (!errors.isEmpty()) {
    			// Errors from the license check send the user back to the input page with a new
    			// token, so the form can be submitted again.
    			saveErrors(request,errors);
    			
    			// Save the transactional control token
    			saveToken(request);
    			logger.debug("Token error");
    			return new ActionForward(mapping.getInput());
    		}
    		
    		// Clear the first-time marker now that the site has been configured
    		servlet.getServletContext().removeAttribute("FirstTime");
    		
    		// Remove the obsolete form bean
    		if (mapping.getAttribute() != null) {
    			logger.debug("Removing form bean from request");
    			request.removeAttribute(mapping.getAttribute());
    		}
    		
    		// Forward control to the specified success URI
    		logger.debug(" Forwarding to success page");
    		return mapping.findForward("done");
    	}
    }
}
