/*
 * Serves the icon image attached to a list option of a work item field at /v1/items/icons. Unlike
 * the other item endpoints in this package, it carries no @Secured annotation.
 */
package com.ralrorio.track.rest.endpoints.v1.items;

import com.pribevan.track.admin.customize.lists.ListOptionIconBL;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/v1/items/icons")
@ClassTags(heading = "Icons")
public class Icons {

	private static final Logger LOGGER = LogManager.getLogger(Icons.class);
	
	/**
	 * Both fieldID and optionID are documented as required, but they are bound as Integer and
	 * reach ListOptionIconBL unchecked, as null if absent.
	 */
	@GET
	@Path("/downloadForField")
	@ResponseExample(responseExample = {}, description = "The content of the image.")
	@MethodParameters(
		description = "",
		parameters = {
      "{name: 'fieldID', description: 'Required. The work item target field ID', example: '?fieldID=2 for item type'}",
      "{name: 'optionID', description: 'Required. The list item id', example: '?optionID=5'}"
	  }
	)
	public Response loadIcon(@QueryParam("fieldID") Integer fieldID, @QueryParam("optionID") Integer optionID,
						 @Context SecurityContext securityContext, @Context HttpServletRequest request,
								  @Context HttpServletResponse response) {
		 // The raw servlet request and response are handed over, because the returned JAX-RS
		 // Response carries no entity. The image content described by the response example
		 // therefore has to be written by downloadForField itself.
		 ListOptionIconBL.downloadForField(request, response, fieldID, optionID);
		 return Response.ok().build();
	}
}
