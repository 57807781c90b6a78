/*
 * Two JAX-RS calls at the root path report and switch whether the web service is on. The GET call
 * checks no person and returns whatever RLoginBL reports. The POST call is marked Secured; it
 * first resolves the caller from the security context and request, and only a system administrator
 * reaches RLoginBL's change. Both calls answer HTTP 200, so a refused change shows only in the
 * body.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RLoginBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.filters.Secured;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Whether the web service is on, and switching it on or off (by a system administrator): the two
 * paths ExecuteBeforeAllReqFilter lets through while the web service is off.
 */
@Path("")
public class WebServiceStatus {

	private static final Logger LOGGER = LogManager.getLogger(WebServiceStatus.class);

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/isWebServiceActivated")
	public Response isWebServiceActivated() {
		// The entity is RLoginBL's answer, sent as JSON.
		return Response.status(Status.OK).entity(RLoginBL.getInstance().isWebServiceActivated()).build();
	}

	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/changeWebServiceStatus")
	public Response changeWebServiceStatus(@QueryParam("status") boolean status,
			@Context SecurityContext securityContext, @Context HttpServletRequest request) throws JsonProcessingException {
		// A null person, when none can be resolved, is refused below just like a person without
		// rights.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		if (personBean == null || !personBean.isSys()) {
			// The refusal still has status 200, so the client must read success false and the
			// permission error in the RSuccessBean.
			return Response.status(Status.OK).entity(new RSuccessBean(null, false, RestError.PERM_ERROR.getError())).build();
		}
		// Logged after the check, so only administrators' switches appear; status is false when
		// the query parameter is absent, which turns the service off.
		LOGGER.debug(personBean.getLoginName() + " sets the web service " + (status ? "on" : "off"));
		return Response.status(Status.OK).entity(RLoginBL.getInstance().changeWebServiceStatus(status)).build();
	}
}
