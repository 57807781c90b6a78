/*
 * Rejects a request with a 401 unless its Authorization header holds a JWT that verifies against
 * the signing key from LoginBL and is not listed in Authentication.invalidTokens. The checks run
 * in that order, and each failure throws NotAuthorizedException. On success the request gets a
 * security context whose principal name is the token's subject.
 */
package com.ralrorio.track.rest.filters;

import com.pribevan.track.prop.LoginBL;
import com.ralrorio.track.rest.endpoints.v1.people.Authentication;

import io.jsonwebtoken.Jwts;

import java.io.IOException;
import java.security.Principal;

import javax.annotation.Priority;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Secured
@Provider
@Priority(Priorities.AUTHENTICATION)
public class AuthenticationFilter implements ContainerRequestFilter {
	private static final Logger LOGGER = LogManager.getLogger(AuthenticationFilter.class);
	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		// The raw header value is used as the token itself, and no scheme prefix is removed before
		// parsing.
		String authorizationHeader = requestContext.getHeaderString(HttpHeaders.AUTHORIZATION);
		LOGGER.debug("Identifying the person before executing secure method.");
		if(authorizationHeader == null){
			LOGGER.debug("The authorizationHeader is not present!");
			throw new NotAuthorizedException("Authorization header must be provided!", 
					Response.status(Response.Status.UNAUTHORIZED).build());
		}
		// validate the token
		try {
			// Any parse failure, such as a bad signature or malformed text, is caught broadly and
			// becomes a 401. The stack trace is logged only at debug level.
			Jwts.parser().setSigningKey(LoginBL.getJwtsSigningKey())
			.parseClaimsJws(authorizationHeader);
		} catch (Exception e) {
			LOGGER.debug(ExceptionUtils.getStackTrace(e));
			throw new NotAuthorizedException("The given token is incorrect or missing!", 
					Response.status(Response.Status.UNAUTHORIZED).build());
		}

		// This runs only after the signature check, so a logged-out token that still verifies is
		// rejected here by an exact string match on the header value.
		if(Authentication.invalidTokens.containsKey(authorizationHeader)) {
			LOGGER.debug("The provided  token it was invalidated, in a prvious log out procedure.");
			throw new NotAuthorizedException("Please relogin, your token has been invalidated!", 
					Response.status(Response.Status.UNAUTHORIZED).build());
		}

		// creating a security context and setting it to requestContext
		requestContext.setSecurityContext(new SecurityContext() {

			@Override
			public Principal getUserPrincipal() {
				return new Principal() {
					@Override
					public String getName() {
						// The token is parsed again on every call instead of caching the subject.
						// It has already verified above.
						return getUserNameFromToken(authorizationHeader);
					}
				};
			}

			@Override
			public boolean isUserInRole(String role) {
				// Answers true for any role.
				return true;
			}

			@Override
			public boolean isSecure() {
				return false;
			}

			@Override
			public String getAuthenticationScheme() {
				return null;
			}
		});
	}

	private String getUserNameFromToken (String token) {
		return Jwts.parser().setSigningKey(LoginBL.getJwtsSigningKey())
		.parseClaimsJws(token).getBody().getSubject();
	}
}
