/*
 * Returns, as JSON, the item types that the calling person may create in the project named in the
 * path. The caller is resolved from the security context and request. The matching types are
 * loaded using that person's id and locale. The JSON text is then built by hand in a
 * StringBuilder, with the encoder filling in the part between the braces.
 */
package com.ralrorio.track.rest.endpoints.v1.workspaces;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.bl.RFieldsBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestJsonField;
import com.ralrorio.track.rest.filters.Secured;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/v1/workspaces/{projectID}/itemTypes")
@ClassTags(heading = "Item types")
public class ItemTypes {

    private static final Logger LOGGER = LogManager.getLogger(ItemTypes.class);

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @ResponseExample(
            description = "Returns a list of item types available within the passed project.",
            responseExample = {"{fItemType: [{id: -14, label: 'Ticket'}]}", "{success: false, error: 'Some human readable error message'}"})
    public Response getItemTypes(@PathParam("projectID") Integer projectID,
                                 @Context SecurityContext securityContext,
                                 @Context HttpServletRequest request) {
        // The caller's locale is used both for loading the types and for encoding their labels, so
        // the person must be resolved before either step.
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        StringBuilder sb = new StringBuilder();
        // The list is filtered by the caller's id, the project id and the create right, so two
        // callers can get different lists for the same project; both null arguments are passed
        // through unchanged.
        List<TListTypeBean> issueTypeList = IssueTypeBL.loadByPersonAndProjectAndCreateRight(personBean.getObjectID(), projectID, null, null, locale);
        // The encoder appends only the key and its value, so the braces before and after it are
        // what make the body a JSON object; the key is the field name with an "f" prefix, as
        // fItemType in the example shows.
        sb.append("{");
        RFieldsBL.getInstance().encodeIssueTypes(sb, "f" + RestJsonField.ITEM_TYPE.getName(), issueTypeList, personBean, locale, true);
        sb.append("}");
        // The status is 200 whenever the method returns normally, whatever the list holds.
        return Response.status(Response.Status.OK).entity(sb.toString()).build();
    }
}
