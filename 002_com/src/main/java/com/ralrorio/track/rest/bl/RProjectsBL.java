/*
 * Turns REST requests about projects into JSON strings: listing the projects a person may read or
 * create items in, loading one project, deleting one, and creating or updating one. Each public
 * method checks the caller's rights first and returns an RSuccessBean with success false and a
 * message when a check fails, so rule failures come back as JSON rather than as exceptions.
 * Creation runs validateBeforeSave, then setDefaultValuesForNew fills the fields the client left
 * null, then copies the bean into a TProjectBean with most settings packed into its moreProps
 * properties text before saving. After a save the project is reloaded and serialized with its
 * e-mail password removed.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.objectStatus.SystemStatusBL;
import com.pribevan.track.admin.customize.projectType.ProjectTypesBL;
import com.pribevan.track.admin.customize.projectType.assignments.itemType.ProjectTypeItemTypePriorityAssignmentFacade;
import com.pribevan.track.admin.customize.projectType.assignments.itemType.ProjectTypeItemTypeSeverityAssignmentFacade;
import com.pribevan.track.admin.customize.projectType.assignments.itemType.ProjectTypeItemTypeStatusAssignmentFacade;
import com.pribevan.track.admin.customize.projectType.assignments.simple.ProjectTypeChildrenAssignmentFacade;
import com.pribevan.track.admin.customize.projectType.assignments.simple.ProjectTypeItemTypeAssignmentFacade;
import com.pribevan.track.admin.customize.role.RoleBL;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.project.ProjectBaseTO;
import com.pribevan.track.admin.project.ProjectConfigBL;
import com.pribevan.track.admin.project.ProjectEmailBL;
import com.pribevan.track.admin.project.assignments.RoleAssignmentsBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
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
import com.pribevan.track.util.PropertiesHelper;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.ralrorio.track.rest.beans.RProjectBean;
import com.ralrorio.track.rest.beans.RSuccessBean;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RProjectsBL {
    private static final Logger LOGGER = LogManager.getLogger(RProjectsBL.class);
    /**
     * Shared by all calls and fetched once from the DAO factory when the class loads.
     */
    private static WorkItemDAO workItemDAO=DAOFactory.getFactory().getWorkItemDAO();
    /**
     * The read flag picks the list: true gives the active projects where the person may read or
     * edit any item, false gives the projects where the person may create items. The result has
     * the form {"success":true,"projects":[...]} with the list written by the shared CommonHelper
     * writer.
     */
    public static String loadProjects(boolean read, TPersonBean personBean) throws JsonProcessingException {
        List<TProjectBean> projects = null;
        if(read){
            projects = ProjectBL.loadActiveProjectsWithReadOrEditAnyIssueRight(personBean.getObjectID());
        }else{
            projects = ProjectBL.loadProjectsWithCreateIssueRight(personBean.getObjectID());
        }
        // Stored beans are converted to REST beans before any JSON is written, so only fields of
        // RProjectBean reach the client.
        List<RProjectBean> rProjects =RBeanConverter.toRProjectBeanList(projects);
        CommonHelper.handleIncomingEmailField(rProjects);
        ObjectWriter writer =CommonHelper.getObjectWriter(null);
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        JSONUtility.appendBooleanValue(sb, "success", true);
        JSONUtility.appendJSONValue(sb, "projects", writer.writeValueAsString(rProjects), true);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Only a system administrator or a project administrator of projectID may read the project.
     * The rights check comes before the lookup, so a caller without rights gets the permission
     * error even for an ID that does not exist.
     */
    public static String loadProject(Integer projectID, TPersonBean personBean) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        if (!personBean.isSys() && !PersonBL.isProjectAdmin(personBean.getObjectID(), projectID)) {
            return mapper.writeValueAsString(new RSuccessBean(null, false, CommonHelper.PERM_ERROR));
        }
        TProjectBean projectBean = ProjectBL.loadByPrimaryKey(projectID);
        if (projectBean==null) {
            return mapper.writeValueAsString(new RSuccessBean(null, false, "The project not found on server, please specify a correct project id!"));
        }
        RProjectBean rProejct=RBeanConverter.toRProjectBean(projectBean);
        // The e-mail password is taken out of the REST bean before serialization so it does not
        // appear in the response.
        CommonHelper.removeEmailPwd(rProejct);
        StringBuilder sb=new StringBuilder();
        sb.append("{");
        JSONUtility.appendBooleanValue(sb, "success", true);
        JSONUtility.appendJSONValue(sb, "project", mapper.writeValueAsString(rProejct), true);
        sb.append("}");
        return sb.toString();
    }

    /**
     * System administrators skip the rights check; anyone else must be a project administrator of
     * projectID, else a localized no-delete-right message naming a project is returned. A missing
     * project gives success false and an error log entry, and nothing is deleted.
     */
    public static String deleteProject(Integer projectID, TPersonBean personBean,Locale locale) throws JsonProcessingException {
        ObjectMapper mapper= new ObjectMapper();
        if (!personBean.isSys()) {
            boolean isProjectAdmin = AccessBeans.isPersonProjectAdminForProject(personBean.getObjectID(), projectID, false);
            if (!isProjectAdmin) {
                //check delete project for project admin
                String errorMessage = LocalizeUtil.getParametrizedString("common.lbl.noDeleteRight",
                        new Object[] {
                                LocalizeUtil.getLocalizedTextFromApplicationResources("admin.project.lbl.project", locale) }, locale);
               return mapper.writeValueAsString(new RSuccessBean(null, false, errorMessage));
            }
        }
        TProjectBean projectBean = ProjectBL.loadByPrimaryKey(projectID);
        if (projectBean!=null){
            LOGGER.info("Deleting the project " + projectBean.getLabel() + " with ID " + projectID +
                    " by " + personBean.getLoginName() + " at " + new Date());
            // Hands removal to ProjectConfigBL, then resets the cached project map in
            // LookupContainer so later lookups are rebuilt without the removed project.
            ProjectConfigBL.deleteRecursively(projectBean,personBean);
            LookupContainer.resetProjectMap();
            return mapper.writeValueAsString(new RSuccessBean(null, true, null));
        }
        LOGGER.error("The project not found.");
        return mapper.writeValueAsString(new RSuccessBean(null, false, "The project not found!"));
    }

    /**
     * Checks run in a fixed order: the one-private-project limit, then rights, then validation,
     * then defaults, then saving. A non-system user may create a private project, or a subproject
     * under projectID when they administer projectID; a plain top-level project needs a system
     * administrator. Example: a project admin of project 7 calling with addAsSubproject true and
     * projectID 7 passes; the same call with addAsSubproject false is refused.
     */
    public static String saveNewProject(RProjectBean rProjectBean,Integer projectID,boolean addAsPrivateProject,
            boolean addAsSubproject,boolean isTemplate,
            TPersonBean personBean,Locale locale) throws JsonProcessingException {
        ObjectMapper mapper= new ObjectMapper();
        // The private-project limit applies to system administrators too, because it is checked
        // before the isSys test.
        if (addAsPrivateProject && ProjectConfigBL.hasPrivateProject(personBean.getObjectID())){
            //if the person has already a private project he is not allowed anymore to create a new one
            return mapper.writeValueAsString(new RSuccessBean(null, false,  "The current user has already a private project."));
         }
        if (!personBean.isSys()){
            //if the person is not system administrator he can create a private project
            if (!addAsPrivateProject) {
                if(!addAsSubproject){
                    return mapper.writeValueAsString(new RSuccessBean(null, false,  "Creating a project is allowed only for system administrators."));
                }else{
                    if (!PersonBL.isProjectAdmin(personBean.getObjectID(), projectID)) {
                        return mapper.writeValueAsString(new RSuccessBean(null, false, "Adding sub project is allowed only for project administrators. You are not project administrator for project: "+projectID));
                    }
                }
            }
        }
        Integer personID = personBean.getObjectID();
        TProjectBean projectBean =null;
        // Validation sees the client's values before setDefaultValuesForNew fills the gaps, so it
        // judges the name and prefix exactly as sent.
        List<ControlError> errors = validateBeforeSave(rProjectBean, projectID, true, addAsSubproject, locale);
        if (errors != null && !errors.isEmpty()) {
            String error = CommonHelper.getErrorsStr(errors);
            return mapper.writeValueAsString(new RSuccessBean(null, false,error));
        }
        setDefaultValuesForNew(rProjectBean,addAsPrivateProject,addAsSubproject,projectID, personBean, locale);
        boolean prefixChanged=false;

        projectBean = new TProjectBean();
        // The parent is set only when both subproject mode and a projectID are given; a projectID
        // alone does not make a subproject.
        if (addAsSubproject && projectID!=null){
            projectBean.setParent(projectID);
        }
        if (addAsPrivateProject){
            projectBean.setPrivate(addAsPrivateProject);
        }
        projectBean.setLabel(rProjectBean.getName());

        projectBean.setDescription(rProjectBean.getDescription());
        Integer newProjectType = rProjectBean.getProjectType();
        // Can still be null after defaults when the client sent no type and no allowed type was
        // found for the parent or private case.
        if (newProjectType==null){
            return mapper.writeValueAsString(new RSuccessBean(null, false, "No project type is available for the new project."));
        }
        projectBean.setProjectType(newProjectType);
        // A negative project type forces the project private even when addAsPrivateProject is
        // false; setDefaultValuesForNew uses the same sign test to make the creator the default
        // manager and responsible.
        if (newProjectType<0){
            projectBean.setPrivate(true);
        }
        projectBean.setStatus(rProjectBean.getProjectState());
        // Settings without their own column are gathered in a Properties object and written back
        // into moreProps just before saving.
        Properties properties = PropertiesHelper.getProperties(projectBean.getMoreProps());
        // Null flags from the client count as false, so each boolean property is written with a
        // definite value.
        Boolean linking=rProjectBean.isLinking()!=null?rProjectBean.isLinking():false;
        PropertiesHelper.setBooleanProperty(properties,"linking", linking);
        boolean newUseRelease = rProjectBean.isProjectHasReleases()!=null?rProjectBean.isProjectHasReleases():false;
        PropertiesHelper.setBooleanProperty(properties,"useRelease", newUseRelease);

        projectBean.setPrefix(rProjectBean.getPrefix());

        boolean newWorkTracking = rProjectBean.isWork()!=null?rProjectBean.isWork():false;
        PropertiesHelper.setBooleanProperty(properties, "workTracking", newWorkTracking);
        PropertiesHelper.setIntegerProperty(properties, "workUnit",rProjectBean.getDefaultUnitForWork() );
        projectBean.setHoursPerWorkDay(rProjectBean.getHoursPerWorkDay());

        boolean newCostTracking = rProjectBean.isCost()!=null?rProjectBean.isCost():false;
        PropertiesHelper.setBooleanProperty(properties,"costTracking", newCostTracking);
        projectBean.setCurrencyName(rProjectBean.getCurrencyName());
        projectBean.setCurrencySymbol(rProjectBean.getCurrencySymbol());
        PropertiesHelper.setIntegerProperty(properties, "defaultAccount", rProjectBean.getDefaultAcount());

        projectBean.setDefaultManagerID(rProjectBean.getDefaultManager());
        projectBean.setDefaultOwnerID(rProjectBean.getDefaultResponsible());
        projectBean.setDefaultInitStateID(rProjectBean.getDefaultInitialState());
        // isTemplate comes from the request parameter, not from the REST bean, and is stored in
        // the text form BooleanFields uses.
        projectBean.setIsTemplate(BooleanFields.fromBooleanToString(isTemplate));

        PropertiesHelper.setIntegerProperty(properties, "defaultIssueType", rProjectBean.getDefaultItemType());
        PropertiesHelper.setIntegerProperty(properties, "defaultPriority", rProjectBean.getDefaultPriority());
        PropertiesHelper.setIntegerProperty(properties, "defaultSeverity",rProjectBean.getDefaultSeverity());
        PropertiesHelper.setIntegerProperty(properties, "prefill", rProjectBean.getPrefilBy());

        // Writes the incoming e-mail settings into the same properties, so this must happen before
        // they are serialized below.
        ProjectEmailBL.saveProjectEmailToProperties(RBeanConverter.toProjectEmailTO(rProjectBean.getIncomingEmail()),properties);

        projectBean.setMoreProps(PropertiesHelper.serializeProperties(properties));

        //saving the project
        Integer savedProjectID = ProjectBL.save(projectBean);
        if (prefixChanged) {
            //update the work item prefix in the index
            int[] workItemIDsArr = workItemDAO.loadBySystemList(1, savedProjectID);
            WorkitemIndexer.updateWorkItemIndex(workItemIDsArr, SystemFields.INTEGER_PROJECT);
            ClusterMarkChangesBL.markDirtyWorkItemsInCluster(workItemIDsArr);
        }
        // For a private project the creator is put into the first role returned by
        // RoleBL.loadNotVisible; with no such role the project is saved without any role
        // assignment.
        if(addAsPrivateProject){
            List<TRoleBean> roleBeans = RoleBL.loadNotVisible();
            if (roleBeans!=null && !roleBeans.isEmpty()){
                List<Integer> personIDs = new LinkedList<Integer>();
                personIDs.add(personID);
                RoleAssignmentsBL.addPersonsToRoles(savedProjectID,roleBeans.get(0).getObjectID(), personIDs);
            }
        }
        // The saved project is reloaded rather than echoing the input, so the response shows what
        // the store holds. A null ID or a failed reload gives the general error, even though the
        // project may already be stored.
        if (savedProjectID!=null){
            TProjectBean savedProject=ProjectBL.loadByPrimaryKey(savedProjectID);
            if (savedProject!=null){
                RProjectBean savedProjRestBean = RBeanConverter.toRProjectBean(savedProject);
                CommonHelper.removeEmailPwd(savedProjRestBean);
                StringBuilder sb = new StringBuilder();
                sb.append("{");
                JSONUtility.appendBooleanValue(sb, "success", true);
                JSONUtility.appendJSONValue(sb, "project", mapper.writeValueAsString(savedProjRestBean), true);
                sb.append("}");
                return sb.toString();
            }
        }

        return mapper.writeValueAsString(new RSuccessBean(null, false, CommonHelper.GENERAL_ERROR));
    }

    /**
     * Fills fields of rProjectBean that are still null, so values sent by the client win, except
     * linking and release use, which a subproject always takes from its parent. Most defaults are
     * the first entry of a list: the first allowed project type, the first active person, the
     * first allowed item type and so on. Subprojects inherit status, prefill, manager and
     * responsible from the parent project identified by projectID.
     */
    private static void setDefaultValuesForNew(RProjectBean rProjectBean,boolean addAsPrivateProject,boolean addAsSubproject,
            Integer projectID, TPersonBean personBean, Locale locale){
        List<TSystemStateBean> projectStatusList = SystemStatusBL.getStatusOptions(Integer.valueOf(1), locale);
        Integer parentProjectID = null;
        TProjectBean parentProjBean = null;
        List<ILabelBean> projectTypeBeans =null;
        Integer projectTypeID =null;
        if(addAsSubproject) {
            parentProjBean = ProjectBL.loadByPrimaryKey(projectID);
            // Holds the parent's project type, which is then used to ask which project types may
            // be created below it; it stays null for top-level projects.
            parentProjectID = parentProjBean.getProjectType();
        }
        if(addAsPrivateProject){
            projectTypeBeans = (List<ILabelBean>) (List) ProjectTypesBL.loadPrivate();
        }else{
            projectTypeBeans = ProjectTypeChildrenAssignmentFacade.getInstance().getPossibleBeans(parentProjectID, null, locale);
        }
        if (projectTypeBeans!=null&&!projectTypeBeans.isEmpty()){
            // The first allowed project type becomes the default type and is also the type used
            // for the item-type, status, priority and severity lookups below.
            projectTypeID = projectTypeBeans.get(0).getObjectID();
        }
        if (rProjectBean.getProjectType()==null){
            rProjectBean.setProjectType(projectTypeID);
        }
        List<TPersonBean> managerBeans =null;
        List<TPersonBean> responsibleBeans = null;
        // Private projects, or a default type with a negative ID, offer only the creator as
        // manager and responsible; otherwise the first active person and the first active person
        // or group are used.
        if (addAsPrivateProject || (projectTypeID!=null && projectTypeID<0)){
            managerBeans = new LinkedList<TPersonBean>();
            responsibleBeans = new LinkedList<TPersonBean>();
            managerBeans.add(personBean);
            responsibleBeans.add(personBean);
        }else{
            managerBeans = PersonBL.loadActivePersons();
            responsibleBeans = PersonBL.loadActivePersonsAndGroups();
        }

        Integer projectStatus =null;
        Integer defaultManager=null;
        Integer defaultResponsible =null;
        Integer prefillBy =null;
        if (addAsSubproject) {
            projectStatus = parentProjBean.getStatus();
            String moreProps = parentProjBean.getMoreProps();
            rProjectBean.setLinking(parentProjBean.isLinkingActive());
            rProjectBean.setProjectHasReleases(PropertiesHelper.getBooleanProperty(moreProps, "useRelease"));
            prefillBy = PropertiesHelper.getIntegerProperty(moreProps,"prefill");
            defaultManager=parentProjBean.getDefaultManagerID();
            defaultResponsible =parentProjBean.getDefaultOwnerID();
        }else{
            //adding project
            //get first open status
            if (projectStatus==null && projectStatusList!=null && !projectStatusList.isEmpty()){
                // Picks the first status whose state flag is 0; for example flags [2, 0, 0] pick
                // the second entry. If none matches, the status stays null and so does the
                // client's missing state.
                for (TSystemStateBean systemStateBean :projectStatusList) {
                    if (systemStateBean.getStateflag() == 0) {
                        projectStatus = systemStateBean.getObjectID();
                        break;
                    }
                }
            }
        }
        if(rProjectBean.getProjectState()==null){
            rProjectBean.setProjectState(projectStatus);
        }
        // A parent's manager takes precedence; the list is only consulted when no parent value
        // exists or the parent has none.
        if (defaultManager==null && managerBeans!=null&&!managerBeans.isEmpty()){
            defaultManager=managerBeans.get(0).getObjectID();
        }
        if (rProjectBean.getDefaultManager()==null){
            rProjectBean.setDefaultManager(defaultManager);
        }
        if (defaultResponsible ==null && responsibleBeans!=null&&!responsibleBeans.isEmpty()){
            defaultResponsible =responsibleBeans.get(0).getObjectID();
        }
        if(rProjectBean.getDefaultResponsible()==null){
            rProjectBean.setDefaultResponsible(defaultResponsible);
        }
        // Without a parent value prefill defaults to 1; a subproject whose parent has no prefill
        // property also ends up here.
        if (prefillBy==null){
            prefillBy= 1;
        }
        if(rProjectBean.getPrefilBy()==null){
            rProjectBean.setPrefilBy(prefillBy);
        }
        // The item type is settled first because the status, priority and severity lists are
        // looked up per project type and item type; with no item type those three stay as the
        // client sent them.
        List<ILabelBean> allowedIssueTypeBeans = ProjectTypeItemTypeAssignmentFacade.getInstance().getPossibleBeans(projectTypeID, null, locale);
        if (allowedIssueTypeBeans!=null&&!allowedIssueTypeBeans.isEmpty()&&rProjectBean.getDefaultItemType()==null){
            rProjectBean.setDefaultItemType(allowedIssueTypeBeans.get(0).getObjectID());
        }
        if (rProjectBean.getDefaultItemType()!=null){
            List<ILabelBean> allowedStatusBeans = ProjectTypeItemTypeStatusAssignmentFacade.getInstance().getPossibleBeans(projectTypeID, rProjectBean.getDefaultItemType(), null, locale);
            if (allowedStatusBeans!=null&&!allowedStatusBeans.isEmpty()&&rProjectBean.getDefaultInitialState()==null){
                rProjectBean.setDefaultInitialState(allowedStatusBeans.get(0).getObjectID());
            }
            List<ILabelBean> allowedPriorityBeans = ProjectTypeItemTypePriorityAssignmentFacade.getInstance().getPossibleBeans(projectTypeID, rProjectBean.getDefaultItemType(), null, locale);
            if (allowedPriorityBeans!=null&&!allowedPriorityBeans.isEmpty()&&rProjectBean.getDefaultPriority()==null){
                rProjectBean.setDefaultPriority(allowedPriorityBeans.get(0).getObjectID());
            }
            List<ILabelBean> allowedSeverityBeans = ProjectTypeItemTypeSeverityAssignmentFacade.getInstance().getPossibleBeans(projectTypeID, rProjectBean.getDefaultItemType(), null, locale);
            if (allowedSeverityBeans!=null&&!allowedSeverityBeans.isEmpty()&&rProjectBean.getDefaultSeverity()==null){
                rProjectBean.setDefaultSeverity(allowedSeverityBeans.get(0).getObjectID());
            }
        }

    }

    /**
     * The project is loaded before the rights check, but its absence is only reported after the
     * rights and name checks, so a caller without rights gets the permission error for any ID.
     */
    public static String saveExistingProject(Integer projectID, RProjectBean rProjectBean, TPersonBean personBean,Locale locale)
            throws JsonProcessingException {
        ObjectMapper mapper= new ObjectMapper();
        TProjectBean tProjectBean = ProjectBL.loadByPrimaryKey(projectID);
        if (!personBean.isSys() && !PersonBL.isProjectAdmin(personBean.getObjectID(), projectID)) {
            return mapper.writeValueAsString(new RSuccessBean(null, false, CommonHelper.PERM_ERROR));
        }

        if (rProjectBean.getName()==null || "".equals(rProjectBean.getName())){
            return mapper.writeValueAsString(new RSuccessBean(null, false, "The name field is required."));
        }
        if(tProjectBean==null){
            return mapper.writeValueAsString(new RSuccessBean(null, false, "The target project not found in server."));
        }
        // Copies the client's values into the loaded bean before validation; if validation fails
        // the changed bean is simply not saved.
        RBeanConverter.toTProjectBean(rProjectBean,tProjectBean);
        // Passes null as projectID and add false, whereas creation passes the parent projectID and
        // add true.
        List<ControlError> errors = validateBeforeSave(rProjectBean,null, false, false, locale);
        if (errors != null&&!errors.isEmpty()) {
            String error = CommonHelper.getErrorsStr(errors);
            return mapper.writeValueAsString(new RSuccessBean(null, false,error));
        }
        // The returned ID is not used; the project is reloaded by the known projectID to build the
        // response.
        ProjectBL.save(tProjectBean);
        //load for returning
        TProjectBean savedProject=ProjectBL.loadByPrimaryKey(projectID);
        if (savedProject!=null) {
            RProjectBean savedProjRestBean = RBeanConverter.toRProjectBean(savedProject);
            CommonHelper.removeEmailPwd(savedProjRestBean);
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            JSONUtility.appendBooleanValue(sb, "success", true);
            JSONUtility.appendJSONValue(sb, "project",mapper.writeValueAsString(savedProjRestBean), true);
            sb.append("}");
            return sb.toString();
        } else {
            return mapper.writeValueAsString(new RSuccessBean(null, false,  CommonHelper.GENERAL_ERROR));
        }
    }

    /**
     * Packs status, name and prefix into a ProjectBaseTO and lets
     * ProjectConfigBL.validateProjectDetail decide; callers treat a null and an empty result alike
     * as no errors and join any errors into one message.
     */
    private static List<ControlError> validateBeforeSave(RProjectBean rProjectBean,Integer projectID, boolean add, boolean addAsSubproject, Locale locale) {
        ProjectBaseTO projectBaseTO = new ProjectBaseTO();
        projectBaseTO.setProjectStatusID(rProjectBean.getProjectState());
        projectBaseTO.setLabel(rProjectBean.getName());
        projectBaseTO.setPrefix(rProjectBean.getPrefix());
        //first open project state
        List<TSystemStateBean> states = SystemStatusBL.getSystemStatesByByEntityAndStateFlags(1, new int[] {0});
        if (states!=null && !states.isEmpty()) {
            projectBaseTO.setProjectStatusID(states.get(0).getObjectID());
        }
        return ProjectConfigBL.validateProjectDetail(projectID, add, addAsSubproject, projectBaseTO, null);
    }

}
