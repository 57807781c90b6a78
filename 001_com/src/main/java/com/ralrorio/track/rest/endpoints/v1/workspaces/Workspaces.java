/*
 * Exposes workspace projects over a JSON REST interface under the base path /v1/workspaces, with
 * handlers to list, read, create, update and delete projects and to stream a project avatar. Each
 * handler first resolves the calling person from the injected security context and servlet request
 * through the RCommonHelper singleton. It then hands that person, with the path, query and body
 * values, to the RProjectsBL singleton, which builds the response entity. A
 * JsonProcessingException thrown while the business layer produces that entity is logged and
 * turned into a failure body, but the HTTP status stays 200 on both paths, so clients must read
 * the success flag. The avatar handler differs: it writes straight into the raw servlet response
 * and carries no @Secured marker.
 */
package com.ralrorio.track.rest.endpoints.v1.workspaces;

import com.pribevan.track.beans.TPersonBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.ClassTags;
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

@Path("/v1/workspaces")
@ClassTags(heading = "Workspaces")
public class Workspaces {

   /**
    * One static logger is shared by every request thread on this resource. The handlers log entry
    * at debug level and write the full stack trace at error level only when JSON processing fails.
    */
   private static final Logger LOGGER = LogManager.getLogger(Workspaces.class);

   /**
    * Gets the projects
    */
   @GET
   @Secured
   @Produces(MediaType.APPLICATION_JSON)
   @ResponseExample(responseExample = "{'success':true,'projects':[{'id':1000,'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true}}, {'id':1000,'name':'Task management new project','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true},'avatarUrl': 'projectAvatar!download.action?projectID=7&iconKey=10000'}]}")
   @MethodParameters(parameters = "{name: 'read', description: 'Boolean flag, query parameter, by default is false. If true the system selects all projects where the given person has read or modify rights, otherwise it selects all projects where the given person has create right.', example: '?read=true'}")
   public Response projects(@QueryParam("read")boolean read, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
      // The person is resolved before the try block, so any exception from the lookup escapes this
      // handler unchanged instead of becoming the failure body below. An absent read parameter
      // binds to false because it is a primitive boolean, which selects the create-right branch
      // described in @MethodParameters.
      TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
      // The same debug text is logged by the helpdesk handler, so log lines alone do not show
      // which of the two listing endpoints was called.
      LOGGER.debug("Retrieving all projects or subprojects: ");

      try {
         // The business layer declares JsonProcessingException, which shows that it serialises the
         // project list itself. Whatever it returns becomes the response entity as is, and this
         // handler adds nothing but the 200 status.
         return Response.status(Response.Status.OK).entity(RProjectsBL.getInstance().loadProjects(read, personBean)).build();
      } catch (JsonProcessingException e) {
         LOGGER.error(ExceptionUtils.getStackTrace(e));
         // Failures are signalled in the body, not the status: the client still gets HTTP 200,
         // with a success flag of false and the shared general-error text from RestError. A client
         // that tests only the status code will read this as success.
         return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
      }
   }
   /**
    * Gets the helpdesk projects
    */
   @GET
   @Secured
   @Produces(MediaType.APPLICATION_JSON)
   @Path("/helpdesk")
   @ResponseExample(responseExample = "{'success':true,'projects':[{'id':1000,'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true}}, {'id':1000,'name':'Task management new project','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true}}]}")
   @MethodParameters(parameters = {"{name: 'read', description: 'Boolean flag, query parameter, by default is false. If true the system selects all projects where the given person has read or modify rights, otherwise it selects all projects where the given person has create right.', example: '?read=true'}",
                             "{name: 'hierarchical', description: 'Boolean flag, query parameter, by default is false. If true the system loads the projects hierarchically.', example: '?hierarchical=true'}"})
   public Response helpdesk(@QueryParam("read")boolean read, @QueryParam("hierarchical")boolean hierarchical, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
      // Like the plain listing, the caller is looked up outside the try block. A lookup failure
      // therefore propagates, and only serialisation errors are caught below.
      TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
      LOGGER.debug("Retrieving all projects or subprojects: ");

      try {
         // Both flags are primitive booleans, so a request such as /v1/workspaces/helpdesk with no
         // query string calls loadHelpdeskProjects(false, false, person). Only
         // ?read=true&hierarchical=true turns both options on.
         return Response.status(Response.Status.OK).entity(RProjectsBL.getInstance().loadHelpdeskProjects(read, hierarchical, personBean)).build();
      } catch (JsonProcessingException e) {
         LOGGER.error(ExceptionUtils.getStackTrace(e));
         // The error path matches the plain listing: HTTP 200 with the general-error body.
         return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
      }
   }

   /**
    * Gets the project by projectID or the projects by a parent projectID
    */
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{projectID}")
    @MethodParameters(parameters = "{name: 'withChildren', description: 'Query parameter, if true loads all subprojects hierarchically', example: '/1?withChildren=true'}")
    @ResponseExample(responseExample = "{'success':true,'project':{'id':1000,'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true},'avatarUrl': 'projectAvatar!download.action?projectID=7&iconKey=10000'}}")
    public Response project(@PathParam("projectID") Integer projectID, @QueryParam("withChildren")boolean withChildren, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        // The projectID path segment binds to an Integer. A segment that is not a number, such as
        // /v1/workspaces/abc, cannot convert, and the JAX-RS runtime rejects the request before
        // this line runs.
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        LOGGER.debug("Retrieving project detail for: " + projectID);

        try {
            // A single call serves both uses named in the method's Javadoc: with withChildren
            // false it loads the one project, and with ?withChildren=true the business layer also
            // gathers its subprojects hierarchically. Building that tree is left entirely to
            // RProjectsBL.
            return Response.status(Response.Status.OK).entity(RProjectsBL.getInstance().loadProject(projectID, withChildren, personBean)).build();
        } catch (JsonProcessingException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            // The same 200-with-failure-body convention applies when a single project cannot be
            // serialised.
            return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
        }
    }

   /**
    * Deletes a project
    */
   @DELETE
   @Secured
   @Produces(MediaType.APPLICATION_JSON)
   @Path("/{projectID}")
   @ResponseExample(responseExample = "{'success':true}")
   public Response deleteProject(@PathParam("projectID") Integer projectID, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
      // Unlike the read handlers, this one logs before it resolves the caller, so the attempt is
      // recorded even if the person lookup then fails.
      LOGGER.debug("Trying to delete the project: " + projectID);
      TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
      try {
         // The caller's locale comes from the person bean and travels with it, so the business
         // layer gets both the rights holder and the language context in one call. Deletion, with
         // any rights check, happens inside RProjectsBL, and its returned entity becomes the body
         // as is.
         return Response.status(Response.Status.OK).entity(RProjectsBL.getInstance().deleteProject(projectID, personBean, personBean.getLocale())).build();
      } catch (JsonProcessingException e) {
         LOGGER.error(ExceptionUtils.getStackTrace(e));
         // Even when deletion ends in a serialisation error, the response stays HTTP 200 with
         // success false, so clients cannot tell from the status whether the project was removed.
         return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
      }
   }

    /**
     * Saves a new project
     */
    @POST
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @MethodParameters(description = "Parameters marked: JSON parameter should be passed as a valid JSON in the request: {name: Project name, description: description ...}", parameters = {"{name: 'addAsPrivateProject', description: 'Query parameter. Only one private project is allowed for a user.', example: '?addAsPrivateProject=true'}",
            "{name: 'parentID', description: 'Query parameter. If not null the project will be created as a child project for the given project.', example: '?parentID=1000'}",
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
    @ResponseExample(responseExample = "{'success':true,'project':{'id':1000,'parentID': 500, 'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true},'avatarUrl': 'projectAvatar!download.action?projectID=7&iconKey=10000'}}")
    public Response saveNewProject(RProjectBean rProjectBean, @QueryParam("parentID")Integer parentID, @QueryParam("addAsPrivateProject")boolean addAsPrivateProject, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        // The JAX-RS runtime has already bound the JSON request body to rProjectBean before this
        // point, per @Consumes.
        LOGGER.debug("Saving new project.");

        try {
            // Here the person lookup sits inside the try block, unlike the read handlers, but the
            // only exception caught is JsonProcessingException. Any other failure from the lookup
            // still propagates.
            TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
            Locale locale = personBean.getLocale();
            // The subproject flag is derived solely from whether parentID was supplied:
            // ?parentID=1000 makes it true, and no parentID leaves parentID null and the flag
            // false. A value inside the JSON body has no effect here, because only the query
            // parameter is read.
            boolean isSubproject = false;
            if(parentID != null) {
                isSubproject = true;
            }

            // Both the raw parentID and the derived flag are passed, together with
            // addAsPrivateProject, which defaults to false when the query parameter is absent. The
            // result is a ready-made String, presumably the JSON that becomes the response body
            // unchanged.
            String msg = RProjectsBL.getInstance().saveNewProject(rProjectBean, parentID, addAsPrivateProject, isSubproject, false, personBean, locale);

            // The message string from the business layer is sent unchanged as the body, so success
            // and validation failures are both reported inside it under HTTP 200.
            return Response.status(Response.Status.OK).entity(msg).build();
        } catch (JsonProcessingException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            // This failure body carries a literal English message rather than
            // RestError.GENERAL_ERROR as the read and delete handlers use, so its text is neither
            // shared with them nor localised.
            return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
        }
    }

    /**
     * Updates an existing project
     */
    @PUT
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/{projectID}")
    @MethodParameters(description = "Parameters marked: JSON parameter should be passed as a valid JSON in the request: {name: Project name, description: description ...}", parameters = {"{name: 'name', description: 'JSON parameter.', example: 'name: Project name'}",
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
    @ResponseExample(responseExample = "{'success':true,'project':{'id':1000,'parentID': 500, 'name':'Task management','description':'Details','projectType':0,'projectState':3,'linking':false,'work':false,'cost':false,'projectHasReleases':true,'defaultUnitForWork':1,'defaultManager':1,'defaultResponsible':1,'defaultItemType':-6,'defaultPriority':1,'defaultSeverity':1,'prefilBy':1,'defaultInitialState':1,'incomingEmail':{'enabled':true,'protocol':'pop3','serverName':'mail.example','securityConnection':2,'port':110,'user':'support@mail.example','keepMessagesOnServer':true,'projectFromEmail':'test@domain.com','projectFromEmailName':'Administrator','sendFromProjectEmail':true},'avatarUrl': 'projectAvatar!download.action?projectID=7&iconKey=10000'}}")
    public Response updateProject(@PathParam("projectID") Integer projectID, RProjectBean rProjectBean, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        // Unlike creation, an update takes its parent only from the JSON body, as its
        // @MethodParameters list shows. The project being changed is chosen by the path segment
        // alone.
        LOGGER.debug("Updating project: " + projectID);

        try {
            // The caller and their locale are resolved first because saveExistingProject needs
            // both. Any rights check and the localisation of messages happen inside that call.
            TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
            Locale locale = personBean.getLocale();

            // The path ID and the body bean go in separately, so the business layer decides how to
            // treat an id field carried in the body. The returned String becomes the response body
            // exactly as with creation.
            String msg = RProjectsBL.getInstance().saveExistingProject(projectID, rProjectBean, personBean, locale);

            return Response.status(Response.Status.OK).entity(msg).build();
        } catch (JsonProcessingException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            // As in saveNewProject, the fallback message is a fixed English literal under HTTP
            // 200.
            return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
        }
    }

    /**
     * Writes the project's avatar image directly into the servlet response
     */
    @GET
    @Path("/{projectID}/downloadAvatar")
    @ResponseExample(responseExample = {}, description = "The content of the image.")
    @MethodParameters(description = "", parameters = "{name: 'iconID', description: 'Optional. The project's iconID, if null the system retrieves from database.', example: '1000/downloadAvatar?iconID=1000'}")
    public Response downloadAvatar(@PathParam("projectID") Integer projectID, @QueryParam("iconID") Integer iconID, @Context SecurityContext securityContext, @Context HttpServletRequest request, @Context HttpServletResponse response) {
        // The business layer writes the image bytes and any headers straight into the servlet
        // response. This handler sets no media type and does not resolve the caller. iconID may be
        // null, in which case the business layer looks the icon up itself.
        RProjectsBL.getInstance().downloadAvatar(projectID, iconID, request, response);
        // The empty 200 Response is returned only after the avatar has been streamed, so the
        // content the client receives comes from the servlet response written above, not from this
        // entity.
        return Response.ok().build();
    }

}
