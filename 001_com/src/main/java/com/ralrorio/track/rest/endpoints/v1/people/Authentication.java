/*
 * JAX-RS resource for /v1/people/auth covering login, logout, registration, user validation,
 * forgotten and reset passwords, and token verification. Tokens are JWTs checked against the key
 * from LoginBL.getJwtsSigningKey, and login hands the work to RLoginBL, which returns the response
 * JSON as a string. The static invalidTokens map is the shared state: logout adds a token with its
 * expiry, verifyToken rejects any token found there, and each login call first asks RLoginBL to
 * prune it. Failures are reported inside the body with HTTP 200; register alone answers 201, when
 * a user is created.
 */
package com.ralrorio.track.rest.endpoints.v1.people;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.admin.user.profile.ProfileAction;
import com.pribevan.track.admin.user.profile.ProfileBL;
import com.pribevan.track.admin.user.profile.main.ProfileMainBL;
import com.pribevan.track.admin.user.profile.main.ProfileMainTO;
import com.pribevan.track.attachment.RestAttachBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.prop.LoginBL;
import com.pribevan.track.user.ResetPasswordBL;
import com.pribevan.track.util.LabelValueBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.RemoveFromDoc;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RGeneralExceptionBean;
import com.ralrorio.track.rest.beans.RPersonBean;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RLoginBL;
import com.ralrorio.track.rest.bl.RPersonsBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/v1/people/auth")
@ClassTags(heading = "Authentication")
public class Authentication {

	/**
	 * Injected per request and handed to RLoginBL.login along with the request and locale.
	 */
	@Context
	UriInfo uri;

	private static final Logger LOGGER = LogManager.getLogger(Authentication.class);

	/**
	 * List of invalid tokens - when a user logs out. The key is a token and the
	 * value is the token expiration date.
	 */
	public static Map<String, Date> invalidTokens = new ConcurrentHashMap<>();

	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/login")
	@ResponseExample(responseExample = {
			"{success: true, uid: 1022, token: 'A string which identifies the user', locale: 'de_DE'}",
			"{success: false, error: 'A human readable error message'}" })
	@MethodParameters(description = "The parameters should be passed as request header parameters.", parameters = {
			"{name: 'userName', description: 'The Allegra user name', example: 'userName: admin'}",
			"{name: 'password', description: 'The password encoded with a nonce.', example: 'password: 004c0051004b004b0051'}"})
	public Response login(@HeaderParam("userName") String userName, @HeaderParam("password") String password,
						  @Context HttpServletRequest request) {

		// The shared blacklist is pruned here, before any credential check, so this runs even for
		// login attempts that are then rejected for missing input.
		RLoginBL.getInstance().removeInvalidTokens(invalidTokens);
		LOGGER.debug(userName + " tries to log in into the web service!");
		// Constant handed unchanged to RLoginBL.login together with the password.
		final String NONCE = "8";
		Locale locale = RCommonHelper.getInstance().getLocaleFromRequest(request);

		// Null and empty credentials are treated alike: the error JSON comes from RLoginBL with
		// status 200, and if serialising it fails, a generic RGeneralExceptionBean is returned
		// instead, still with 200.
		if (userName == null || password == null || userName.isEmpty() || password.isEmpty()) {
			String respJSON = null;
			try {
				respJSON = RLoginBL.getInstance().userOrPwdMissing();
				return Response.status(Status.OK).entity(respJSON).build();
			} catch (JsonProcessingException jsonEx) {
				LOGGER.debug(ExceptionUtils.getStackTrace(jsonEx));
				return Response.status(Status.OK).entity(new RGeneralExceptionBean()).build();
			}

		}
		LOGGER.debug(userName + " tries to log in using userName password combination!");
		
		if (ProfileMainBL.isValidEmail(userName)) {
			List<TPersonBean> users = PersonBL.loadByEmail(userName);
			if (users != null && !users.isEmpty()) {
				userName = users.get(0).getLoginName();
			}
		}
		// Wrong credentials are not signalled by the status code; RLoginBL's JSON string carries
		// the outcome, and it is returned as is with 200.
		String respJSON = RLoginBL.getInstance().login(request, userName, password, NONCE, uri, locale);
		return Response.status(Status.OK).entity(respJSON).build();
	}

	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/loginWithEmail")
	@Deprecated
	@MethodParameters(description = "The parameter should be passed as request header parameter.", parameters = {
			"{name: 'email', description: 'Valid e-mail address', example: 'myname@mydomain.com'}" })
	@ResponseExample(responseExample = { "{success: true, token: 'A string which identifies the user', locale: 'de_DE'}",
			"{success: false, error: 'Some human readable error message'}" })
	@RemoveFromDoc
	public Response loginWithEmail(@HeaderParam("email") String email) throws JsonProcessingException {
		LOGGER.debug("Login into the web service using email address!");
		// A missing address ends the request with a failure bean before RLoginBL is called.
		if (email == null || email.isEmpty()) {
			LOGGER.debug(
					"The email address was not specified when the user tried to log in using email address authentication");
			return Response.status(Status.OK)
					.entity(new RSuccessBean(null, false, "Please provide a valid email address!")).build();
		}
		// A JsonProcessingException from here is not caught and propagates, as the method
		// signature declares.
		String response = RLoginBL.getInstance().loginWithEmail(email);

		return Response.status(Status.OK).entity(response).build();
	}

	@POST
	@Secured
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/logout")
	@ResponseExample(responseExample = "{success: true}")
	public Response logout(@HeaderParam("Authorization") String token, @Context SecurityContext securityContext,
			@Context HttpServletRequest request) {

		TPersonBean personbean = RCommonHelper.getInstance().getPerson(securityContext, request);
		String userName = personbean.getLoginName();
		LOGGER.debug(userName + " tries to log out from web service!");
		// The exact Authorization header value is parsed as a signed JWT; jjwt throws if the
		// signature does not verify or the token is expired or malformed, and then nothing is
		// blacklisted and no attachments are removed.
		Claims claims = Jwts.parser().setSigningKey(LoginBL.getJwtsSigningKey())
				.parseClaimsJws(token).getBody();
		// The key is the exact header string, so verifyToken only rejects a later request that
		// sends the identical string.
		invalidTokens.put(token, claims.getExpiration());

		// Temporary attachments that RestAttachBL finds for this token are deleted after the token
		// has been blacklisted.
		RestAttachBL.deleteTmpAttachments(token);

		return Response.status(Status.OK).entity(new RSuccessBean(null, true, null)).build();
	}

	@POST
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/register")
	@MethodParameters(description = "The parameters should be passed as JSON.", parameters = {
			"{name: 'userName', description: 'Valid Allegra user name', example: 'johndoe'}",
			"{name: 'firstName', description: 'Users first name', example: 'firstName: John'}",
			"{name: 'lastName', description: 'Users last name', example: 'lastName: Doe'}",
			"{name: 'userEmail', description: 'A valid e-mail address', example: 'john.doe@mydomain.com'}",
			"{name: 'phone', description: 'Only numbers', example:  12345}",
			"{name: 'passwd', description: 'User password', example: 'password: testPw!*12]'}",
			"{name: 'passwd2', description: 'User password verification, must be same as passwd', example: 'passwd2: testPw!*12]'}",
			"{name: 'locale', description: 'Valid locale or 'browser'', example: 'locale: 'browser' or locale: de_DE'}" })

	@ResponseExample(responseExample = {
			"{success: true, entity: {id: 1, userName: 'johndoe', firstName: 'John', lastName: 'Doe', emailAddress: 'john.doe@mydomain.com'}}",
			"{success: false, error: 'Human readable error message'}" })
	public Response register(ProfileMainTO profileMainTO) {
		LOGGER.debug("Registering new user!");
		// RPersonsBL.register writes the response JSON into this builder in both outcomes, so each
		// branch below returns its content.
		StringBuilder sb = new StringBuilder();
		boolean created = false;
		try {
			created = RPersonsBL.getInstance().register(profileMainTO, sb);
		// Created users get 201; a refused registration gets 200 with the error JSON that register
		// wrote into sb.
		if (created) {
				LOGGER.debug("New user is created!");
				return Response.status(Status.CREATED).entity(sb.toString()).build();
			} else {
				LOGGER.debug("New user has not been created!");
				return Response.status(Status.OK).entity(sb.toString()).build();
			}
		} catch (JsonProcessingException ex) {
			LOGGER.error(ExceptionUtils.getStackTrace(ex));
			return Response.status(Status.OK).entity(new RGeneralExceptionBean()).build();
		}

	}

	@POST
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/validateUser")
	@MethodParameters(description = "Parameters should be passed as JSON.", parameters = {
			"{name: 'userName', description: 'Valid Allegra user name', example: 'johndoe'}",
			"{name: 'firstName', description: 'Users first name', example: 'firstName: John'}",
			"{name: 'lastName', description: 'Users last name', example: 'lastName: Doe'}",
			"{name: 'userEmail', description: 'A valid e-mail address', example: 'john.doe@mydomain.com'}",
			"{name: 'context', description: 'Can be 0 (Self registration), 1 (Add user by admin) or 2 (edit user by admin)', example: 0}",
			"{name: 'locale', description: 'the current users locale', example: 'en_US'}" })
	@ResponseExample(responseExample = { "{success: true, data: {}}]}",
			"{\"success\": false, \"errors\": [{\"id\": \"main.userName\", \"label\": \"admin.user.profile.err.loginName.unique\"}, {\"id\": \"main.userEmail\", \"label\": \"admin.user.profile.err.emailAddress.domain\"}]}" })
	public Response validateUser(ProfileMainTO profileMainTO) {
		LOGGER.debug("Validating user name and e-mail!");
		StringBuilder sb = new StringBuilder();
		ProfileAction pfa = new ProfileAction();

		// A missing context defaults to 0 (self registration by the documented values; 1 is add by
		// admin, 2 is edit by admin). It is set on the TO first, so ProfileAction and the TO carry
		// the same value.
		if (profileMainTO.getContext() == null) {
			profileMainTO.setContext(0);
		}
		pfa.setContext(profileMainTO.getContext());
		pfa.setMain(profileMainTO);
		// validateUserJSON produces the whole response text; the builder only wraps it.
		sb.append(pfa.validateUserJSON());
		return Response.status(Status.OK).entity(sb.toString()).build();

	}

	@POST
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/forgotPassword")
	@ResponseExample(responseExample = "{success: true, message: 'Result message'}")
	@MethodParameters(description = "The parameter should be passed as JSON.", parameters = {
			"{name: 'emailAddress', description: 'Required valid email address', example: 'myname@mydomain.com'}" })
	public Response forgotPassword(RPersonBean personBean, @Context HttpServletRequest request) {
		LOGGER.debug("Executing forgot password procedure.");

		Locale locale = RCommonHelper.getInstance().getLocaleFromRequest(request);
		// ProfileBL.resetPassword fills this list; success needs both an empty list and a true
		// return value.
		List<LabelValueBean> errors = new ArrayList<>();
		boolean emailSent = ProfileBL.resetPassword(personBean.getEmailAddress(), errors, locale);
		if (errors.isEmpty() && emailSent) {
			return Response.status(Status.OK).entity(
					new RSuccessBean("The forgot password procedure has been executed successfully", true, null))
					.build();
		}
		LOGGER.error("Error while executing forgot password procedure!");
		StringBuilder errorsStr = new StringBuilder();
		// Each error is logged with label and value, but only labels reach the client: labels "a"
		// and "b" give " a b", and the message ends "Errors: a b".
		errors.forEach(e -> {
			LOGGER.error(e.getLabel() + " " + e.getValue());
			errorsStr.append(" " + e.getLabel());
		});
		String error = "Failed to execute the forgot password procedure.";
		// If no e-mail was sent and no error was recorded, the message carries no "Errors:"
		// suffix.
		if (errorsStr.length() > 0) {
			error += " Errors:" + errorsStr.toString();
		}
		return Response.status(Status.OK).entity(new RSuccessBean(null, false, error)).build();

	}

	/**
	 * If the token is valid and the user exist, success is being returned.
	 * 
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/verifyToken")
	@ResponseExample(responseExample = { "{success: true, uid: 102}",
			"{success: false, error: 'A human readable error message'}" })
	@MethodParameters(description = "The parameter should be passed as header parameter in a 'key:value' format.", parameters = {
			"{name: 'Authorization: the token value', description: 'The token value', example: 'Authorization: eyJhbGciOiJIUzUxMiJ9.eyJzdWIiOiJhZG1pb'}" })
	public Response verifyToken(@Context SecurityContext securityContext,
			@Context ContainerRequestContext containerRequestContext) {

		LOGGER.debug("Verifying if the current token is still available.");

		String authorizationHeader = containerRequestContext.getHeaderString("Authorization");
		String errorMsg = "There is no user with this token. Please relogin!";
		// Without an Authorization header the method skips every check and falls through to the
		// final failure bean.
		if (authorizationHeader != null) {
			// Any exception from parsing, such as a bad signature, a malformed value or an expired
			// token, is logged at debug level and answered with the same message as an unknown
			// user.
			try {
				// Check if the token is valid
				Jwts.parser().setSigningKey(LoginBL.getJwtsSigningKey()).parseClaimsJws(authorizationHeader);
			} catch (Exception e) {
				LOGGER.debug(e);
				return Response.status(Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
			}

			// The blacklist is checked only after the signature check, so a logged-out token that
			// still parses is rejected here for as long as it stays in the map.
			if (invalidTokens.containsKey(authorizationHeader)) {
				return Response.status(Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
			}

			// The token is parsed a second time to read its subject, which is used as the user
			// name for the person lookup.
			String userName = Jwts.parser().setSigningKey(LoginBL.getJwtsSigningKey())
					.parseClaimsJws(authorizationHeader).getBody().getSubject();
			TPersonBean personBean = null;
			if (userName != null) {
				personBean = RCommonHelper.getInstance().getPerson(userName);
			}

			// The body is built by hand with JSONUtility and carries success and the person's
			// object id as uid, e.g. uid 102 for a person whose objectID is 102.
			if (personBean != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("{");
				JSONUtility.appendBooleanValue(sb, "success", true);
				JSONUtility.appendIntegerValue(sb, "uid", personBean.getObjectID(), true);
				sb.append("}");

				return Response.status(Status.OK).entity(sb.toString()).build();
			}
		}

		return Response.status(Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
	}

	@POST
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/resetPassword")
	@ResponseExample(responseExample = "{success: true}")
	@MethodParameters(description = "The parameter should be passed as JSON.", parameters = {
			"{name: 'emailAddress', description: 'Required valid email address', example: 'myname@mydomain.com'}" })
	public Response resetPassword(RPersonBean personBean, @Context HttpServletRequest request) {
		LOGGER.debug("Executing forgot password procedure.");
		String loginName = null;
		// All of password, password2 and ctk must be present; otherwise ResetPasswordBL is not
		// called and the failure bean is returned.
		if (personBean != null && personBean.getPassword() != null && personBean.getPassword2() != null
				&& personBean.getCtk() != null) {
			loginName = ResetPasswordBL.resetPassword(personBean.getPassword(), personBean.getPassword2(),
					personBean.getCtk());
		}

		// A non-null login name from ResetPasswordBL is the only success signal.
		if (loginName != null) {
			return Response.status(Status.OK)
					.entity(new RSuccessBean("The reset password procedure succeeded!", true, null)).build();
		}
		// Here the text goes into the message slot with success false and a null error, unlike the
		// other failure beans in this class.
		return Response.status(Status.OK)
				.entity(new RSuccessBean("Some unexpected error happened!", false, null)).build();
	}

}
