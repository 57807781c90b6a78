/*
 * Maps create, read, update and delete requests on /persons to RPersonsBL. Each handler first
 * resolves the logged-in person from the SecurityContext and servlet request through
 * RCommonHelper. It then hands that person, together with the path ID or the JSON-bound
 * RPersonBean, to the business layer and returns the result as the response entity. Every
 * response, including a caught failure, uses HTTP 200, so clients must read the success flag in
 * the body to tell outcomes apart. On a caught exception the full stack trace is logged and an
 * RSuccessBean with success false and a generic message is returned instead.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RPersonBean;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.bl.RPersonsBL;
import com.ralrorio.track.rest.filters.Secured;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * CRUD Operation with the user
 */

@Path("/persons")
public class Persons {
	/**
	 * Shared by all handlers, both for debug traces of requested IDs and for full stack traces of
	 * caught exceptions.
	 */
	private static final Logger LOGGER = LogManager.getLogger(Persons.class);
	/**
	 * Retrieves the list of all persons which are active.
	 * 
	 * @return An object with the following attributes:
	 * 
	 *         - success: true (Boolean) - persons: array of objects, each containing one
	 *         person in the format returned by `rest/persons/`[**personID**].
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@ResponseExample(responseExample = "{'success':true, 'persons': [{'userName':'ptech','firstName':'Peter','lastName':'Technician','emailAddress':'technician@mail.example','preferredLanguage':'','theme':'tptriton','id':103}]}")
	public Response getActivePersons(@Context SecurityContext securityContext, @Context HttpServletRequest request) {
		// The caller is resolved before the try block, so a failure here is not turned into the
		// generic error response. It reaches the JAX-RS runtime instead.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		try {
			// Whatever getAllActivePerson returns becomes the entity unchanged. Converting it to
			// JSON is left to the JAX-RS provider.
			return Response.status(Response.Status.OK).entity(RPersonsBL.getInstance().getAllActivePerson(personBean)).build();
		} catch (Exception ex) {
			// ExceptionUtils renders the whole trace, including nested causes, into the log. The
			// client only sees the fixed message below.
			LOGGER.error(ExceptionUtils.getStackTrace(ex));
			// The status stays 200 on failure, and the false flag in the RSuccessBean is what
			// signals the error. The bean's first argument is null here.
			return Response.status(Response.Status.OK)
					.entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
		}
	}

	/**
	 * Retrieves the person data for a given person
	 * 
	 * @param personID
	 *            The key (ID) of the person.
	 * 
	 * @return An object with one of the following sets of attributes:
	 * 
	 *         [1]  - success: true (Boolean) - person: object containing the person information
	 * 
	 *         [2]  - success: false (Boolean) - error: error message
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{personID}")
	@MethodParameters(parameters = "{name: 'personID', description: 'The ID of the person. Path parameter.', example: '../rest/persons/1'}")
	@ResponseExample(responseExample = {
			"{'success':true, 'person': {'userName':'ptech','firstName':'Peter','lastName':'Technician','emailAddress':'technician@mail.example','preferredLanguage':'','theme':'tptriton','id':103}}",
			"{'success': false, 'error': 'Some relevant error message'}" })
	public Response getPersonByID(@PathParam("personID") Integer personID, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		// The string is concatenated even when debug logging is disabled, because the argument is
		// built before the call.
		LOGGER.debug("Retrieving person by primary key: " + personID);
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		try {
			// Both the target ID and the caller are passed on. The success body or the error body
			// documented above is whatever getPersonByID produces, and it is sent with status 200
			// either way.
			return Response.status(Response.Status.OK).entity(RPersonsBL.getInstance().getPersonByID(personID, personBean)).build();
		} catch (Exception ex) {
			// Any Exception lands here on this read path, not just JSON processing errors.
			LOGGER.error(ExceptionUtils.getStackTrace(ex));
			return Response.status(Response.Status.OK)
					.entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
		}
	}

	/**
	 * Deletes a user.
	 * 
	 * @param personID
	 *            The key (ID) of the person.
	 * 
	 * @return - success: true (Boolean)
	 * 
	 *         [2]  - success: false (Boolean) - error: error message
	 */
	@DELETE
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{personID}")
	@MethodParameters(parameters = "{name: 'personID', description: 'The ID of the person. Path parameter.', example: '../rest/persons/1'}")
	@ResponseExample(responseExample = { "{'success':true}", "{'success': false, 'error': 'Some relevant error message'}" })
	public Response deletePerson(@PathParam("personID") Integer personID, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		LOGGER.debug("Trying to delete the user: " + personID);
		// The caller is resolved outside the try block, the same as in the read handlers.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		try {
			// deletePerson receives the caller alongside the target ID, and its return value is
			// used directly as the body for both outcomes.
			return Response.status(Response.Status.OK).entity(RPersonsBL.getInstance().deletePerson(personID, personBean)).build();
		} catch (JsonProcessingException e) {
			// Only JsonProcessingException is caught here. Any other exception thrown by
			// deletePerson propagates out of this method to the JAX-RS runtime.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK)
					.entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
		}
	}

	/**
	 * Updates an existing person.
	 * 
	 * @return - success: (Boolean) - person: Object that contains the updated
	 *         settings of the user.
	 */
	@PUT
	@Secured
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{personID}")
	@MethodParameters(description = "The method consumes the parameters in JSON format", parameters = {
			"{name: 'personID', description: 'Target person's id to update.', example: '..rest/persons/1'}",
			"{name: 'userName', description: 'New user name.', example: 'userName: ptech2'}",
			"{name: 'firstName', description: 'The new first name', example: 'firstName: Peter2'}",
			"{name: 'lastName', description: 'The new last name', example: 'lastName: Technician2'}",
			"{name: 'emailAddress', description: 'The new email address', example: 'emailAddress: test@mail.example'}",
			"{name: 'preferredLanguage', description: 'The list of the available locales you can retrieve from rest endpoint', example: 'preferredLanguage: browser'}",
			"{name: 'phone', description: 'The new phone number', example: 'phone: 12235486'}",
			"{name: 'theme', description: 'The new theme', example: 'theme: silver'}",
			"{name: 'substituteID', description: 'ID of the new substitute user.', example: 'substituteID: 1001'}",
			"{name: 'password', description: 'New password', example: 'password: ABC_!'}",
			"{name: 'password2', description: 'Same value as password.', example: 'password: ABC_!'}",
			"{name: 'userLevel', description: 'ID of the new user level.', example: 'userLevel: 3'}", })
	@ResponseExample(responseExample = { "{'success':true,'person':{'userName':'ptech','firstName':'Peter','lastName':'Big','emailAddress':'peter@mail.example','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':1,'id':103}}",
			"{'success': false, 'error': 'Some relevant error message'}" })
	public Response updatePerson(RPersonBean rPersonBean, @PathParam("personID") Integer personID,
			@Context SecurityContext securityContext, @Context HttpServletRequest request) {
		// The logged ID is the one in the request body. The person actually targeted by the update
		// is personID from the path, which is passed separately below.
		LOGGER.debug("Trying to update the user: " + rPersonBean.getId());
		TPersonBean loggedInUser = RCommonHelper.getInstance().getPerson(securityContext, request);
		try {
			// The call receives the caller, the caller's locale, the body bound from JSON, and the
			// path ID. It returns a String that is sent as the JSON body without further
			// conversion.
			String resp = RPersonsBL.getInstance().updatePerson(loggedInUser, loggedInUser.getLocale(), rPersonBean, personID);
			return Response.status(Response.Status.OK).entity(resp).build();
		} catch (JsonProcessingException e) {
			// As with delete, only JsonProcessingException is turned into the generic error bean.
			// Other exceptions leave this method.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK)
					.entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
		}

	}

	/**
	 * save a new user
	 * 
	 * @return The same data as returned by updatePerson.
	 *         In case of an error
	 * 
	 *         - success: (Boolean)
	 * 
	 *         - error: error message
	 */
	@POST
	@Secured
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@MethodParameters(description = "The method consumes the parameters in JSON format", parameters = {
			"{name: 'userName', description: 'New user name.', example: 'userName: ptech2'}",
			"{name: 'firstName', description: 'The new first name', example: 'firstName: Peter2'}",
			"{name: 'lastName', description: 'The new last name', example: 'lastName: Technician2'}",
			"{name: 'emailAddress', description: 'The new email address', example: 'emailAddress: test@mail.example'}",
			"{name: 'preferredLanguage', description: 'The list of the available locales you can retrieve from rest endpoint', example: 'preferredLanguage: browser'}",
			"{name: 'phone', description: 'The new phone number', example: 'phone: 12235486'}",
			"{name: 'theme', description: 'The new theme', example: 'theme: silver'}",
			"{name: 'substituteID', description: 'ID of the new substitute user.', example: 'substituteID: 1001'}",
			"{name: 'password', description: 'New password', example: 'password: ABC_!'}",
			"{name: 'password2', description: 'Same value as password.', example: 'password: ABC_!'}",
			"{name: 'userLevel', description: 'ID of the new user level.', example: 'userLevel: 3'}", })
	@ResponseExample(responseExample = { "{'success':true,'person':{'userName':'ptech','firstName':'Peter','lastName':'Big','emailAddress':'peter@mail.example','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':1,'id':103}}",
			"{'success': false, 'error': 'Some relevant error message'}" })
	public Response savePerson(RPersonBean rPersonBean, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		// Nothing identifying the new person is logged, because the body has not been handed to
		// the business layer yet.
		LOGGER.debug("Trying to save new user: ");
		TPersonBean loggedInUser = RCommonHelper.getInstance().getPerson(securityContext, request);
		try {
			// This follows the same flow as updatePerson, but without a path ID. The returned
			// String carries either the stored person's data or the error fields documented above.
			String resp = RPersonsBL.getInstance().saveNewPerson(loggedInUser, loggedInUser.getLocale(), rPersonBean);
			return Response.status(Response.Status.OK).entity(resp).build();
		} catch (JsonProcessingException e) {
			// The failure response mirrors the other write handlers: the stack trace is logged and
			// a 200 response is returned with success false.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK)
					.entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
		}
	}

}
