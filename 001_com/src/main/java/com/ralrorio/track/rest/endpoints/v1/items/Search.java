/*
 * Offers one POST endpoint that runs a search over FAQ items for the calling user. The raw JSON
 * body is passed through as a JSONObject rather than a typed parameter bean. Any checks on its
 * fields, such as the required searchExpression, therefore happen in the business layer. That
 * layer's result becomes the 200 response entity.
 */
package com.ralrorio.track.rest.endpoints.v1.items;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.ClassTags;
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
import javax.ws.rs.core.SecurityContext;

import net.sf.json.JSONObject;

@Path("/v1/items/search")
@ClassTags(heading = "Search")
public class Search {

	/**
	 * Executes a search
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
			"{success: false, error: 'Some human readable error message'}" })
	public Response search(JSONObject params, 
			@Context SecurityContext securityContext, @Context HttpServletRequest req) {
		// The person is resolved first because the search call needs both the person and that
		// person's locale.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, req);
		Locale locale = personBean.getLocale();
		// Nothing is caught here, and the status is always 200; per the response examples, success
		// or failure is reported in the body's success field.
		return Response.status(Response.Status.OK)
		.entity(RSearchBL.getInstance().executeFAQSearch(params, personBean, locale)).build();
	}
}
