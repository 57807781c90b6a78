/*
 * Serves the attachments of one work item over REST: multipart upload, delete, download, listing
 * and description edits. Each handler identifies the caller, either as a person bean resolved by
 * RCommonHelper from the security context and request or as the raw Authorization header, and
 * hands the work to RestAttachBL. Uploads for an item not yet created use the id -1 and are kept
 * under a normalized file name, which the delete handler later accepts in place of a numeric id.
 * Outcomes such as a false success flag travel in the response body, while the handlers that build
 * their own response send status 200.
 */
package com.ralrorio.track.rest.endpoints.v1.items;

import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.attachment.AttachBLException;
import com.pribevan.track.attachment.RestAttachBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.item.itemDetailTab.attachment.AttachmentTO;
import com.pribevan.track.json.JSONDynamicUtil;
import com.pribevan.track.json.beans.SuccessBean;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import java.io.IOException;
import java.util.List;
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
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataBodyPart;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * REST API for working with a work item attachments.
 *
 */

@Path("/v1/items/{workItemID}/attachments")
@ClassTags( heading = "Attachments")
public class Attachments {
	private static final Logger LOGGER = LogManager.getLogger(Attachments.class);

	/**
	 * Builds attachment beans from the submitted parts and then saves them. The returned JSON maps
	 * each original file name to a normalized name for a new item, or to an attachment id for an
	 * existing one, and is sent unchanged as the 200 body.
	 */
	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@ResponseExample(responseExample = {
			"{'success': true,'files': {'index.html': 'tattach1.new'}}",
			"{'success': true,'files': {'index.html': '1170'}}"
	}, description = "The first example shows the response when uploading an attachment for a new item. In this case " +
			"the server returns a map where the key is the original file name, the value is the normalized file name. " +
			"When removing the attachment you have to use the normalized file name. " +
			"The second example shows a response for uploading attachments for existing item. " +
			"In this case the map key is the files original name and the value is the  attachment id. " +
			"To delete an attachment you must identify it by its id."
	)
	@MethodParameters( description = "If the workItemID is -1 then the attachment is saved temporarily for a new work item. ", parameters = {
			"{name: 'fileInput', description: 'HTTP Multipart array, one or more files, ', example: ''}",
			"{name: 'description', description: 'Description for the attachment file(s). Form data parameter', example: ''}"
	})
	public Response saveAttachment( @PathParam("workItemID") Integer workItemID,
									@FormDataParam("fileInput") List<FormDataBodyPart> bodyParts,
									@FormDataParam("description") String description,
									@Context SecurityContext securityContext,
									@Context HttpServletRequest request) {
		TPersonBean person = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = person.getLocale();
		// The beans are built while workItemID still holds the path value, so for a new item they
		// receive -1 rather than the null the save step gets below.
		List<AttachmentTO> attachBeans = AttachBL.createAttachTOFromSubmittedData(bodyParts, workItemID, description);
		LOGGER.debug("Saving new attachment.");
		// The raw Authorization header is forwarded to the save step alongside the person bean.
		String token = request.getHeader("Authorization");
		// workItemID=-1 is used for creating new attachments (not permanent)
		if (workItemID.intValue() == -1) {
			// saveAttachments receives null rather than -1 for a new item; 0 or any other value
			// passes through unchanged.
			workItemID = null;
		}

		String response = RestAttachBL.saveAttachments(workItemID, token, attachBeans, person, locale);
		return Response.status(Response.Status.OK).entity(response).build();
	}

	/**
	 * Takes the last path segment as a string because, per the upload responses, it may be a
	 * normalized temporary name such as tattach1.new or a numeric id such as 1170. The
	 * Authorization header is the only other input, and the boolean outcome goes into an
	 * RSuccessBean with status 200.
	 */
	@DELETE
	@Secured
	@Path("/{attachmentNameOrID}")
	@Produces(MediaType.APPLICATION_JSON)
	@ResponseExample(responseExample = "{success: true}")
	@MethodParameters( description = "Usage: /items/{workItemID}/attachments/{ATTACHMENT_ID_OR_NAME_FOR_NEW}")
	public Response delete(@PathParam("attachmentNameOrID") String attachmentNameOrID,
						   @Context HttpServletRequest request) {
		LOGGER.info("Deleting attachment: " + attachmentNameOrID);
		String token = request.getHeader("Authorization");
		boolean success=RestAttachBL.deleteAttachment(attachmentNameOrID, token);
		return Response.status(Response.Status.OK).entity(new RSuccessBean(null, success, null)).build();
	}

	@GET
	@Secured
	@Path("/{attachmentID}")
	@MethodParameters( description = "Usage: /items/{workItemID}/attachments/{ATTACHMENT_ID}", parameters = {
	})
	public Response getAttachment(@PathParam("workItemID") Integer workItemID,
								  @PathParam("attachmentID") Integer attachmentID,
								  @Context SecurityContext securityContext,
								  @Context HttpServletRequest request,
								  @Context HttpServletResponse response) {

		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		try {
			// download writes to the servlet response and returns the Response to send, which is
			// passed through as is.
			return RestAttachBL.download(workItemID, attachmentID, response, request, personBean);
		} catch (AttachBLException | IOException e) {
			// Only AttachBLException and IOException are caught here; they are logged with their
			// stack trace and replaced by a JSON failure body.
			LOGGER.error(e.getMessage(), e);
			SuccessBean error = new SuccessBean(null, false, "Failed to load the attachment!");
			// The error bean is encoded to a JSON string with an explicit JSON content type, as
			// this method declares no @Produces of its own.
			return Response.ok(MediaType.APPLICATION_JSON)
					.type(MediaType.APPLICATION_JSON)
					.entity(JSONDynamicUtil.getInstance().encodeBean(error))
					.build();
		}

	}

	/**
	 * Lists the item's attachments for the caller; per the example each entry carries an editable
	 * flag. The business layer's result becomes the 200 entity as is.
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@ResponseExample(responseExample = "{'success': true, 'attachments': [" +
			"{'id':1150,'fileName':'logo.jpg','isURL':false,'fileSize':'19011','date':'2019-03-2017:04:56','authorID':1,'author':'Administrator,AllegraSystem','description':'','editable':true}," +
			"{'id':1170,'fileName':'header.html','isURL':false,'fileSize':'81730','date':'2019-03-219:25:03','authorID':1,'author':'Administrator,AllegraSystem','editable':true}" +
			"]}"
	)
	public Response loadAttachmentsByWorkItemID(
			@PathParam("workItemID") Integer workItemID,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		TPersonBean personbean = RCommonHelper.getInstance().getPerson(securityContext, request);
		return Response.ok(RestAttachBL.loadByWorkItemID(workItemID, personbean)).build();
	}

	/**
	 * The JSON body, such as {description: New description}, is bound whole to a JSONObject and
	 * handed to updateDescription with the attachment id and the caller. The boolean outcome is
	 * wrapped in an RSuccessBean with status 200.
	 */
	@PUT
	@Secured
	@Path("/{attachmentID}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@MethodParameters( description = "Usage: /attachments/{ATTACHMENT_ID}", parameters = {
			"{name: 'params', description: 'A JSON body parameter', example: '{description: New description}'}"
	})
	@ResponseExample(responseExample = "{success: true}")
	public Response updateDescription(@PathParam("workItemID") Integer workItemID,
									  @PathParam("attachmentID") Integer attachmentID,
									  JSONObject params,
									  @Context SecurityContext securityContext,
									  @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		boolean success=RestAttachBL.updateDescription(attachmentID, params, personBean);
		return Response.ok(new RSuccessBean(null, success, null)).build();
	}

}
