/*
 * Handles a Struts form post that creates, updates, deletes or copies saved query reports of three
 * kinds (private, public and project), or records a filter choice in the session. execute checks
 * for a logged-in person and a populated TqlEditFormBean, then picks one private helper by
 * comparing the form's action against strings held in a table. Each helper returns false on bad
 * input or a storage error, which sends the request to a failure forward. Permission failures are
 * thrown as TqlPermissionDeniedException and turned into an error message by execute. Project
 * operations read the current project id from a session filter bean that the select actions write
 * through setSelectedFilter.
 */
package com.pribevan.track.tql;

import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TPrivateReportRepository;
import com.pribevan.track.persist.TPrivateReportRepositoryPeer;
import com.pribevan.track.persist.TProjectReportRepository;
import com.pribevan.track.persist.TProjectReportRepositoryPeer;
import com.pribevan.track.persist.TPublicReportRepository;
import com.pribevan.track.persist.TPublicReportRepositoryPeer;
import com.pribevan.track.tql.exceptions.TqlPermissionDeniedException;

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
import org.apache.struts.util.MessageResources;
import org.apache.torque.TorqueException;

/** Performs the insert, update, delete, copy or filter selection
 * chosen by the action property of the parameter form TqlEditFormBean*/ 

public class TqlEditAction extends Action {
	/**
	 * Caches the Class object that the logger initialiser loads by name, so it is loaded only
	 * once.
	 */
	static Class ownClass;
			
	/**
	 * Uses the cached class if one is already set; otherwise it loads the class by a decoded name
	 * and stores it in ownClass. If that class cannot be found, loadClass throws
	 * NoClassDefFoundError and class initialisation fails.
	 */
	private static Logger logger = Logger.getLogger(TqlEditAction.ownClass == null ? (TqlEditAction.ownClass = loadClass(decodeToString(decodeToChars(""))))
                : ownClass);

	/**
	 * Built once at class load by running each literal through decodeToChars and then
	 * decodeToString. Every session key, forward name, message key and log text in this class is
	 * read from this table by index.
	 */
	private static String[] encodedStrings = {
		decodeToString(decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),decodeToString(
		decodeToChars("")),
	};  	


	/**
	 * Checks run in a fixed order: logged-in person, non-null form, correct form type, populated
	 * form. The first check that fails ends the request. Only the missing-person case saves an
	 * error message. The other three cases go to the same forward and only log.
	 */
	public ActionForward execute(ActionMapping mapping,
                                     ActionForm form,
                                     HttpServletRequest request,
                                     HttpServletResponse response) {
		// The message resources and the session locale are not used until the bean refresh that
		// follows a successful operation.
		MessageResources messagesResources = getResources(request);
		HttpSession session = request.getSession();        		
		Locale locale = (Locale) session.getAttribute(encodedStrings[29]);
		ActionMessages errors = new ActionMessages();
		
		// The person from the session is passed to every helper that writes data or checks rights,
		// so nothing may run without it.
		TPerson person = (TPerson) session.getAttribute(encodedStrings[32]);
		if (person == null) {
			logger.error(encodedStrings[43]);
			errors.add(encodedStrings[35], new ActionMessage(encodedStrings[25]));            
			saveErrors(request,errors);
			return mapping.findForward(encodedStrings[31]);
		}

		if (form == null) {		
			return mapping.findForward(encodedStrings[16]);
		}
		if (!(form instanceof TqlEditFormBean)) 
		{
			logger.error(encodedStrings[19]);
			return mapping.findForward(encodedStrings[16]);
		}
		TqlEditFormBean editForm = (TqlEditFormBean)form;
		// A form that is the right type but was never filled in is rejected before any of its
		// fields are read.
		if (!editForm.isPopulated())
		{
			logger.error(encodedStrings[23]);
			return mapping.findForward(encodedStrings[16]);			
		}
		
		String id = ((TqlEditFormBean)form).getId();
		String name = ((TqlEditFormBean)form).getName();
		String query = ((TqlEditFormBean)form).getQuery();
		String action = ((TqlEditFormBean)form).getAction();

		try{
			// Each branch calls one helper. A false result goes to the shared failure forward. A
			// TqlPermissionDeniedException from any branch skips the rest of this block and
			// reaches the catch below.
			if (action.equals(encodedStrings[40])) {
				if (!createPrivateReport(name, query, person)) {
					return mapping.findForward(encodedStrings[27]);
				}
			} else if (action.equals(encodedStrings[33])) {
				if (!updatePrivateReport(id, name, query, person)) {
					return mapping.findForward(encodedStrings[27]);
				}
			} else if (action.equals(encodedStrings[28])) {
				if (!deletePrivateReport(id, person)) {
					return mapping.findForward(encodedStrings[27]);
				}
			} else if (action.equals(encodedStrings[21])) {
				if (!deletePublicReport(id, person)) {
					return mapping.findForward(encodedStrings[27]);					 
				}
			} else if (action.equals(encodedStrings[34])) {
				if (!createProjectReport(name, query, person, session)) {
					return mapping.findForward(encodedStrings[27]);					 
				}
			} else if (action.equals(encodedStrings[36])) {
				if (!updateProjectReport(id, name, query, person, session)) {
					return mapping.findForward(encodedStrings[27]);					 
				}
			} else if (action.equals(encodedStrings[26])) {
				if (!deleteProjectReport(id, person, session)) {
					return mapping.findForward(encodedStrings[27]);					 
				}
			} else if (action.equals(encodedStrings[22])) {
				if (!selectQueryFilter(id, session)) {
					return mapping.findForward(encodedStrings[27]);					 
				}				
			} else if (action.equals(encodedStrings[37])) {
				if (!selectFilterEntry(id, session)) {
					return mapping.findForward(encodedStrings[27]);					 
				}								
			} else if (action.equals(encodedStrings[41])) {
				if (!selectReportFilter(id, session)) {
					return mapping.findForward(encodedStrings[27]);					 
				}								
			} else if (action.equals(encodedStrings[39])) {
				if (!copyPrivateToPublic(id, person)) {
					return mapping.findForward(encodedStrings[27]);					 
				}								
			} else if (action.equals(encodedStrings[38])) {
				if (!copyPublicToPrivate(id, person)) {
					return mapping.findForward(encodedStrings[27]);					 
				}
			} else if (action.equals(encodedStrings[17])) {
				if (!copyPublicToProject(id, person, session)) {
					return mapping.findForward(encodedStrings[27]);					 
				}
			} else if (action.equals(encodedStrings[24])) {
				if (!copyProjectToPublic(id, person, session)) {
					return mapping.findForward(encodedStrings[27]);					 
				}
			} else {
				// An unknown action is only logged. Control still reaches the bean refresh and the
				// success forward.
				logger.error(encodedStrings[42] + action + encodedStrings[20]);
			}

			// Runs only when the chosen helper returned true, or when the action matched no
			// branch, so the session beans reflect the changed data.
			TqlBeanUtils.updateBeans(session, messagesResources, locale, person);					
		}
		catch(TqlPermissionDeniedException pe)
		{
			// Permission errors are saved as a message under the same property as the
			// missing-login error, so one page area can show both.
			logger.error(pe);
			pe.printStackTrace();			
			errors.add(encodedStrings[35], new ActionMessage(encodedStrings[30]));            
			saveErrors(request,errors);
			return mapping.findForward(encodedStrings[27]);					 			
		}
		
		// Reached only after the bean refresh has completed without exception.
		return mapping.findForward(encodedStrings[18]);
	}
	
	/**
	 * Takes no id. The new private record is owned by the current person. Any exception during
	 * save is logged and reported as false.
	 */
	private boolean createPrivateReport(String name, String query, TPerson person) {
		try
		{
			TPrivateReportRepository privateReportRepository = new TPrivateReportRepository();
			privateReportRepository.setName(name);
			privateReportRepository.setQuery(query);
			privateReportRepository.setOwnerID(person.getObjectID());
			privateReportRepository.save();
		}
		catch (Exception exc)
		{
			logger.error(exc);
			exc.printStackTrace();			
			return false;
		}
		return true;
	}
	
	/**
	 * The owner id of the stored record must match the person's object id. A record with no owner
	 * is treated as a plain failure, while a different owner raises a permission error.
	 */
	private boolean updatePrivateReport(String id, String name, String query, TPerson person) throws TqlPermissionDeniedException {
		
		int id_int = parseId(id);
		if (id_int < 0) {
			logger.error(encodedStrings[4]);
			return false;
		}			
		
		try
		{
			
			// Any exception from the primary-key lookup falls into the generic handler below and
			// becomes false.
			TPrivateReportRepository privateReportRepository = TPrivateReportRepositoryPeer.retrieveByPK(new Integer(id_int));
			
			if (privateReportRepository.getOwnerID() == null)
			{
				logger.error(encodedStrings[10]);
				return false;
			}

			// The ids are compared with intValue because != on two Integer objects compares
			// references, not values. For example, owner 7 and person 7 are equal here even when
			// they are separate Integer objects.
			if (privateReportRepository.getOwnerID().intValue()!= person.getObjectID().intValue())
			{
				throw new TqlPermissionDeniedException(encodedStrings[9]);			
			}			
			
			privateReportRepository.setName(name);				
			privateReportRepository.setQuery(query);						
			privateReportRepository.save();
		}
		catch(TqlPermissionDeniedException pe)
		{
			// Caught ahead of the generic handler and rethrown, so it reaches execute and shows a
			// permission message instead of becoming a silent false.
			logger.error(pe);
			pe.printStackTrace();			
			throw pe;
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}

		return true;
	}
	
	/**
	 * Uses the same owner rules as the private update, but removes the record through the peer
	 * instead of saving changes.
	 */
	private boolean deletePrivateReport(String id, TPerson person) throws TqlPermissionDeniedException {
		int id_int = parseId(id);
		if (id_int < 0) {
			logger.error(encodedStrings[4]);
			return false;
		}			
		
		try
		{
			TPrivateReportRepository privateReportRepository = TPrivateReportRepositoryPeer.retrieveByPK(new Integer(id_int));

			if (privateReportRepository.getOwnerID() == null)
			{
				logger.error(encodedStrings[10]);
				return false;
			}

			if (privateReportRepository.getOwnerID().intValue()!= person.getObjectID().intValue())
			{
				throw new TqlPermissionDeniedException(encodedStrings[15]);	
			}

			TPrivateReportRepositoryPeer.doDelete(privateReportRepository);
		}
		catch(TqlPermissionDeniedException pe)
		{
			logger.error(pe);
			pe.printStackTrace();			
			throw pe;
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}

		return true;
	}
	
	/**
	 * Public records carry an owner id too. Only that owner may delete one, and the check is the
	 * same as for private records.
	 */
	private boolean deletePublicReport(String id, TPerson person) throws TqlPermissionDeniedException {
		
		int id_int = parseId(id);
		if (id_int < 0) {
			logger.error(encodedStrings[4]);
			return false;
		}			
		
		try
		{
			TPublicReportRepository publicReportRepository = TPublicReportRepositoryPeer.retrieveByPK(new Integer(id_int));

			if (publicReportRepository.getOwnerID() == null)
			{
				logger.error(encodedStrings[10]);
				return false;
			}

			if (publicReportRepository.getOwnerID().intValue()!= person.getObjectID().intValue())
			{
				throw new TqlPermissionDeniedException(encodedStrings[11]);
			}

			TPublicReportRepositoryPeer.doDelete(publicReportRepository);
		}
		catch(TqlPermissionDeniedException pe)
		{
			logger.error(pe);
			pe.printStackTrace();			
			throw pe;
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}

		return true;
	}
	
	/**
	 * No report id is involved. The target project id comes from the selected entry of the session
	 * filter bean, and a missing or non-numeric entry gives a negative id and a false result.
	 */
	private boolean createProjectReport(String name, String query, TPerson person, HttpSession session) throws TqlPermissionDeniedException {
		
		int id_int = parseId(TqlBeanUtils.getSelectedEntryOfTqlFilterBean(encodedStrings[1], session));
		if (id_int < 0) {
			logger.error(encodedStrings[3]);
			return false;
		}			

		try
		{
			// A lookup failure during the manager check returns false. A failed check throws the
			// permission exception, which this try does not catch, so it reaches execute.
			if (!TqlBeanUtils.isThisUserAManagerOfThisProject(person, id_int))
			{
				throw new TqlPermissionDeniedException(encodedStrings[2]);
			}			
		}
		catch (TorqueException exc)
		{
			logger.error(exc);
			exc.printStackTrace();			
			return false;
		}
		
		try
		{
			TProjectReportRepository privateReportRepository = new TProjectReportRepository();
			privateReportRepository.setName(name);
			privateReportRepository.setQuery(query);
			privateReportRepository.setProjectID(new Integer(id_int));
			privateReportRepository.save();
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}

		return true;
		
	}
	
	/**
	 * Two ids must be valid: the report id from the form and the project id from the session
	 * filter. The person must manage that project, and the stored report must belong to it.
	 */
	private boolean updateProjectReport(String id, String name, String query, TPerson person, HttpSession session) throws TqlPermissionDeniedException {
		
		int id_int = parseId(id);
		if (id_int < 0) {
			logger.error(encodedStrings[4]);
			return false;
		}			

		int pr_int = parseId(TqlBeanUtils.getSelectedEntryOfTqlFilterBean(encodedStrings[1], session));
		if (pr_int < 0) {
			logger.error(encodedStrings[3]);
			return false;
		}			

		try
		{
			if (!TqlBeanUtils.isThisUserAManagerOfThisProject(person, pr_int))
			{
				throw new TqlPermissionDeniedException(encodedStrings[8]); 
			}
		}
		catch (TorqueException exc)
		{
			logger.error(exc);
			exc.printStackTrace();			
			return false;			
		}
		
		try
		{
			TProjectReportRepository projectReportRepository = TProjectReportRepositoryPeer.retrieveByPK(new Integer(id_int));
			if (projectReportRepository.getProjectID() == null)
			{
				logger.error(encodedStrings[7]);
				return false;
			}

			// Stops edits to a report of another project even though the person manages the
			// selected one. For example, with project 4 selected, a report whose project id is 9
			// raises a permission error.
			if (projectReportRepository.getProjectID().intValue() != pr_int)
			{
				throw new TqlPermissionDeniedException(encodedStrings[9]); 
			}
			
			
			projectReportRepository.setName(name);				
			projectReportRepository.setQuery(query);						
			projectReportRepository.save();
		}
		catch(TqlPermissionDeniedException pe)
		{
			logger.error(pe);
			pe.printStackTrace();			
			throw pe;
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}

		return true;
		
	}
	
	/**
	 * Runs the same checks as the project update: valid ids, manager of the selected project, and
	 * a report that belongs to that project. Only then is the record deleted.
	 */
	private boolean deleteProjectReport(String id, TPerson person, HttpSession session) throws TqlPermissionDeniedException {
		
		int id_int = parseId(id);
		if (id_int < 0) {
			logger.error(encodedStrings[4]);
			return false;
		}			

		int pr_int = parseId(TqlBeanUtils.getSelectedEntryOfTqlFilterBean(encodedStrings[1], session));
		if (pr_int < 0) {
			logger.error(encodedStrings[3]);
			return false;
		}			

		try
		{
			if (!TqlBeanUtils.isThisUserAManagerOfThisProject(person, pr_int))
			{
				throw new TqlPermissionDeniedException(encodedStrings[8]); 
			}
		}
		catch (TorqueException exc)
		{
			logger.error(exc);
			exc.printStackTrace();			
			return false;			
		}
		

		try
		{
			TProjectReportRepository projectReportRepository = TProjectReportRepositoryPeer.retrieveByPK(new Integer(id_int));
			if (projectReportRepository.getProjectID() == null)
			{
				logger.error(encodedStrings[7]);
				return false;
			}

			if (projectReportRepository.getProjectID().intValue() != pr_int)
			{
				throw new TqlPermissionDeniedException(encodedStrings[8]); 
			}

			TProjectReportRepositoryPeer.doDelete(projectReportRepository);			
		}
		catch(TqlPermissionDeniedException pe)
		{
			logger.error(pe);
			pe.printStackTrace();			
			throw pe;
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}

		return true;
		
	}
	
	/**
	 * Each of the three select actions stores the form id in a different session filter bean and
	 * differs only in the key it uses.
	 */
	private boolean selectQueryFilter(String id, HttpSession session) {
		return setSelectedFilter(encodedStrings[0], id, session);
	}
	
	private boolean selectFilterEntry(String id, HttpSession session) {
			// This key is the same one the project operations read, so choosing an entry here sets
			// the project they work on.
			return setSelectedFilter(encodedStrings[1], id, session);
	}
	
	private boolean selectReportFilter(String id, HttpSession session) {
			return setSelectedFilter(encodedStrings[12], id, session);		
	}
	
	/**
	 * Creates the bean with the id when it is missing, then sets the id again in both cases. The
	 * id is stored without parsing, so a non-numeric value is kept and later gives -1 in parseId.
	 * Always returns true.
	 */
	private boolean setSelectedFilter(String filterName, String id, HttpSession session) {
		TqlFilterSelectedEntryBean fb = (TqlFilterSelectedEntryBean)session.getAttribute(filterName);
		if (fb == null)
		{
			fb = new TqlFilterSelectedEntryBean(id);
			session.setAttribute(filterName, fb);
		}
		fb.setFilter(id);
		return true;
	}
	
	/**
	 * Only the owner of the private record may publish it. The public copy takes the name and
	 * query, and keeps the private record's owner id.
	 */
	private boolean copyPrivateToPublic(String id, TPerson person) throws TqlPermissionDeniedException {
		
		int id_int = parseId(id);
		if (id_int < 0) {
			logger.error(encodedStrings[4]);
			return false;
		}			

		try
		{
			TPrivateReportRepository privateReportRepository = TPrivateReportRepositoryPeer.retrieveByPK(new Integer(id_int));

			if (privateReportRepository.getOwnerID()== null)
			{
				logger.error(encodedStrings[14]);
				return false;
			}

			if (privateReportRepository.getOwnerID().intValue()!= person.getObjectID().intValue())
			{
				throw new TqlPermissionDeniedException(encodedStrings[13]);
			}

			// The copy is a new record. The private record is left in place.
			TPublicReportRepository publicReportRepository;  
			publicReportRepository = new TPublicReportRepository();
			publicReportRepository.setName(privateReportRepository.getName());
			publicReportRepository.setQuery(privateReportRepository.getQuery());
			publicReportRepository.setOwnerID(privateReportRepository.getOwnerID());
			publicReportRepository.save();            
		} 
		catch(TqlPermissionDeniedException pe)
		{
			logger.error(pe);
			pe.printStackTrace();			
			throw pe;
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}

		return true;
	}
	
	/**
	 * The shown code checks no owner or right here: any public record found by id is copied. The
	 * new private record is owned by the current person. The method declares no permission
	 * exception because none can arise.
	 */
	private boolean copyPublicToPrivate(String id, TPerson person) {
		int id_int = parseId(id);
		if (id_int < 0) {
			logger.error(encodedStrings[4]);
			return false;
		}			

		try
		{
			TPublicReportRepository publicReportRepository = TPublicReportRepositoryPeer.retrieveByPK(new Integer(id_int));                                    
			TPrivateReportRepository privateReportRepository;  
			privateReportRepository = new TPrivateReportRepository();
			privateReportRepository.setName(publicReportRepository.getName());
			privateReportRepository.setQuery(publicReportRepository.getQuery());
			privateReportRepository.setOwnerID(person.getObjectID());
			privateReportRepository.save();            
		} 
		catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}
		return true;
	}
	
	/**
	 * The person must manage the project selected in the session. Any public record found by id is
	 * then copied into that project with its name and query.
	 */
	private boolean copyPublicToProject(String id, TPerson person, HttpSession session) throws TqlPermissionDeniedException {
		
		int id_int = parseId(id);
		if (id_int < 0) {
			logger.error(encodedStrings[4]);
			return false;
		}			

		int pr_int = parseId(TqlBeanUtils.getSelectedEntryOfTqlFilterBean(encodedStrings[1], session));

		if (pr_int < 0) {
			logger.error(encodedStrings[3]);
			return false;
		}			
		
		try
		{
			if (!TqlBeanUtils.isThisUserAManagerOfThisProject(person, pr_int))
			{
				throw new TqlPermissionDeniedException(encodedStrings[5]);
			}			
		}
		catch (TorqueException exc)
		{
			logger.error(exc);
			exc.printStackTrace();			
			return false;			
		}
		
		try
		{
			TPublicReportRepository publicReportRepository= TPublicReportRepositoryPeer.retrieveByPK(new Integer(id_int));                                    
			TProjectReportRepository projectReportRepository;  
			projectReportRepository = new TProjectReportRepository();
			projectReportRepository.setName(publicReportRepository.getName());
			projectReportRepository.setQuery(publicReportRepository.getQuery());
			projectReportRepository.setProjectID(new Integer(pr_int));		
			projectReportRepository.save();            
		} 
		catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}

		return true;
		
	}
	
	/**
	 * This check requires only that the person is assigned to the selected project, not that they
	 * manage it. The project report must also belong to that project.
	 */
	private boolean copyProjectToPublic(String id, TPerson person, HttpSession session) throws TqlPermissionDeniedException 
	{
		
		int id_int = parseId(id);
		if (id_int < 0) {
			logger.error(encodedStrings[4]);
			return false;
		}			

		int pr_int = parseId(TqlBeanUtils.getSelectedEntryOfTqlFilterBean(encodedStrings[1], session));
		if (pr_int < 0) {
			logger.error(encodedStrings[3]);
			return false;
		}			
		
		try
		{
			if (!TqlBeanUtils.isThisUserAssignedToThisProject(person, pr_int))
			{
				throw new TqlPermissionDeniedException(encodedStrings[6]);
			}			
		}
		catch (TorqueException exc)
		{
			logger.error(exc);
			exc.printStackTrace();			
			return false;			
		}
		
		try
		{
			TProjectReportRepository projectReportRepository;				
			projectReportRepository= TProjectReportRepositoryPeer.retrieveByPK(new Integer(id_int));                                    
			if (projectReportRepository.getProjectID() == null)
			{
				logger.error(encodedStrings[7]);
				return false;
			}

			if (projectReportRepository.getProjectID().intValue() != pr_int)
			{
				throw new TqlPermissionDeniedException(encodedStrings[6]);
			}

			// The public copy is owned by the person who published it. The project report itself
			// is not changed.
			TPublicReportRepository publicReportRepository = new TPublicReportRepository();  
			publicReportRepository.setName(projectReportRepository.getName());
			publicReportRepository.setQuery(projectReportRepository.getQuery());
			publicReportRepository.setOwnerID(person.getObjectID());			
			publicReportRepository.save();            
		} 
		catch(TqlPermissionDeniedException pe)
		{
			logger.error(pe);
			pe.printStackTrace();			
			throw pe;
		}
		catch (Exception e) {
			logger.error(e);
			e.printStackTrace();			
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the parsed value, or -1 when parsing fails. Callers treat any negative result as
	 * invalid. For example, "12" gives 12, "abc" gives -1, and "-5" parses to -5, which callers
	 * also reject. Integer.parseInt throws NumberFormatException for null, so a null id also gives
	 * -1.
	 */
	private int parseId(String id)
	{
		int id_int = -1;
		try {
			id_int = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			logger.error(e);
			e.printStackTrace();			
		}
		return id_int;		
	}

	/**
	 * Turns a checked ClassNotFoundException into NoClassDefFoundError. This lets the call sit in
	 * a static field initialiser, which cannot throw checked exceptions.
	 */
	static Class loadClass(String aClassNameString) {
		Class aClass;
		try {
			aClass = Class.forName(aClassNameString);
		} catch (ClassNotFoundException aClassNotFoundException) {
			throw new NoClassDefFoundError(aClassNotFoundException.getMessage());
		}
		return aClass;
	}
	
	// single-character strings get an extra XOR on their only character
	private static char[] decodeToChars(String s) {
		// Returns the same array it was given, so decodeToString changes these characters in
		// place.
		char[] aCharArray = s.toCharArray();
		if (aCharArray.length < 2) {
			aCharArray[0] ^= 120;
		}
		return aCharArray;
	}

	// XORs every character with a key that cycles through five values
	private static String decodeToString(char[] aCharArray) {
		int j = 0;
		// The key is chosen by the index modulo 5. For example, the character at index 7 uses the
		// third key, because 7 % 5 is 2. Single-character input therefore gets two XORs on its one
		// character.
		do {
			aCharArray[j] ^= j % 5 == 0 ? 80 : j % 5 == 1 ? 76
					: j % 5 == 2 ? 113 : j % 5 == 3 ? 125 : 120;
			j++;
		} while (j < aCharArray.length);
		// Interning returns the pooled instance, so equal decoded strings share one object.
		return new String(aCharArray).intern();
	}

}
