/*
 * JAX-RS resource at /v1/people/{personID}/avatar with a single GET that delivers a person's
 * avatar. AvatarBL.downloadAvatar writes the image or an error straight into the servlet response,
 * using the path's person id and fixed null and false arguments. The JAX-RS Response returned
 * afterwards only closes the call and has no entity.
 */
package com.ralrorio.track.rest.endpoints.v1.people;

import com.pribevan.track.admin.user.avatar.AvatarBL;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;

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

@Path("/v1/people/{personID}/avatar")
@ClassTags(heading = "Avatar")
public class Avatar {
    private static final Logger LOGGER = LogManager.getLogger(Avatar.class);

    @GET
    @ResponseExample(responseExample = { }, description = "The content of the image, or an error message in JSON format.")
    @MethodParameters(description = "The target person id as path parameter.")
    public Response loadIcon(@PathParam("personID") Integer personID,
                             @QueryParam("inline") Boolean inline,
                             @QueryParam("optionID") Integer optionID,
                             @Context SecurityContext securityContext,
                             @Context HttpServletRequest request,
                             @Context HttpServletResponse reponse) {
        LOGGER.debug("Retrieving avatar for person: " + personID);
        // The avatar is written directly to the servlet response
        AvatarBL.downloadAvatar(request, reponse, personID, null, false, null);
        // The body is already in the servlet response by this point, so this empty OK response
        // adds no content.
        return Response.ok().build();
    }
}
