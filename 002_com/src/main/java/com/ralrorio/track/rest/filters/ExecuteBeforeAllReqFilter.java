/*
 * Blocks every request while the site's web-service switch is off, except requests whose path is
 * one of the two status endpoints. Those stay reachable, so the service can still be queried or
 * switched back on.
 */
package com.ralrorio.track.rest.filters;

import com.pribevan.track.prop.ApplicationBean;
import com.ralrorio.track.rest.beans.RSuccessBean;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

/**
 * The filter that will initialize everything that should be exceuted before a REST request is being processed.
 * If the web service is not active will throw an exception
 */
@Provider
public class ExecuteBeforeAllReqFilter implements ContainerRequestFilter{

	@Context
	private ResourceInfo resourceInfo;
	@Context
	UriInfo uri;

	/**
	 * These names are compared with uri.getPath(), which is relative to the base URI, so a request
	 * passes only when its path equals one of these names exactly.
	 */
	Set<String> ALLOWED_PATHS = new HashSet<>(
			Arrays.asList(new String[]{"changeWebServiceStatus", "isWebServiceActivated"}));

	@Produces(MediaType.APPLICATION_JSON)
	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		if(!ALLOWED_PATHS.contains(uri.getPath())) {
			boolean wsOn = ApplicationBean.getInstance().getSiteBean().getIsWSOn();
			if(!wsOn) {
				// The rejection uses HTTP 200 with an RSuccessBean built from null, false and a
				// message, so clients must read it from the body rather than from the status code.
				throw new WebApplicationException(Response.status(Response.Status.OK).entity
						(new RSuccessBean(null, false, "The web service is not activated. Please activate in Allegra server configuration!")).build());
			}
		}
	}
}
