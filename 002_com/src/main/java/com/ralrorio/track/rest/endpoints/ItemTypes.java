/*
 * Serves two JSON GET endpoints under /itemTypes that build their bodies by hand. One always
 * answers with an empty object. The other resolves the calling person from the security context
 * and servlet request, then loads the issue types that person may create in the given project.
 * RFieldsBL writes that list into a StringBuilder, and this method wraps the output in braces.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.RemoveFromDoc;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.bl.RFieldsBL;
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

@Path("/itemTypes")
@RemoveFromDoc
public class ItemTypes {
	private static final Logger LOGGER = LogManager.getLogger(ItemTypes.class);
	
	/**
	 * Placeholder for retrieving a single issue type; always returns an empty JSON object.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{itemTypeID}")
	public Response getIssueType(@PathParam("projectID") int projectID, @PathParam("issueTypeID") int issueTypeID) {
		return Response.status(Response.Status.OK).entity("{}").build();
	}

	/**
	 * Retrieves the issue types the logged in person may create in the given project,
	 * encoded as a JSON object under the key "fItemType".
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{projectID}/itemtypes")
	public Response getItemTypes(@PathParam("projectID") Integer projectID, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		StringBuilder sb = new StringBuilder();

		// The list is selected by the caller's object ID and the project ID taken from the path.
		// The two nulls are passed through as they stand, and the caller's locale goes with them.
		List<TListTypeBean> issueTypeList = IssueTypeBL.loadByPersonAndProjectAndCreateRight(
				personBean.getObjectID(), projectID, null, null, locale);
		// encodeIssueTypes receives the open builder and the key fItemType, so the enclosing
		// braces come from these two appends. Without them the body would not be a JSON object.
		sb.append("{");
		RFieldsBL.getInstance().encodeIssueTypes(sb, "fItemType", issueTypeList, personBean,
				locale, true);
		sb.append("}");
		return Response.status(Response.Status.OK).entity(sb.toString()).build();
	}
}
