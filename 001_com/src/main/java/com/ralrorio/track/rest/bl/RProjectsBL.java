/*
 * Serves the REST layer's project requests for a given user: listing projects, listing helpdesk
 * projects, reading one project, deleting, creating and updating projects, and streaming a
 * project's avatar icon. Every JSON-returning method follows one pattern: check the caller's
 * rights, load or build TProjectBean objects through ProjectBL and related business classes,
 * convert them with RBeanConverter, and either hand-assemble a JSON object holding a success flag
 * and a payload, or serialize an RSuccessBean carrying an error text. Creation first fills unset
 * fields of the incoming RProjectBean with defaults, then validates, then copies the fields into a
 * new TProjectBean whose extra settings are stored as serialized properties. After a save that
 * changes the name or prefix, the project's work items are reindexed and marked dirty for the
 * cluster.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.lists.BlobBL;
import com.pribevan.track.admin.customize.objectStatus.SystemStatusBL;
import com.pribevan.track.admin.customize.projectType.ProjectTypesBL;
import com.pribevan.track.admin.customize.projectType.assignments.itemType.ProjectTypeItemTypePriorityAssignmentFacade;
import com.pribevan.track.admin.customize.projectType.assignments.itemType.ProjectTypeItemTypeSeverityAssignmentFacade;
import com.pribevan.track.admin.customize.projectType.assignments.itemType.ProjectTypeItemTypeStatusAssignmentFacade;
import com.pribevan.track.admin.customize.projectType.assignments.simple.ProjectTypeChildrenAssignmentFacade;
import com.pribevan.track.admin.customize.projectType.assignments.simple.ProjectTypeItemTypeAssignmentFacade;
import com.pribevan.track.admin.customize.role.RoleBL;
import com.pribevan.track.admin.project.ProjectAvatarBL;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.project.ProjectBaseTO;
import com.pribevan.track.admin.project.ProjectConfigBL;
import com.pribevan.track.admin.project.ProjectEmailBL;
import com.pribevan.track.admin.project.assignments.RoleAssignmentsBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.beans.TRoleBean;
import com.pribevan.track.beans.TSystemStateBean;
import com.pribevan.track.cluster.ClusterMarkChangesBL;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.WorkItemDAO;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.json.ControlError;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.lucene.index.workitem.WorkitemIndexer;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.EqualUtils;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.PropertiesHelper;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.ralrorio.track.rest.beans.RProjectBean;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.beans.converter.RBeanConverter;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.common.RestJsonField;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stateless singleton apart from the work item DAO it holds; all callers share the one instance
 * returned by getInstance.
 */
public class RProjectsBL {
	private static final Logger LOGGER = LogManager.getLogger(RProjectsBL.class);
	/**
	 * Taken from the DAO factory once, when the singleton is built, and used only to list a
	 * project's work items for reindexing.
	 */
	private WorkItemDAO workItemDAO = DAOFactory.getFactory().getWorkItemDAO();
	/**
	 * Created eagerly during class initialization, after LOGGER, so the logger already exists when
	 * the constructor runs.
	 */
	private static final RProjectsBL instance = new RProjectsBL();

	/**
	 * Private so that getInstance is the only way to reach the shared instance.
	 */
	private RProjectsBL() {
	}

	public static RProjectsBL getInstance() {
		return instance;
	}

	/**
	 * read - true: projects with read right, false: projects with create right
	 * 
	 * 
	 * @param read
	 * @param personBean
	 * @return
	 * @throws JsonProcessingException
	 */
	public String loadProjects(boolean read, TPersonBean personBean) throws JsonProcessingException {
		List<TProjectBean> projects;
		// The read flag only selects which right the projects are loaded by; the conversion and
		// the JSON wrapping are the same for both lists.
		if (read) {
			projects = ProjectBL.loadActiveProjectsWithReadOrEditAnyIssueRight(personBean.getObjectID());
		} else {
			projects = ProjectBL.loadProjectsWithCreateIssueRight(personBean.getObjectID());
		}
		List<RProjectBean> result = RBeanConverter.getInstance().toRProjectBeanList(projects);
		return assembleProjectList(result);
	}

	/**
	 * Loads the same two kinds of project lists as loadProjects, keeps only the projects whose
	 * type is flagged as helpdesk, and returns them either as a tree or as a flat list, with the
	 * incoming email data passed through RCommonHelper before serialization.
	 */
	public String loadHelpdeskProjects(boolean read, boolean hierarchical, TPersonBean personBean) throws JsonProcessingException {
		List<TProjectBean> projects;
		if (read) {
			projects = ProjectBL.loadActiveProjectsWithReadOrEditAnyIssueRight(personBean.getObjectID());
		} else {
			projects = ProjectBL.loadProjectsWithCreateIssueRight(personBean.getObjectID());
		}
		List<TProjectBean> helpdeskProjects = new ArrayList<TProjectBean>();
		// Each project costs one project type lookup. A project is kept only when its type's flag
		// equals the HELPDESK id; because the comparison starts from the Integer of that id, a
		// type with a null flag is dropped instead of failing.
		for (TProjectBean project : projects) {
			TProjectTypeBean ptbean = DAOFactory.getFactory().getProjectTypeDAO().loadByPrimaryKey(project.getProjectType());
			if (Integer.valueOf(ProjectTypesBL.ProjectTypeFlag.HELPDESK.getId()).equals(ptbean.getProjectTypeFlag())) {
				helpdeskProjects.add(project);
			}
		}
		List<RProjectBean> result = null;
		// Hierarchical conversion nests the filtered helpdesk projects; projects that were
		// filtered out cannot appear as parents in that tree.
		if (hierarchical) {
			result = RBeanConverter.getInstance().tohierarchicalRProjectBeanList(helpdeskProjects);
		} else {
			result = RBeanConverter.getInstance().toRProjectBeanList(helpdeskProjects);
		}
		// Runs on the converted list after the tree or flat form has been chosen, so it sees
		// exactly the beans that get serialized.
		RCommonHelper.getInstance().handleIncomingEmailField(result);
		return assembleProjectList(result);
	}

	/**
	 * Builds the object by hand as {success: true, projects: [...]}, where the project array is
	 * produced by the ObjectWriter from RCommonHelper and inserted as raw JSON instead of being
	 * quoted as a string.
	 */
	private String assembleProjectList(List<RProjectBean> projects) throws JsonProcessingException {
		ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
		// The projects list is serialized first and then appended as a JSON value, so an empty
		// list yields an empty array rather than a missing field.
		JSONUtility.appendJSONValue(sb, RestJsonField.PROJECTS.getName(), writer.writeValueAsString(projects), true);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Returns the project bean filtered by the login user
	 * 
	 * @param projectID
	 * @param withChildren
	 * @param personBean
	 * @return
	 * @throws JsonProcessingException
	 */
	public String loadProject(Integer projectID, boolean withChildren, TPersonBean personBean) throws JsonProcessingException {
		// A plain ObjectMapper is used here, not the configured writer that assembleProjectList
		// uses, for both the error replies and the project payload.
		ObjectMapper mapper = new ObjectMapper();
		// System administrators skip the check; anyone else must be project admin of the requested
		// project, otherwise only the permission error is returned and the project is never
		// loaded.
		if (!personBean.isSys()) {
			boolean isProjectAdmin = PersonBL.isProjectAdmin(personBean.getObjectID(), projectID);
			if (!isProjectAdmin) {
				return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR.getError()));
			}
		}
		TProjectBean projectBean = ProjectBL.loadByPrimaryKey(projectID);
		if (projectBean == null) {
			return mapper.writeValueAsString(new RSuccessBean(null, false, "The project not found on server, please specify a correct project id!"));
		}
		RProjectBean rProejct = null;
		// With children, every subproject is gathered flat and the project itself is appended
		// last, then the converter builds the hierarchy from that list.
		if (withChildren) {
			List<TProjectBean> flatProjects = new ArrayList<TProjectBean>();
			ProjectBL.loadAllSubprojects(projectBean.getObjectID(), flatProjects);
			flatProjects.add(projectBean);
			List<RProjectBean> result = RBeanConverter.getInstance().tohierarchicalRProjectBeanList(flatProjects);
			// Only the first element of the converted list is returned; if the list is empty
			// rProejct stays null and Jackson writes it as JSON null under the project field.
			if (!result.isEmpty()) {
				rProejct = result.get(0);
			}
		} else {
			rProejct = RBeanConverter.getInstance().toRProjectBean(projectBean);
		}
		// The project's email password is removed from the REST bean before it is serialized, in
		// both the flat and the hierarchical case.
		RCommonHelper.getInstance().removeEmailPwd(rProejct);
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
		JSONUtility.appendJSONValue(sb, RestJsonField.PROJECT.getName(), mapper.writeValueAsString(rProejct), true);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Deletes a project and all it contains through ProjectConfigBL.deleteRecursively, after an
	 * admin-right check whose failure message is localized for the caller's locale.
	 */
	public String deleteProject(Integer projectID, TPersonBean personBean, Locale locale) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		// The false argument is passed through to the access check as given; system administrators
		// bypass the check entirely.
		if (!personBean.isSys()) {
			boolean isProjectAdmin = AccessBeans.isPersonProjectAdminForProject(personBean.getObjectID(), projectID, false);
			if (!isProjectAdmin) {
				String errorMessage = LocalizeUtil.getParametrizedString("common.lbl.noDeleteRight",
						new Object[]{LocalizeUtil.getLocalizedTextFromApplicationResources("admin.project.lbl.project", locale)}, locale);
				return mapper.writeValueAsString(new RSuccessBean(null, false, errorMessage));
			}
		}
		TProjectBean projectBean = ProjectBL.loadByPrimaryKey(projectID);
		// A missing project is reported as a failed result and logged as an error, not thrown, so
		// a repeated delete of the same ID just gets the not-found reply.
		if (projectBean != null) {
			LOGGER.info("Deleting the project " + projectBean.getLabel() + " with ID " + projectID + " by " + personBean.getLoginName() + " at " + new Date());
			ProjectConfigBL.deleteRecursively(projectBean, personBean);
			// The cached project lookup map is reset after deletion so later lookups no longer
			// return the removed project.
			LookupContainer.resetProjectMap();
			return mapper.writeValueAsString(new RSuccessBean(null, true, null));
		} else {
			LOGGER.error("The project not found.");
			return mapper.writeValueAsString(new RSuccessBean(null, false, "The project not found!"));
		}
	}

	/**
	 * @param rProjectBean
	 * @param projectID
	 * @param addAsPrivateProject
	 * @param addAsSubproject
	 * @param isTemplate
	 * @param personBean
	 * @param locale
	 * @return
	 * @throws JsonProcessingException
	 */
	public String saveNewProject(RProjectBean rProjectBean, Integer projectID, boolean addAsPrivateProject, boolean addAsSubproject, boolean isTemplate, TPersonBean personBean,
			Locale locale) throws JsonProcessingException {
		// Order of checks: private-project limit, then creation rights, then validation, then
		// default filling; the first failure returns a serialized RSuccessBean with success false
		// and nothing is saved.
		ObjectMapper mapper = new ObjectMapper();
		// A user may own only one private project, so a second private request fails here even for
		// system administrators.
		if (addAsPrivateProject && ProjectConfigBL.hasPrivateProject(personBean.getObjectID())) {
			return mapper.writeValueAsString(new RSuccessBean(null, false, "The current user has already a private project."));
		}
		// Rights by case: a private project or a system administrator passes; any other caller may
		// only add a subproject, and only under a project they administer, e.g. a non-admin
		// sending addAsSubproject=true with projectID 5 is rejected unless they are project admin
		// of 5.
		if (!personBean.isSys() && !addAsPrivateProject) {
			if (!addAsSubproject) {
				return mapper.writeValueAsString(new RSuccessBean(null, false, "Creating a project is allowed only for system administrators."));
			}
			if (!PersonBL.isProjectAdmin(personBean.getObjectID(), projectID)) {
				return mapper.writeValueAsString(new RSuccessBean(null, false,
						"Adding sub project is allowed only for project administrators. You are not project administrator for project: " + projectID));
			}
		}
		Integer personID = personBean.getObjectID();
		TProjectBean projectBean = null;
		// Validation runs in add mode with the parent ID and the subproject flag, before any
		// defaults are filled in.
		List<ControlError> errors = validateBeforeSave(rProjectBean, projectID, true, addAsSubproject, locale);
		if (errors != null && !errors.isEmpty()) {
			String error = RCommonHelper.getInstance().getErrorsStr(errors);
			return mapper.writeValueAsString(new RSuccessBean(null, false, error));
		}
		// Fills every field the client left null (type, state, manager, responsible, prefill, item
		// type, initial state, priority, severity); values the client did send are kept.
		setDefaultValuesForNew(rProjectBean, addAsPrivateProject, addAsSubproject, projectID, personBean, locale);
		boolean prefixChanged = false;
		projectBean = new TProjectBean();
		// The parent is set only for subprojects; a top-level project keeps a null parent even if
		// a projectID was passed.
		if (addAsSubproject && projectID != null) {
			projectBean.setParent(projectID);
		}
		if (addAsPrivateProject) {
			projectBean.setPrivate(addAsPrivateProject);
		}
		projectBean.setLabel(rProjectBean.getName());
		projectBean.setDescription(rProjectBean.getDescription());
		Integer newProjectType = rProjectBean.getProjectType();
		// Reached when the client sent no type and setDefaultValuesForNew found no allowed type
		// either.
		if (newProjectType == null) {
			return mapper.writeValueAsString(new RSuccessBean(null, false, "No project type is available for the new project."));
		}
		projectBean.setProjectType(newProjectType);
		// A negative project type forces the project private even when addAsPrivateProject is
		// false; for example type -1 gives a private project.
		if (newProjectType != null && newProjectType.intValue() < 0) {
			projectBean.setPrivate(true);
		}
		projectBean.setStatus(rProjectBean.getProjectState());
		// moreProps of a fresh bean is read back into a Properties object, which collects the flag
		// and default settings below before being serialized into moreProps again.
		Properties properties = PropertiesHelper.getProperties(projectBean.getMoreProps());
		// Each optional Boolean from the client defaults to false when null, so a request without
		// these fields turns linking, releases, work tracking and cost tracking off.
		Boolean linking = rProjectBean.isLinking() != null ? rProjectBean.isLinking().booleanValue() : false;
		PropertiesHelper.setBooleanProperty(properties, "linking", linking);
		boolean newUseRelease = rProjectBean.isProjectHasReleases() != null ? rProjectBean.isProjectHasReleases().booleanValue() : false;
		PropertiesHelper.setBooleanProperty(properties, "useRelease", Boolean.valueOf(newUseRelease));
		projectBean.setPrefix(rProjectBean.getPrefix());
		boolean newWorkTracking = rProjectBean.isWork() != null ? rProjectBean.isWork().booleanValue() : false;
		PropertiesHelper.setBooleanProperty(properties, "workTracking", Boolean.valueOf(newWorkTracking));
		PropertiesHelper.setIntegerProperty(properties, "workUnit", rProjectBean.getDefaultUnitForWork());
		projectBean.setHoursPerWorkDay(rProjectBean.getHoursPerWorkDay());
		boolean newCostTracking = rProjectBean.isCost() != null ? rProjectBean.isCost().booleanValue() : false;
		PropertiesHelper.setBooleanProperty(properties, "costTracking", Boolean.valueOf(newCostTracking));
		projectBean.setCurrencyName(rProjectBean.getCurrencyName());
		projectBean.setCurrencySymbol(rProjectBean.getCurrencySymbol());
		PropertiesHelper.setIntegerProperty(properties, "defaultAccount", rProjectBean.getDefaultAcount());
		projectBean.setDefaultManagerID(rProjectBean.getDefaultManager());
		projectBean.setDefaultOwnerID(rProjectBean.getDefaultResponsible());
		projectBean.setDefaultInitStateID(rProjectBean.getDefaultInitialState());
		projectBean.setIsTemplate(BooleanFields.fromBooleanToString(isTemplate));
		PropertiesHelper.setIntegerProperty(properties, "defaultIssueType", rProjectBean.getDefaultItemType());
		PropertiesHelper.setIntegerProperty(properties, "defaultPriority", rProjectBean.getDefaultPriority());
		PropertiesHelper.setIntegerProperty(properties, "defaultSeverity", rProjectBean.getDefaultSeverity());
		PropertiesHelper.setIntegerProperty(properties, "prefill", rProjectBean.getPrefilBy());
		// The incoming email settings are converted to a transfer object and written into the same
		// properties, so they are stored inside moreProps rather than in separate columns.
		ProjectEmailBL.saveProjectEmailToProperties(RBeanConverter.getInstance().toProjectEmailTO(rProjectBean.getIncomingEmail()), properties);
		// Must run after every property above has been set; settings written to properties later
		// would not reach the saved project.
		projectBean.setMoreProps(PropertiesHelper.serializeProperties(properties));
		// The returned ID drives the role assignment and the reload below; a null ID ends with the
		// general error reply.
		Integer savedProjectID = ProjectBL.save(projectBean);
		if (prefixChanged) {
			int[] workItemIDsArr = workItemDAO.loadBySystemList(1, savedProjectID);
			WorkitemIndexer.updateWorkItemIndex(workItemIDsArr, SystemFields.INTEGER_PROJECT);
			ClusterMarkChangesBL.markDirtyWorkItemsInCluster(workItemIDsArr);
		}
		if (addAsPrivateProject) {
			// For a private project the creator is added to the first role returned by
			// RoleBL.loadNotVisible; if no such role exists the project is saved without any role
			// assignment.
			List<TRoleBean> roleBeans = RoleBL.loadNotVisible();
			if (roleBeans != null && !roleBeans.isEmpty()) {
				List<Integer> personIDs = new LinkedList<Integer>();
				personIDs.add(personID);
				RoleAssignmentsBL.addPersonsToRoles(savedProjectID, roleBeans.get(0).getObjectID(), personIDs);
			}
		}
		// The project is reloaded from storage and converted again, so the reply holds the stored
		// values, including defaults, with the email password removed.
		if (savedProjectID != null) {
			TProjectBean savedProject = ProjectBL.loadByPrimaryKey(savedProjectID);
			if (savedProject != null) {
				RProjectBean savedProjRestBean = RBeanConverter.getInstance().toRProjectBean(savedProject);
				RCommonHelper.getInstance().removeEmailPwd(savedProjRestBean);
				StringBuilder sb = new StringBuilder();
				sb.append("{");
				JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
				JSONUtility.appendJSONValue(sb, RestJsonField.PROJECT.getName(), mapper.writeValueAsString(savedProjRestBean), true);
				sb.append("}");
				return sb.toString();
			}
		}
		// Reached when the save returned no ID or the saved project could not be reloaded.
		return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
	}

	/**
	 * Mutates rProjectBean in place: each default is computed first and then written only where
	 * the client's field is null. For subprojects the parent project must exist, since its fields
	 * are read without a null check.
	 */
	private void setDefaultValuesForNew(RProjectBean rProjectBean, boolean addAsPrivateProject, boolean addAsSubproject, Integer projectID, TPersonBean personBean,
			Locale locale) {
		// Status options for entity 1, used to pick the first status whose state flag is 0 when no
		// parent status applies.
		List<TSystemStateBean> projectStatusList = SystemStatusBL.getStatusOptions(Integer.valueOf(1), locale);
		Integer parentProjectID = null;
		TProjectBean parentProjBean = null;
		List<ILabelBean> projectTypeBeans = null;
		Integer projectTypeID = null;
		// parentProjectID receives the parent's project type, which is then passed to the children
		// assignment facade to get the project types allowed under that parent.
		if (addAsSubproject) {
			parentProjBean = ProjectBL.loadByPrimaryKey(projectID);
			parentProjectID = parentProjBean.getProjectType();
		}
		// Private projects choose from the private project types; otherwise the allowed child
		// types are used, with a null parent type for top-level projects. The first entry becomes
		// the default type.
		if (addAsPrivateProject) {
			projectTypeBeans = (List<ILabelBean>) (List) ProjectTypesBL.loadPrivate();
		} else {
			projectTypeBeans = ProjectTypeChildrenAssignmentFacade.getInstance().getPossibleBeans(parentProjectID, null, locale);
		}
		if (projectTypeBeans != null && !projectTypeBeans.isEmpty()) {
			projectTypeID = projectTypeBeans.get(0).getObjectID();
		}
		if (rProjectBean.getProjectType() == null) {
			rProjectBean.setProjectType(projectTypeID);
		}
		List<TPersonBean> managerBeans;
		List<TPersonBean> responsibleBeans;
		// For private projects or a negative default type, the only manager and responsible
		// candidate is the current user; otherwise the first active person and the first active
		// person or group are the fallbacks.
		if (addAsPrivateProject || (projectTypeID != null && projectTypeID < 0)) {
			managerBeans = new LinkedList<TPersonBean>();
			responsibleBeans = new LinkedList<TPersonBean>();
			managerBeans.add(personBean);
			responsibleBeans.add(personBean);
		} else {
			managerBeans = PersonBL.loadActivePersons();
			responsibleBeans = PersonBL.loadActivePersonsAndGroups();
		}
		Integer projectStatus = null;
		Integer defaultManager = null;
		Integer defaultResponsible = null;
		Integer prefillBy = null;
		// Subprojects inherit status, linking, release use, prefill and default manager and
		// responsible from the parent; linking and releases are overwritten here even when the
		// client set them.
		if (addAsSubproject) {
			projectStatus = parentProjBean.getStatus();
			String moreProps = parentProjBean.getMoreProps();
			rProjectBean.setLinking(Boolean.valueOf(parentProjBean.isLinkingActive()));
			rProjectBean.setProjectHasReleases(PropertiesHelper.getBooleanProperty(moreProps, "useRelease"));
			prefillBy = PropertiesHelper.getIntegerProperty(moreProps, "prefill");
			defaultManager = parentProjBean.getDefaultManagerID();
			defaultResponsible = parentProjBean.getDefaultOwnerID();
		} else {
			// For example, with statuses whose flags are 1, 0, 0, the second status is chosen; if
			// none has flag 0, projectStatus stays null.
			if (projectStatus == null && projectStatusList != null && !projectStatusList.isEmpty()) {
				// first status with state flag 0
				for (TSystemStateBean systemStateBean : projectStatusList) {
					if (systemStateBean.getStateflag().intValue() == 0) {
						projectStatus = systemStateBean.getObjectID();
						break;
					}
				}
			}
		}
		// The inherited or computed values are used only where the client sent nothing; a
		// client-supplied state, manager or responsible always wins.
		if (rProjectBean.getProjectState() == null) {
			rProjectBean.setProjectState(projectStatus);
		}
		if (defaultManager == null && managerBeans != null && !managerBeans.isEmpty()) {
			defaultManager = managerBeans.get(0).getObjectID();
		}
		if (rProjectBean.getDefaultManager() == null) {
			rProjectBean.setDefaultManager(defaultManager);
		}
		if (defaultResponsible == null && responsibleBeans != null && !responsibleBeans.isEmpty()) {
			defaultResponsible = responsibleBeans.get(0).getObjectID();
		}
		if (rProjectBean.getDefaultResponsible() == null) {
			rProjectBean.setDefaultResponsible(defaultResponsible);
		}
		// Prefill falls back to 1 when neither the parent nor the client supplies a value.
		if (prefillBy == null) {
			prefillBy = 1;
		}
		if (rProjectBean.getPrefilBy() == null) {
			rProjectBean.setPrefilBy(prefillBy);
		}
		// Re-read from the bean so that a type sent by the client, not only the computed default,
		// decides the allowed item types.
		projectTypeID = rProjectBean.getProjectType();
		List<ILabelBean> allowedIssueTypeBeans = ProjectTypeItemTypeAssignmentFacade.getInstance().getPossibleBeans(projectTypeID, null, locale);
		if (allowedIssueTypeBeans != null && !allowedIssueTypeBeans.isEmpty() && rProjectBean.getDefaultItemType() == null) {
			rProjectBean.setDefaultItemType(allowedIssueTypeBeans.get(0).getObjectID());
		}
		// Initial state, priority and severity are allowed per item type, so these defaults are
		// filled only once a default item type is known; each takes the first allowed entry.
		if (rProjectBean.getDefaultItemType() != null) {
			List<ILabelBean> allowedStatusBeans = ProjectTypeItemTypeStatusAssignmentFacade.getInstance().getPossibleBeans(projectTypeID, rProjectBean.getDefaultItemType(),
					null, locale);
			if (allowedStatusBeans != null && !allowedStatusBeans.isEmpty() && rProjectBean.getDefaultInitialState() == null) {
				rProjectBean.setDefaultInitialState(allowedStatusBeans.get(0).getObjectID());
			}
			List<ILabelBean> allowedPriorityBeans = ProjectTypeItemTypePriorityAssignmentFacade.getInstance().getPossibleBeans(projectTypeID, rProjectBean.getDefaultItemType(),
					null, locale);
			if (allowedPriorityBeans != null && !allowedPriorityBeans.isEmpty() && rProjectBean.getDefaultPriority() == null) {
				rProjectBean.setDefaultPriority(allowedPriorityBeans.get(0).getObjectID());
			}
			List<ILabelBean> allowedSeverityBeans = ProjectTypeItemTypeSeverityAssignmentFacade.getInstance().getPossibleBeans(projectTypeID, rProjectBean.getDefaultItemType(),
					null, locale);
			if (allowedSeverityBeans != null && !allowedSeverityBeans.isEmpty() && rProjectBean.getDefaultSeverity() == null) {
				rProjectBean.setDefaultSeverity(allowedSeverityBeans.get(0).getObjectID());
			}
		}
	}

	/**
	 * Updates an existing project from the REST bean and, when the name or the prefix changed,
	 * refreshes the work item index and the cluster change marks for that project's items.
	 */
	public String saveExistingProject(Integer projectID, RProjectBean rProjectBean, TPersonBean personBean, Locale locale) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		TProjectBean tProjectBean = ProjectBL.loadByPrimaryKey(projectID);
		// The project is loaded before the rights check, but nothing is written unless the caller
		// is a system administrator or project admin of this project.
		if (!personBean.isSys() && !PersonBL.isProjectAdmin(personBean.getObjectID(), projectID)) {
			return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.PERM_ERROR.getError()));
		}
		// Both change flags are taken from the stored project before the REST values are copied
		// onto it; after the copy they would compare equal.
		boolean nameChanged = tProjectBean != null && EqualUtils.isNotEqual(rProjectBean.getName(), tProjectBean.getLabel());
		boolean prefixChanged = tProjectBean != null && EqualUtils.isNotEqual(rProjectBean.getPrefix(), tProjectBean.getPrefix());
		// A null or empty name is rejected before the not-found check, so a request with an empty
		// name for a missing project gets the name error.
		if (!(rProjectBean.getName() != null && !"".equals(rProjectBean.getName()))) {
			return mapper.writeValueAsString(new RSuccessBean(null, false, "The name field is required."));
		}
		if (tProjectBean == null) {
			return mapper.writeValueAsString(new RSuccessBean(null, false, "The target project not found in server."));
		}
		// Copies the REST fields onto the loaded bean, which is then validated in edit mode and
		// saved.
		RBeanConverter.getInstance().toTProjectBean(rProjectBean, tProjectBean);
		// Validation happens after the copy but before saving; when it fails, the modified bean is
		// simply not saved.
		List<ControlError> errors = validateBeforeSave(rProjectBean, null, false, false, locale);
		if (errors != null && !errors.isEmpty()) {
			String error = RCommonHelper.getInstance().getErrorsStr(errors);
			return mapper.writeValueAsString(new RSuccessBean(null, false, error));
		}
		ProjectBL.save(tProjectBean);
		// Name and prefix changes both need the project's work items reindexed under the project
		// field and flagged for other cluster nodes.
		if (nameChanged || prefixChanged) {
			int[] workItemIDsArr = workItemDAO.loadBySystemList(1, projectID);
			WorkitemIndexer.updateWorkItemIndex(workItemIDsArr, SystemFields.INTEGER_PROJECT);
			ClusterMarkChangesBL.markDirtyWorkItemsInCluster(workItemIDsArr);
		}
		// The reply serializes the reloaded TProjectBean directly with the ObjectMapper, not an
		// RProjectBean conversion as the other methods do.
		TProjectBean savedProject = ProjectBL.loadByPrimaryKey(projectID);
		if (savedProject != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
			JSONUtility.appendJSONValue(sb, RestJsonField.PROJECT.getName(), mapper.writeValueAsString(savedProject), true);
			sb.append("}");
			return sb.toString();
		}
		return mapper.writeValueAsString(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
	}

	/**
	 * Validates the project detail
	 * 
	 * @param rProjectBean
	 * @param projectID
	 * @param add
	 * @param addAsSubproject
	 * @param locale
	 * @return
	 */
	private List<ControlError> validateBeforeSave(RProjectBean rProjectBean, Integer projectID, boolean add, boolean addAsSubproject, Locale locale) {
		// Copies status, name and prefix into a ProjectBaseTO, the form
		// ProjectConfigBL.validateProjectDetail accepts.
		ProjectBaseTO projectBaseTO = new ProjectBaseTO();
		projectBaseTO.setProjectStatusID(rProjectBean.getProjectState());
		projectBaseTO.setLabel(rProjectBean.getName());
		projectBaseTO.setPrefix(rProjectBean.getPrefix());
		// If any project state with flag 0 exists, the status on the transfer object is replaced
		// by the first such state, so the client's state does not reach validation in that case.
		List<TSystemStateBean> states = SystemStatusBL.getSystemStatesByByEntityAndStateFlags(1, new int[]{ 0 });
		if (states != null && !states.isEmpty()) {
			projectBaseTO.setProjectStatusID(states.get(0).getObjectID());
		}
		// Returns the validation errors as given by ProjectConfigBL; callers treat both null and
		// an empty list as valid.
		return ProjectConfigBL.validateProjectDetail(projectID, add, addAsSubproject, projectBaseTO, null);
	}

	/**
	 * Streams a project's icon to the response. The icon ID falls back to the project's icon key,
	 * and the avatar path passed to BlobBL depends on the project's state flag and template
	 * status.
	 */
	public void downloadAvatar(Integer projectID, Integer iconID, HttpServletRequest request, HttpServletResponse response) {
		LOGGER.debug("Retreiveing project avatar icon: projectID: " + projectID + " iconID: " + iconID);
		TProjectBean project = LookupContainer.getProjectBean(projectID);
		boolean isTemplate = false;
		// The project comes from the cached lookup container; for an unknown project the icon ID
		// stays as passed and the default state flag and template values are used.
		if (iconID == null && project != null) {
			LOGGER.debug("Icon id forund by project id: iconID: " + iconID);
			iconID = project.getIconKey();
		}
		Integer stateFlag = null;
		// The state flag is resolved from a map of the project states with flags 1 and 0, keyed by
		// state ID, for the project's current status.
		if (project != null) {
			isTemplate = project.isTemplateBool();
			Map<Integer, TSystemStateBean> projectStatusMap = GeneralUtils.createMapFromList(SystemStatusBL.getSystemStatesByByEntityAndStateFlags(1,
					new int[]{ 1, 0 }));
			stateFlag = ProjectBL.getProjectStateFlag(projectStatusMap, project.getStatus());
		}
		// The last call on every path; with a null icon ID and an unknown project it still runs
		// with the derived avatar path.
		BlobBL.download(iconID, null, request, response, false, ProjectAvatarBL.getAvatarPath(null, stateFlag, Boolean.valueOf(isTemplate)));
	}
}
