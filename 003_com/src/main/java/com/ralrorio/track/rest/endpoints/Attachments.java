/*
 * Serves attachment REST requests under /items/{workItemID}/attachments: upload, delete, download,
 * list and description update. Each secured handler reads the Authorization header as a token,
 * resolves the caller through RCommonHelper where needed, and delegates storage, lookup and JSON
 * encoding to the RAttachmentBL singleton. Uploads for an item that does not exist yet are held in
 * a temporary local directory keyed by the token, and are later referred to by normalized file
 * name instead of by attachment id. Most handlers answer with status 200 and report failure in the
 * JSON body; only the download returns 404.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.itemDetailTab.attachment.AttachmentTO;
import com.pribevan.track.json.JSONUtility;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.RemoveFromDoc;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RAttachmentBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.core.UriInfo;

import net.sf.json.JSONObject;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataBodyPart;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * Request-response handler class for attachments related REST
 * Requests
 *
 */
@javax.ws.rs.Path("/items/{workItemID}/attachments")
public class Attachments {


	private static final Logger LOGGER = LogManager.getLogger(Attachments.class);
	/**
	 * DELETE_PATH resolves to "deleteAttachmentFromWeb/{fileName}", where {fileName} is bound by
	 * deleteAttachmentFromWeb.
	 */
	public static final String ENDPOINT_PATH = "attachments";
	public static final String DELETE_NAME = "deleteAttachmentFromWeb";
	public static final String DELETE_PATH = DELETE_NAME + "/{fileName}";

	/**
	 * Injected per request; its base URI is passed into the JSON that describes a temporary
	 * upload.
	 */
	@Context
	UriInfo uri;

	/**
	 * Upload temporarily an attachment from the UI
	 * @param fileContent
	 * @param fileDetail
	 * @param request
	 * @return
	 */
	@POST
	@Secured
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.MULTIPART_FORM_DATA })
	@javax.ws.rs.Path("/saveAttachFromWebClient")
	@RemoveFromDoc
	public Response saveAttachFromWebClient(
			@PathParam("workItemID") Integer workItemID,
			@FormDataParam("fileInput") InputStream fileContent,
			@FormDataParam("fileInput") FormDataContentDisposition fileDetail,
			@Context HttpServletRequest request) {

		// The response is always returned with status 200; on an IOException it carries an error
		// object instead of the upload result.
		StringBuilder response = new StringBuilder();
		try {

			// The null argument and the single form part mean only one uploaded file is handled
			// here.
			AttachmentTO attachBean = RAttachmentBL.getInstance().getHelperAttachBeanForSave(workItemID, null, fileContent, fileDetail.getFileName());

			LOGGER.debug("Saving new attachment.");

			// The raw Authorization header value is used as the key of the temporary storage area,
			// so later deletes must send the same header.
			String token = request.getHeader("Authorization");
			//Store attachment temporarily on the disk for a not yet existing item.
			String attachmentAbsolutePath = RAttachmentBL.getInstance().storeAttachInLocalDirForNonExistingItem(token, attachBean);

			// Encodes the stored path, the service base URI, the token and the file name into the
			// success JSON.
			response.append(RAttachmentBL.getInstance().encodeSaveNewAttachmentJSON(
					attachmentAbsolutePath, uri.getBaseUri().toString(), token, attachBean.getFileName()));

		} catch (IOException e) {
			// Builds {"error": "..."} by hand, since the encoder above is not reached when storing
			// fails.
			response.append("{");
			JSONUtility.appendStringValue(response, "error", "Some unexpected error while uploading an attachment!", true);
			response.append("}");
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		}
		return Response.status(Response.Status.OK).entity(response.toString()).build();
	}

	@POST
	@Secured
	@javax.ws.rs.Path("/" + DELETE_PATH)
	@Produces({ MediaType.APPLICATION_JSON })
	@RemoveFromDoc
	/**
	 * This method is not for REST API. It will be called from the UI in case a file must be removed from the session.
	 */
	@MethodParameters(description = "Usage: {SERVER_BASE_URL}/rest/attachments/delete/myFile.jpg",
			parameters = { "{name: 'fileName', description: 'The name of a previously uploaded file', example: ''}" })
	@ResponseExample(responseExample = "{success: true}")
	public Response deleteAttachmentFromWeb(
			@PathParam("fileName") String fileName,
			@Context HttpServletRequest request) {
		// The token must equal the Authorization value sent with the upload, because
		// deleteTmpWebAttachment receives it together with the file name.
		String token = request.getHeader("Authorization");
		boolean success = RAttachmentBL.getInstance().deleteTmpWebAttachment(fileName, token);

		// The outcome is reported only in the success flag; the HTTP status is 200 either way.
		return Response.status(Response.Status.OK).entity(new RSuccessBean(null, success, null)).build();
	}

	/**
	 * @param bodyParts
	 * @param workItemID  - if equals to -1 then there is no existing work item, the uploaded files will be copied into a temp folder
	 * until work item creation or update
	 * @param request
	 * @return
	 */
	@POST
	@Secured
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.MULTIPART_FORM_DATA })
	@ResponseExample(responseExample = {"{'success': true,'files': {'index.html': 'tattach1.new'}}",
			"{'success': true,'files': {'index.html': '1170'}}"},
			description = "The first example shows the response when uploading an attachment for a new item. " +
					"In this case the server returns a map where the key is the original file name, the value is the normalized file name. " +
					"When removing the attachment you have to use the normalized file name. <br> " +
					"The second example shows a response for uploading attachments for existing item. " +
					"In this case the map key is the files original name and the value is the attachment id. " +
					"To delete an attachment you must identify it by its id.")
	@MethodParameters(description = "If the workItemID is -1 then the attachment is saved temporarily for a new work item.",
			parameters = { "{name: 'fileInput', description: 'HTTP Multipart array, one or more files, ', example: ''}" })
	public Response saveAttachment(
			@PathParam("workItemID") Integer workItemID,
			@FormDataParam("fileInput") List<FormDataBodyPart> bodyParts,
			@FormDataParam("params") String attachmentsDataStr,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {

		// The person bean gets its locale from the request here, before storing.
		TPersonBean personbean = RCommonHelper.getInstance().getPerson(securityContext, request);
		List<AttachmentTO> attachBeans = RAttachmentBL.getInstance().getHelperAttachBeansForSave(bodyParts, workItemID, attachmentsDataStr);
		LOGGER.debug("Saving new attachment.");
		String token = request.getHeader("Authorization");
		Integer errorCode = null;
		// Set to the failure JSON first, so a JsonProcessingException below still returns a
		// failure body rather than nothing.
		String response = JSONUtility.encodeJSONFailure(errorCode);

		try {
			// A workItemID of -1 makes the business layer store the files temporarily, and the
			// returned map then holds normalized names instead of attachment ids.
			response = RAttachmentBL.getInstance().storeAttachment(token, attachBeans, personbean);
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getFullStackTrace(e));
		}
		return Response.status(Response.Status.OK).entity(response).build();
	}
	/**
	 * The path segment is an attachment id for an existing item or a normalized file name for a
	 * temporary upload, and deleteAttachmentFromDiskAndDB decides which from the string and the
	 * token.
	 */
	@DELETE
	@Secured
	@javax.ws.rs.Path("/{attachmentNameOrID}")
	@Produces({ MediaType.APPLICATION_JSON })
	@ResponseExample(responseExample = "{success: true}")
	@MethodParameters(description = "Usage: {SERVER_BASE_URL}/rest/items/{workItemID}/attachments/{ATTACHMENT_ID_OR_NAME_FOR_NEW}")
	public Response delete(
			@PathParam("attachmentNameOrID") String attachmentNameOrID,
			@Context HttpServletRequest request) {
		LOGGER.info("Deleting attachment: " + attachmentNameOrID);
		String token = request.getHeader("Authorization");
		boolean success = RAttachmentBL.getInstance().deleteAttachmentFromDiskAndDB(attachmentNameOrID, token);
		return Response.status(Response.Status.OK).entity(new RSuccessBean(null, success, null)).build();
	}

	/**
	 * Streams the attachment file as the download body, or returns 404 when the attachment is
	 * unknown, belongs to another item or cannot be read by the caller, so the three cases cannot
	 * be told apart.
	 */
	@GET
	@Secured
	@javax.ws.rs.Path("/{attachmentID}")
	@Produces({ MediaType.APPLICATION_OCTET_STREAM })
	@MethodParameters(description = "Usage: {SERVER_BASE_URL}/rest/items/{workItemID}/attachments/{ATTACHMENT_ID}",
			parameters = { })
	public Response getAttachment(@PathParam("workItemID") Integer workItemID,
			@PathParam("attachmentID")  Integer attachmentID,
					@Context SecurityContext securityContext,
					@Context HttpServletRequest request) {

		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		TAttachmentBean attachBean = AttachBL.loadByID(attachmentID);
		// The attachment's work item must equal the path's workItemID, so an id cannot be fetched
		// through another item's URL, and read rights are checked on that item.
		if (attachBean != null && attachBean.getWorkItem().equals(workItemID)
				&& AccessBeans.isAllowedToRead(ItemBL.loadWorkItemSystemAttributes(workItemID), personBean.getObjectID())) {
			File attachFile = new File(AttachBL.getFullFileName(null, attachBean.getObjectID(), attachBean.getWorkItem()));
			if(attachFile != null){
				String name = attachBean.getFileName();
				StreamingOutput stream = null;
				try {
					// Opening the file fails with FileNotFoundException, an IOException, when it
					// is absent from disk, which leads to the 404 in the catch below.
					final InputStream in = new FileInputStream(attachFile);
					// the stream is closed once its content has been written to the response
					stream = new StreamingOutput() {
						@Override
						public void write(OutputStream out) throws IOException, WebApplicationException {
							try {
								// Copies in 1024-byte chunks until read returns -1, writing only
								// the bytes actually read into each chunk.
								int read = 0;
								byte[] bytes = new byte[1024];

								while ((read = in.read(bytes)) != -1) {
									out.write(bytes, 0, read);
								}
							} catch (Exception e) {
								LOGGER.error(ExceptionUtils.getStackTrace(e));
								throw new WebApplicationException(e);
							} finally {
								// Closing here, after writing or after a failure, is what releases
								// the file opened before the response was built.
								in.close();
							}
						}
					};
				} catch (IOException ex) {
					LOGGER.error(ex);
					return Response.status(Response.Status.NOT_FOUND).build();
				}

				// The content-disposition header makes clients save the body under the stored file
				// name; attachmentName repeats that name in a separate header.
				return Response.ok(stream)
						.header("content-disposition", "attachment; filename = \"" + name + "\"")
						.header("attachmentName", name)
						.build();
			}
		}
		return Response.status(Response.Status.NOT_FOUND).build();
	}

	/**
	 * Lists the item's attachments as JSON for the caller, as in the response example.
	 */
	@GET
	@Secured
	@Produces({ MediaType.APPLICATION_JSON })
	@ResponseExample(responseExample = "{'success': true, 'attachments': [{'id':1150,'fileName':'logo.jpg','isURL':false,'fileSize':'19011','date':'2019-03-20" +
			"17:04:56','authorID':1,'author':'Administrator,AllegraSystem','description':'','editable':true},{'id':1170,'fileName':'header.html','isURL':false,'fileSize':'81730','date':'2019-03-21" +
			"9:25:03','authorID':1,'author':'Administrator,AllegraSystem','editable':true}]}")
	public Response loadAttachmentsByWorkItemID(
			@PathParam("workItemID") Integer workItemID,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request){
		// The person is passed on so the business layer can work out per-attachment fields such as
		// editable.
		TPersonBean personbean = RCommonHelper.getInstance().getPerson(securityContext, request);
		return Response.ok(RAttachmentBL.getInstance().loadAttachmentsByWorkItemID(workItemID, personbean)).build();
	}

	/**
	 * Update the description of an attachment
	 * @param attachmentID
	 * @param params
	 * @return
	 */
	@PUT
	@Secured
	@javax.ws.rs.Path("/{attachmentID}")
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	@MethodParameters(description = "Usage: {SERVER_BASE_URL}/rest/attachments/{ATTACHMENT_ID}",
			parameters = { "{name: '{ATTACHMENT_ID}', description: 'The path parameter refers to attachment id.', example: '.../rest/attachments/1000'}",
					"{name: 'params', description: 'A JSON body parameter', example: '{description: New description}'}" })
	@ResponseExample(responseExample = "{success: true}")
	public Response updateDescription(
			@PathParam("workItemID") Integer workItemID,
			@PathParam("attachmentID") Integer attachmentID,
			JSONObject params,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		// The JSON body is passed as given, for example {description: "New description"}; success
		// is reported in the body with status 200.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		boolean success = RAttachmentBL.getInstance().updateAttachDescription(attachmentID, params, personBean);
		return Response.ok(new RSuccessBean(null, success, null)).build();
	}

}
