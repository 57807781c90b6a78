/*
 * Exposes the releases of one project as a REST collection: list, create, update and delete. Each
 * handler first resolves the calling person from the security context and request. It then hands
 * the project id, the optional release id and that person to a static RReleaseBL method and
 * returns that method's result as the body with status 200. Create and update share a single save
 * method, and only the release id argument tells them apart. Because the status is always 200 on a
 * normal return, clients learn about failures only from the success field in the body.
 */
package com.ralrorio.track.rest.endpoints.v1.workspaces;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RReleaseBean;
import com.ralrorio.track.rest.bl.RReleaseBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import javax.servlet.http.HttpServletRequest;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/v1/workspaces/{projectID}/releases")
@ClassTags(heading = "Releases")
public class Releases {

    private static final Logger LOGGER = LogManager.getLogger(Releases.class);

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @ResponseExample(responseExample = "{'success':true," +
            "'releases':[{'description': 'Some info about release'," +
            "'dueDate': '2019-02-28'," +
            "'label': 'Release A'," +
            "'id': 1003," +
            "'projectID': 1," +
            "'startDate': '2019-01-28'," +
            "'status': 9," +
            "'typeFlag': 1}]}")
    public Response projects(@PathParam("projectID") Integer projectID,
                             @Context SecurityContext securityContext,
                             @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        // The list comes back unchanged from the business layer, which receives both the project
        // id and the caller.
        return Response.status(Response.Status.OK).
                entity(RReleaseBL.loadReleasesByProject(projectID, personBean)).
                build();
    }

    /**
     * A POST to the collection path creates a release from the JSON body bound to RReleaseBean.
     * The documented mandatory fields are label, status and typeFlag. Dates are given in ISO form,
     * and parent refers to the id of another release.
     */
    @POST
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @ResponseExample(description = "Release type flags: <ol><li>Release: 1</li><li>Product backlog: 1</li><li>Sprint: 2</li></ol>",
            responseExample = "{'success': true, 'releaseID': 1000}")
    @MethodParameters(
            description = "For creating a new release please specify (minimum) the following parameters: projectID, stateID, type flag, label",
            parameters = {"{name: 'description', description: 'JSON field parameter.', example: 'description: Some info about release'}",
                    "{name: 'dueDate', description: 'JSON field parameter. Iso format.', example: 'dueDate: 2019-12-20'}",
                    "{name: 'label', description: 'Mandatory. JSON field parameter. ', example: 'label: Release name'}",
                    "{name: 'parent', description: 'JSON field parameter. The id of the parent release', example: 'parent: 1000'}",
                    "{name: 'startDate', description: 'JSON field parameter. Iso format.', example: 'startDate: 2019-12-18'}",
                    "{name: 'status', description: 'Mandatory. The state id. Check the state IDs at: /systemStates/getReleaseStates.', example: 'status: 1000'}",
                    "{name: 'typeFlag', description: 'Mandatory. The typeflag specifies the release nature: Release, Product backlog or Sprint', example: 'typeFlag: 1'}"
            })
    public Response saveNew(RReleaseBean rReleaseBean,
                                   @PathParam("projectID") Integer projectID,
                                   @Context SecurityContext securityContext,
                                   @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        // Passing null as the release id is the only difference from saveExisting, which hands the
        // same save method the id taken from the path.
        return Response.status(Response.Status.OK).
                entity(RReleaseBL.save(rReleaseBean, null, projectID, personBean)).
                build();
    }

    /**
     * A PUT addresses a single release by the id in its path, and its body carries the same fields
     * as a create.
     */
    @PUT
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{releaseID}")
    @ResponseExample(responseExample = "{'success': true, 'releaseID': 1000}")
    @MethodParameters(
            description = "",
            parameters = {"{name: 'description', description: 'JSON field parameter.', example: 'description: Some info about release'} " ,
                    "{name: 'dueDate', description: 'JSON field parameter. Iso format.', example: 'dueDate: 2019-12-20'}",
                    "{name: 'label', description: 'Mandatory. JSON field parameter. ', example: 'label: Release name'}",
                    "{name: 'parent', description: 'JSON field parameter. The id of the parent release', example: 'parent: 1000'}",
                    "{name: 'startDate', description: 'JSON field parameter. Iso format.', example: 'startDate: 2019-12-18'}",
                    "{name: 'status', description: 'Mandatory. The state id. Check the state IDs at: /systemStates/getReleaseStates.', example: 'status: 1000'}",
                    "{name: 'typeFlag', description: 'Mandatory. The typeflag specifies the release nature: Release, Product backlog or Sprint', example: 'typeFlag: 1'}"
            })
    public Response saveExisting(RReleaseBean rReleaseBean,
                              @PathParam("projectID") Integer projectID,
                              @PathParam("releaseID") Integer releaseID,
                              @Context SecurityContext securityContext,
                              @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        // The release id from the path reaches save as a separate argument next to the body bean,
        // together with the project id and the caller.
        return Response.status(Response.Status.OK).
                entity(RReleaseBL.save(rReleaseBean, releaseID, projectID, personBean)).
                build();
    }

    /**
     * A DELETE addresses a single release through the project id and release id in the path.
     */
    @DELETE
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/{releaseID}")
    @MethodParameters(
            description = "For deleting a release specify the project id and release id"
    )
    @ResponseExample(responseExample = "{'success': true}")
    public Response delete(RReleaseBean rReleaseBean,
                              @PathParam("projectID") Integer projectID,
                              @PathParam("releaseID") Integer releaseID,
                              @Context SecurityContext securityContext,
                              @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        // Deletion is keyed on those two path ids and the calling person, and the business layer's
        // result becomes the body with status 200.
        return Response.status(Response.Status.OK).
                entity(RReleaseBL.delete(projectID, releaseID, personBean)).
                build();
    }
}
