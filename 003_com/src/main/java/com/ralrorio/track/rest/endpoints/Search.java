/*
 * Offers one POST operation under /search that runs a FAQ search for the calling person. The JSON
 * body arrives as a net.sf.json JSONObject and is passed whole, with the caller and the caller's
 * locale, to the RSearchBL singleton, whose result becomes the 200 entity.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.bl.RSearchBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import net.sf.json.JSONObject;

@Path("/search")
public class Search {

	/**
	 * Served at POST /search/executeFAQSearch; the body carries searchExpression, for example
	 * {searchExpression: Test}. The second example shows failures reported in the body as success
	 * false with a message; this method builds no such body itself and catches nothing.
	 */
	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/executeFAQSearch")
	@MethodParameters(description = "The parameters should be passed as JSON objects.", parameters = {
			"{name: 'searchExpression', description: 'Required The target expression to sarch for.', example: '{searchExpression: Test}'}" })
	@ResponseExample(responseExample = { 
			"{items:[{id:192,children:[],fieldValues:{fProject_Raw:1000,fProject:'FAQ',},fieldLabels:{fProject:'Workspace',},comments:[{comment:'Implemented',id:12500,lastEdit:1547723119000,changedByID:1,workItemID:192,type:0}],likes:[{id:1020,personID:1,workItemID:192}]}],success:'true'}", 
			"{success: false, error: 'Some human readable error message'}" 
			})
	public Response search(JSONObject params, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		// params is not inspected here; it is passed on as received.
		return Response.status(Status.OK).entity(RSearchBL.getInstance().executeFAQSearch(params, personBean, locale))
				.build();

	}

}
