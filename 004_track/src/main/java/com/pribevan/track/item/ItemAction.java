package com.pribevan.track.item;

import com.pribevan.track.attachment.AttachFileDb;
import com.pribevan.track.attachment.AttachmentPersist;
import com.pribevan.track.persist.TPerson;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.util.MessageResources;

public class ItemAction extends DispatchAction
{

	static Class itemActionClass;
	Logger logger = Logger.getLogger(itemActionClass == null ? (itemActionClass = classForName("com.pribevan.track.item.ItemAction")) :
		itemActionClass );

	public ItemAction()
	{
	}
	
	/**
     * Load the work item through the session helper
     */
    public ActionForward load(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession session = request.getSession();
        TPerson user = (TPerson) session.getAttribute("user");

        if (user == null) {
            return mapping.findForward("failure");
        }

        Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);
        setLocale(request, locale);
        MessageResources messages = getResources(request);

        ItemActionHelper helper = (ItemActionHelper) session
                .getAttribute("helper");
        if (helper == null) {
            helper = new ItemActionHelper(locale, messages, session);
        }

        session.setAttribute("helper", helper);
        saveToken(request);

        return helper.load(mapping, form, request, response);
    }

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an ActionForward instance describing where and how control should
	 * be forwarded, or null if the response has already been completed.
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The optional ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 * @return ActionForward describing where and how control should be forwarded, 
	 *		   or null if response already created
	 */
	public ActionForward reload(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {

		HttpSession session = request.getSession();
        TPerson user = (TPerson)session.getAttribute("user");
        if (user==null) {
            return mapping.findForward("failure");
        } 
		ActionForward dest = null;
		Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);
		setLocale(request, locale);
		logger.debug("In ItemAction (reload) using locale " + locale.getDisplayName() );
		MessageResources messages = getResources(request);
		ActionMessages errors = new ActionMessages();
		// check if valid request (no in-validate of new/save/copy
		if (!isTokenValid(request)) {
			// if not valid, show appropriate jsp			
			errors.add(
				ActionMessages.GLOBAL_MESSAGE,
				new ActionMessage("error.transaction.tokenExpired"));
			saveErrors(request, errors);
			logger.error("reload: no valid token");
			return mapping.findForward("tryAgain");
		} 
		ItemActionHelper itemActionHelper = (ItemActionHelper)session.getAttribute("helper");
		if (itemActionHelper==null) {
			return mapping.findForward("failure");
		}
		saveToken(request);
		
		dest = itemActionHelper.reload(mapping, form, request, response);
		// if there are error-messages -> show them
		if (!itemActionHelper.getErrors().isEmpty() ) {
			errors = itemActionHelper.getErrors();
			saveErrors(request, errors);
		}
		return dest;
	}


	/**
	 * Action to create a new work-item
	 */
	public ActionForward create(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {
		
		HttpSession session = request.getSession();
		String project = request.getParameter("project");        
		TPerson user = (TPerson)session.getAttribute("user");
        if (user==null) {
        	if (project!=null && !"".equals(project)) {
        		// remember the target so it can be opened after logon
        		String forwardUrl = mapping.getPath() + ".do" + "?action=create&project=" + project;        		
        		session.setAttribute("POSTLOGINFORWARD", forwardUrl);
        	}
            return mapping.findForward("logon");
        } 


		Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);
		setLocale(request, locale);
		MessageResources messages = getResources(request);
		
		//Initialize the Helper
		ItemActionHelper userHelper = (ItemActionHelper)session.getAttribute("helper");
		if (userHelper==null) {
			userHelper = new ItemActionHelper(locale, messages, session);
			session.setAttribute("helper", userHelper);
		}

		saveToken(request);
		return userHelper.create(mapping, form, request, response, project);
		
	}

	public ActionForward save(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {

		HttpSession session = request.getSession();
        TPerson user = (TPerson)session.getAttribute("user");
        if (user==null) {
            return mapping.findForward("failure");
        } 
		ActionForward dest = null;
		Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);
		setLocale(request, locale);
		logger.debug("In ItemAction (save) using locale " + locale.getDisplayName() );
		MessageResources messages = getResources(request);
		ActionMessages errors = new ActionMessages();

		//check if valid request (no in-validate of new/save/copy)
		if (!isTokenValid(request)) {
			//if not valid, show appropriate jsp			
			errors.add(
				ActionMessages.GLOBAL_MESSAGE,
				new ActionMessage("error.transaction.tokenExpired"));
			saveErrors(request, errors);
			logger.error("save: no valid token");
			return mapping.findForward("tryAgain");
		} 
		
		if(isCancelled(request)) {
			logger.debug("Transaction was cancelled");
			if (mapping.getAttribute() != null) {
				session.removeAttribute(mapping.getAttribute());
			}

			saveToken(request);
			AttachmentPersist.deleteTempFiles(session);
			AttachFileDb.removeAttachNewList(session);
			return mapping.findForward("report");
		}
		ItemActionHelper itemActionHelper = (ItemActionHelper)session.getAttribute("helper");
		if (itemActionHelper==null) {
			return mapping.findForward("failure");
		}
		saveToken(request);
		dest = itemActionHelper.save(mapping, form, request, response);
		// if there are error-messages -> show them
		if (!itemActionHelper.getErrors().isEmpty() ) {
			errors = itemActionHelper.getErrors();
			saveErrors(request, errors);
		}
		return dest;
	}


	public ActionForward copy(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
	{
		HttpSession session = request.getSession();
        TPerson user = (TPerson)session.getAttribute("user");
        if (user==null) {
            return mapping.findForward("failure");
        } 
		ActionForward dest = null;
		Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);
		setLocale(request, locale);
		logger.debug("In ItemAction (copy) using locale " + locale.getDisplayName() );
		MessageResources messages = getResources(request);
		ActionMessages errors = new ActionMessages();
		
		// check if valid request (no in-validate of new/save/copy)
		if (!isTokenValid(request)) {
			// if not valid, show appropriate jsp			
			errors.add(
				ActionMessages.GLOBAL_MESSAGE,
				new ActionMessage("error.transaction.tokenExpired"));
			saveErrors(request, errors);
			logger.error("copy: no valid token");
			return mapping.findForward("tryAgain");
		} 
		ItemActionHelper itemActionHelper = (ItemActionHelper)session.getAttribute("helper");
		if (itemActionHelper==null) {
			return mapping.findForward("failure");
		}
		saveToken(request);
		dest = itemActionHelper.copy(mapping, form, request, response);
		// if there are error-messages -> show them
		if (!itemActionHelper.getErrors().isEmpty() ) {
			errors = itemActionHelper.getErrors();
			saveErrors(request, errors);
		}
		return dest;
	}

	public ActionForward cancel(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) {
		
		HttpSession session = request.getSession();
        TPerson user = (TPerson)session.getAttribute("user");
        if (user==null) {
            return mapping.findForward("failure");
        } 
		ActionForward dest = null;
		Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);
		setLocale(request, locale);
		logger.debug("In ItemAction (cancel) using locale " + locale.getDisplayName() );
		MessageResources messages = getResources(request);
		ActionMessages errors = new ActionMessages();		
		// check if valid request (no in-validate of new/save/copy)
		if (!isTokenValid(request)) {
			// if not valid, show appropriate jsp			
			errors.add(
				ActionMessages.GLOBAL_MESSAGE,
				new ActionMessage("error.transaction.tokenExpired"));
			saveErrors(request, errors);
			logger.error("cancel: no valid token");
			return mapping.findForward("tryAgain");
		} 
		ItemActionHelper itemActionHelper = (ItemActionHelper)session.getAttribute("helper");
		if (itemActionHelper==null) {
			return mapping.findForward("failure");
		}
		saveToken(request);
		dest = itemActionHelper.cancel(mapping, form, request, response);
		// if there are error-messages -> show them
		if (!itemActionHelper.getErrors().isEmpty() ) {
			errors = itemActionHelper.getErrors();
			saveErrors(request, errors);
		}
		return dest;
	}
	static Class classForName(String className)
	{
	    try
	    {
	        return(Class.forName(className));
	    }
	    catch(ClassNotFoundException e)
	    {
	        throw(new NoClassDefFoundError(e.getMessage()));
	    }
	}
}
