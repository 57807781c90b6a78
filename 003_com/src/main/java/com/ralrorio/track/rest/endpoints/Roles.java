/*
 * Serves role data under /roles: listing the roles the caller can see, optionally narrowed by a
 * project, and assigning a role to a person within a project. Both handlers resolve the caller
 * through RCommonHelper, read the caller's locale and delegate to the RRoleBL singleton. Both
 * catch every Exception, log its stack trace and reply 200 with success false and the
 * RestError.GENERAL_ERROR text.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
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
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/roles")
public class Roles {

	private static final Logger LOGGER = LogManager.getLogger(Roles.class);

	/**
	 * projectID is optional; an absent query parameter binds to null, and per the parameter
	 * description the result then covers all visible roles instead of those filtered by project
	 * type.
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@MethodParameters(parameters = "{name: 'projectID', description: 'Query parameter. Not required. If defined the returned data set is filtered by project type otherwise the data set contains all visible roles.', example: '../rest/roles?projectID=1000'}")
	@ResponseExample(responseExample = "{'success':true,'roles':[{'id':1002,'label':'Responsible'},{'id':1000,'label':'Workspace manager'}]}")
	public Response loadRoles(@QueryParam(value = "projectID") final Integer projectID,
			@Context SecurityContext securityContext, @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();

		try {
			return Response.status(Status.OK).entity(RRoleBL.getInstance().loadRoles(projectID, personBean, locale))
					.build();
		} catch (Exception e) {
			// Because Exception is caught, not only JSON errors, any failure in loadRoles, runtime
			// ones included, ends as this generic body.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Status.OK)
					.entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Served at POST /roles/assign; all three IDs come from the query string, for example
	 * /roles/assign?personID=1&projectID=1000&roleID=5, and a missing one arrives as null.
	 * personID names the person who receives the role, while personBean is the caller making the
	 * change.
	 */
	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/assign")
	@MethodParameters(parameters = {
			"{name: 'personID', description: 'Query parameter. Required. Target person id.', example: '../rest/roles?personID=1'}",
			"{name: 'projectID', description: 'Query parameter. Required. Target project id.', example: '../rest/roles?personID=1&projectID=1000'}",
			"{name: 'roleID', description: 'Query parameter. Required. Target role id.', example: '../rest/roles?personID=1&projectID=1000&roleID=5'}" })
	@ResponseExample(responseExample = "{'success':true}")
	public Response assignRole(@QueryParam(value = "projectID") final Integer projectID,
			@QueryParam(value = "personID") final Integer personID, @QueryParam(value = "roleID") Integer roleID,
			@Context SecurityContext securityContext, @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		try {
			// assignRole takes projectID, roleID, personID in that order, which differs from this
			// method's parameter order; swapping two of them would assign the wrong IDs without
			// any error.
			return Response.status(Status.OK)
					.entity(RRoleBL.getInstance().assignRole(projectID, roleID, personID, personBean, locale)).build();
		} catch (Exception e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			// The body is the same for every failure, so the details are only in the log.
			return Response.status(Status.OK)
					.entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

}
