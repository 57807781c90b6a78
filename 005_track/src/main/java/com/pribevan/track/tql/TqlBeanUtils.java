package com.pribevan.track.tql;

import com.pribevan.track.persist.TAccessControlListPeer;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TPersonPeer;
import com.pribevan.track.persist.TPrivateReportRepository;
import com.pribevan.track.persist.TPrivateReportRepositoryPeer;
import com.pribevan.track.persist.TProjectPeer;
import com.pribevan.track.persist.TProjectReportRepository;
import com.pribevan.track.persist.TProjectReportRepositoryPeer;
import com.pribevan.track.persist.TPublicReportRepository;
import com.pribevan.track.persist.TPublicReportRepositoryPeer;
import com.pribevan.track.persist.TRolePeer;
import com.pribevan.track.tql.exceptions.TqlPermissionDeniedException;
import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.util.MessageResources;
import org.apache.torque.TorqueException;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Class for handling TqlBeans,
 * loads the repositories and filter lists
 * into the specific session
 */
public class TqlBeanUtils {

	/** String key for access the bean list of privat repositories */
	public static final String privateRepositoryList = decryptString(decryptChars(""));
	
	public static final String publicRepositoryList = decryptString(decryptChars(""));
	
	public static final String ownerList = decryptString(decryptChars(""));
	
	public static final String publicFilterSelection = decryptString(decryptChars(""));
	
	public static final String managerFlag = decryptString(decryptChars(""));
	
	public static final String projectRepositoryList = decryptString(decryptChars(""));
	
	public static final String projectFilterList = decryptString(decryptChars(""));
	
	public static final String projectFilterSelection = decryptString(decryptChars(""));
	
	public static final String repositoryList = decryptString(decryptChars(""));
	
	public static final String filterList = decryptString(decryptChars(""));
	
	public static final String repositoryFilterSelection = decryptString(decryptChars(""));
	
	/** Logger */
	static Class loggerClass;
	
	private static Logger logger = 
		Logger.getLogger(
				loggerClass == null ?
				loggerClass = loadClass(
					decryptString(
						decryptChars(""))) :
				loggerClass);

	private static String[] strings = new String[]{ 
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars(""))
	}; 

	
	/**
	 * Updates all necessary session beans
	 * @param session
	 * @param resources
	 * @param locale
	 * @param person
	 */
	public static void updateBeans(HttpSession session, MessageResources resources, Locale locale, TPerson person)
		throws TqlPermissionDeniedException {
		loadPrivateRepositories(session, person);
		loadOwners(session, person);
		loadPublicRepositories(session, person);
		loadProjects(session, person);		
		loadProjectRepositories(session, person);
		loadFilters(session, resources, locale, person);
		/**
		 * loads the entries of the repository
		 * which is selected in the filter list
		 */
		loadRepositoryList(session, person);				
	}
	
	/**
	 * Loads all private-repository-entries into the corresponding session bean
	 * @param session
	 * @param person
	 */
	private static void loadPrivateRepositories(HttpSession session, TPerson person) {
		ArrayList privateRepositoryListEntries = new ArrayList();
		List privateReports = getAllEntriesFromThePrivateRepository(person);
		for(Iterator iter = privateReports.iterator(); iter.hasNext();) {
			TPrivateReportRepository element = (TPrivateReportRepository) iter.next();				
			TqlBean tqlBean = new TqlBean(element.getObjectID().intValue(), element.getName(), element.getQuery(), true);
			privateRepositoryListEntries.add(tqlBean);
		}
		session.setAttribute(privateRepositoryList, privateRepositoryListEntries);
	}
	
	/**
	 * Loads all public-repository-entries of only the selected owner to this session
	 * @param session
	 * @param person
	 */
	private static void loadPublicRepositories(HttpSession session, TPerson person) {
		TqlFilterSelectedEntryBean filterSelection = (TqlFilterSelectedEntryBean) session.getAttribute(publicFilterSelection);		
		if(filterSelection == null) {
			filterSelection = new TqlFilterSelectedEntryBean(strings[0]);
			session.setAttribute(publicFilterSelection, filterSelection);
		}
		List list = new ArrayList();
		try {
			Criteria criteria = new Criteria();
			if(!(filterSelection.getFilter().equals(strings[0]))) {
				/** 
				 * check if this owner (which is our filter) still exists
				 */								
				if(hasPublicRepositoriesOf(filterSelection.getFilter())) {
					criteria.add(TPublicReportRepositoryPeer.OWNER, (Object) filterSelection.getFilter(), Criteria.EQUAL);
				} else {
					/** 
					 * if owner does not exist set filter to preselect
					 */
					filterSelection.setFilter(strings[0]);
					/** 
					 * elements of this owner does not exist yet,
					 * so we can't display them...
					 */
				}
			}
			list = TPublicReportRepositoryPeer.doSelect(criteria);
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}

		ArrayList publicReportListEntries = new ArrayList();
		
		for(Iterator iter = list.iterator(); iter.hasNext();) {
			TPublicReportRepository element = (TPublicReportRepository) iter.next();
			TqlBean tqlBean = new TqlBean(element.getObjectID().intValue(), element.getName(), element.getQuery(), 
					(element.getOwnerID().intValue() == person.getObjectID().intValue()));
			publicReportListEntries.add(tqlBean);
		}
		
		session.setAttribute(publicRepositoryList, publicReportListEntries);
	}
	
	/**
	 * Loads the list owners
	 * @param session
	 * @param person
	 */
	private static void loadOwners(HttpSession session, TPerson person) {		
		List list = new ArrayList();
		try {
			Criteria criteria = new Criteria();

			criteria.addJoin(TPublicReportRepositoryPeer.OWNER, TPersonPeer.PKEY);
			criteria.addSelectColumn(TPersonPeer.PKEY);
			criteria.addSelectColumn(TPersonPeer.LASTNAME);
			criteria.addSelectColumn(TPersonPeer.FIRSTNAME);
			
			criteria.setDistinct();

			list = BasePeer.doSelect(criteria);
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}
		
		ArrayList ownerListEntries = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {						
			try {				
				Record record = (Record) iter.next();
				String id = record.getValue(1).asString();
				String lastname = record.getValue(2).asString();
				String firstname = record.getValue(3).asString();						
				TqlFilterBean ownerListEntry = new TqlFilterBean(id, firstname + " " + lastname); //$NON-NLS-1$
				ownerListEntries.add(ownerListEntry);
			} catch (DataSetException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
		session.setAttribute(ownerList, ownerListEntries);
	}

	/**
	 * Loads all project-repository-entries of only the selected project to this session
	 * @param session
	 * @param person
	 * @throws TqlPermissionDeniedException
	 */
	private static void loadProjectRepositories(HttpSession session, TPerson person) throws TqlPermissionDeniedException {
		TqlFilterSelectedEntryBean filterSelection = (TqlFilterSelectedEntryBean) session.getAttribute(projectFilterSelection);
		if(filterSelection == null) {
			filterSelection = new TqlFilterSelectedEntryBean(strings[0]);
			session.setAttribute(projectFilterSelection, filterSelection);
		}
		
		/**
		 * retrieve the first filter in the filter-list
		 */
		if(filterSelection.getFilter().equals(strings[0])) {
			/** 
			 * no preselected filter
			 * take only one which is first in the filer-list
			 */
			filterSelection.setFilter(getFirstFilterId(projectFilterList, session));			
		}

		ArrayList projectRepositoryListEntries = new ArrayList();
		boolean isManager = false;
		try {
			isManager = isThisUserAManagerOfThisProject(person, parseId(filterSelection.getFilter()));
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}
		/**
		 * the manager-flag is set only
		 * for a manager of the selected project
		 */
		if(isManager) {			
			session.setAttribute(managerFlag, new Boolean(true));
		} else {
			session.setAttribute(managerFlag, null);
		}
		
		boolean access = false;
		try {
			access = isThisUserAssignedToThisProject(person, parseId(filterSelection.getFilter()));
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}
		
		if(access) {	
			List projectReports;
			projectReports = getAllEntriesFromThisProject(filterSelection.getFilter(), person);					
			for(Iterator iter = projectReports.iterator(); iter.hasNext();) {
				TProjectReportRepository element = (TProjectReportRepository) iter.next();
				TqlBean tqlBean = new TqlBean(element.getObjectID().intValue(), element.getName(), element.getQuery(), true);									
				projectRepositoryListEntries.add(tqlBean);
			}			
		}

		session.setAttribute(projectRepositoryList, projectRepositoryListEntries);							
	}
	/**
	 * Loads all projects, to which this user is assigned, into the corresponding session bean	 
	 * @param session
	 * @param person
	 */
	private static void loadProjects(HttpSession session, TPerson person) {
		ArrayList projectFilterListEntries = new ArrayList();
		
		List projectList = getAllProjectsToWhichThisUserIsAssigned(person);
		for(Iterator iter = projectList.iterator(); iter.hasNext();) {
			try {				
				Record record = (Record) iter.next();
				String projectID = record.getValue(1).asString();
				String projectName = record.getValue(2).asString();						
				TqlFilterBean projectEntry = new TqlFilterBean(projectID, projectName);
				projectFilterListEntries.add(projectEntry);
			} catch (DataSetException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
		session.setAttribute(projectFilterList, projectFilterListEntries);
	}
	/**
	 * Loads any entries, public/private or assigned-to-a-project entries, 
	 * into the corresponding session bean
	 * depending on the selected entry of the filter list
	 * @param session
	 * @param person
	 * @throws TqlPermissionDeniedException 
	 */
	private static void loadRepositoryList(HttpSession session, TPerson person) throws TqlPermissionDeniedException {
		TqlFilterSelectedEntryBean filterSelection = (TqlFilterSelectedEntryBean) session.getAttribute(repositoryFilterSelection);
		
		if(filterSelection == null) {
			filterSelection = new TqlFilterSelectedEntryBean(strings[0]);
			session.setAttribute(repositoryFilterSelection, filterSelection);
		}
		
		/**
		 * retrieve the first filter in the filter-list
		 */
		if(filterSelection.getFilter().equals(strings[0])) {
			/** 
			 * no preselected filter
			 * take only one which is first in the filer-list
			 */
			filterSelection.setFilter(getFirstFilterId(filterList, session));			
		}

		/** 
		 * fill with any default entries
		 * public-> public-repositories
		 * private-> private-repositories
		 * otherwise-> all project-repositories of project x
		 */
		ArrayList repositoryListEntries = new ArrayList();
		if(filterSelection.getFilter().equals(strings[1])) {			
			List publicReports = getAllEntriesFromThePublicRepository();				
			for(Iterator iter = publicReports.iterator(); iter.hasNext();) {
				TPublicReportRepository element = (TPublicReportRepository) iter.next();					
				TqlBean tqlBean = new TqlBean(element.getObjectID().intValue(), element.getName(), element.getQuery(), false);									
				repositoryListEntries.add(tqlBean);
			}										
		} else if(filterSelection.getFilter().equals(strings[3])) {
			List privateReports = getAllEntriesFromThePrivateRepository(person);
			for(Iterator iter = privateReports.iterator(); iter.hasNext();) {
				TPrivateReportRepository element = (TPrivateReportRepository) iter.next();
				TqlBean tqlBean = new TqlBean(element.getObjectID().intValue(), element.getName(), element.getQuery(), false);									
				repositoryListEntries.add(tqlBean);
			}
		} else {
			List projectReports = getAllEntriesFromThisProject(filterSelection.getFilter(), person);
			for(Iterator iter = projectReports.iterator(); iter.hasNext();) {
				TProjectReportRepository element = (TProjectReportRepository) iter.next();
				TqlBean tqlBean = new TqlBean(element.getObjectID().intValue(), element.getName(), element.getQuery(), false);									
				repositoryListEntries.add(tqlBean);
			}
		}
		session.setAttribute(repositoryList, repositoryListEntries);
	}
	/**
	 * Loads the filter into the session	 
	 * @param session
	 * @param resources
	 * @param locale
	 * @param person
	 */
	private static void loadFilters(HttpSession session, MessageResources resources, Locale locale, TPerson person) {
		ArrayList filterListEntries = new ArrayList();
		
		if(hasPrivateRepositoriesOf(person.getObjectID().intValue())) {
			filterListEntries.add(new TqlFilterBean(strings[3], resources.getMessage(locale, strings[4])));
		}
		if(hasPublicRepositories()) {
			filterListEntries.add(new TqlFilterBean(strings[1], resources.getMessage(locale, strings[2])));
		}
		
		List projectList = getAllProjectsToWhichThisUserIsAssigned(person);
		for(Iterator iter = projectList.iterator(); iter.hasNext();) {
			try {				
				Record record = (Record) iter.next();
				String projectID = record.getValue(1).asString();
				String projectName = record.getValue(2).asString();						
				TqlFilterBean projectEntry = new TqlFilterBean(projectID, projectName);
				filterListEntries.add(projectEntry);
			} catch (DataSetException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}

		session.setAttribute(filterList, filterListEntries);	
	}
	
	/**
	 * Checks if this owner still exists
	 * @param owner
	 * @return
	 */
	private static boolean hasPublicRepositoriesOf(String owner) {
		Criteria filterRepositoryCriteria = new Criteria();
		filterRepositoryCriteria.add(TPublicReportRepositoryPeer.OWNER, (Object) owner, Criteria.EQUAL);
		List filteredElements;
		try {
			filteredElements = TPublicReportRepositoryPeer.doSelect(filterRepositoryCriteria);
			if(filteredElements.size() != 0) {
				return true;
			}
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
			return false;
		}				
		return false;	
	}
	
	/**
	 * Checks if this owner has any private repository
	 * @param owner
	 * @return
	 */
	private static boolean hasPrivateRepositoriesOf(int owner) {
		Criteria filterRepositoryCriteria = new Criteria();
		filterRepositoryCriteria.add(TPrivateReportRepositoryPeer.OWNER, owner, Criteria.EQUAL);
		List filteredElements;
		try {
			filteredElements = TPrivateReportRepositoryPeer.doSelect(filterRepositoryCriteria);
			if(filteredElements.size() != 0) {
				return true;
			}
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
			return false;
		}				
		return false;	
	}
	
	/**
	 * Is there any public repository
	 * @return
	 */
	private static boolean hasPublicRepositories() {
		Criteria filterRepositoryCriteria = new Criteria();
		List filteredElements;
		try {
			filteredElements = TPublicReportRepositoryPeer.doSelect(filterRepositoryCriteria);
			if(filteredElements.size() != 0) {
				return true;
			}
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
			return false;
		}				
		return false;	
	}

	/**
	 * Retrieves the first filter ID in the corresponding list
	 * @param key
	 * @param session
	 * @return
	 */
	private static String getFirstFilterId(String key, HttpSession session) {
		ArrayList filterList = (ArrayList) session.getAttribute(key);
		if (filterList == null || filterList.size() <= 0) {
			return strings[0];
		}
		TqlFilterBean filter = (TqlFilterBean) filterList.get(0);
		return filter.getId();
	}
	

	
	/**
	 * Gets the currently selected entry of TqlFilterSelectedEntryBean
	 * within the specified session.<br/>
	 * An example for such a session bean is
	 * TqlBeanUtils.repositoryFilterSelection<br/>
	 * This TqlBeanUtils.repositoryFilterSelection holds the selection of the filter list,<br/>
	 * where the user may select a project, public, private .. 
	 * @param key
	 * @param session
	 * @return selected entry of TqlFilterSelectedEntryBean
	 */
	public static String getSelectedEntryOfTqlFilterBean(String key, HttpSession session) {
		TqlFilterSelectedEntryBean filterSelection =
			(TqlFilterSelectedEntryBean) session.getAttribute(key);
		if(filterSelection == null) { 
			filterSelection = new TqlFilterSelectedEntryBean(strings[0]);
			session.setAttribute(key, filterSelection);
		}
		return filterSelection.getFilter();
	}
	
	/**
	 * Gets a list of all projects which this person manages
	 * @param person
	 * @return
	 */
	private static List getManagedProjects(TPerson person) {
		Criteria criteria = new Criteria();		
		criteria.addJoin(TAccessControlListPeer.PROJKEY, TProjectPeer.PKEY);
		criteria.addJoin(TAccessControlListPeer.ROLEKEY, TRolePeer.PKEY);
		criteria.add(TAccessControlListPeer.PERSONKEY, person.getObjectID(), Criteria.EQUAL);
		criteria.add(TRolePeer.LABEL, (Object) strings[5], Criteria.EQUAL);
		criteria.addSelectColumn(TProjectPeer.PKEY);
		criteria.addSelectColumn(TProjectPeer.LABEL);
		criteria.setDistinct();
		
		List list = new ArrayList();
		
		try {
			list = BasePeer.doSelect(criteria);				
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Gets a list of all projects to which this user is assigned
	 * @param person
	 * @return
	 */
	public static List getAllProjectsToWhichThisUserIsAssigned(TPerson person) {
		Criteria criteria = new Criteria();		
		criteria.addJoin(TAccessControlListPeer.PROJKEY, TProjectPeer.PKEY);
		criteria.add(TAccessControlListPeer.PERSONKEY, person.getObjectID(), Criteria.EQUAL);								
		criteria.addSelectColumn(TProjectPeer.PKEY);
		criteria.addSelectColumn(TProjectPeer.LABEL);
		criteria.setDistinct();
		
		List list = new ArrayList();
		
		try {
			list = BasePeer.doSelect(criteria);				
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Gets all entries of the public repository database
	 * @return
	 */
	public static List getAllEntriesFromThePublicRepository() {
		List list = new ArrayList();		
		try {						
			list = TPublicReportRepositoryPeer.doSelect(new Criteria());
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Gets all entries of the private repository database
	 * @param person
	 * @return
	 */
	public static List getAllEntriesFromThePrivateRepository(TPerson person) {
		List list = new ArrayList();			
		try {
			Criteria criteria = new Criteria();
			criteria.add(TPrivateReportRepositoryPeer.OWNER, person.getObjectID(), Criteria.EQUAL);
			list = TPrivateReportRepositoryPeer.doSelect(criteria);
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Gets all entries of a project x
	 * depending on its external id
	 * @param projectID
	 * @param person
	 * @return
	 * @throws TqlPermissionDeniedException
	 */
	public static List getAllEntriesFromThisProject(String projectID, TPerson person) throws TqlPermissionDeniedException {		
		if(projectID.equals(strings[0])) {
			/**
			 * there is no project selected
			 * so return an empty list
			 */
			return new ArrayList();
		}
		try {
			if(!isThisUserAssignedToThisProject(person, parseId(projectID))) {
				throw new TqlPermissionDeniedException(strings[6]);
			}
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
			throw new TqlPermissionDeniedException(strings[6]);
		}
		List list = new ArrayList();
		try {
			Criteria criteria = new Criteria();
			criteria.add(TProjectReportRepositoryPeer.PROJECT, (Object) projectID, Criteria.EQUAL);
			list = TProjectReportRepositoryPeer.doSelect(criteria);
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Gets an TPrivateReportRepository object
	 * by id
	 * @param person
	 * @param id
	 * @return
	 */
	public static TPrivateReportRepository getPrivateReportById(TPerson person, String id) {
		List privateReports = getAllEntriesFromThePrivateRepository(person);
		for(Iterator iter = privateReports.iterator(); iter.hasNext();) {
			TPrivateReportRepository element = (TPrivateReportRepository) iter.next();
			if(id.equals(String.valueOf(element.getObjectID()))) {
				return element;
			}
		}
		return null;
	}
	
	/**
	 * Gets an TPublicReportRepository object
	 * by id
	 * @param id
	 * @return
	 */
	public static TPublicReportRepository getPublicReportById(String id) {
		List publicReports = getAllEntriesFromThePublicRepository();
		for(Iterator iter = publicReports.iterator(); iter.hasNext();) {
			TPublicReportRepository element = (TPublicReportRepository) iter.next();
			if(id.equals(String.valueOf(element.getObjectID()))) {
				return element;
			}
		}
		return null;
	}
	/**
	 * Gets an TProjectReportRepository object by ID
	 * @param person
	 * @param id
	 * @return
	 */
	public static TProjectReportRepository getProjectReportById(TPerson person, String id) {
		List projects = getAllProjectsToWhichThisUserIsAssigned(person);
		for(Iterator iter = projects.iterator(); iter.hasNext();) {
			try {				
				Record record = (Record) iter.next();
				String projectID = record.getValue(1).asString();
				TProjectReportRepository repos = findProjectRepository(projectID, id, person);
				if(repos != null) {
					return repos;
				}
			} catch (DataSetException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Finds a project repository
	 * @param projectID
	 * @param queryID
	 * @param person
	 * @return
	 */
	private static TProjectReportRepository findProjectRepository(String projectID, String queryID, TPerson person) {
		try {
			List projectReports = getAllEntriesFromThisProject(projectID, person);
			for(Iterator iter = projectReports.iterator(); iter.hasNext();) {
				TProjectReportRepository element = (TProjectReportRepository) iter.next();
				if(queryID.equals(String.valueOf(element.getObjectID()))) {
					return element;
				}
			}
		} catch (TqlPermissionDeniedException e) {
			// no access to this project: nothing found
		}
		return null;
	}
	
	/**
	 * Checks if this person has generally a workspace manager role
	 * @param person
	 * @return
	 */
	private static boolean hasManagerRole(TPerson person) {
		Criteria criteria = new Criteria();	
		criteria.addJoin(TAccessControlListPeer.ROLEKEY, TRolePeer.PKEY);
		criteria.add(TAccessControlListPeer.PERSONKEY, person.getObjectID(), Criteria.EQUAL);
		criteria.add(TRolePeer.LABEL, (Object) strings[5], Criteria.EQUAL);
		
		List list;
		try {
			list = TAccessControlListPeer.doSelect(criteria);
			if(list.size() != 0) return true;
		} catch (TorqueException e) {
			logger.error(e);
			e.printStackTrace();
		}
		return false;			
	}
	
	/**
	 * Checks if this user is a manager of this project
	 * by the database-external project-id
	 * @param person
	 * @param projectID
	 * @return
	 * @throws TorqueException
	 */
	public static boolean isThisUserAManagerOfThisProject(TPerson person, int projectID)
		throws TorqueException {		
		Criteria managerCriteria = new Criteria();
		managerCriteria.addJoin(TAccessControlListPeer.ROLEKEY, TRolePeer.PKEY);
		managerCriteria.add(TAccessControlListPeer.PROJKEY, projectID, Criteria.EQUAL);
		managerCriteria.add(TAccessControlListPeer.PERSONKEY, person.getObjectID(), Criteria.EQUAL);														
		managerCriteria.add(TRolePeer.LABEL, (Object) strings[5], Criteria.EQUAL);
		
		List managerList = TAccessControlListPeer.doSelect(managerCriteria);
		if(managerList.size() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Checks if this user is assigned to this project
	 * by the database-external project-id
	 * @param person
	 * @param projectID
	 * @return
	 * @throws TorqueException
	 */
	public static boolean isThisUserAssignedToThisProject(TPerson person, int projectID)
		throws TorqueException {
		Criteria criteria = new Criteria();		
		criteria.addJoin(TAccessControlListPeer.PROJKEY, TProjectPeer.PKEY);
		criteria.add(TAccessControlListPeer.PERSONKEY, person.getObjectID(), Criteria.EQUAL);								
		criteria.add(TProjectPeer.PKEY, projectID, Criteria.EQUAL);		
		List list = TAccessControlListPeer.doSelect(criteria);
		if(list.size() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Parses a string to get an integer
	 * @param str
	 * @return
	 */
	private static int parseId(String str) {
		int projectID = -1;
		try {
			projectID = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			logger.error(e);
			e.printStackTrace();
		}
		return projectID;		
	}

	/** Wraps <code>Class.forName</code>. Throws a NoClassDefFoundError if the class is not found. */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Converts a string to a character-array,
	 * masking the first character of a single-character string
	 * @param str
	 * @return
	 */
	private static char[] decryptChars(String str) {
		char[] chars = str.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x1c;
		return chars;
	}

	/**
	 * Decrypts a character-array
	 * to a string
	 * @param chars
	 * @return
	 */
	private static String decryptString(char[] chars) {
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 53;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] ^= key;
			i++;
		} while (i < chars.length);
		String str = new String(chars);
		return str.intern();
	}


}
