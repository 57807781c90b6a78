/*
 * Lets a person like or dislike a work item and read its like count and like records, all under
 * /items/{workItemID}/itemLikes. Each endpoint resolves the caller through RCommonHelper,
 * delegates to the RItemLikeBL singleton and returns the result with HTTP 200. Only the like and
 * dislike endpoints compare the caller with the personID query parameter; the two read endpoints
 * pass the caller's bean on to RItemLikeBL without a check of their own.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RItemLikeBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;
import com.ralrorio.track.rest.filters.Secured;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/items/{workItemID}/itemLikes")
public class ItemLikes {
    private static final Logger LOGGER = LogManager.getLogger(ItemLikes.class);

    /**
     * Records a like for the work item in the path by the person in the query string; the example
     * response shows the resulting like count.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Path("/like")
    @MethodParameters(description = "",
            parameters = {"{name: 'personID', description: 'Required. The taget person, who likes the item', example: 'items/1/itemLikes/like?personID=1'}"
            })
    @ResponseExample(responseExample = {"{success: true, noLikes: 2}",
            "{success: false, error: 'Some human readable error message'}"})
    public Response like(@PathParam("workItemID") Integer workItemID, @QueryParam("personID") Integer personID,
                               @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        // The caller may only like in their own name. With a caller whose objectID is 1,
        // personID=1 proceeds, while personID=2, a missing personID or no resolved caller all get
        // PERM_ERROR in a 200 response.
        if (personBean == null || !personBean.getObjectID().equals(personID)) {
            return Response.ok().entity(new RSuccessBean(null, false, RestError.PERM_ERROR.getError())).build();
        }
        // true selects like; dislike makes the same call with false.
        return Response.ok().entity(RItemLikeBL.getInstance().changeItemLikeStatus(true, workItemID, personID)).build();
    }


    /**
     * Same as like, including the check that the caller matches personID, but passes false to
     * changeItemLikeStatus.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Path("/dislike")
    @MethodParameters(description = "",
            parameters = {"{name: 'personID', description: 'Required. The taget person, who dislikes the item', example: 'items/1/itemLikes/dislike?personID=1'}"
            })
    @ResponseExample(responseExample = {"{success: true, noLikes: 2}",
            "{success: false, error: 'Some human readable error message'}"})
    public Response dislike(@PathParam("workItemID") Integer workItemID, @QueryParam("personID") Integer personID,
                         @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        if (personBean == null || !personBean.getObjectID().equals(personID)) {
            return Response.ok().entity(new RSuccessBean(null, false, RestError.PERM_ERROR.getError())).build();
        }
        return Response.ok().entity(RItemLikeBL.getInstance().changeItemLikeStatus(false, workItemID, personID)).build();
    }


    /**
     * Returns the like count for the work item; the caller is passed to countLikesForItem rather
     * than checked here.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/noLikes")
    @ResponseExample(responseExample = {"{success: true, noLikes: 2}",
            "{success: false, error: 'Some human readable error message'}"})
    public Response noLikes(@PathParam("workItemID") Integer workItemID,
                         @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        return Response.ok().entity(RItemLikeBL.getInstance().countLikesForItem(workItemID, personBean)).build();
    }


    /**
     * Returns the like records of the item, each with its own ID, a person ID and an item ID, as
     * in the response example; the caller is passed on without a check here.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/likes")
    @ResponseExample(responseExample = {"{success:true,likes:[{id:1081,personID:1104,itemID:91},{id:1100,personID:1,itemID:91}]}",
            "{success: false, error: 'Some human readable error message'}"})
    public Response likes(@PathParam("workItemID") Integer workItemID,
                                  @Context SecurityContext securityContext, @Context HttpServletRequest request) {
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        return Response.ok().entity(RItemLikeBL.getInstance().likes(workItemID, personBean)).build();
    }
}
