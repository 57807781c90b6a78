/*
 * Handles the admin page for projects and for the subsystem (TPROJCAT), release (TRELEASE) and
 * class (TCLASS) entries stored under a project. The "action" request parameter picks the branch.
 * Each request first requires a session user. "Reload" and cancel return early; every other action
 * checks the transaction token and runs the add, edit or delete named by the action through
 * AdminPersist. It then reloads the session's DropDownContainer for the selected project. If any
 * error was collected, the request goes back to the input page with a fresh token; otherwise the
 * form bean is removed and control forwards to "success".
 */
package com.pribevan.track.admin;

import com.pribevan.track.dropdowns.DropDownContainer;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TProject;
import com.pribevan.track.persist.TProjectPeer;
import com.pribevan.track.util.LabelValueBean;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Handles save request for the form bean
 */
public final class SaveAdminProjectAction extends Action {
    /**
     * The logging component
     */
    static Logger logger = Logger.getLogger(SaveAdminProjectAction.class);
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    	getResources(request);
    	
    	// Read context, user and parameters
    	HttpSession session = request.getSession();
    	Locale locale = (Locale)session.getAttribute(org.apache.struts.Globals.LOCALE_KEY);
    	String action = request.getParameter("action");
    	if (action==null) {
    		// A request without an "action" parameter is handled as a Reload, so a plain request
    		// only redisplays the page and changes nothing.
    		action="Reload";
    	}
    	
    	// Validate the user
    	TPerson user = null;
    	user = (TPerson)session.getAttribute("user");
    	if (null == user ) {
    		// Without a user in the session, nothing is changed; the user id is needed below to
    		// build every AdminPersist.
    		return mapping.findForward("failure");
    	}

    	// If reload, refresh JSP
    	if ("Reload".equals(action)) {
    		// On Reload the submitted form is kept in the session under ADMINPROJFORM and the
    		// mapping's own form attribute is removed. No token is checked or consumed on this
    		// path.
    		session.setAttribute("ADMINPROJFORM",form);
    		if (mapping.getAttribute() != null) {
    			session.removeAttribute(mapping.getAttribute());
    		}
    		return mapping.findForward("reload");
    	}
    	
    	logger.debug("SaveReportConfigAction:  Processing " + action + " action");
    	
    	// Cancel returns before the token is checked or reset, so the token saved for the page
    	// stays in place.
    	if (isCancelled(request)) {
    		logger.debug("Transaction '" + action + "' was cancelled");
    		if (mapping.getAttribute() != null) {
    			session.removeAttribute(mapping.getAttribute());
    		}
    		return mapping.findForward("success");
    	}
    	
    	ActionMessages errors = new ActionMessages();

		// Check the transactional control token
    	logger.debug("Checking transactional control token");
    	// An invalid token only records a message here. The requested add, edit or delete below
    	// still runs, and the message afterwards sends the user back to the input page.
    	if (!isTokenValid(request)) {
    		errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.transaction.token"));
    	}
    	// Reset the token so it won't be re-used
    	resetToken(request);
    	
    	// Get the form
    	AdminProjectForm adminForm = (AdminProjectForm)form;
    	// With no form bean, an empty AdminProjectForm is used so that the getter calls below do
    	// not dereference null.
    	if (adminForm==null) {
    		adminForm = new AdminProjectForm();
    	}
    	
		// projKey is the project currently selected in the form. Subsystems, releases and classes
		// are stored under it, and the drop-down reload at the end uses it.
		String projKey = adminForm.getProjKey();

    	// Each branch compares the action against a different literal, so at most one add, edit or
    	// delete runs per request.
    	if ("AddProject".equals(action)) {
			String label = adminForm.getProject();
			String defOwner = adminForm.getDefaultOwnerKey();
			String projectType = adminForm.getProjectTypeKey();
			// A null or empty label, for example "", records the label-required message and
			// creates nothing.
			if (label != null && label.length() >= 1) {
				logger.debug("Adding " + label + " to table " + "TPROJECT");
				LabelValueBean lvBean = new LabelValueBean();
				lvBean.setLabel(label);
				AdminPersist adminPersist = 
						new AdminPersist("TPROJECT",String.valueOf(user.getObjectID()));
				try {
					// On success projKey becomes the new project's key, so the drop-downs reload
					// for the new project. If createProject throws, projKey keeps the form's value
					// and no user-facing error is added.
					projKey = adminPersist.createProject(lvBean,defOwner, projectType,
							adminForm.getVersionSystemField0(),
							adminForm.getVersionSystemField1(),
							adminForm.getVersionSystemField2(),
							adminForm.getVersionSystemField3());
				} catch (Exception e) {
					logger.error ("Problem creating new project " + label);
					logger.error(e.getMessage());				
				}
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.project.label.required"));
			}								
    	}
    
    	if ("AddSub".equals(action)) {
			String label = adminForm.getSubSystem();
			if (label != null && label.length() >= 1) {
				// The new subsystem is stored under the currently selected project key.
				genericAdd(label,projKey,"TPROJCAT",user);
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.subsys.label.required"));
			}								
    	}
    	if ("AddRel".equals(action)) {
			String label = adminForm.getRelease();
			if (label != null && label.length() >= 1) {
				genericAdd(label,projKey,"TRELEASE",user);
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.release.label.required"));
			}								
    	}
    	if ("AddClass".equals(action)) {
			String label = adminForm.getPclass();
			if (label != null && label.length() >= 1) {
				genericAdd(label,projKey,"TCLASS",user);
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.class.label.required"));
			}								
    	}
    	if ("DelProject".equals(action)) {
			String value = adminForm.getProjKey();
			if (value != null && value.length() >= 1) {
				// A false result, including one caused by an exception inside genericDelete,
				// produces the couldNotDelete message.
				boolean isDeleted = genericDelete(value,"TPROJECT",user);
				if (!isDeleted) errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.couldNotDelete"));
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.needSelect"));
			}								
    	}
    	if ("DelSub".equals(action)) {
			String value = adminForm.getSubSystemKey();
			if (value != null && value.length() >= 1) {
				boolean isDeleted = genericDelete(value,"TPROJCAT",user);
				if (!isDeleted) errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.couldNotDelete"));
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.needSelect"));
			}								
    	}
    	if ("DelRel".equals(action)) {
			String value = adminForm.getReleaseKey();
			if (value != null && value.length() >= 1) {
				boolean isDeleted = genericDelete(value,"TRELEASE",user);
				if (!isDeleted) errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.couldNotDelete"));
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.needSelect"));
			}								
    	}
    	if ("DelClass".equals(action)) {
			String value = adminForm.getClassKey();
			if (value != null && value.length() >= 1) {
				boolean isDeleted = genericDelete(value,"TCLASS",user);
				if (!isDeleted) errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.couldNotDelete"));
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.needSelect"));
			}								
    	}
    	// The project key is checked before the label, so when both are missing only the
    	// needSelect message is recorded.
    	if ("EditProject".equals(action)) {
			String label = adminForm.getProject();
			String value = adminForm.getProjKey();
			String defOwner = adminForm.getDefaultOwnerKey();
			String projectType = adminForm.getProjectTypeKey();
			if (value != null && value.length() >= 1) {
				if (label != null && label.length() >= 1) {
					logger.debug("Adding " + label + " to table " + "TPROJECT");
					LabelValueBean lvBean = new LabelValueBean();
					lvBean.setLabel(label);
					// Setting the value to the existing key tells updateProject which project to
					// change. The add branch sets only the label.
					lvBean.setValue(value);
					AdminPersist adminPersist = 
							new AdminPersist("TPROJECT",String.valueOf(user.getObjectID()));
					try {
						adminPersist.updateProject(lvBean,defOwner, projectType,
								adminForm.getVersionSystemField0(),
								adminForm.getVersionSystemField1(),
								adminForm.getVersionSystemField2(),
								adminForm.getVersionSystemField3());
					} catch (Exception e) {
						// A failed update is only logged; no message reaches the user, so the
						// request still ends on the success page.
						logger.error ("Problem updating project " + label);				
					}
				} else {
					errors.add(ActionMessages.GLOBAL_MESSAGE,
							new ActionMessage("admin.error.project.label.required"));
				}
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
						new ActionMessage("admin.error.needSelect"));
			}								
    	}
    	if ("EditSub".equals(action)) {
			String label = adminForm.getSubSystem();
			String value = adminForm.getSubSystemKey();
			if (value != null && value.length() >= 1) {
				if (label != null && label.length() >= 1) {
					genericEdit(label,value,projKey,"TPROJCAT",user);
				} else {
					errors.add(ActionMessages.GLOBAL_MESSAGE,
                            new ActionMessage("admin.error.subsys.label.required"));

				}
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.needSelect"));
			}								
    	}
    	if ("EditRel".equals(action)) {
			String label = adminForm.getRelease();
			String value = adminForm.getReleaseKey();
			if (value != null && value.length() >= 1) {
				if (label != null && label.length() >= 1) {
					genericEdit(label,value,projKey,"TRELEASE",user);
				} else {
					errors.add(ActionMessages.GLOBAL_MESSAGE,
                            new ActionMessage("admin.error.release.label.required"));

				}
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.needSelect"));

			}								
    	}
    	if ("EditClass".equals(action)) {
			String label = adminForm.getPclass();
			String value = adminForm.getClassKey();
			if (value != null && value.length() >= 1) {
				if (label != null && label.length() >= 1) {
					genericEdit(label,value,projKey,"TCLASS",user);
				} else {
					errors.add(ActionMessages.GLOBAL_MESSAGE,
                            new ActionMessage("admin.error.class.label.required"));
				}
			} else {
				errors.add(ActionMessages.GLOBAL_MESSAGE,
                        new ActionMessage("admin.error.needSelect"));
			}	
    	}    	

    	// Reload the drop down container
		DropDownContainer ddContainer = 
			(DropDownContainer)session.getAttribute("DDCONTAINER");
		TProject tp = null;
		try {
			// If the key is null, unknown or the load throws, tp stays null and the container is
			// loaded with no project.
			tp = TProjectPeer.loadSingle(projKey);
		} catch (Exception e) {
		}
		// Reloads the lists so the page shows entries that were just added, edited or deleted,
		// then registers the container in the session.
		ddContainer.load(user,tp);
		ddContainer.registerAttribute(session);   	

		
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			// resetToken consumed the old token, so a new one is saved so that the redisplayed
			// form can be submitted again.
			saveToken(request);
			// Runs only on the error path, with the selected project key, before returning to the
			// input page.
			ddContainer.fillDynamicBoxes(projKey);
			return new ActionForward(mapping.getInput());
		}
    	
    	// Remove the obsolete form bean
    	if (mapping.getAttribute() != null) {
    		// The stale form bean is removed from whichever scope the mapping declares, request or
    		// session.
    		if ("request".equals(mapping.getScope())) {
    			request.removeAttribute(mapping.getAttribute());
    		} else {
    			session.removeAttribute(mapping.getAttribute());
    		}
    	}

    	logger.debug(" Forwarding to success page");
    	return mapping.findForward("success");
    }
    
    /**
     * Builds a LabelValueBean carrying only the label and stores it under projKey. Any exception
     * from store is discarded, so the caller records no error for a failed insert.
     */
    private void genericAdd(String label, String projKey, String tableName,
    		TPerson user) {
    	logger.debug("Adding " + label + " to table " + tableName);
    	LabelValueBean lvBean = new LabelValueBean();
    	lvBean.setLabel(label);
    	AdminPersist adminPersist = 
    			new AdminPersist(tableName,String.valueOf(user.getObjectID()));
    	try {
    		adminPersist.store(projKey,lvBean);
    	} catch (Exception e) {
    	}	   		   		    	
    }
    /**
     * Returns true only when AdminPersist.delete reports success. An exception leaves the result
     * false, so the caller shows couldNotDelete.
     */
    private boolean genericDelete(String key, String tableName, TPerson user) {
    	logger.debug("Deleting key " + key + " from table " + tableName);
    	AdminPersist ap = 
    			new AdminPersist(tableName,String.valueOf(user.getObjectID()));
    	boolean isDeleted = false;
    	try {
    		isDeleted = ap.delete(key);
    	} catch (Exception e) {}
    	return  isDeleted;
    }
    
    /**
     * Uses the same store call as genericAdd, but the bean's value carries the existing key of the
     * entry being edited.
     */
    private void genericEdit(String label, String value, 
    		String projKey, String tableName, TPerson user) {
    	logger.debug("Editing " + label + "/" + value + " for table " + tableName);
    	LabelValueBean lvBean = new LabelValueBean();
    	lvBean.setLabel(label);
    	lvBean.setValue(value);
    	AdminPersist adminPersist = 
    			new AdminPersist(tableName,String.valueOf(user.getObjectID()));
    	try {
    		adminPersist.store(projKey,lvBean);
    	} catch (Exception e) {
    	}

    }
    
}
