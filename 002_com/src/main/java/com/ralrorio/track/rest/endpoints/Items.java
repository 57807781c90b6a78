/*
 * Exposes work items over JAX-RS under /items: listing the caller's items, reading one item,
 * creating, editing, copying and moving items, changing their archive level, and managing role
 * assignments and watchers. Most handlers first resolve the calling person from the security
 * context and servlet request through RCommonHelper. They then delegate to the RItemsBL or
 * RFieldsBL singleton and wrap whatever it returns in an HTTP 200 response. Failures caught here
 * are reported in the body, not the status: an RSuccessBean or RGeneralExceptionBean carrying
 * success false and a message. The class keeps no per-request state besides its static logger, so
 * handlers can be called in any order.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.RemoveFromDoc;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RGeneralExceptionBean;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.beans.RWorkItemBean;
import com.ralrorio.track.rest.bl.RFieldsBL;
import com.ralrorio.track.rest.bl.RItemsBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.exceptions.RItemSaveException;
import com.ralrorio.track.rest.filters.Secured;

import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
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
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import net.sf.json.JSONObject;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Common gateway for reading/saving/retrieving workItems
 */
@Path("/items")
public class Items {
	/**
	 * One logger is shared by every request; handlers write debug traces of their inputs and, for
	 * caught exceptions, the full stack trace through ExceptionUtils.getStackTrace.
	 */
	private static final Logger LOGGER = LogManager.getLogger(Items.class);

	/**
	 * Returns the caller's items as JSON built by RItemsBL.getMyItemsJSON from the resolved person
	 * and user name. A JsonProcessingException becomes a general error bean, and the status stays
	 * 200 in both outcomes.
	 */
	@POST
	@Secured
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/myItems")
	@RemoveFromDoc
	@ResponseExample(responseExample ={
			"{success: true, items: [{Project: 'Helpdesk', Item type: 'Bug'}], fields: ['Project', 'Item type']}",
			"{success: false, error: 'Some human readable error message'}"
	})

	@MethodParameters(
			description = "The parameters should be passed as a JSON object.",
			parameters = "{name: 'fields', description: 'A json array. Contains a list of fields.', example: '{fields: [fProject, fItemType]}'}")

	public Response myItems(JSONObject params, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		LOGGER.debug("Filtering my items!");
		// A JSON null body arrives as a net.sf.json null-object JSONObject; this check logs the
		// parameters only when a real object was sent.
		if (!params.isNullObject()) {
			LOGGER.debug("Parameters: " + params.toString());
		}
		LOGGER.debug("Retrieving my items");
		// Both the person bean and the user name or mail come from the same security context;
		// getMyItemsJSON takes both.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		String userNameOrMail = RCommonHelper.getInstance().getUserName(securityContext);
		try {
			return Response.status(Response.Status.OK).entity(RItemsBL.getInstance().getMyItemsJSON(personBean, userNameOrMail)).build();
		} catch (JsonProcessingException e) {
			// The stack trace goes only to the log; the client receives just the fixed message
			// below.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			// Status is still OK: clients must read the success flag in the body to detect the
			// failure.
			return Response.status(Response.Status.OK).entity(new RGeneralExceptionBean("Some unexpected error happened while retreiving issues!")).build();
		}
	}

	/**
	 * Returns field selection configuration for the requested fields. The whole params object and
	 * the person are handed to RFieldsBL.fieldsSelectionConfig, whose result becomes the entity
	 * unchanged; nothing is caught here.
	 */
	@POST
	@Secured
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/fieldsConfig")
	@RemoveFromDoc
	@ResponseExample(responseExample ={
		"{success: true, 'fProject': {selectedID: 1, dataSource: [{id: 1, label: 'Helpdesk'}]}}",
		"{success: false, error: 'Some human readable error message'}"
	})

	@MethodParameters(
			description = "The parameters should be passed as a JSON object.",
			parameters = "{name: 'fields', description: 'Contains a list of fields', example: '{fields: [fProject, fItemType]}'}")
	public Response fieldsConfig(JSONObject params, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		LOGGER.debug("Retrieving field configurations!");
		// Same null-object check as in myItems, so a JSON null body is not logged.
		if (!params.isNullObject()) {
			LOGGER.debug("Requested fields are: " + params.toString());
		}
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// Unlike the item handlers, no exception is caught around this call, so anything thrown by
		// fieldsSelectionConfig leaves the method.
		return Response.status(Response.Status.OK).entity(RFieldsBL.getInstance().fieldsSelectionConfig(params, personBean)).build();
	}

	/**
	 * Creates a new item from a flat "fields" object sent by the web client. Each entry is copied
	 * as strings into a fresh RWorkItemBean, which is saved with the caller's Authorization
	 * header. RItemSaveException is turned into a failure bean; JsonProcessingException is
	 * declared in the throws clause and is not caught here.
	 */
	@POST
	@Secured
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/saveFromWebClient")
	@RemoveFromDoc
	@ResponseExample(responseExample ={
		"{success: true, id: 1}",
		"{success: false, error: 'Some human readable error message'}"
	})


	@MethodParameters(
			description = "The parameters should be passed as JSON objects.",
			parameters = "{name: 'fields', description: 'A json object. Contains all key value pairs', example: '{fields: {fProject: 1000, fItemType: 1}'}"
	)
	public Response save(JSONObject saveParams, @Context SecurityContext securityContext,
						 @Context HttpServletRequest request) throws JsonProcessingException{
		LOGGER.debug("Saving new item!");
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// Fetched alongside the person bean for this request.
		String userNameOrEmail = RCommonHelper.getInstance().getUserName(securityContext);
		// The raw Authorization header value is passed on as the token; saveNewItem below passes
		// null in this position instead.
		String token=request.getHeader("Authorization");
		RWorkItemBean rWorkItemBean = new RWorkItemBean();
		// Keys and values are both turned into strings with String.valueOf, e.g. {"fields":
		// {"fProject": 1000, "fItemType": 1}} puts "fProject" -> "1000" and "fItemType" -> "1"
		// into the bean's field value map.
		saveParams.optJSONObject("fields").forEach((key, value) -> rWorkItemBean.getFieldValues().put(String.valueOf(key), String.valueOf(value)));
		try {
			// The locale is read from the person bean inline instead of via a local variable as in
			// the other handlers.
			return Response.status(Response.Status.OK).entity(RItemsBL.getInstance().saveNewWorkItem(rWorkItemBean, token, personBean, personBean.getLocale())).build();
		} catch (RItemSaveException e) {
			// The save exception's own message is sent back as the error text, with success false
			// and no id.
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, e.getMessage())).build();
		}
	}

	/**
	 * Reads one work item by its path id, e.g. GET /items/1000. The person and their locale go to
	 * RItemsBL.item. On JsonProcessingException the response carries the general error text from
	 * RestError.
	 */
	@GET
	@Secured
	@Produces({"application/json"})
	@Path("/{workItemID}")

	@MethodParameters(parameters = "{name: 'workItemID', description: 'Path parameter, id of the target work item.', example: '../rest/items/1000'}")
	@ResponseExample(responseExample ={
			"{'success':true,'items':[{'fields':{'32':'false','1':'1','33':'0.0','2':'-12','34':'0.0','4':'1','5':'1','6':'1','10':'1','12':'1','13':'1','14':'2017-04-27 21:04:58.378','15':'2017-04-27 21:05:13.184','17':'Item title','21':'Item description','22':'1','24':'1','25':'0','27':'1','28':'1'},'fieldNames':{'32':'TaskIsMilestone','1':'Project','33':'Duration','2':'ItemType','34':'TargetDuration','4':'Status','5':'Manager','6':'Responsible','10':'Priority','12':'IssueNo','13':'Originator','14':'CreateDate','15':'LastModifiedDate','17':'Synopsis','21':'Description','22':'AccessLevel','24':'LastEditedBy','25':'ArchiveLevel','27':'WBS','28':'ProjectSpecificIssueNo'}},{'fields':{'32':'false','1':'3','33':'0.0','2':'-14','34':'0.0','4':'1','5':'1','6':'1','10':'1','12':'3','13':'1','14':'2017-04-27 21:05:04.457','15':'2017-04-27 21:05:04.457','17':'Item title2 synopsis','21':'Item description2','24':'1','25':'0','27':'2','28':'3'},'fieldNames':{'32':'TaskIsMilestone','1':'Project','33':'Duration','2':'ItemType','34':'TargetDuration','4':'Status','5':'Manager','6':'Responsible','10':'Priority','12':'IssueNo','13':'Originator','14':'CreateDate','15':'LastModifiedDate','17':'Synopsis','21':'Description','24':'LastEditedBy','25':'ArchiveLevel','27':'WBS','28':'ProjectSpecificIssueNo'}}]}",
			"{success: false, error: 'Some human readable error message'}"
	})

	public Response item(@PathParam("workItemID") Integer workItemID,
									  @Context SecurityContext securityContext,
									  @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// The caller's locale is passed with every item call below, and RItemsBL receives it.
		Locale locale = personBean.getLocale();
		LOGGER.debug("Retrieving work item: " + workItemID);
		try {
			return Response.status(Response.Status.OK).entity(RItemsBL.getInstance().item(workItemID, personBean, locale)).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			// Only JsonProcessingException is caught; the generic RestError message hides the
			// exception detail from the client.
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Lists the caller's items, flat or hierarchical. A missing hierarchical query parameter binds
	 * to false because the parameter is a primitive boolean, so GET /items and GET
	 * /items?hierarchical=false give the same call.
	 */
	@GET
	@Secured
	@Produces({"application/json"})

	@MethodParameters(parameters = "{name: 'hierarchical', description: 'Not required (by default is false). If true the returned items are encoded into hierarchical list, otherwise not. ', example: '../rest/items?hierarchical=true'}")
	@ResponseExample(responseExample ={
			"{'success':true,'items':[{'fields':{'32':'false','1':'1','33':'0.0','2':'-12','34':'0.0','4':'1','5':'1','6':'1','10':'1','12':'1','13':'1','14':'2017-04-27 21:04:58.378','15':'2017-04-27 21:05:13.184','17':'Item title','21':'Item description','22':'1','24':'1','25':'0','27':'1','28':'1'},'fieldNames':{'32':'TaskIsMilestone','1':'Project','33':'Duration','2':'ItemType','34':'TargetDuration','4':'Status','5':'Manager','6':'Responsible','10':'Priority','12':'IssueNo','13':'Originator','14':'CreateDate','15':'LastModifiedDate','17':'Synopsis','21':'Description','22':'AccessLevel','24':'LastEditedBy','25':'ArchiveLevel','27':'WBS','28':'ProjectSpecificIssueNo'}},{'fields':{'32':'false','1':'3','33':'0.0','2':'-14','34':'0.0','4':'1','5':'1','6':'1','10':'1','12':'3','13':'1','14':'2017-04-27 21:05:04.457','15':'2017-04-27 21:05:04.457','17':'Item title2 synopsis','21':'Item description2','24':'1','25':'0','27':'2','28':'3'},'fieldNames':{'32':'TaskIsMilestone','1':'Project','33':'Duration','2':'ItemType','34':'TargetDuration','4':'Status','5':'Manager','6':'Responsible','10':'Priority','12':'IssueNo','13':'Originator','14':'CreateDate','15':'LastModifiedDate','17':'Synopsis','21':'Description','24':'LastEditedBy','25':'ArchiveLevel','27':'WBS','28':'ProjectSpecificIssueNo'}}]}",
			"{success: false, error: 'Some human readable error message'}"
	})

	public Response items(@QueryParam("hierarchical") boolean hierarchical,
											@Context SecurityContext securityContext,
											@Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		// Logs the person's object id, not the user name used by myItems.
		LOGGER.debug("Retrieving all my items for person: " + personBean.getObjectID());
		try {
			return Response.status(Response.Status.OK).entity(RItemsBL.getInstance().items(hierarchical, personBean, locale)).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			// Same general-error response as in item, still with status OK.
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Creates an item from a body that JAX-RS deserializes into an RWorkItemBean (field id to
	 * string value). The bean goes to saveNewWorkItem without a token, and the returned string is
	 * the entity.
	 */
	@POST
	@Secured
	@Produces({"application/json"})
	@Consumes({"application/json"})

	@MethodParameters(description = "The parameter list is dynamic. Before creating a new item please load the item context (../rest/fields/context). The item context contains all available fields with possible values.",
			parameters = "{name: '', description: 'A valid JSON object. Key: field id, value: field value (String)', example: '1: 1000, 17: \"Title\", 21: \"Description\"'}")
	@ResponseExample(responseExample ={
			"{'success':true,'items':{'fields':{'32':'false','1':'1','33':'0.0','2':'-12','34':'0.0','4':'1','5':'1','6':'1','10':'1','12':'1','13':'1','14':'2017-04-27 21:04:58.378','15':'2017-04-27 21:05:13.184','17':'Item title','21':'Item description','22':'1','24':'1','25':'0','27':'1','28':'1'},'fieldNames':{'32':'TaskIsMilestone','1':'Project','33':'Duration','2':'ItemType','34':'TargetDuration','4':'Status','5':'Manager','6':'Responsible','10':'Priority','12':'IssueNo','13':'Originator','14':'CreateDate','15':'LastModifiedDate','17':'Title','21':'Description','22':'AccessLevel','24':'LastEditedBy','25':'ArchiveLevel','27':'WBS','28':'ProjectSpecificIssueNo'}}}",
			"{success: false, error: 'Some human readable error message'}"
	})

	public Response saveNewItem(RWorkItemBean rWorkItemBean,
										   @Context SecurityContext securityContext,
										   @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		LOGGER.debug("Saving new work item!");
		// Preset to the general error so the single failure return below always has a message;
		// only RItemSaveException replaces it.
		String errorMsg = RestError.GENERAL_ERROR.getError();
		try {
			// Null takes the token's place here, while the web client path passes the
			// Authorization header.
			String response = RItemsBL.getInstance().saveNewWorkItem(rWorkItemBean, null, personBean, locale);
			return Response.status(Response.Status.OK).entity(response).build();
		} catch (RItemSaveException e) {
			// The save exception's message is kept for the client, so business rule failures reach
			// the caller verbatim.
			errorMsg = e.getMessage();
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		} catch (JsonProcessingException e) {
			// A JSON failure keeps the preset general message.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		}
		// Both catch branches fall through to this one failure response with success false.
		return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
	}

	/**
	 * Saves changes to the item named in the path. The path id is stored into the bean as field 12
	 * before the bean goes to saveExistingWorkItem. A null bean, RItemSaveException and
	 * JsonProcessingException each lead to the same failure response, differing only in message.
	 */
	@PUT
	@Secured
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{workItemID}")

	@MethodParameters(description = "The parameter list is dynamic. Before editing an item please load the item context  (../rest/fields/context). The item context contains all available fields with possible values.",
			parameters = "{name: '', description: 'A valid JSON object. Key: field id, value: field value (String)', example: '{\"fields\": {\"17\": \"Item title\", \"4\": \"1000\"}}'}")
	@ResponseExample(responseExample ={
			"{'success':true,'items':{'fields':{'32':'false','1':'1','33':'0.0','2':'-12','34':'0.0','4':'1','5':'1','6':'1','10':'1','12':'1','13':'1','14':'2017-04-27 21:04:58.378','15':'2017-04-27 21:05:13.184','17':'Item title','21':'Item description','22':'1','24':'1','25':'0','27':'1','28':'1'},'fieldNames':{'32':'TaskIsMilestone','1':'Project','33':'Duration','2':'ItemType','34':'TargetDuration','4':'Status','5':'Manager','6':'Responsible','10':'Priority','12':'IssueNo','13':'Originator','14':'CreateDate','15':'LastModifiedDate','17':'Title','21':'Description','22':'AccessLevel','24':'LastEditedBy','25':'ArchiveLevel','27':'WBS','28':'ProjectSpecificIssueNo'}}}",
			"{success: false, error: 'Some human readable error message'}"
	})

	public Response saveExistingItem(RWorkItemBean rWorkItemBean,
									 @PathParam("workItemID") Integer workItemID,
									 @Context SecurityContext securityContext,
									 @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		LOGGER.debug("Saving existing work item: " + workItemID);
		String errorMsg = RestError.GENERAL_ERROR.getError();
		// The path id is written into field 12 as a string, so PUT /items/1000 sets it to "1000"
		// before the save; a null bean skips this and the save entirely.
		if (rWorkItemBean != null) {
			// field 12: IssueNo
			rWorkItemBean.setFieldValue(12, String.valueOf(workItemID));
			try {
				// The BL returns the serialized result as a String, which is sent as the entity
				// directly.
				String response = RItemsBL.getInstance().saveExistingWorkItem(rWorkItemBean, personBean, locale);
				return Response.status(Response.Status.OK).entity(response).build();
			} catch (RItemSaveException e) {
				errorMsg = e.getMessage();
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			} catch (JsonProcessingException e) {
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			}
		} else {
			// A missing or JSON null body gives this specific message instead of the general one.
			errorMsg = "The passed work item bean JSON is null.";
		}
		// Shared failure exit for the null body and both caught exceptions.
		return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
	}

	/**
	 * Copies an existing item, taking changed field values from the body. Three boolean query
	 * flags, each false when absent, are collected into a parameter map that RItemsBL.copyWorkItem
	 * reads. Errors are handled exactly as in saveExistingItem.
	 */
	@POST
	@Secured
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/copy/{workItemID}")

	@MethodParameters(description = "The parameter list is dynamic. Before copying an item please load the item context  (../rest/fields/context). The item context contains all available fields with possible values.",
			parameters = {"{name: '', description: 'A valid JSON object. Key: field id, value: field value (String)', example: '1: 1000, 17: \"Title\", 21: \"Description\"'}",
			"{name: 'workItemID', description: 'Path parameter. Valid work item id', example: '../rest/items/copy/1000'}",
			"{name: 'copyHistory', description: 'Query parameter. Not reuired, by default is false. If true the history will be copied.', example: '../rest/items/copy/1000?copyHistory=true'}",
			"{name: 'copyAttachments', description: 'Query parameter. Not reuired, by default is false. If true the attachments will be copied.', example: '../rest/items/copy/1000?copyHistory=true&copyAttachments=true'}",
			"{name: 'copyChildren', description: 'Query parameter. Not reuired, by default is false. If true the children will be copied.', example: '../rest/items/copy/1000?copyHistory=true&copyAttachments=true&copyChildren=true'}"
			})
	@ResponseExample(responseExample ={
			"{'success':true,'items':{'fields':{'32':'false','1':'1','33':'0.0','2':'-12','34':'0.0','4':'1','5':'1','6':'1','10':'1','12':'1','13':'1','14':'2017-04-27 21:04:58.378','15':'2017-04-27 21:05:13.184','17':'Item title','21':'Item description','22':'1','24':'1','25':'0','27':'1','28':'1'},'fieldNames':{'32':'TaskIsMilestone','1':'Project','33':'Duration','2':'ItemType','34':'TargetDuration','4':'Status','5':'Manager','6':'Responsible','10':'Priority','12':'IssueNo','13':'Originator','14':'CreateDate','15':'LastModifiedDate','17':'Title','21':'Description','22':'AccessLevel','24':'LastEditedBy','25':'ArchiveLevel','27':'WBS','28':'ProjectSpecificIssueNo'}}}",
			"{success: false, error: 'Some human readable error message'}"
	})
	public Response copyWorkItem(RWorkItemBean rWorkItemBean,
							@PathParam("workItemID") Integer workItemID,
							@QueryParam("copyHistory") boolean copyHistory,
							@QueryParam("copyAttachments") boolean copyAttachments,
							@QueryParam("copyChildren") boolean copyChildren,
							@Context SecurityContext securityContext,
							@Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		LOGGER.debug("Copying existing work item: " + workItemID + " copyHistory: " + copyHistory +
				" copyAttachments: " + copyAttachments + " copyChildren: " + copyChildren);
		String errorMsg = RestError.GENERAL_ERROR.getError();
		if (rWorkItemBean != null) {
			// Field 12 carries the source item's id from the path, as in saveExistingItem.
			rWorkItemBean.setFieldValue(12, String.valueOf(workItemID));
			try {
				// The history flag is stored under the key "deepCopy", not "copyHistory"; e.g.
				// ?copyHistory=true&copyChildren=true yields {deepCopy=true,
				// copyAttachments=false, copyChildren=true}.
				HashMap<String, Object> params = new HashMap<>();
				params.put("deepCopy", copyHistory);
				params.put("copyAttachments", copyAttachments);
				params.put("copyChildren", copyChildren);
				// Keys in this map must match what copyWorkItem reads, so renaming a key here
				// changes behaviour.
				String response = RItemsBL.getInstance().copyWorkItem(rWorkItemBean, params, personBean, locale);
				return Response.status(Response.Status.OK).entity(response).build();
			} catch (RItemSaveException e) {
				errorMsg = e.getMessage();
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			} catch (JsonProcessingException e) {
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			}
		} else {
			// Same null-body message as saveExistingItem.
			errorMsg = "The passed work item bean JSON is null.";
		}
		return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
	}


	/**
	 * Moves an existing item, with field values from the body and the path id in field 12. The
	 * single query flag moveChildren is passed to RItemsBL.moveWorkItem through a parameter map;
	 * failures are handled as in copyWorkItem.
	 */
	@POST
	@Secured
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/move/{workItemID}")

	@MethodParameters(description = "The parameter list is dynamic. Before moving an item please load the item context. The item context contains all available fields with possible values.",
			parameters = {"{name: '', description: 'A valid JSON object. Key: field id, value: field value (String)', example: '1: 1000, 17: \"Title\", 21: \"Description\"'}",
					"{name: 'workItemID', description: 'Path parameter. The target work item id.', example: '../rest/items/moveWorkItem/500'}",
					"{name: 'moveChildren', description: 'Query parameter. Not required by default is false. If true the child items will be moved.', example: '../rest/items/moveWorkItem/500?moveChildren=true'}"
					})
	@ResponseExample(responseExample ={
			"{'success':true,'items':{'fields':{'32':'false','1':'1','33':'0.0','2':'-12','34':'0.0','4':'1','5':'1','6':'1','10':'1','12':'1','13':'1','14':'2017-04-27 21:04:58.378','15':'2017-04-27 21:05:13.184','17':'Item title','21':'Item description','22':'1','24':'1','25':'0','27':'1','28':'1'},'fieldNames':{'32':'TaskIsMilestone','1':'Project','33':'Duration','2':'ItemType','34':'TargetDuration','4':'Status','5':'Manager','6':'Responsible','10':'Priority','12':'IssueNo','13':'Originator','14':'CreateDate','15':'LastModifiedDate','17':'Title','21':'Description','22':'AccessLevel','24':'LastEditedBy','25':'ArchiveLevel','27':'WBS','28':'ProjectSpecificIssueNo'}}}",
			"{success: false, error: 'Some human readable error message'}"
	})
	public Response moveWorkItem(RWorkItemBean rWorkItemBean,
								 @PathParam("workItemID") Integer workItemID,
								 @QueryParam("moveChildren") boolean copyChildren,
								 @Context SecurityContext securityContext,
								 @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		LOGGER.debug("Copying existing work item: " + workItemID + " copyChildren: " + copyChildren);
		String errorMsg = RestError.GENERAL_ERROR.getError();
		if (rWorkItemBean != null) {
			// Field 12 gets the path id, as in the edit and copy handlers.
			rWorkItemBean.setFieldValue(12, String.valueOf(workItemID));
			try {
				// The moveChildren query parameter is bound to copyChildren and stored under the
				// key "copyChildren"; e.g. ?moveChildren=true gives {copyChildren=true}, and
				// omitting it gives false.
				HashMap<String, Object> params = new HashMap<>();
				params.put("copyChildren", copyChildren);
				String response = RItemsBL.getInstance().moveWorkItem(rWorkItemBean, params, personBean, locale);
				return Response.status(Response.Status.OK).entity(response).build();
			} catch (RItemSaveException e) {
				errorMsg = e.getMessage();
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			} catch (JsonProcessingException e) {
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			}
		} else {
			// Same null-body message as the edit and copy handlers.
			errorMsg = "The passed work item bean JSON is null.";
		}
		return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
	}

	/**
	 * Deletes an item by setting its archive level to TWorkItemBean.ARCHIVE_LEVEL_DELETED through
	 * changeArchiveLevel, the same call the archive and restore handlers use with other levels.
	 */
	@DELETE
	@Secured
	@Produces({"application/json"})

	@Path("/{workItemID}")

	@MethodParameters(parameters = "{name: 'workItemID', description: 'Path parameter. Required, a valid item id', example: '/rest/items/1000'}")
	@ResponseExample(responseExample ={"{'success':true}", "{success: false, error: 'Some human readable error message'}"})
	public Response deleteWorkItem(@PathParam("workItemID") Integer workItemID,
								   @Context SecurityContext securityContext,
								   @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		LOGGER.debug("Deleting existing work item: " + workItemID);
		try {
			RItemsBL.getInstance().changeArchiveLevel(workItemID, TWorkItemBean.ARCHIVE_LEVEL_DELETED, personBean, locale);
			// The value returned by changeArchiveLevel is not inspected; success is true whenever
			// the call returns without a JsonProcessingException.
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, true, null)).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Restores a deleted item by setting its archive level to ARCHIVE_LEVEL_UNARCHIVED.
	 */
	@POST
	@Secured
	@Produces({"application/json"})

	@Path("/undelete/{workItemID}")

	@MethodParameters(parameters = "{name: 'workItemID', description: 'Path parameter. Required, a valid item id', example: '/rest/items/undelete/1000'}")
	@ResponseExample(responseExample ={"{'success':true}", "{success: false, error: 'Some human readable error message'}"})
	public Response unDeleteWorkItem(@PathParam("workItemID") Integer workItemID,
								   @Context SecurityContext securityContext,
								   @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		LOGGER.debug("Undeleting existing work item: " + workItemID);
		try {
			// This is the same level unArchiveWorkItem sets, so undelete and unarchive end in one
			// state.
			RItemsBL.getInstance().changeArchiveLevel(workItemID, TWorkItemBean.ARCHIVE_LEVEL_UNARCHIVED, personBean, locale);
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, true, null)).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Archives an item by setting ARCHIVE_LEVEL_ARCHIVED; the response is a bare success flag or
	 * the general error.
	 */
	@POST
	@Secured
	@Produces({"application/json"})

	@Path("/archive/{workItemID}")

	@MethodParameters(parameters = "{name: 'workItemID', description: 'Path parameter. Required, a valid item id', example: '/rest/items/archive/1000'}")
	@ResponseExample(responseExample ={"{'success':true}", "{success: false, error: 'Some human readable error message'}"})
	public Response archiveWorkItem(@PathParam("workItemID") Integer workItemID,
									 @Context SecurityContext securityContext,
									 @Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		LOGGER.debug("Archiving existing work item: " + workItemID);
		try {
			RItemsBL.getInstance().changeArchiveLevel(workItemID, TWorkItemBean.ARCHIVE_LEVEL_ARCHIVED, personBean, locale);
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, true, null)).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Restores an archived item to ARCHIVE_LEVEL_UNARCHIVED; apart from its path and log text it
	 * does the same as unDeleteWorkItem.
	 */
	@POST
	@Secured
	@Produces({"application/json"})

	@Path("/unarchive/{workItemID}")

	@MethodParameters(parameters = "{name: 'workItemID', description: 'Path parameter. Required, a valid item id', example: '/rest/items/unarchive/1000'}")
	@ResponseExample(responseExample ={"{'success':true}", "{success: false, error: 'Some human readable error message'}"})
	public Response unArchiveWorkItem(@PathParam("workItemID") Integer workItemID,
									@Context SecurityContext securityContext,
									@Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		LOGGER.debug("Unarchiving existing work item: " + workItemID);
		try {
			RItemsBL.getInstance().changeArchiveLevel(workItemID, TWorkItemBean.ARCHIVE_LEVEL_UNARCHIVED, personBean, locale);
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, true, null)).build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError())).build();
		}
	}

	/**
	 * Runs RItemsBL.unescapeHtmlFields across the data. It takes no parameters and resolves no
	 * person. The body is success true whenever that call returns.
	 */
	@POST
	@Secured
    @Produces({"application/json"})

    @Path("/unescapeHtmlFields")
    @RemoveFromDoc
    public Response unescapeHtmlFields() {
        RItemsBL.getInstance().unescapeHtmlFields();
        return Response.status(Response.Status.OK).entity(new RSuccessBean(null, true, null)).build();
    }

	/*
	 * The RACI roles and watchers of an item, at the paths the endpoint list (EndPointsV1) names.
	 */
	@POST
	@Secured
	@Produces({"application/json"})
	@Path("/{workItemID}/addConsulted")
	public Response addConsulted(@PathParam("workItemID") Integer workItemID, @QueryParam("personID") Integer personID,
			@QueryParam("email") String email, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
		// Adds a consulted entry: personID and email are optional query parameters that bind to
		// null when absent, and the role code "c" selects the role in addRaci. The BL result is
		// returned as the entity through Response.ok with no exception handling here.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		return Response.ok(RItemsBL.getInstance().addRaci(workItemID, personID, email, "c", personBean, personBean.getLocale())).build();
	}

	@POST
	@Secured
	@Produces({"application/json"})
	@Path("/{workItemID}/addInformed")
	public Response addInformed(@PathParam("workItemID") Integer workItemID, @QueryParam("personID") Integer personID,
			@QueryParam("email") String email, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
		// Same as addConsulted but with the role code "i".
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		return Response.ok(RItemsBL.getInstance().addRaci(workItemID, personID, email, "i", personBean, personBean.getLocale())).build();
	}

	@POST
	@Secured
	@Produces({"application/json"})
	@Path("/{workItemID}/removeConsulted")
	public Response removeConsulted(@PathParam("workItemID") Integer workItemID, @QueryParam("personID") Integer personID,
			@QueryParam("email") String email, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
		// Mirror of addConsulted: removeRaci with role code "c", and the same optional personID
		// and email.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		return Response.ok(RItemsBL.getInstance().removeRaci(workItemID, personID, email, "c", personBean, personBean.getLocale())).build();
	}

	@POST
	@Secured
	@Produces({"application/json"})
	@Path("/{workItemID}/removeInformed")
	public Response removeInformed(@PathParam("workItemID") Integer workItemID, @QueryParam("personID") Integer personID,
			@QueryParam("email") String email, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
		// removeRaci with role code "i"; the BL result is returned as is.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		return Response.ok(RItemsBL.getInstance().removeRaci(workItemID, personID, email, "i", personBean, personBean.getLocale())).build();
	}

	@GET
	@Secured
	@Produces({"application/json"})
	@Path("/{workItemID}/loadAvailableWatchers")
	public Response loadAvailableWatchers(@PathParam("workItemID") Integer workItemID, @QueryParam("raciRole") String raciRole) {
		// Neither the security context nor the request is injected here, so no person is resolved;
		// only the item id and the raciRole query value, null when absent, reach the BL.
		return Response.ok(RItemsBL.getInstance().loadAvailableWatchers(workItemID, raciRole)).build();
	}

	@POST
	@Secured
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{workItemID}/addWatchers")
	public Response addWatchers(JSONObject params, @PathParam("workItemID") Integer workItemID, @QueryParam("raciRole") String raciRole,
			@Context SecurityContext securityContext, @Context HttpServletRequest request) {
		// The JSON body, path id and raciRole are passed through unchanged together with the
		// caller and locale; addWatchers decides which entries of params it reads.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		return Response.ok(RItemsBL.getInstance().addWatchers(params, workItemID, raciRole, personBean, personBean.getLocale())).build();
	}

	@DELETE
	@Secured
	@Produces({"application/json"})
	@Consumes({"application/json"})
	@Path("/{workItemID}/deleteWatchers")
	public Response deleteWatchers(JSONObject params, @PathParam("workItemID") Integer workItemID, @QueryParam("raciRole") String raciRole,
			@Context SecurityContext securityContext, @Context HttpServletRequest request) {
		// A DELETE that consumes a JSON body; params, id and raciRole go to deleteWatchers just as
		// addWatchers receives them.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		return Response.ok(RItemsBL.getInstance().deleteWatchers(params, workItemID, raciRole, personBean, personBean.getLocale())).build();
	}
}
