package com.pribevan.track.user;

import com.pribevan.track.persist.TPerson;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that 
 * handles user logoffs
 *
 */

public final class LogoffAction extends Action {

  
/*-----------------------------------------------------------------------*/  
  
    Logger logger = Logger.getLogger(logoffActionClass == null ? 
     (logoffActionClass = loadClass("com.pribevan.track.user.LogoffAction")) : logoffActionClass);
    /**
     * Has no initializer, so it is null until the first instance's logger field calls loadClass;
     * later instances reuse the cached class.
     */
    static Class logoffActionClass;
    
  
/*-----------------------------------------------------------------------*/

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     */
       
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response) {

     // getSession() creates a session when none exists, so logging off without one creates a
     // session only to invalidate it.
     HttpSession session = request.getSession();
		Locale locale = (Locale) session.getAttribute("org.apache.struts.action.LOCALE");
	 
    TPerson user  = (TPerson) session.getAttribute("user");

    // The user may be missing when the session is new or expired; only a user with a login name is
    // logged.
    if (user != null && user.getLoginName() != null)
        logger.info("User '" + user.getLoginName().trim() +
                "' logged off in session " + session.getId());

     session.setAttribute("ACLPERSIST",null);
     session.removeAttribute("ListBox");
     // Under the servlet API setting null equals removal, so user is removed here and again below.
     session.setAttribute("user",null);      
     session.removeAttribute("user");
     /* Remove the session */
     session.invalidate();

     return (mapping.findForward("success"));

    }
 
  static Class loadClass(String className)
  {
   try
   {
    return Class.forName(className);
   }
   catch (ClassNotFoundException e)
   {
    throw new NoClassDefFoundError(e.getMessage()); 
   }
  }
}
