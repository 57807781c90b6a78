/*
 * Returns the change history of one work item as JSON. The person is resolved from the security
 * context and request, and the request is delegated to the RHistoryBL singleton with that person's
 * locale.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.bl.RHistoryBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/items/{workItemID}/history")
public class History {
    private static final Logger LOGGER = LogManager.getLogger(History.class);

    /**
     * The full query parameter is a primitive boolean, so JAX-RS supplies false when it is absent;
     * it is passed unchanged to loadHistoryByItemID.
     */
    @GET
    @Secured
    @Produces("application/json")
    @ResponseExample(responseExample = {"[{'date': '2019-01-15 13:50:13','authorID': 1, 'author': 'Admin, Allegra', 'typeOfChange': 'Comment modified', 'newValues': 'Modified', 'newValuesFull': 'Modified', 'oldValues': 'HELLO', 'oldValuesFull': 'HELLO',  'diff': 'HELLO</font><font >Modified</font>', 'diffFull': 'HELLO</font><font>Modified</font>', 'id': 0}]",
    "{success: false, error: 'Some human readable error message'}"})
    public Response loadHisotry(@PathParam("workItemID") Integer workItemID, @QueryParam("full") boolean full,
                              @Context SecurityContext securityContext, @Context HttpServletRequest request) {

        LOGGER.debug("Loading history for workItemID: " + workItemID);
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        // There is no try/catch, so any exception from the business layer goes to the JAX-RS
        // runtime; otherwise whatever RHistoryBL returns is sent with status 200.
        return Response.status(Response.Status.OK).entity(RHistoryBL.getInstance().loadHistoryByItemID(workItemID, full, personBean, locale)).build();
    }
}
