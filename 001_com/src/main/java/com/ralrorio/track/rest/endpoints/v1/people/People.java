/*
 * Serves the `/v1/people` REST resource: listing active persons, fetching, deleting, updating and
 * creating a person, and downloading or uploading a person's avatar. Each handler first resolves
 * the calling user through `RCommonHelper` from the security context and servlet request, then
 * delegates to the `RPersonsBL` singleton and wraps its result in an HTTP 200 response. The person
 * handlers report failures in the body, not the status code: a caught exception is logged with its
 * stack trace and replaced by an `RSuccessBean` with success false, still sent as OK. The avatar
 * handlers hand the raw servlet request and response objects to the business layer and catch
 * nothing themselves.
 */
package com.ralrorio.track.rest.endpoints.v1.people;

import com.pribevan.track.beans.TPersonBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RPersonBean;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RPersonsBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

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
import org.glassfish.jersey.media.multipart.FormDataBodyPart;
import org.glassfish.jersey.media.multipart.FormDataParam;

@Path("/v1/people")
@ClassTags(heading = "People")
@SuppressWarnings({"PMD", "RedundantModifier", "RedundantThrows"})
public class People {

    private static final Logger LOGGER = LogManager.getLogger(People.class);

    // Answers GET on the bare `/v1/people` path and returns whatever `getAllActivePerson` builds
    // for the caller's person bean as the JSON entity.
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @ResponseExample(responseExample = "{'success':true, 'persons': [{'userName':'ptech','firstName':'Peter','lastName':'Technician','emailAddress':'technician@mydomain.com','preferredLanguage':'','theme':'tptriton','id':103}]}")
    public Response getActivePersons(@Context SecurityContext securityContext, @Context HttpServletRequest request) {
        // The caller is resolved outside the try block, so an exception thrown here is not
        // converted into the error bean below and reaches the JAX-RS runtime instead.
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        try {
            return Response.
                    status(Response.Status.OK).
                    entity(RPersonsBL.getInstance().getAllActivePerson(personBean)).
                    build();
        } catch (Exception ex) {
            // The full stack trace goes only to the log; the client sees nothing of the exception
            // but the fixed generic message.
            LOGGER.error(ExceptionUtils.getStackTrace(ex));
            // The status stays OK even on failure, so clients must read the success field in the
            // body, as the second response example shows, rather than the HTTP code.
            return Response.
                    status(Response.Status.OK).
                    entity(new RSuccessBean(null, false, "An unexpected error has occured.")).
                    build();
        }
    }

    // Looks up one person by the path segment, e.g. `GET /v1/people/103` binds `personID` to 103;
    // because `personID` is an Integer, a non-numeric segment fails JAX-RS parameter conversion
    // before this method runs.
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{personID}")
    @ResponseExample(
            responseExample = {
                    "{'success':true, 'person': {'userName':'ptech','firstName':'Peter','lastName':'Technician','emailAddress':'technician@mydomain.com','preferredLanguage':'','theme':'tptriton','id':103}}",
                    "{'success': false, 'error': 'Some relevant error message'}"
            }
    )
    public Response getPersonByID(@PathParam("personID") Integer personID,
                                  @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        LOGGER.debug("Retrieving person by primary key: " + personID);
        // Both the target id and the caller's bean go to the business layer, which decides what
        // the caller may see; this handler adds no check of its own.
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        try {
            return Response.
                    status(Response.Status.OK).
                    entity(RPersonsBL.getInstance().getPersonByID(personID, personBean)).
                    build();
        } catch (Exception ex) {
            // Same catch-all handling as `getActivePersons`: any exception from the lookup becomes
            // the generic failure bean.
            LOGGER.error(ExceptionUtils.getStackTrace(ex));
            return Response.
                    status(Response.Status.OK).
                    entity(new RSuccessBean(null, false, "An unexpected error has occured.")).
                    build();
        }
    }


    // Deletes the person named in the path; the entity is whatever `deletePerson` returns, shown
    // by the examples as either `{'success':true}` or an error object.
    @DELETE
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{personID}")
    @ResponseExample(
            responseExample = {
                    "{'success':true}",
                    "{'success': false, 'error': 'Some relevant error message'}"
            }
    )
    public Response deletePerson(@PathParam("personID") Integer personID, @Context SecurityContext securityContext,
                                 @Context HttpServletRequest request) {
        LOGGER.debug("Trying to delete the user: " + personID);
        // As in the other handlers, the caller's person bean must be resolved before the business
        // call, since the delete is performed on behalf of that user.
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        try {
            return Response.
                    status(Response.Status.OK).
                    entity(RPersonsBL.getInstance().deletePerson(personID, personBean)).
                    build();
        } catch (JsonProcessingException e) {
            // Only the checked `JsonProcessingException` is caught here, so runtime exceptions
            // from the delete propagate to the framework instead of producing the generic failure
            // bean the GET handlers return.
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            return Response.
                    status(Response.Status.OK).
                    entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
        }
    }

    // Updates the person identified by the path id from a JSON body bound to `RPersonBean`; fields
    // are those listed in `@MethodParameters`, with `password2` carrying the same value as
    // `password`.
    @PUT
    @Secured
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{personID}")
    @MethodParameters(
            description = "The method consumes the parameters in JSON format",
            parameters = {
                    "{name: 'personID', description: 'Target person's id to update.', example: '/people/1'}",
                    "{name: 'userName', description: 'New user name.', example: 'userName: ptech2'}",
                    "{name: 'firstName', description: 'The new first name', example: 'firstName: Peter2'}",
                    "{name: 'lastName', description: 'The new last name', example: 'lastName: Technician2'}",
                    "{name: 'emailAddress', description: 'The new email address', example: 'emailAddress: test@mydomain.com'}",
                    "{name: 'preferredLanguage', description: 'The list of the available locales you can retrieve from rest endpoint', example: 'preferredLanguage: browser'}",
                    "{name: 'phone', description: 'The new phone number', example: 'phone: 12235486'}",
                    "{name: 'theme', description: 'The new theme', example: 'theme: silver'}",
                    "{name: 'substituteID', description: 'ID of the new substitute user.', example: 'substituteID: 1001'}",
                    "{name: 'password', description: 'New password', example: 'password: mysecret'}",
                    "{name: 'password2', description: 'Same value as password.', example: 'password: mysecret'}",
                    "{name: 'userLevel', description: 'ID of the new user level.', example: 'userLevel: 3'}"
            }
    )
    @ResponseExample(
            responseExample = {
                    "{'success':true,'person':{'userName':'ptech','firstName':'Peter','lastName':'Big','emailAddress':'peter@company.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':1,'id':103}}",
                    "{'success': false, 'error': 'Some relevant error message'}"
            }
    )
    public Response updatePerson(RPersonBean rPersonBean, @PathParam("personID") Integer personID,
                                 @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        // The logged id is read from the request body, not from the `personID` path parameter that
        // is actually passed as the update target.
        LOGGER.debug("Trying to update the user: " + rPersonBean.getId());
        // The caller's locale is read from the resolved bean here, before the try block, and
        // passed alongside it to the update.
        TPersonBean loggedInUser = RCommonHelper.getInstance().getPerson(securityContext, request);
        try {
            // The business layer returns an already serialized JSON string, which is sent
            // unchanged as the response entity; its checked `JsonProcessingException` is the only
            // failure caught.
            String resp = RPersonsBL.getInstance().updatePerson(loggedInUser, loggedInUser.getLocale(), rPersonBean, personID);
            return Response.
                    status(Response.Status.OK).
                    entity(resp).
                    build();
        } catch (JsonProcessingException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            return Response.
                    status(Response.Status.OK).
                    entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
        }
    }

    // Creates a person from the same JSON field set as the update minus `personID`, answering POST
    // on the bare `/v1/people` path.
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @MethodParameters(
            description = "The method consumes the parameters in JSON format",
            parameters = {
                    "{name: 'userName', description: 'New user name.', example: 'userName: ptech2'}",
                    "{name: 'firstName', description: 'The new first name', example: 'firstName: Peter2'}",
                    "{name: 'lastName', description: 'The new last name', example: 'lastName: Technician2'}",
                    "{name: 'emailAddress', description: 'The new email address', example: 'emailAddress: test@mydomain.com'}",
                    "{name: 'preferredLanguage', description: 'The list of the available locales you can retrieve from rest endpoint', example: 'preferredLanguage: browser'}",
                    "{name: 'phone', description: 'The new phone number', example: 'phone: 12235486'}",
                    "{name: 'theme', description: 'The new theme', example: 'theme: silver'}",
                    "{name: 'substituteID', description: 'ID of the new substitute user.', example: 'substituteID: 1001'}",
                    "{name: 'password', description: 'New password', example: 'password: mysecret'}",
                    "{name: 'password2', description: 'Same value as password.', example: 'password: mysecret'}",
                    "{name: 'userLevel', description: 'ID of the new user level.', example: 'userLevel: 3'}"
            }
    )
    @ResponseExample(
            responseExample = {
                    "{'success':true,'person':{'userName':'ptech','firstName':'Peter','lastName':'Big','emailAddress':'peter@company.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':1,'id':103}}",
                    "{'success': false, 'error': 'Some relevant error message'}"
            }
    )
    public Response savePerson(RPersonBean rPersonBean, @Context SecurityContext securityContext,
                               @Context HttpServletRequest request) {
        LOGGER.debug("Trying to save new user: ");
        // The new person is created on behalf of the logged-in user, whose bean and locale are
        // both handed to `saveNewPerson`.
        TPersonBean loggedInUser = RCommonHelper.getInstance().getPerson(securityContext, request);
        try {
            // As in the update, the result is a ready JSON string sent as is; other exceptions
            // escape the catch below.
            String resp = RPersonsBL.getInstance().saveNewPerson(loggedInUser, loggedInUser.getLocale(), rPersonBean);
            return Response.
                    status(Response.Status.OK).
                    entity(resp).
                    build();
        } catch (JsonProcessingException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            return Response.
                    status(Response.Status.OK).
                    entity(new RSuccessBean(null, false, "An unexpected error has occured.")).build();
        }
    }

    // Streams a person's avatar; no `@Produces` is declared, and the servlet request and response
    // go straight to the business layer.
    @GET
    @Secured
    @Path("/{personID}/downloadAvatar")
    @ResponseExample(
            responseExample = {
            },
            description = "The content of the image."
    )
    public Response downloadAvatar(@PathParam("personID") Integer personID, @QueryParam("iconID") Integer iconID,
                                   @Context SecurityContext securityContext, @Context HttpServletRequest request,
                                   @Context HttpServletResponse response) {
        // The method hands over the servlet response object and then returns an empty 200 response
        // of its own.
        RPersonsBL.getInstance().downloadAvatar(personID, request, response);
        return Response.ok().build();

    }

    // Accepts a multipart form whose file part is named `avatar`; Jersey binds that part to
    // `bodyParts` as a `FormDataBodyPart`.
    @POST
    @Secured
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{personID}/uploadAvatar")
    @ResponseExample(
            responseExample = {
            },
            description = "A JSON string with success field (true or folse)."
    )
    @MethodParameters(
            description = "",
            parameters = {
                    "{name: 'avatar', description: 'Required. Form-data parameter, file input.', example: ''}"
            }
    )
    public Response uploadAvatar(@PathParam("personID") Integer personID,
                                 @Context SecurityContext securityContext, @Context HttpServletRequest request,
                                 @Context HttpServletResponse responseObj,
                                 @FormDataParam("avatar") FormDataBodyPart bodyParts) {
        // Whatever string `uploadAvatar` returns, described as a JSON success flag, becomes the
        // 200 response body; no exception is caught here.
        String response = RPersonsBL.getInstance().uploadAvatar(personID, request, responseObj, bodyParts);
        return Response.ok().entity(response).build();
    }
}
