/*
 * Exposes one POST endpoint that builds a link matrix for the calling user from a JSON body of row
 * and column filter settings. The body is bound to a parameter object and the caller is resolved
 * from the security context and the servlet request. The business layer then produces the JSON
 * answer as a string, which is sent back unchanged.
 */
package com.ralrorio.track.rest.endpoints.v1.items;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RLinkMatrixParamTO;
import com.ralrorio.track.rest.bl.RLinkMatrixBL;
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

@Path("/v1/items/linkMatrix")
@ClassTags(heading = "Link matrix")
public class LinkMatrix {


	/**
	 * Loads a link matrix.
	 */
	@POST
	@Secured
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/loadMatrix")
	@MethodParameters(description = "The parameters must be passed as JSON", parameters = {
			"{name: 'rowFilterID', description: 'An existing Allegra filter id, required', example: 'rowFilterID: -11'}",
			"{name: 'rowLinkedFlag', description: 'Inlude items. Optional, default: all from filter. Possible values, see above.',  example: 'rowLinkedFlag: 4'}",
			"{name: 'columnFilterID', description: 'An existing Allegra filter id, required', example: 'columnFilterID: -11'}",
			"{name: 'columnLinkedFlag', description: 'Inlude items. Optional, default: all from filter. Possible values, see above.',  example: 'columnLinkedFlag: 2'}",
			"{name: 'linkTypeWithDirection', description: 'Constructed value: {link type id}_{link direction}. For retrieving please check LinkTypes endpoint',  example: 'linkTypeWithDirection: 5_2'}"})
	@ResponseExample(responseExample = {
			"{'success':true,'data':{'itemsColumns':[{'id':'1569','id_so':1569,'title':'Fields','objectID':1569}],'links':[{'f1569':1150,'f_d1569':'','f':'Task1','itemID':'34','workItemID':34}],'readOnly':false}}",
			"{'success': false,'error': 'You don't have access to ALM perspective by license!'}" })
	public Response loadMatrix(RLinkMatrixParamTO linkMatrixParamTO,
			@Context SecurityContext securityContext, @Context HttpServletRequest req) {
		// The person is resolved first because both the locale and the matrix computation depend
		// on who is asking; the other item endpoints in this package use the same helper in the
		// same way.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, req);
		// The locale is taken from the person record rather than from the request headers, so the
		// same caller gets the same language whatever client they use.
		Locale locale = personBean.getLocale();
		// The business layer returns already serialized JSON, so no JSON provider conversion
		// happens for this entity.
		String response = RLinkMatrixBL.getInstance().loadMatrix(linkMatrixParamTO, personBean, locale);
		// The status is always 200 here. Success or failure travels inside the JSON string, as the
		// two response examples show, so clients must read its success flag rather than the HTTP
		// status.
		return Response.status(Response.Status.OK).entity(response).build();
	}
}
