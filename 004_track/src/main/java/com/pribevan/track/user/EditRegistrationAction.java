package com.pribevan.track.user;

import com.pribevan.track.Constants;
import com.pribevan.track.dropdowns.DropDownContainer;
import com.pribevan.track.dropdowns.ProjectBeans;
import com.pribevan.track.persist.TNotify;
import com.pribevan.track.persist.TNotifyPeer;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.util.LabelValueBean;
import com.pribevan.track.util.Support;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Perform user profile administration transactions requested by the user.
 *
 */

public final class EditRegistrationAction extends Action {
	
	/*-----------------------------------------------------------------------*/
	
	static Class editRegistrationActionClass;
	/**
	 * Runs during static initialisation while editRegistrationActionClass is still null, so
	 * loadClass resolves the class once and caches it in the field.
	 */
	static Logger logger = Logger.getLogger(editRegistrationActionClass == null ? 
			(editRegistrationActionClass = loadClass("com.pribevan.track.user.EditRegistrationAction")) : editRegistrationActionClass);

	/**
	 * Empty constructor for the EditRegistrationAction class
	 *
	 */
	public EditRegistrationAction(){

	}
	/**
	 * Perform system administration tasks requested by the user.
	 *
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The ActionForm (optional) bean for this request
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 * @exception IOException if an input/output error occurs
	 * @exception ServletException if a servlet exception occurs
	 */
	
	public ActionForward execute(

			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws IOException, ServletException {

		HttpSession session = request.getSession();
		
		Locale locale = (Locale) session.getAttribute("org.apache.struts.action.LOCALE");
		String userKey = null;   // The subject key to use
		
		String action = request.getParameter("action");
		String reload = request.getParameter("reloadKey");
		String toDelSubSystem = request.getParameter("subsysKey");
		// A request without parameters is a new registration ("Create") with no reload ("false",
		// case 3).
		if (action == null) action= "Create";
		if (reload == null) reload = "false";
		
		// Both mappings are exact, case-sensitive matches; any other string yields 0.
		int actionCase = actionCases(action);
		int reloadCase = reloadCases(reload);
		
		logger.debug("EditRegistrationAction:  Processing " + action + " action");
	
		/* Read user beans from session */
     	servlet.getServletContext();
     	TPerson user = (TPerson) session.getAttribute("user");
		
     	
     	
     	/* Read list box contents from session. 
     	 * DropDownBoxes::load must be called in root menu, login, forgetpasswd, 
     	 * registration. 
     	 * In registration:
     	 * 		1. load() must be called because root menu is not 
     	 * available to find access depending person object
     	 */
     	DropDownContainer boxes = null;
     	// Drop-downs are keyed by the user's ID, or "0" when nobody is logged on, as during
     	// registration.
     	if (user != null) {
     		boxes = new DropDownContainer(locale, String.valueOf(user.getObjectID()));
     	}else{
     		boxes = new DropDownContainer(locale, "0");
     	}
     	
		boxes.load(user,null);
		/* store each list box as attribute under name */
    	boxes.registerAttribute(session);

		//Make sure we launch db backend
    	//TODO: do we really need this?
		ArrayList l = (ArrayList) session.getAttribute("TSTATE");
		
		// Without a state list in the session every action stops here with the noDataBase message,
		// before any form is created.
		if (l == null || l.size() < 1){
			ActionMessages errors = new ActionMessages();
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("logon.error.noDataBase"));
			saveErrors(request, errors);
			return (mapping.findForward("failure"));
		}
		
	 	RegistrationForm		regform			= null; // The form bean factory
		// Constants.Hyperlink is filled from the first request that finds it unset.
		if (Constants.Hyperlink == null) {
			Support support = new Support();
			support.setURIs(request);
		}
     	  
	 	switch (actionCase) {
	 	// An unknown action only logs; regform stays null and the request still forwards to
	 	// "edit", because only "Create" leads to the create page.
	 	case 0:
	 		logger.error("Seems that we have a problem in outer case!");
	 		break;
		case 1:
			logger.debug("Action is Create (Case 1)");
			if (form == null) {
				logger.debug("Creating new RegistrationForm bean under key " +
						mapping.getAttribute() + " (Case 1)");
				// The new form is stored under the mapping's attribute in the mapping's scope so
				// the page finds it.
				form = new RegistrationForm(locale);

				if ("request".equals(mapping.getScope()))
					request.setAttribute(mapping.getAttribute(), form);
				else
					session.setAttribute(mapping.getAttribute(), form);
			}
			// set some language dependent default values
			regform = castedForm(form, user, action, locale);
			session.setAttribute("REGISTER", "x");
			break;
			
		case 2: // action == edit
			logger.debug("Action is Edit (Case 2)");
				// Verify that the user is logged on
			user = (TPerson) session.getAttribute("user");
			// Editing requires a logged-on user; without one the request goes to the logon page.
			if (user == null) 
				return mapping.findForward("logon");

			userKey = String.valueOf(user.getObjectID());
			
			switch (reloadCase) {
			case 0:
				logger.error("Ran into default, some error occurred!");
				break;
			case 3: // reload == false
				logger.debug("Reload is false (Case 3)");
				//Verify that the user is logged on
				if (user == null) {
					logger.debug("User is not logged on in session "
							+ session.getId());
					return mapping.findForward("logon");
				}

				/* set some language dependent default values */
				if (form == null) {
					logger.debug("Creating new RegistrationForm bean under key "
							+ mapping.getAttribute());
					form = new RegistrationForm(locale);

					if ("request".equals(mapping.getScope()))
						request.setAttribute(mapping.getAttribute(), form);
					else
						session.setAttribute(mapping.getAttribute(), form);
				}

				regform = castedForm(form, user, action, locale);
				ProjectBeans projects = (ProjectBeans) session.getAttribute("TPROJECT");

				setProjectMailKey(userKey, session, l);

				// Preselects the first project with states 1, 4 and 8; with no projects the key is
				// "0".
				if (projects.size() > 0) {
					LabelValueBean lvbean = (LabelValueBean) projects.get(0);
					String proK = lvbean.getValue();
					regform.setProjKey(proK);
					String skeys[] = { "1", "4", "8" };
					regform.setStateKeys(skeys);
				}else
					regform.setProjKey("0");
				break;
			case 4: // reload == truere
				logger.debug("Reload is trueRe (Case 4)");
				//Reload fields on user selection
				regform = (RegistrationForm) form;
				break;
			case 5: // reload == trueadd
				logger.debug("Reload is trueAdd (Case 5)");
				//Add registration for user
				regform = (RegistrationForm) form;
				l = (ArrayList) session.getAttribute("TSTATE");
				// Tell store function about changes
				try {
					// A failed store is rethrown as an IOException with a fixed message, and
					// projectMail is then not refreshed.
					TNotifyPeer.store(regform.getStateKeys(), regform
							.getProjCatKeys(), userKey);
				}catch (Exception e) {
					throw new IOException("error in editregistrationaction");
				}
				setProjectMailKey(userKey, session, l);
				break;
			case 6: // reload == truedel
				logger.debug("Reload is trueDel (Case 6)");
				//Delete registration for user
				regform = (RegistrationForm) form;

				// Delete notify entries in table
				try {
					// A failed delete is only logged; projectMail is refreshed either way.
					TNotifyPeer.delete(userKey, toDelSubSystem);
				}catch (Exception te) {
					logger.error("Couldn't delete Notify entry");
					te.printStackTrace();
				}
				setProjectMailKey(userKey, session, l);
				break;
			}
			
			// Refills the project-dependent drop-downs for the form's current project and
			// registers them again, replacing the set registered earlier in this request.
			if (regform == null) break;
			String pKey[] = new String[1];
			pKey[0] = regform.getProjKey();
			boxes.fillDynamicBoxes(pKey[0]);
			boxes.registerAttribute(session);
			break;            

		}//end of outer case
		
		logger.debug("Setting transactional control token");
		// Struts stores a new transaction token so a later submit can be checked with
		// isTokenValid.
		saveToken(request);
		
		if ("Create".equals(action))
        {
		        logger.debug("Forwarding to 'create user account' page");
             return (mapping.findForward("create"));  
        } 
        else
        {
		        logger.debug("Forwarding to 'edit user profile' page");
			    return (mapping.findForward("edit"));
		}
		
	}
	
	/**
	* Fill the main registration form with relevant information
	*
	* @param form      Place to place the users relevant data
	* @param user      The user whose data is copied into the form
	* @param action    Action being undertaken
	*
	* @exception ServletException if a servlet exception occurs
	*/

	private RegistrationForm castedForm(ActionForm form, TPerson user, String action, Locale locale)
	throws ServletException {
		
		// The cast fails with ClassCastException unless the form is a RegistrationForm.
		RegistrationForm regform = (RegistrationForm) form;
		regform.setLocale(locale);
	
		// Without a user, as during registration, the form keeps its constructor values and its
		// action is not set here.
		if (user != null) {
			logger.debug("Populating form from " + user);
			try {
				PropertyUtils.copyProperties(regform, user);
				regform.setAction(action);
				// Both password fields are cleared after the copy so the stored password never
				// reaches the page.
				regform.setPassword(null);
				regform.setPpassword2(null);
		
			}catch (InvocationTargetException e) {
				// Unwraps the exception thrown inside the bean accessor; either way the caller
				// gets a ServletException.
				Throwable t = e.getTargetException();
				if (t == null)
					t = e;
				logger.error("RegistrationForm.populate", t);
				throw new ServletException("RegistrationForm.populate", t);
		
			}catch (Throwable t) {
				logger.error("RegistrationForm.populate", t);
				throw new ServletException("RegistrationForm.populate", t);
			}
		}
		return regform;  
	}

	 /**
	   * Set ArrayList of NotifyBeans into sessionHashmap
	   * @param  userkey      Key for User to set for
	   * 		 session	    Reference to Sessionobject
	   * 		 l				ArrayList of States
	   * 		
	   * @void Returns void
	   */
	  
	  
	  private void setProjectMailKey(String userKey, HttpSession session, ArrayList l) throws ServletException{ 
	  	List			peerBeans	= null;
	  	ArrayList notifyArray = null;
	  	
	  	try {
	  		// get the Peer Notify Beans as list
			peerBeans = TNotifyPeer.load(userKey);
			logger.debug("Loaded peerBeans");
			// Convert to ArrayList of NotifyBeans
			notifyArray = fillNotifyArrayList(peerBeans, l);
			logger.debug("Filled NotifyArrayList");
		}catch (Exception e){
			logger.error("Trouble loading notify array for this user");
			throw new ServletException("Error in EditRegistrationAction: setProjectMailKey");
		}
			
		// projectMail is always a list, empty when the user has no notify entries.
		if (notifyArray == null)
		/*No notethere for this user so make a dummy notifyarraylist*/
			session.setAttribute("projectMail", new ArrayList());
		else
			session.setAttribute("projectMail", notifyArray);
	}
	  
	  
 /**
  * Collapses notify entries into one row per project category, joining state names with ", ". Only
  * adjacent entries merge: keys A(Open), A(Closed), B(Open) give "Open, Closed" for A and "Open"
  * for B, while A, B, A gives three rows.
  */
 private ArrayList fillNotifyArrayList(List peerBeans, ArrayList l){
 	ArrayList display = new ArrayList(5);
 	ArrayList NotifyBeans = new ArrayList(10);
 	StringBuffer stateString = new StringBuffer();
 	String subSysKey;
 	NotifyBean notifyInfo = null;
 	NotifyBean toAdd;
 	NotifyBean from;
 	Iterator i = peerBeans.iterator();
 	// Returning early on empty input keeps get(0) below from throwing.
 	if (!i.hasNext()){
 		logger.debug("No elements in peerBeans");
 		return display;
 	}
 	logger.debug("Iterating through peerBeans");
   while (i.hasNext()) {
   	// fill the NotifyBean from the db
   	notifyInfo = fillNotifyBean((TNotify) i.next(), l);
   	logger.debug("Add a NotifyBean to ArrayList NotifyBeans");
   	NotifyBeans.add(notifyInfo);
   }
   // Now since there can be multiple states with same projectcat we have to concat them like
   // Project - SubSystem - State, State 
   toAdd = new NotifyBean(l); // dummy value
   from = (NotifyBean) NotifyBeans.get(0);
   subSysKey = from.getProjCatKey();
	try {
		logger.debug("Copying properties");
		// A group row takes all its keys from its first entry; only the state name is combined.
		PropertyUtils.copyProperties(toAdd, from);
		stateString.append(from.getStateName());
		
		for (int j = 1; j<NotifyBeans.size(); j++){
			from = (NotifyBean) NotifyBeans.get(j);

			if (subSysKey.equals(from.getProjCatKey())) {
				stateString.append(", "+from.getStateName());
				
			}else{
				toAdd.setStateName(stateString.toString());
	    	display.add(toAdd);
	    	subSysKey = from.getProjCatKey();
	    	toAdd = new NotifyBean(l); // dummy value
	    	PropertyUtils.copyProperties(toAdd, from);	
	    	stateString.delete(0, stateString.length());
				stateString.append(from.getStateName());
			}
		}
	} catch (Exception e) {
		logger.error("Error filling NotifyBeans");
		}
	// The loop emits a row only when the category changes, so the last group is added here.
	toAdd.setStateName(stateString.toString());
	display.add(toAdd);
	return display;
}		

  private NotifyBean fillNotifyBean(TNotify peerBean, ArrayList l){
  	NotifyBean notify = new NotifyBean(l);
  	logger.debug("Created new NotifyBean");
  	// A failure while reading the entry, such as loading its category, is logged and the partly
  	// filled bean is returned.
  	try{
    notify.setPKey(String.valueOf(peerBean.getObjectID()));
  	notify.setProjKey(String.valueOf(peerBean.getTProjectCategory().getProjectID()));
  	notify.setProjCatKey(String.valueOf(peerBean.getProjectCategoryID()));
  	notify.setStateKey(String.valueOf(peerBean.getStateID())); 
  	notify.setPersonKey(String.valueOf(peerBean.getPersonID()));
  	}catch (Exception te) {
    	logger.error("Couldn't fill Notify bean");
    	te.printStackTrace();
    }
  	return notify;
  }
	
	private int actionCases(String action){
		int i;
		if (action.equals("Create")) i=1;
		else if (action.equals("Edit")) i=2;
		else i=0;
		return i;
	}
	private int reloadCases(String reload){
		int i;
		// Reload codes start at 3, apart from the action codes 1 and 2; 0 means unknown.
		if (reload.equals("false")) i=3;
		else if (reload.equals("trueRe")) i=4;
		else if (reload.equals("trueAdd")) i=5;
		else if (reload.equals("trueDel")) i=6;
		else i=0;
		return i;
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
