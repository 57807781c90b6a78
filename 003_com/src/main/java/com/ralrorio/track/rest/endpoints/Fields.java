/*
 * Serves field metadata for item forms as JSON: the form context for a new or an existing work
 * item, the values for the next part of a composite field, list option values, and field
 * configuration. Every endpoint first resolves the calling person from the security context and
 * request through RCommonHelper. It then hands the inputs, that person and usually the person's
 * locale to the RFieldsBL singleton, and returns the result with HTTP 200. Four endpoints catch
 * failures and still answer 200, with an RSuccessBean whose success flag is false and whose
 * message is RestError.GENERAL_ERROR, so clients must read the success field rather than the
 * status code.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.screen.SystemAction;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RFieldsBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.filters.Secured;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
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

@Path("/fields")
public class Fields {

    /**
     * Shared by all endpoints in this class: the catching ones log failures at error level, and
     * the two config endpoints log their requested params at debug level.
     */
    private static final Logger LOGGER = LogManager.getLogger(Fields.class);

    /**
     * Returns the field context for creating a new item. No work item ID is passed, the action is
     * fixed to SystemAction.NEW, and projectID and itemTypeID come from the query string; either
     * may be absent and is then passed on as null.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/context")
    @ResponseExample(responseExample = {"{'success':true,'fields':[{'fieldID':1,'fieldName':'Project','type':6,'values':[{'id':3,'label':'Helpdesk/Support'},{'id':1,'label':'Scrum Issue Tracking'},{'id':7,'label':'System Development'},{'id':2,'label':'Task Management'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':17,'fieldName':'Synopsis','type':2,'readOnly':false,'required':true,'invisible':false},{'fieldID':2,'fieldName':'ItemType','type':6,'values':[{'id':-14,'label':'Ticket'},{'id':-13,'label':'Incident'},{'id':-12,'label':'Bug'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':4,'fieldName':'Status','type':6,'values':[{'id':1,'label':'opened'},{'id':5,'label':'processing'},{'id':9,'label':'assessing'},{'id':8,'label':'closed'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':5,'fieldName':'Manager','type':6,'values':[{'id':1,'label':'Administrator, Allegra System'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':21,'fieldName':'Description','type':2,'readOnly':false,'required':false,'invisible':false},{'fieldID':6,'fieldName':'Responsible','type':6,'values':[{'id':1,'label':'Administrator, Allegra System'},{'id':103,'label':'Technician, Peter'},{'id':104,'label':'Technicians'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':1000,'fieldName':'Resolution','type':9,'values':[{'id':1009,'label':'resolved'},{'id':1010,'label':'can't reproduce'},{'id':1011,'label':'won't fix'},{'id':1012,'label':'duplicate'}],'readOnly':false,'required':false,'invisible':false},{'fieldID':12,'fieldName':'IssueNo','type':2,'readOnly':true,'required':true,'invisible':false},{'fieldID':13,'fieldName':'Originator','type':6,'readOnly':true,'required':true,'invisible':false},{'fieldID':14,'fieldName':'CreateDate','type':8,'readOnly':true,'required':true,'invisible':false}]}",
            "{success: false, error: 'Some human readable error message'}"})
    @MethodParameters(parameters = {"{name: 'projectID', description: 'Query parameter. Target project id.', example: '../rest/fields/context?projectID=1000'}",
            "{name: 'itemTypeID', description: 'Query parameter. Target item type id.', example: '../rest/fields/context?projectID=1000&itemTypeID=5'}"})
    public Response context(@QueryParam("projectID") Integer projectID, @QueryParam("itemTypeID") Integer itemTypeID,
                            @Context SecurityContext securityContext, @Context HttpServletRequest request) {

        // The new-item action is fixed here; contextForWorkItem is the endpoint where the caller
        // picks the action.
        Integer actionID = SystemAction.NEW.getActionID();
        // The locale on the next line is read straight from this bean, so the bean must be
        // non-null at this point.
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        try {
            // Unlike contextForWorkItem, the work item slot is null, the project and item type
            // slots are filled, and the boolean argument is true rather than false.
            String resp = RFieldsBL.getInstance().getContext(null, actionID, projectID, itemTypeID,
                    true, personBean, locale);
            return Response.status(Response.Status.OK).entity(resp).build();
        } catch (JsonProcessingException e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            // Failure is reported in the body with status 200, so an HTTP client cannot tell it
            // apart from success by status alone.
            return Response.status(Response.Status.OK).entity(new RSuccessBean(null,
                    false, RestError.GENERAL_ERROR.getError())).build();
        }
    }

    /**
     * Returns the field context for an existing work item named in the path, for the action given
     * in the query string; project and item type are passed as null because the work item is given
     * instead.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/context/{workItemID}")
    @ResponseExample(responseExample = {"{'success':true,'fields':[{'fieldID':1,'fieldName':'Project','type':6,'values':[{'id':3,'label':'Helpdesk/Support'},{'id':1,'label':'Scrum Issue Tracking'},{'id':7,'label':'System Development'},{'id':2,'label':'Task Management'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':17,'fieldName':'Synopsis','type':2,'readOnly':false,'required':true,'invisible':false},{'fieldID':2,'fieldName':'ItemType','type':6,'values':[{'id':-14,'label':'Ticket'},{'id':-13,'label':'Incident'},{'id':-12,'label':'Bug'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':4,'fieldName':'Status','type':6,'values':[{'id':1,'label':'opened'},{'id':5,'label':'processing'},{'id':9,'label':'assessing'},{'id':8,'label':'closed'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':5,'fieldName':'Manager','type':6,'values':[{'id':1,'label':'Administrator, Allegra System'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':21,'fieldName':'Description','type':2,'readOnly':false,'required':false,'invisible':false},{'fieldID':6,'fieldName':'Responsible','type':6,'values':[{'id':1,'label':'Administrator, Allegra System'},{'id':103,'label':'Technician, Peter'},{'id':104,'label':'Technicians'}],'readOnly':false,'required':true,'invisible':false},{'fieldID':1000,'fieldName':'Resolution','type':9,'values':[{'id':1009,'label':'resolved'},{'id':1010,'label':'can't reproduce'},{'id':1011,'label':'won't fix'},{'id':1012,'label':'duplicate'}],'readOnly':false,'required':false,'invisible':false},{'fieldID':12,'fieldName':'IssueNo','type':2,'readOnly':true,'required':true,'invisible':false},{'fieldID':13,'fieldName':'Originator','type':6,'readOnly':true,'required':true,'invisible':false},{'fieldID':14,'fieldName':'CreateDate','type':8,'readOnly':true,'required':true,'invisible':false}]}",
            "{success: false, error: 'Some human readable error message'}"})
    @MethodParameters(parameters = {"{name: 'workItemID', description: 'Path parameter. Target work item id.', example: 'workItemID: 1000'}",
            "{name: 'actionID', description: 'Query parameter. It defines you target actions, possible values are: edit: 2; copy: 1; move: 3.', example: '..rest/fields/context/1000?actionID=2'}"})
    public Response contextForWorkItem(@PathParam("workItemID") Integer workItemID, @QueryParam("actionID") Integer actionID,
                            @Context SecurityContext securityContext, @Context HttpServletRequest request) {

        // A local copy is filled with the default, and the query parameter itself is left as it
        // came in.
        Integer actionIDCopy = actionID;

        // Without actionID the endpoint defaults to editing: a request to /context/1000 uses
        // SystemAction.EDIT's ID, while /context/1000?actionID=1 passes 1 through unchanged. A
        // given value is not checked here against the documented edit, copy and move codes.
        if(actionID == null) {
            actionIDCopy = SystemAction.EDIT.getActionID();
        }

        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        try {
            // This is the same business call as in context, but with the work item set, the
            // project and item type left null and the boolean argument false.
            String resp = RFieldsBL.getInstance().getContext(workItemID, actionIDCopy, null, null,
                    false, personBean, locale);
            return Response.status(Response.Status.OK).entity(resp).build();
        } catch (JsonProcessingException e) {
            // Logs the whole stack trace as one string before answering with the generic error.
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            return Response.status(Response.Status.OK).entity(new RSuccessBean(null,
                    false, RestError.GENERAL_ERROR.getError())).build();
        }
    }


    /**
     * Returns the selectable values for the next part of a composite field, given the field ID and
     * the IDs already chosen for the earlier parts.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/compositeNextPart")
    @MethodParameters(parameters = {"{name: 'fieldID', description: 'Query parameter, required. Target field id.', example: '../rest/fields/compositeNextPart?fieldID=500'}",
            "{name: 'selectedItemIDs', description: 'Query parameter, required. For retrieving second part it contains only the first part selected id. For retrieving third part it contains the first and second part selected ids (comma separated values). ', example: '..rest/fields/compositeNextPart?fieldID=100&selectedItemIDs=1030 or ..rest/fields/compositeNextPart?fieldID=100&selectedItemIDs=1030,1031'}"})
    @ResponseExample(responseExample = {"{'success':true,'values':[{'id':1036,'label':'111'},{'id':1037,'label':'112'}]}"})
    public Response getCompositeNextPart(@QueryParam("fieldID") Integer fieldID, @QueryParam("selectedItemIDs") String selectedItemIDs,
                                  @Context SecurityContext securityContext,
                                  @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        try {
            // selectedItemIDs is passed on as the raw string, for example "1030" to get the second
            // part or "1030,1031" to get the third; any splitting and parsing happen in RFieldsBL.
            String resp = RFieldsBL.getInstance().getCompositeNextPart(fieldID, selectedItemIDs, personBean, locale);
            return Response.status(Response.Status.OK).entity(resp).build();
        } catch (Exception e) {
            LOGGER.error(ExceptionUtils.getStackTrace(e));
            return Response.status(Response.Status.OK).entity(new RSuccessBean(null,
                    false, RestError.GENERAL_ERROR.getError())).build();
        }
    }

    
    /**
     * Loads the possible list values for several attributes at once; the whole JSON body, with its
     * fields list, projectID and itemTypeID, goes to RFieldsBL unchanged.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/loadListValues")
    @MethodParameters(parameters = {"{name: 'fields', description: 'A list of attribute names to load the possible values.', example: '[fStatus, fItemType]'}",
            "{name: 'projectID', description: 'The target project id ', example: 'projectID: 1000'}",
            "{name: 'itemTypeID', description: 'The target item type id', example: 'itemTypeID: -1'}"})
    @ResponseExample(responseExample = {"{\"fStatus\":[{\"label\":\"opened\",\"id\":1},{\"label\":\"To Do\",\"id\":15}],\"fItemType\":[{\"label\":\"Meeting as item\",\"id\":-15},{\"label\":\"Ticket\",\"id\":-14}]}"})
    public Response load(JSONObject params,
            @Context SecurityContext securityContext,
            @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        try {
            // The result is already a JSON string keyed by attribute name, as in the response
            // example, and is sent as the entity without change.
            String fields = RFieldsBL.getInstance().loadListValues(params, personBean, locale);
            return Response.status(Response.Status.OK).entity(fields).build();
        } catch(Exception ex) {
            // Unlike the other catching endpoints, this one passes the exception object rather
            // than its stack trace text to the logger.
            LOGGER.error(ex);
            return Response.status(Response.Status.OK).entity(new RSuccessBean(null,
                    false, RestError.GENERAL_ERROR.getError())).build();
        }
    }
    
    /**
     * Returns the selected ID and data source for each requested attribute. No locale is passed,
     * and there is no catch, so any exception from RFieldsBL goes to the JAX-RS runtime instead of
     * becoming the generic error body.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/fieldsSelectionConfig")
    @ResponseExample(responseExample = {"{success: true, 'fProject': {selectedID: 1, dataSource: [{id: 1, label: 'Helpdesk'}]}}",
            "{success: false, error: 'Some human readable error message'}"
        })
    @MethodParameters(description = "The parameters should be passed as a JSON object.", 
        parameters = {"{name: 'fields', description: 'Contains a list of attributes', example: '{\"fields\": [\"fProject\", \"fItemType\"]}'}"
        })
    public Response fieldsSelectionConfig(JSONObject params, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        LOGGER.debug("Retrieving attribute configurations!");
        if (params == null || !params.isNullObject()) {
            LOGGER.debug("Requested fields are: " + params);
        }
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        return Response.status(Response.Status.OK).entity(RFieldsBL.getInstance().fieldsSelectionConfig(params, personBean)).build();
    }

    /**
     * Returns label, tooltip, custom, deprecated and required flags, name and ID for each
     * requested attribute. Unlike fieldsSelectionConfig it passes the person's locale along; like
     * it, it has no catch, so exceptions reach the JAX-RS runtime.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/fieldsConfig")
    @ResponseExample(responseExample = {"{\"success\": true, \"fields\": [  {\"label\": \"Bereich\",\"tooltip\": \"Bereich\",\"isDeprecated\": false,\"isCustom\": false,\"isRequired\": true,\"name\": \"Project\",\"id\": 1  },  {\"label\": \"Vorgangstyp\",\"tooltip\": \"Vorgangstyp\",\"isDeprecated\": false,\"isCustom\": false,\"isRequired\": true,\"name\": \"ItemType\",\"id\": 2  } ]}",
            "{success: false, error: 'Some human readable error message'}"})
    @MethodParameters(description = "The parameters should be passed as a JSON object.",
            parameters = {"{name: 'fields', description: 'Contains a list of attributes', example: '{\"fields\": [\"fProject\", \"fItemType\"]}'}"
            })
    public Response fieldsConfig(JSONObject params, @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        LOGGER.debug("Retrieving attribute configurations!");
        if (params == null || !params.isNullObject()) {
            LOGGER.debug("Requested attributes are: " + params);
        }
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        return Response.status(Response.Status.OK).entity(RFieldsBL.getInstance().fieldsConfig(params, personBean, locale)).build();
    }

}
