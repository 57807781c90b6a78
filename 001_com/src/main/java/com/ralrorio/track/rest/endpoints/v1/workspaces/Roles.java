/*
 * Offers two role operations under one path with no project segment: listing visible roles and
 * assigning a role to a person in a project. Both handlers resolve the calling person and locale
 * first and then call the RRoleBL singleton inside a try block. Any exception raised by that call
 * is logged with its stack trace and turned into a 200 reply whose RSuccessBean has a false
 * success flag and the general error message. Clients must therefore read the body, not the
 * status, to detect failure.
 */
package com.ralrorio.track.rest.endpoints.v1.workspaces;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RRoleBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.filters.Secured;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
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
 * Unlike the other workspace resources this path holds no project id, so any project comes in as a
 * query parameter.
 */
@Path("/v1/workspaces/roles")
@ClassTags(heading = "Roles")
public class Roles {

    private static final Logger LOGGER = LogManager.getLogger(Roles.class);


    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @MethodParameters(parameters =
    "{name: 'projectID', description: 'Query parameter. Not required. " +
            "If defined the returned data set is filtered by project type " +
            "otherwise the data set contains all visible roles.', " +
            "example: '/roles?projectID=1000'}")
    @ResponseExample(responseExample = "{'success':true," +
            "'roles':[{'id':1002," +
            "'label':'Responsible'},{'id':1000," +
            "'label':'Workspace manager'}]}")
    public Response loadRoles(@QueryParam("projectID") Integer projectID,
                              @Context SecurityContext securityContext,
                              @Context HttpServletRequest request) {
        // projectID is null when the query parameter is absent, and null is passed on as is; the
        // parameter documentation says the list then holds all visible roles instead of being
        // filtered by project type.
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        // Only the business call is inside the try, so a failure while resolving the person or
        // reading the locale leaves this handler instead of becoming an error body.
        try {
            return Response.status(Response.Status.OK).
                    entity(RRoleBL.getInstance().loadRoles(projectID, personBean, locale)).
                    build();
        } catch (Exception e) {
            // The full stack trace goes to the log, while the client sees only the general error
            // text.
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            return Response.status(Response.Status.OK).
                    entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).
                    build();
        }
    }

    /**
     * A POST to /assign gives a role to a person in a project. All three ids arrive as query
     * parameters, so any one that is missing arrives as null.
     */
    @POST
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/assign")
    @MethodParameters(parameters =
            {"{name: 'personID', description: 'Query parameter. Required. " +
            "Target person id.', example: '/roles?personID=1'}", "{name: 'projectID', description: 'Query parameter. Required. " +
            "Target project id.', example: '/roles?personID=1&projectID=1000'}",
            "{name: 'roleID', description: 'Query parameter. Required. " +
                    "Target role id.', example: '/roles?personID=1&projectID=1000&roleID=5'}"})
    @ResponseExample(responseExample = "{'success':true}")
    public Response assignRole(@QueryParam("projectID") Integer projectID,
                                     @QueryParam("personID") Integer personID,
                                     @QueryParam("roleID") Integer roleID,
                              @Context SecurityContext securityContext,
                              @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        try {
            // The arguments are passed as project id, role id and then target person id, which is
            // not the order of this method's parameters. personID names the target of the
            // assignment, while personBean is the caller.
            return Response.status(Response.Status.OK).
                    entity(RRoleBL.getInstance().assignRole(projectID, roleID, personID, personBean, locale)).
                    build();
        } catch (Exception e) {
            // Failures are handled as in loadRoles: the exception is logged, then a 200 reply
            // carries a false success flag and the general error text.
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            return Response.status(Response.Status.OK).
                    entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).
                    build();
        }
    }

 }
