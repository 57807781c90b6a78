/*
 * Supplies the column layout (width, label, name and field id) for the item navigator list view at
 * /v1/items/itemNavigator. The one endpoint resolves the caller and their locale, then delegates
 * to the RItemNavigatorBL singleton and returns its JSON string with HTTP 200.
 */
package com.ralrorio.track.rest.endpoints.v1.items;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.bl.RItemNavigatorBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/v1/items/itemNavigator")
@ClassTags(heading = "Item navigator")
public class ItemNavigator {
	
	private static final Logger LOGGER = LogManager.getLogger(ItemNavigator.class);
	
	/**
	 * According to the parameter docs, queryType 5 selects a project or release and 1 a saved
	 * query. A negative queryID names a project and a positive one a release, for example
	 * queryType=5&queryID=-1000. viewID is also accepted, although the docs do not list it.
	 */
	@Secured
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/loadListViewConfig")
	@MethodParameters(
		description = "Query type possible values: <ol><li>PROJECT_RELEASE: 5</li><li>SAVED: 1</li></ol>",
		parameters = {
			"{name: 'queryType', description: 'Optional', example: 'queryType=5'}",
			"{name: 'queryID', description: 'Optional. Use negative number for projects, positive for Release', example: 'queryID=-1000'}"
		}
	)
	@ResponseExample(responseExample = {
		"{'success': true,'columns':[{'width': 365,'label': 'Status','name': 'fStatus', 'fieldID': 'f4'},{'width': 50,'label': 'Attachment','name': 'fAttachment','fieldID': 'f-1001'},{'width': 100,'label': 'Responsible','name': 'fResponsible','fieldID': 'f6'}]}",
		"{success: false, error: 'Some human readable error message'}"
	})
	public Response loadListViewConfig( @QueryParam("queryType") Integer queryType, 
					    @QueryParam("queryID") Integer queryID,
					    @QueryParam("viewID") String viewID,
					    @Context SecurityContext securityContext, @Context HttpServletRequest request) {
		// All three parameters are optional and may be null here. They are logged exactly as
		// received, before any lookup, and passed on unchanged.
		LOGGER.debug("Loading item navigator config: viewID: " + viewID + " queryType: " + queryType + " queryID: " + queryID);
		TPersonBean person = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = person.getLocale();
		// The locale is passed down so that the column labels come back in the caller's language.
		// Exceptions are not caught, so a failure reaches the container rather than the usual
		// error envelope.
		String response = RItemNavigatorBL.getInstance().loadListViewConfig(queryType, queryID, viewID, person, locale);
		return Response.ok().entity(response).build();
	}
}
