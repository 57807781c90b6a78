/*
 * Serves reading, adding, changing and deleting the comments of a work item under
 * /items/{workItemID}/comments. Each method is @Secured, resolves the calling person through
 * RCommonHelper, and uses that person's stored locale rather than the request's locale. The work
 * is passed to RCommentsBL, whose result becomes the body of a 200 response. Both POST and PUT go
 * through RCommentsBL.saveComment: POST passes a null comment id, while PUT passes the id from the
 * path.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.item.itemDetailTab.comment.CommentRow;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.bl.RCommentsBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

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
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/items/{workItemID}/comments")
public class Comments
{
	private static final Logger LOGGER = LogManager.getLogger(Comments.class);
	
	/**
	 * Get the comments for a specified work item
	 * 
	 * @param workItemID
	 * @param securityContext
	 * @param request
	 * @return
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@ResponseExample(responseExample =
	{
			"[{'date': '2019-01-15 13:49:59','comment': 'Modified','editable': true,'like': false,'noLikes': 0,'id': 10903,'authorID': 1,'author': 'Admin, Allegra'}]",
			"{success: false, error: 'Some human readable error message'}"
	}

	)
	@MethodParameters(description = "The work item id as a path parameter: ")
	public Response loadComments(@PathParam("workItemID") Integer workItemID,
		@Context SecurityContext securityContext, @Context HttpServletRequest request)
	{
		LOGGER.debug("Loading comments for work item: " + workItemID);
		// The person comes from the security context set by the @Secured filter and supplies both
		// the permission context and the locale for RCommentsBL.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		// The result of RCommentsBL.getComments is returned as the body, with status 200 even when
		// it holds an error.
		return Response.status(Status.OK).entity(RCommentsBL.getInstance().getComments(workItemID, personBean, locale)).build();
	}

	/**
	 * Save a new comment for a specified work item
	 * 
	 * @param workItemID
	 * @param securityContext
	 * @param request
	 * @return
	 */
	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({ MediaType.APPLICATION_JSON })
	@ResponseExample(responseExample =
	{
			"{'success': true, 'id': 100}",
			"{success: false, error: 'Some human readable error message'}"
	}

	)
	@MethodParameters(description = "The parameters should be passed as a JSON object.",
		parameters = { "{name: 'comment', description: 'The comment in HTML format', example: '{comment: My comment}'}" })
	public Response saveNewComment(@PathParam("workItemID") Integer workItemID, CommentRow commentbean,
		@Context SecurityContext securityContext, @Context HttpServletRequest request)
	{
		LOGGER.debug("Adding a new comment for work item: " + workItemID);
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		// A null comment id is what separates this call from the PUT variant, which shares the
		// same RCommentsBL.saveComment.
		return Response.status(Status.OK)
			.entity(RCommentsBL.getInstance().saveComment(workItemID, null, commentbean, personBean, locale)).build();
	}

	/**
	 * Save the comments for a specified work item
	 * 
	 * @param workItemID
	 * @param commentID
	 * @param securityContext
	 * @param request
	 * @return
	 */
	@PUT
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{commentID}")
	@ResponseExample(responseExample =
	{
			"{'success': true, 'id': 100}",
			"{success: false, error: 'Some human readable error message'}"
	}
	)
	@MethodParameters(description = "The parameters should be passed as a JSON object. "
			+ "The target comment id is a path parameter: /items/comments/1",
		parameters = { "{name: 'comment', description: 'The comment in HTML format', example: '{comment: My comment}'}" })
	public Response saveComment(@PathParam("workItemID") Integer workItemID,
			@PathParam("commentID") Integer commentID, CommentRow commentbean,
			@Context SecurityContext securityContext, @Context HttpServletRequest request)
	{
		LOGGER.debug("Savning the changed comment for work item: " + workItemID + " commentID: " + commentID);
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		// The comment id comes from the path. The body only carries the new comment content.
		return Response.status(Status.OK)
			.entity(RCommentsBL.getInstance().saveComment(workItemID, commentID, commentbean, personBean, locale)).build();
	}

	/**
	 * Delete a specified comment
	 * 
	 * @param workItemID
	 * @param commentID
	 * @param securityContext
	 * @param request
	 * @return
	 */
	@DELETE
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes({ MediaType.APPLICATION_JSON })
	@Path("/{commentID}")
	@ResponseExample(responseExample =
	{
			"{'success': true}",
			"{success: false, error: 'Some human readable error message'}"
	}
	)
	@MethodParameters(description = "The target comment id is a path parameter: /items/comments/1")
	public Response deleteComment(@PathParam("workItemID") Integer workItemID,
			@PathParam("commentID") Integer commentID,
			@Context SecurityContext securityContext, @Context HttpServletRequest request)
	{
		LOGGER.debug("Deleting comment, commentID: " + commentID);
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		// The work item id is passed along with the comment id, so RCommentsBL receives both to
		// identify the comment.
		return Response.status(Status.OK).entity(RCommentsBL.getInstance().deleteComment(workItemID, commentID, personBean, locale)).build();

	}
}
