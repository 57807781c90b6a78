/*
 * Builds and holds one user's set of dropdown lists, which JSP pages read from the HTTP session.
 * The user key is parsed once at construction. The constructor only creates the list holders, some
 * of them with a locale. load then fills every list from the given user and project, and calls
 * fillDynamicBoxes with the first entry of the user's project list. registerAttribute publishes
 * the container and each list under fixed session names, after first clearing those names through
 * removeAttribute. The fillDynamicBoxes overloads later refill lists when another project, project
 * type or start state is chosen, and they remember the chosen project key for getProject. The get
 * methods turn a submitted key back into a label or a persistent object.
 */
package com.pribevan.track.dropdowns;

import com.pribevan.track.persist.TClass;
import com.pribevan.track.persist.TListType;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.persist.TPriority;
import com.pribevan.track.persist.TProject;
import com.pribevan.track.persist.TProjectCategory;
import com.pribevan.track.persist.TProjectType;
import com.pribevan.track.persist.TRelease;
import com.pribevan.track.persist.TSeverity;
import com.pribevan.track.persist.TState;
import com.pribevan.track.persist.TWorkFlow;
import com.pribevan.track.util.LabelValueBean;

import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Class that load the DropDown boxes for JSP usage
 * 
 * 
 */
public class DropDownContainer extends ArrayList 
{
	private static final long serialVersionUID = -3491280968020807474L;
	/**
	 * Log4j instance
	 */
	private static Logger logger = Logger.getLogger(DropDownContainer.class);
	private ProjCatBeans pbeans = null;
	private ReleaseBeans rbeans = null;
	private ClassBeans cbeans = null;
	private StateBeans stbeans = null;
	/**
	 * This is a separate instance from stbeans, so the two lists can hold different states.
	 * fillDynamicBoxes(String) skips it. Only the four-argument overload refills it, and
	 * registerAttribute stores it under TPSTATE itself.
	 */
	private StateBeans rstbeans = null;// state workflow result state
	private SeverityBeans svbeans = null;
	private CategoryBeans cabeans = null;
	private PriorityBeans prbeans = null;
	private RoleBeans rlbeans = null;
	private DepartmentBeans dpbeans = null;
	private PersonBeans pnbeans = null;
	/**
	 * Three ProjectBeans lists. load fills them with loadAll, loadAdm and load by user key, and
	 * they are published as TPROJECT_ALL, TPROJECT_ADM and TPROJECT.
	 */
	private ProjectBeans projAllBeans = null;
	private ProjectBeans projAdmBeans = null;
	private ProjectBeans projbeans = null;
	private SortBeans sortBeans = null;
	private AccessBeans accessBeans = null;
	/**
	 * Parsed once in the constructor. It is handed as a string to the per-user project loads and
	 * as an Integer to accessBeans.
	 */
	private Integer userKey = null;
	/**
	 * Set only by the fillDynamicBoxes overloads that receive a project. getProject parses it back
	 * to an int.
	 */
	private String savedProjectID = null; // internal store of the last
											// selected projectID
	private ProjectTypeBeans ptbeans = null; // project templates
	private WorkFlowBeans wfbeans = null; // work/state workflows

	public DropDownContainer(Locale clocale,String suserKey)
	{

		// new Integer throws NumberFormatException when suserKey is not a decimal integer, so no
		// container is built without a numeric user key.
		userKey = new Integer(suserKey);
		rbeans = new ReleaseBeans();
		cbeans = new ClassBeans();
		dpbeans = new DepartmentBeans();
		stbeans = new StateBeans(clocale);
		rstbeans = new StateBeans(clocale);
		svbeans = new SeverityBeans(clocale);
		cabeans = new CategoryBeans(clocale);
		prbeans = new PriorityBeans(clocale);
		rlbeans = new RoleBeans(clocale);
		sortBeans = new SortBeans(clocale);
		pbeans = new ProjCatBeans();
		pnbeans = new PersonBeans();
		projbeans = new ProjectBeans();
		projAllBeans = new ProjectBeans();
		projAdmBeans = new ProjectBeans();
		ptbeans = new ProjectTypeBeans();
		accessBeans = new AccessBeans();
		wfbeans = new WorkFlowBeans(clocale);
	}

	/**
	 * Loads dropdowns
	 * 
	 * @param user
	 * @param project
	 * @return
	 */
	public ArrayList load(TPerson user, TProject project)
	{
		// A null project is replaced with an empty TProject, so each list load below always
		// receives an object.
		if (project == null)
		{
			project = new TProject();
		}
		// The project lists are loaded first because the user's own list supplies the default
		// project passed to fillDynamicBoxes at the end.
		projbeans.load(userKey.toString());
		projAllBeans.loadAll();
		projAdmBeans.loadAdm(userKey.toString());
		// The user must be set on accessBeans before cabeans.load, which receives accessBeans as
		// an argument.
		accessBeans.setUser(userKey);
		pnbeans.load();
		pbeans.load(user, project);
		rbeans.load(user, project);
		cbeans.load(user, project);
		stbeans.load(user, project);
		// note: Result State list gets filled in the workflow fillDynamicBoxes method
		rstbeans.load(user, project);
		svbeans.load(user, project);
		cabeans.load(user, project, accessBeans);
		prbeans.load(user, project);
		rlbeans.load(user, project);

		dpbeans.load(user, project);
		sortBeans.load();
		ptbeans.load(user, project);
		wfbeans.load(user, project);
		// When the user has no projects, the dependent lists keep what their load calls produced
		// and savedProjectID stays unchanged.
		if (projbeans.size() > 0)
		{
			LabelValueBean lvbean = (LabelValueBean) projbeans.get(0);
			fillDynamicBoxes(lvbean.getValue());
		}
		// The caller gets the list of all projects, not the user's own list.
		return projAllBeans;
	}

	public void store(String key)
	{
	}

	public void delete(String key)
	{
	}

	/**
	 * Store the beans
	 * 
	 * @param context
	 */
	public void registerAttribute(HttpSession context)
	{
		// Clearing the same names first means a repeated registration replaces every earlier list.
		// The container itself goes in as DDCONTAINER.
		removeAttribute(context);
		context.setAttribute("DDCONTAINER", this);
		context.setAttribute("TPROJECT", projbeans);
		context.setAttribute("TPROJECT_ALL", projAllBeans);
		context.setAttribute("TPROJECT_ADM", projAdmBeans);
		pbeans.registerAttribute(context);
		rbeans.registerAttribute(context);
		cbeans.registerAttribute(context);
		stbeans.registerAttribute(context);
		context.setAttribute("TPSTATE", rstbeans);
		svbeans.registerAttribute(context);
		cabeans.registerAttribute(context);
		prbeans.registerAttribute(context);
		rlbeans.registerAttribute(context);
		dpbeans.registerAttribute(context);
		pnbeans.registerAttribute(context);
		sortBeans.registerAttribute(context);
		// The access list has no registerAttribute call of its own, so it is stored directly under
		// TACL.
		context.setAttribute("TACL", accessBeans);
		ptbeans.registerAttribute(context);
		wfbeans.registerAttribute(context);
	}

	/**
	 * Reset the saved beans
	 * 
	 * @param context
	 */
	public void removeAttribute(HttpSession context)
	{
		// This removes the same names that registerAttribute sets, including the directly stored
		// TPSTATE and TACL.
		context.removeAttribute("DDCONTAINER");
		context.removeAttribute("TPROJECT_ALL");
		context.removeAttribute("TPROJECT_ADM");
		context.removeAttribute("TPROJECT");
		pbeans.removeAttribute(context);
		rbeans.removeAttribute(context);
		cbeans.removeAttribute(context);
		stbeans.removeAttribute(context);
		context.removeAttribute("TPSTATE");
		svbeans.removeAttribute(context);
		cabeans.removeAttribute(context);
		prbeans.removeAttribute(context);
		rlbeans.removeAttribute(context);
		dpbeans.removeAttribute(context);
		pnbeans.removeAttribute(context);
		sortBeans.removeAttribute(context);
		wfbeans.removeAttribute(context);
		ptbeans.removeAttribute(context);
		context.removeAttribute("TACL");
	}

	/**
	 * Loads up and fills the boxes that are dependent on project: project cat,
	 * releases, classes, states,severities,categories,priorities,development
	 * roles, departments, persons, workflows
	 */
	public void fillDynamicBoxes(String sprojectKey)
	{
		// A null key leaves every list and savedProjectID unchanged.
		if (sprojectKey == null)
		{
			logger.debug("No projectKey in fillDynamicBoxes");
			return;
		}
		savedProjectID = sprojectKey;
		logger.debug("Filling dynamic boxes with " + sprojectKey);
		// Every project-dependent list is handed the same key to narrow itself to that project.
		pbeans.fillDynamicBoxes(sprojectKey);
		rbeans.fillDynamicBoxes(sprojectKey);
		cbeans.fillDynamicBoxes(sprojectKey);
		stbeans.fillDynamicBoxes(sprojectKey);
		// note: the result state box is not project dependent so rstbeans is skipped
		svbeans.fillDynamicBoxes(sprojectKey);
		cabeans.fillDynamicBoxes(sprojectKey);
		prbeans.fillDynamicBoxes(sprojectKey);
		rlbeans.fillDynamicBoxes(sprojectKey);
		dpbeans.fillDynamicBoxes(sprojectKey);
		pnbeans.fillDynamicBoxes(sprojectKey);
		wfbeans.fillDynamicBoxes(sprojectKey);
	}
	
	/**
	 * Reloads only the workflow list for a project type and start state. A negative type ID counts
	 * as absent and changes nothing. savedProjectID is not touched here.
	 */
	public void fillDynamicBoxes(int projectTypeID, int stateFromID)
	{
		if (projectTypeID < 0)
		{
			logger.debug("No projectTypeKey in fillDynamicBoxes");
			return;
		}
		wfbeans.load(projectTypeID, stateFromID);
	}

	/**
	 * Loads up the boxes for an item that are dependent on project and,
	 * given list type and start state, the result states
	 */
	public void fillDynamicBoxes(TProject project, int listTypeID, int stateFromID, TPerson user)
	{
		// The checks run in order. A missing or negative project type, or a negative list type,
		// stops before anything changes. A negative stateFromID stops only after the project lists
		// are refilled, so the result states keep their old contents.
		if (project.getProjectType()==null||project.getProjectType().intValue() < 0)
		{
			logger.debug("No projectTypeKey in fillDynamicBoxes");
			return;
		}
		if (listTypeID < 0)
		{
			logger.debug("No listTypeObjectID in fillDynamicBoxes");
			return;
		}
		// The project's object ID becomes the key. For example, ID 7 refills every
		// project-dependent list with "7".
		savedProjectID = project.getObjectID().toString();
		logger.debug("Filling dynamic boxes with " + savedProjectID);
		fillDynamicBoxes(savedProjectID);
		if (stateFromID < 0)
		{
			logger.debug("No stateFromObjectID in fillDynamicBoxes");
			return;
		}
		rstbeans.fillDynamicBoxes(project, listTypeID, stateFromID, user);
	}

	/**
	 * Provide a means to look up ddl choices
	 */
	public String getProject()
	{
		// The label is looked up only among the user's own projects (projbeans), so a saved
		// project missing from that list yields "---".
		return findLabel(projbeans, Integer.parseInt(savedProjectID));
	}

	public String getProjectCategory(int iprojcatkey)
	{
		return findLabel(pbeans, iprojcatkey);
	}

	public String getCategory(int icategorykey)
	{
		return findLabel(cabeans, icategorykey);
	}

	public String getClass(int iclasskey)
	{
		return findLabel(cbeans, iclasskey);
	}

	public String getPriority(int iprioritykey)
	{
		return findLabel(prbeans, iprioritykey);
	}

	public String getSeverity(int iseveritykey)
	{
		return findLabel(svbeans, iseveritykey);
	}

	public String getRelease(int ireleasekey)
	{
		return findLabel(rbeans, ireleasekey);
	}

	/**
	 * Scans the list in order and compares each bean's string value with the decimal form of
	 * index. For example, index 12 matches "12" but not "012". It returns "---" when the list is
	 * empty or nothing matches. Each element must be a LabelValueBean or null.
	 */
	private String findLabel(ArrayList sArray, int index)
	{
		String label = "---";
		LabelValueBean lvBean=null;
		String value=null;
		for (int i = 0; i < sArray.size(); i++)
		{
			lvBean = (LabelValueBean) sArray.get(i);
			if(lvBean!=null){
				value = lvBean.getValue();
			}
			if (value!=null&&value.equals(String.valueOf(index)))
			{
				label = lvBean.getLabel();
				break;
			}
		}
		return label;
	}

	/**
	 * Each getT method asks the matching list for the persistent object behind a submitted key and
	 * casts it to the expected type.
	 */
	public TProjectCategory getTProjectCategory(String sprojCategory)
	{
		return (TProjectCategory) pbeans.getPersistentObject(sprojCategory);
	}

	public TRelease getTRelease(String sprojRelease)
	{
		return (TRelease) rbeans.getPersistentObject(sprojRelease);
	}

	public TListType getTListType(String sprojList)
	{
		// List types are looked up in the category list.
		return (TListType) cabeans.getPersistentObject(sprojList);
	}

	public TClass getTClass(String sprojClass)
	{
		return (TClass) cbeans.getPersistentObject(sprojClass);
	}

	public TPerson getTPerson(String sprojPerson)
	{
		return (TPerson) pnbeans.getPersistentObject(sprojPerson);
	}

	public TPriority getTPriority(String sprojPriority)
	{
		return (TPriority) prbeans.getPersistentObject(sprojPriority);
	}

	public TSeverity getTSeverity(String sprojSeverity)
	{
		return (TSeverity) svbeans.getPersistentObject(sprojSeverity);
	}

	public TState getTState(String sprojState)
	{
		return (TState) stbeans.getPersistentObject(sprojState);
	}

	public TProjectType getTProjectType(String sprojectTemplate)
	{
		return (TProjectType) ptbeans.getPersistentObject(sprojectTemplate);
	}

	/**
	 * Returns the container's own category list, so a caller's changes show up in what the session
	 * holds.
	 */
	public CategoryBeans getCategoryBeans()
	{
		return cabeans;
	}
	
	/**
	 * Workflow objects come from the workflow list, which either load or the fillDynamicBoxes
	 * overloads filled last.
	 */
	public TWorkFlow getTWorkFlow(String workflowKey)
	{
		return (TWorkFlow) wfbeans.getPersistentObject(workflowKey);
	} 
}
