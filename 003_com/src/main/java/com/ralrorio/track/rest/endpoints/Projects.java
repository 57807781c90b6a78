/*
 * Exposes project operations as a JAX-RS resource: flat, helpdesk and hierarchical helpdesk
 * listings, single-project lookup, delete, create, update and avatar download. Each handler first
 * resolves the calling person from the security context and servlet request through RCommonHelper.
 * It then hands that person and the request data to the RProjectsBL singleton and returns what
 * comes back as the response entity. Apart from its static logger the class keeps no state, so
 * handlers are independent and need no particular call order. A caught JsonProcessingException
 * becomes an HTTP 200 response whose body is an RSuccessBean marked as failed.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RProjectBean;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RProjectsBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.filters.Secured;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Root path for every handler below; the sub-paths are relative to it. Under standard JAX-RS
 * matching, a template with more literal characters wins. So /projects/helpdesk and
 * /projects/helpdeskHierarchical reach their own handlers rather than the /{projectID} handlers,
 * even though "helpdesk" would also fit the template.
 */
@Path("/projects")
public class Projects {

	/**
	 * One logger shared by all requests. Debug lines trace which operation was asked for. Error
	 * lines keep the full stack trace of caught JSON failures, which the client never sees.
	 */
	private static final Logger LOGGER = LogManager.getLogger(Projects.class);

	/**
	 * Lists projects for the caller. read is a primitive boolean, so a request without the query
	 * parameter arrives as false rather than null. The flag and the resolved person go straight to
	 * loadProjects, which chooses the projects. The ResponseExample and MethodParameters strings
	 * are annotation data only; the method body never reads them.
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@ResponseExample(responseExample="{'success':true,'projects':[{'id':1000,'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true}}, {'id':1000,'name':'Task management new project','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true},'avatarUrl': 'projectAvatar!download.action?projectID=7&iconKey=10000'}]}")
	@MethodParameters(parameters ="{name: 'read', description: 'Boolean flag, query parameter, by default is false. If true the system selects all projects where the given person has read or modify rights, otherwise it selects all projects where the given person has create right.', example: '../rest/projects?read=true'}")
	public Response projects(
			@QueryParam("read") boolean read,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		// The caller is resolved once, before the try block. Later calls in this handler work from
		// this person object and do not consult the security context again.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		LOGGER.debug("Retrieving all projects or subprojects: ");
		try {
			// Whatever loadProjects returns is used unchanged as the body with status 200; the
			// Produces annotation labels it as JSON.
			return Response.status(Response.Status.OK).entity(RProjectsBL.getInstance().loadProjects(read, personBean)).build();
		} catch (JsonProcessingException e) {
			// The stack trace is logged in full here because the client only receives the generic
			// error text built on the next line.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			// The HTTP status stays 200 on failure, so clients must read the success field of the
			// body rather than the status code. The bean gets null as its first argument, false
			// for success and the text of RestError.GENERAL_ERROR.
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Same flow as projects, but the listing comes from loadHelpdeskProjects. The caller's read
	 * flag is the first argument and the constant false the second; helpdeskHierarchical calls the
	 * same method with true for both. Because "helpdesk" is a literal segment, GET
	 * /projects/helpdesk lands here and not in project.
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/helpdesk")
	@ResponseExample(responseExample="{'success':true,'projects':[{'id':1000,'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true}}, {'id':1000,'name':'Task management new project','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true}}]}")
	@MethodParameters(parameters ="{name: 'read', description: 'Boolean flag, query parameter, by default is false. If true the system selects all projects where the given person has read or modify rights, otherwise it selects all projects where the given person has create right.', example: '../rest/projects?read=true'}")
	public Response helpdesk(
			@QueryParam("read") boolean read,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// The debug text is identical to the one in projects, so log lines alone do not tell the
		// two listings apart.
		LOGGER.debug("Retrieving all projects or subprojects: ");
		try {
			// Only the second argument separates this call from the hierarchical variant; the
			// result is returned as the body with status 200.
			return Response.status(Response.Status.OK).entity(RProjectsBL.getInstance().loadHelpdeskProjects(read, false, personBean)).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Returns one project chosen by the numeric path id. JAX-RS converts the segment to Integer
	 * before this method runs. Under the standard rules, a segment that cannot be parsed as an
	 * integer yields a not-found response without entering the method. Any access check on the
	 * project is left to loadProject; nothing here compares the person with the project.
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{projectID}")
	@MethodParameters(parameters ="{name: 'projectID', description: 'Path parameter, target project id.', example: '../rest/projects/1'}")
	@ResponseExample(responseExample="{'success':true,'project':{'id':1000,'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true},'avatarUrl': 'projectAvatar!download.action?projectID=7&iconKey=10000'}}")
	public Response project(
			@PathParam("projectID") Integer projectID,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// The message is concatenated on every call, even when debug logging is disabled.
		LOGGER.debug("Retrieving project detail for: " + projectID);
		try {
			// The constant false is passed as loadProject's second argument; the person comes
			// third, matching the argument order used by loadHelpdeskProjects above.
			return Response.status(Response.Status.OK).entity(RProjectsBL.getInstance().loadProject(projectID, false, personBean)).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Deletes the project named by the path id on behalf of the caller. Whatever deleteProject
	 * reports, success or failure, is returned as the body with status 200. Only a JSON processing
	 * failure produces the generic error bean.
	 */
	@DELETE
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{projectID}")
	@MethodParameters(parameters ="{name: 'projectID', description: 'Path parameter, target project id.', example: '../rest/projects/1'}")
	@ResponseExample(responseExample="{'success':true}")
	public Response deleteProject(
			@PathParam("projectID") Integer projectID,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		// The log line comes before the person lookup, so a delete attempt is traced even if
		// resolving the caller fails.
		LOGGER.debug("Trying to delete the project: " + projectID);
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		try {
			// personBean.getLocale() is read directly, so this line requires getPerson to return a
			// non-null person. The locale travels as the third argument to deleteProject.
			return Response.status(Response.Status.OK).entity(RProjectsBL.getInstance().deleteProject(projectID, personBean, personBean.getLocale())).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Creates a project. JAX-RS binds the JSON body to rProjectBean because it is the only
	 * parameter without an annotation. parentID is an Integer and stays null when the query
	 * parameter is missing. addAsPrivateProject is a primitive boolean and defaults to false.
	 * Unlike the read handlers, the person lookup happens inside the try block.
	 */
	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@MethodParameters(description="Parameters marked: JSON parameter should be passed as a valid JSON in the request: {name: Project name, description: description ...}", parameters ={
			"{name: 'addAsPrivateProject', description: 'Query parameter. Only one private project is allowed for a user.', example: '../rest/projects?addAsPrivateProject=true'}",
			"{name: 'parentID', description: 'Query parameter. If not null the project will be created as a child project for the given project.', example: '../rest/projects?parentID=1000'}",
			"{name: 'name', description: 'JSON parameter.', example: 'name: Project name'}",
			"{name: 'description', description: 'JSON parameter', example: 'description: The project description'}",
			"{name: 'projectType', description: 'JSON parameter. Valid project type id.', example: 'projectType: 1'}",
			"{name: 'projectState', description: 'JSON parameter. Valid project state id.', example: 'projectState: 1'}",
			"{name: 'linking', description: 'JSON parameter. Boolean flag. Indicates if the linking is activated.', example: 'linking: true'}",
			"{name: 'work', description: 'JSON parameter. Indicates if the work is activated.', example: 'work: true'}",
			"{name: 'cost', description: 'JSON parameter. Indicates if the cost is activated.', example: 'cost: true'}",
			"{name: 'hoursPerWorkDay', description: 'JSON parameter.', example: 'hoursPerWorkDay: 8'}",
			"{name: 'defaultUnitForWork', description: 'JSON parameter. Valid unit id. Hours: 1 Workdays: 2', example: 'defaultUnitForWork: 1'}",
			"{name: 'currencyName', description: 'JSON parameter.', example: 'currencyName: EUR'}",
			"{name: 'currencySymbol', description: 'JSON parameter.', example: 'currencySymbol: $'}",
			"{name: 'defaultAcount', description: 'JSON parameter. A valid account id.', example: 'defaultAcount: 1'}",
			"{name: 'defaultManager', description: 'JSON parameter. A valid person id.', example: 'defaultManager: 1'}",
			"{name: 'defaultResponsible', description: 'JSON parameter. A valid person id.', example: 'defaultResponsible: 1'}",
			"{name: 'defaultItemType', description: 'JSON parameter. A valid item type id.', example: 'defaultItemType: 1'}",
			"{name: 'defaultPriority', description: 'JSON parameter. A valid priority id.', example: 'defaultPriority: 1'}",
			"{name: 'defaultSeverity', description: 'JSON parameter. A valid severity id.', example: 'defaultSeverity: 1'}",
			"{name: 'prefilBy', description: 'JSON parameter. A valid prefil id: Last work item: 1. Project default: 2', example: 'prefilBy: 1'}",
			"{name: 'defaultInitialState', description: 'JSON parameter. A valid state id.', example: 'defaultInitialState: 1'}",
			"{name: 'prefix', description: 'JSON parameter.', example: 'prefix: MNG'}",
			"{name: 'incomingEmail', description: 'Sub JSON object.', example: 'incomingEmail: {enabled: true....}'}",
			"{name: 'incomingEmail.enabled', description: 'JSON parameter', example: 'enabled: true'}",
			"{name: 'incomingEmail.protocol', description: 'JSON parameter. String parameter: pop3, imap', example: 'protocol: pop3'}",
			"{name: 'incomingEmail.serverName', description: 'JSON parameter', example: 'serverName: mail.servername.com'}",
			"{name: 'incomingEmail.securityConnection', description: 'JSON parameter. Valid id. Never: 0, TLS if available: 1, TLS: 2 SSL: 3', example: 'securityConnection: 1'}",
			"{name: 'incomingEmail.user', description: 'JSON parameter', example: 'user: admin'}",
			"{name: 'incomingEmail.password', description: 'JSON parameter', example: 'password: pwd!'}",
			"{name: 'incomingEmail.keepMessagesOnServer', description: 'JSON parameter', example: 'keepMessagesOnServer: true'}",
			"{name: 'incomingEmail.projectFromEmail', description: 'JSON parameter', example: 'projectFromEmail: mailUser@domain.com!'}",
			"{name: 'incomingEmail.projectFromEmailName', description: 'JSON parameter', example: 'projectFromEmailName: Administrator John!'}",
			"{name: 'incomingEmail.sendFromProjectEmail', description: 'JSON parameter', example: 'sendFromProjectEmail: true'}"})
	@ResponseExample(responseExample="{'success':true,'project':{'id':1000,'parentID': 500, 'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true},'avatarUrl': 'projectAvatar!download.action?projectID=7&iconKey=10000'}}")
	public Response saveNewProject(
			RProjectBean rProjectBean,
			@QueryParam("parentID") Integer parentID,
			@QueryParam("addAsPrivateProject") boolean addAsPrivateProject,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		LOGGER.debug("Saving new project.");
		try {
			// The person is resolved inside the try block here. The catch only handles
			// JsonProcessingException, so any other failure from this lookup still propagates.
			TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
			// The caller's locale is read once and passed on. This requires a non-null person, as
			// in deleteProject.
			Locale locale = personBean.getLocale();
			// isSubproject depends only on whether parentID was sent. With ?parentID=1000,
			// parentID is 1000 and isSubproject is true; with no parentID, parentID is null and
			// isSubproject stays false. The id's value is not checked here.
			boolean isSubproject = false;
			if (parentID!=null) {
				isSubproject = true;
			}
			// Arguments in order: body bean, parent id, private flag, derived subproject flag, the
			// constant false, person and locale. The result is already a String and becomes the
			// body as is.
			String msg = RProjectsBL.getInstance().saveNewProject(rProjectBean, parentID, addAsPrivateProject, isSubproject, false, personBean, locale);
			return Response.status(Response.Status.OK).entity(msg).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			// The error text here is a literal string rather than RestError.GENERAL_ERROR, so its
			// wording can differ from the read handlers' error responses.
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
		}
	}

	/**
	 * Updates the project named by the path id with the fields in the JSON body.
	 * saveExistingProject receives the path id and the bean as separate arguments, and this
	 * handler does not compare the path id with any id inside the body. Person lookup and error
	 * handling follow the same pattern as saveNewProject.
	 */
	@PUT
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/{projectID}")
	@MethodParameters(description="Parameters marked: JSON parameter should be passed as a valid JSON in the request: {name: Project name, description: description ...}", parameters ={
			"{name: 'projectID', description: 'Path parameter. The target project id.', example: '../rest/projects/1'}",
			"{name: 'name', description: 'JSON parameter.', example: 'name: Project name'}",
			"{name: 'parentID', description: 'JSON parameter.', example: 'parentID: 500'}",
			"{name: 'description', description: 'JSON parameter', example: 'description: The project description'}",
			"{name: 'projectType', description: 'JSON parameter. Valid project type id.', example: 'projectType: 1'}",
			"{name: 'projectState', description: 'JSON parameter. Valid project state id.', example: 'projectState: 1'}",
			"{name: 'linking', description: 'JSON parameter. Boolean flag. Indicates if the linking is activated.', example: 'linking: true'}",
			"{name: 'work', description: 'JSON parameter. Indicates if the work is activated.', example: 'work: true'}",
			"{name: 'cost', description: 'JSON parameter. Indicates if the cost is activated.', example: 'cost: true'}",
			"{name: 'hoursPerWorkDay', description: 'JSON parameter.', example: 'hoursPerWorkDay: 8'}",
			"{name: 'defaultUnitForWork', description: 'JSON parameter. Valid unit id. Hours: 1 Workdays: 2', example: 'defaultUnitForWork: 1'}",
			"{name: 'currencyName', description: 'JSON parameter.', example: 'currencyName: EUR'}",
			"{name: 'currencySymbol', description: 'JSON parameter.', example: 'currencySymbol: $'}",
			"{name: 'defaultAcount', description: 'JSON parameter. A valid account id.', example: 'defaultAcount: 1'}",
			"{name: 'defaultManager', description: 'JSON parameter. A valid person id.', example: 'defaultManager: 1'}",
			"{name: 'defaultResponsible', description: 'JSON parameter. A valid person id.', example: 'defaultResponsible: 1'}",
			"{name: 'defaultItemType', description: 'JSON parameter. A valid item type id.', example: 'defaultItemType: 1'}",
			"{name: 'defaultPriority', description: 'JSON parameter. A valid priority id.', example: 'defaultPriority: 1'}",
			"{name: 'defaultSeverity', description: 'JSON parameter. A valid severity id.', example: 'defaultSeverity: 1'}",
			"{name: 'prefilBy', description: 'JSON parameter. A valid prefil id: Last work item: 1. Project default: 2', example: 'prefilBy: 1'}",
			"{name: 'defaultInitialState', description: 'JSON parameter. A valid state id.', example: 'defaultInitialState: 1'}",
			"{name: 'prefix', description: 'JSON parameter.', example: 'prefix: MNG'}",
			"{name: 'incomingEmail', description: 'Sub JSON object.', example: 'incomingEmail: {enabled: true....}'}",
			"{name: 'incomingEmail.enabled', description: 'JSON parameter', example: 'enabled: true'}",
			"{name: 'incomingEmail.protocol', description: 'JSON parameter. String parameter: pop3, imap', example: 'protocol: pop3'}",
			"{name: 'incomingEmail.serverName', description: 'JSON parameter', example: 'serverName: mail.servername.com'}",
			"{name: 'incomingEmail.securityConnection', description: 'JSON parameter. Valid id. Never: 0, TLS if available: 1, TLS: 2 SSL: 3', example: 'securityConnection: 1'}",
			"{name: 'incomingEmail.user', description: 'JSON parameter', example: 'user: admin'}",
			"{name: 'incomingEmail.password', description: 'JSON parameter', example: 'password: pwd!'}",
			"{name: 'incomingEmail.keepMessagesOnServer', description: 'JSON parameter', example: 'keepMessagesOnServer: true'}",
			"{name: 'incomingEmail.projectFromEmail', description: 'JSON parameter', example: 'projectFromEmail: mailUser@domain.com!'}",
			"{name: 'incomingEmail.projectFromEmailName', description: 'JSON parameter', example: 'projectFromEmailName: Administrator John!'}",
			"{name: 'incomingEmail.sendFromProjectEmail', description: 'JSON parameter', example: 'sendFromProjectEmail: true'}"})
	@ResponseExample(responseExample="{'success':true,'project':{'id':1000,'parentID': 500, 'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true},'avatarUrl': 'projectAvatar!download.action?projectID=7&iconKey=10000'}}")
	public Response updateProject(
			@PathParam("projectID") Integer projectID,
			RProjectBean rProjectBean,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		LOGGER.debug("Updating project: " + projectID);
		try {
			// The lookup sits inside the try block, as in saveNewProject; only
			// JsonProcessingException is caught.
			TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
			Locale locale = personBean.getLocale();
			// The String returned by saveExistingProject is sent unchanged as the body with status
			// 200, whether it reports success or failure.
			String msg = RProjectsBL.getInstance().saveExistingProject(projectID, rProjectBean, personBean, locale);
			return Response.status(Response.Status.OK).entity(msg).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
		}
	}

	/**
	 * Returns helpdesk projects with true passed for both loadHelpdeskProjects flags and no read
	 * query parameter. The sample response shows a tree of nodes with children and leaf markers
	 * instead of the flat list from /helpdesk. Unlike every other handler, the method declares
	 * throws JsonProcessingException.
	 */
	@GET
	@Produces("application/json")
	@Path("/helpdeskHierarchical")
	@Secured
	@ResponseExample(responseExample="{'success': true, 'projects':[{'id':3,'text':'Helpdesk/Support','iconCls':'projects-ticon','avatarUrl': 'projectAvatar!download.action?projectID=3&iconKey=1210','selectable':true,'leaf':false,'children':[{'id':'1020','text':'Subproject1','iconCls':'projects-ticon','avatarUrl': 'projectAvatar!download.action?projectID=3&iconKey=1210','selectable':true,'leaf':false,'children':[{'id':'1021','text':'Subproject2','iconCls':'projects-ticon','avatarUrl': 'projectAvatar!download.action?projectID=3&iconKey=1210','selectable':true,'leaf':true}]}]},{'id':'1080','text':'Helpdesk2','iconCls':'projects-ticon','avatarUrl': 'projectAvatar!download.action?projectID=3&iconKey=1210','selectable':true,'leaf':false,'children':[{'id':'1081','text':'Helpdesk2_1','iconCls':'projects-ticon','avatarUrl': 'projectAvatar!download.action?projectID=3&iconKey=1210','selectable':true,'leaf':true}]}]}")
	public Response helpdeskHierarchical(@Context SecurityContext securityContext,
                               @Context HttpServletRequest request) throws JsonProcessingException {
		// Resolved the same way as in the other handlers; the person is the last argument to
		// loadHelpdeskProjects.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// There is no try/catch here: a JsonProcessingException reaches the container.
		return Response.status(Response.Status.OK).entity(RProjectsBL.getInstance().loadHelpdeskProjects(true, true, personBean)).build();
	}

	/**
	 * Delivers a project's avatar image. projectID comes from the path. iconID is an optional
	 * Integer that is null when the query parameter is absent; per the annotation text, the icon
	 * is then taken from the database. The raw servlet request and response go to the business
	 * layer together with both ids.
	 */
	@GET
	@Path("/{projectID}/downloadAvatar")
	@ResponseExample(responseExample={}, description="The content of the image.")
	@MethodParameters(description = "", parameters = {
			"{name: 'projectID', description: 'Required. Path parameter', example: 'rest/projects/1000/downloadAvatar'}",
			"{name: 'iconID', description: 'Optional. The project's iconID, if null the system retrieves from database.', example: 'rest/projects/1000/downloadAvatar?iconID=1000'}"
	})
	public Response downloadAvatar(
			@PathParam("projectID") Integer projectID,
			@QueryParam("iconID") Integer iconID,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request,
			@Context HttpServletResponse response) {
		// The image reaches the client through the servlet response handed to downloadAvatar, not
		// through a returned entity.
		RProjectsBL.getInstance().downloadAvatar(projectID, iconID, request, response);
		// The Response built here carries no entity; only its status 200 is added after
		// downloadAvatar has run.
		return Response.ok().build();
	}
}
