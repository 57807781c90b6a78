/*
 * Serves general system endpoints under `/v1/system`: server information, release states, the logo
 * image and the list of selectable locales. Only `getReleaseStates` carries `@Secured` and
 * resolves the caller; the other three take no security context. Work is delegated to
 * `RServerCfg`, `RSystemStateBL` and `RIconsBL`, except `locales`, which assembles its JSON by
 * hand with `JSONUtility`.
 */
package com.ralrorio.track.rest.endpoints.v1.system;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.LocaleHandler;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.bl.RIconsBL;
import com.ralrorio.track.rest.bl.RServerCfg;
import com.ralrorio.track.rest.bl.RSystemStateBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestJsonField;
import com.ralrorio.track.rest.filters.Secured;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Because this class is named `System`, the simple name `System` in this file refers to it, so any
 * use of `java.lang.System` here must be fully qualified.
 */
@Path("/v1/system")
@ClassTags(heading = "System")
@SuppressWarnings({"PMD", "RedundantModifier", "RedundantThrows"})
public class System {

    private static final Logger LOGGER = LogManager.getLogger(System.class);

    // `full` is a Boolean, so it is null when the query parameter is absent, and it is passed to
    // `getSystemInfo` without defaulting.
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/getSystemInfo")
    @ResponseExample(
            responseExample = "{'isSelfRegisterAllowed': true, 'maxAttachmentSize': 10, 'licenseHolder': \"Sample Company Ltd\",'instanceName': 'Allegra instance'}"
    )
    public Response getSystemInfo(@QueryParam("full") Boolean full) {
        LOGGER.debug("Retrieving system information!");
        return Response.
                status(Response.Status.OK).
                entity(RServerCfg.getInstance().getSystemInfo(full)).
                build();
    }

    // Returns release states whose `typeFlag` values follow the mapping in the description, e.g. 3
    // for not planned; this is a static call, unlike the singleton business classes used
    // elsewhere.
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/getReleaseStates")
    @ResponseExample(
            description = "Available type flags for states: <ol><li>Active: 0</li><li>Inactive: 1</li><li>Closed: 2</li><li>Not planned: 3</li></ol>",
            responseExample = "{'success':true,'releaseStates':[{'label': 'planned','typeFlag': 3,'id': 8}]}"
    )
    public Response getReleaseStates(@Context SecurityContext securityContext, @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        return Response.
                status(Response.Status.OK).
                entity(RSystemStateBL.getReleaseStates(personBean)).
                build();
    }

    // Returns the `Response` built by `RIconsBL` directly, so status, content type and body are
    // all set there; `inverted` is null when the parameter is omitted.
    @GET
    @Path("/logo")
    @MethodParameters(
            parameters = {
                    "{name: 'inverted', description: 'Optional, if true returns the inverted logo', example: '?inverted=true'}",
            }
    )
    @ResponseExample(
            responseExample = "{success: false, error: 'The logo not found!'}"
    )
    public Response logo(@QueryParam("inverted") Boolean inverted, @Context HttpServletRequest request,
                         @Context HttpServletResponse response) {
        return RIconsBL.getInstance().downloadAllegraLogo(request, response, inverted);
    }

    // Lists the locales a user can choose, which the people endpoints accept as
    // `preferredLanguage`.
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/locales")
    @ResponseExample(
            responseExample = "{success: true, locales: [{id:1, label: 'Browser'}, {id: 2, label: 'de_DE'}]}"
    )
    public Response locales() {
        LOGGER.debug("Obtaining Allegra available locales!");
        // The object is built by hand in order: the opening brace, the success flag, the `locales`
        // array from `LocaleHandler.getPossibleLocales`, then the closing brace, giving a body
        // shaped like the response example.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
        JSONUtility.appendLabelValueBeanList(sb, "locales", LocaleHandler.getPossibleLocales(), true);
        sb.append("}");

        return Response.
                status(Response.Status.OK).
                entity(sb.toString()).
                build();
    }

}
