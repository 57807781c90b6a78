/*
 * Serves the avatar image of the person named in the path by delegating everything to
 * RAvatarBL.downloadAvatar.
 */
package com.ralrorio.track.rest.endpoints;

import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.bl.RAvatarBL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/persons/{personID}/avatar")
public class Avatar
{
	private static final Logger LOGGER = LogManager.getLogger(Avatar.class);
	/**
	 * Loads the icon/avatar corresponding to the person specified by the personID parameter
	 * @param personID
	 * @param inline
	 * @param optionID
	 * @return
	 */
	@GET
	@ResponseExample(
			responseExample = {
			},
			description = "The content of the image, or an error message in JSON format."
	)
	@MethodParameters(
			description = "The target person id as path parameter.",
			parameters = {
				"{name: 'inline', description: 'Not required. If true returns the image content without saving a file, if false it returns as a downloadable file. By default the value is true.'," +
					" example: 'persons/1/avatar?inline=false'}"
			}
	)
	public Response loadIcon(@PathParam("personID") Integer personID,
			@QueryParam("inline") Boolean inline, @QueryParam("optionID") Integer optionID, 
			@Context SecurityContext securityContext, @Context HttpServletRequest request, @Context HttpServletResponse reponse)
	{
		LOGGER.debug("Retrieving avatar for person: " + personID);
		// The Response built by RAvatarBL is returned unchanged, and it carries either the image
		// content or a JSON error. The inline flag is passed through as received, so it is null
		// when the query parameter is absent, and RAvatarBL decides how to treat that.
		return RAvatarBL.getInstance().downloadAvatar(personID, inline, request, reponse);	
	}
}
