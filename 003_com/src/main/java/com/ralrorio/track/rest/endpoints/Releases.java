/*
 * Maps create, list, update and delete of the releases of one project onto
 * /projects/{projectID}/releases. Each handler resolves the calling person through RCommonHelper
 * and passes it, with the project ID from the path, to static methods of RReleaseBL, returning the
 * result as a 200 entity. No handler here catches exceptions, so any error body comes from the
 * business layer. Creating and updating share RReleaseBL.save and differ only in the release ID
 * they pass.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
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
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/projects/{projectID}/releases")
public class Releases {
	private static final Logger LOGGER = LogManager.getLogger(Releases.class);

	/**
	 * Lists the releases of the project in the path for the caller; entries in the example carry
	 * label, ISO dates, status, typeFlag and the owning projectID.
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@ResponseExample(responseExample = "{'success':true,'releases':[{'description': 'Some info about release','dueDate': '2019-02-28','label': 'Release A','id': 1003,'projectID': 1,'startDate': '2019-01-28','status': 9,'typeFlag': 1}]}")
	public Response projects(@PathParam("projectID") final Integer projectID, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// RReleaseBL is called through static methods, not through a getInstance singleton like
		// the query and role business classes.
		return Response.status(Status.OK).entity(RReleaseBL.loadReleasesByProject(projectID, personBean)).build();
	}

	/**
	 * Creates a release from the JSON body inside the project named by the path. The parameter
	 * notes mark label, status (a release state ID) and typeFlag as mandatory, with typeFlag
	 * choosing between release, product backlog and sprint; on success the example returns the new
	 * releaseID.
	 */
	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@ResponseExample(description = "Release type flags: <ol><li>Release: 1</li><li>Product backlog: 1</li><li>Sprint: 2</li></ol>", responseExample = "{'success': true, 'releaseID': 1000}")
	@MethodParameters(description = "For creating a new release please specify (minimum) the following parameters: projectID, stateID, type flag, label", parameters = {
			"{name: 'projectID', description: 'Mandatory. Path paramater, the release pertains to the passed project.', example: '../rest/projects/{projectID}/releases'}",
			"{name: 'description', description: 'JSON field parameter.', example: 'description: Some info about release'}",
			"{name: 'dueDate', description: 'JSON field parameter. Iso format.', example: 'dueDate: 2019-12-20'}",
			"{name: 'label', description: 'Mandatory. JSON field parameter. ', example: 'label: Release name'}",
			"{name: 'parent', description: 'JSON field parameter. The id of the parent release', example: 'parent: 1000'}",
			"{name: 'startDate', description: 'JSON field parameter. Iso format.', example: 'startDate: 2019-12-18'}",
			"{name: 'status', description: 'Mandatory. The state id. Check the state IDs at: rest/systemStates/getReleaseStates.', example: 'status: 1000'}",
			"{name: 'typeFlag', description: 'Mandatory. The typeflag specifies the release nature: Release, Product backlog or Sprint', example: 'typeFlag: 1'}"})
	public Response saveNew(RReleaseBean rReleaseBean,
			@PathParam("projectID") final Integer projectID, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// The null release ID is what sets this call apart from saveExisting, which passes the ID
		// from the path to the same save method.
		return Response.status(Status.OK).entity(RReleaseBL.save(rReleaseBean, null, projectID, personBean)).build();
	}


	/**
	 * Updates the release named by the releaseID segment, for example PUT
	 * /projects/1/releases/1003, with the same body fields and mandatory ones as saveNew.
	 */
	@PUT
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{releaseID}")
	@ResponseExample(responseExample = "{'success': true, 'releaseID': 1000}")
	@MethodParameters(description = "", parameters = {
			"{name: 'projectID', description: 'Mandatory. Path paramater, the release pertains to the passed project.', example: '../rest/projects/{projectID}/releases/{releaseID}'}",
			"{name: 'releaseID', description: 'Mandatory. Path paramater, the target release id.', example: '../rest/projects/{projectID}/releases/{releaseID}'}",
			"{name: 'description', description: 'JSON field parameter.', example: 'description: Some info about release'} ",
			"{name: 'dueDate', description: 'JSON field parameter. Iso format.', example: 'dueDate: 2019-12-20'}",
			"{name: 'label', description: 'Mandatory. JSON field parameter. ', example: 'label: Release name'}",
			"{name: 'parent', description: 'JSON field parameter. The id of the parent release', example: 'parent: 1000'}",
			"{name: 'startDate', description: 'JSON field parameter. Iso format.', example: 'startDate: 2019-12-18'}",
			"{name: 'status', description: 'Mandatory. The state id. Check the state IDs at: rest/systemStates/getReleaseStates.', example: 'status: 1000'}",
			"{name: 'typeFlag', description: 'Mandatory. The typeflag specifies the release nature: Release, Product backlog or Sprint', example: 'typeFlag: 1'}"})
	public Response saveExisting(RReleaseBean rReleaseBean,
			@PathParam("projectID") final Integer projectID, @PathParam("releaseID") final Integer releaseID,
			@Context SecurityContext securityContext, @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// Passing the path's releaseID in place of null is the only difference from the create
		// call.
		return Response.status(Status.OK).entity(RReleaseBL.save(rReleaseBean, releaseID, projectID, personBean)).build();
	}
	
	/**
	 * Deletes the release named by the path; RReleaseBL.delete receives the project ID, the
	 * release ID and the caller, and the example reply is just a success flag.
	 */
	@DELETE
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{releaseID}")
	@MethodParameters(description = "For deleting a release specify the project id and release id", parameters = {
			"{name: 'projectID', description: 'Mandatory. Path paramater, the release pertains to the passed project.', example: '../rest/projects/{projectID}/releases/{releaseID}'}",
			"{name: 'releaseID', description: 'Mandatory. Path paramater, the target release id.', example: '../rest/projects/{projectID}/releases/{releaseID}'}"})
	@ResponseExample(responseExample = "{'success': true}")
	public Response delete(RReleaseBean rReleaseBean,
			@PathParam("projectID") final Integer projectID, @PathParam("releaseID") final Integer releaseID,
			@Context SecurityContext securityContext, @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// Arguments go in path order, project before release, followed by the caller.
		return Response.status(Status.OK).entity(RReleaseBL.delete(projectID, releaseID, personBean)).build();
	}

}
