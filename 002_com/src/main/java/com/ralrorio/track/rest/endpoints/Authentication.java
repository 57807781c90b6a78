/*
 * Exposes the public authentication endpoints over JAX-RS at the root path: login by user name and
 * password or by e-mail, logout, registration, the locale list, forgot and reset password, token
 * verification, and the server version and configuration. Tokens are JSON Web Tokens, and each one
 * is parsed with the signing key from the prop LoginBL. The static invalidTokens map is the only
 * state the endpoints share: logout adds the token it is given, verifyToken rejects any token
 * found there, and login prunes it before each attempt. Most work is passed to helper classes that
 * return ready-made JSON or response beans. Failures are reported through a success flag in a
 * status-200 body rather than through an HTTP error status.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.admin.user.profile.ProfileBL;
import com.pribevan.track.admin.user.profile.main.ProfileMainTO;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.user.ResetPasswordBL;
import com.pribevan.track.util.LabelValueBean;
import com.pribevan.track.util.LocaleHandler;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RGeneralExceptionBean;
import com.ralrorio.track.rest.beans.RPersonBean;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.CommonHelper;
import com.ralrorio.track.rest.bl.LoginBL;
import com.ralrorio.track.rest.bl.RPersonsBL;
import com.ralrorio.track.rest.filters.Secured;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("")
public class Authentication {

    /**
     * Injected by JAX-RS for each request and passed on to LoginBL.login, which receives the
     * request URI information along with the credentials.
     */
    @Context
    UriInfo uri;

    private static final Logger LOGGER = LogManager.getLogger(Authentication.class);

    /**
     * Logged-out tokens mapped to their expiry date. The field is static, so every request and
     * resource instance shares it, and it is a ConcurrentHashMap because concurrent requests read
     * and write it. Keys are the raw Authorization header strings exactly as received, so logout
     * and verifyToken must use the same form of the token.
     */
    public static Map<String, Date> invalidTokens = new ConcurrentHashMap<>();

    /**
     * Log into the web service.
     */
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/login")
    @ResponseExample(responseExample = {
            "{success: true, token: 'A string which identifies the user', locale: 'de_DE'}",
            "{success: false, error: 'A human readable error message'}"
            })
    @MethodParameters(description = "The parameters should be passed as request header parameters." ,
            parameters = {
                "{name: 'userName', description: 'The Allegra user name', example: 'userName: admin'}",
                "{name: 'password', description: 'The password, must be encoded with a nonce.', example: 'password: AAAABBBB'}"
            })
    public Response login(@HeaderParam("userName") String userName,
            @HeaderParam("password") String password, @Context HttpServletRequest request) {
    	// Pruning runs on every login call, before the credentials are checked, so even a rejected
    	// attempt triggers cleanup of the shared map.
    	LoginBL.removeInvalidTokens(invalidTokens);
        LOGGER.debug(userName+ " tries to log in into the web service!");
        // Passed unchanged to LoginBL.login together with the password, which the request is
        // expected to have encoded with a nonce.
        String NONCE = "8";
        Locale locale = CommonHelper.getLocaleFromRequest(request);
        // A null value and an empty string are treated the same, so either credential missing
        // leads to the userOrPwdMissing reply.
        if (userName != null && password != null && !userName.isEmpty() && !password.isEmpty()) {
            LOGGER.debug(userName+ " tries to log in using userName password combination!");
            // LoginBL builds the whole JSON reply, whether it reports success or failure, and it
            // is sent as-is with status 200.
            String respJSON = LoginBL.login(userName, password, NONCE, uri, locale);
            return Response.status(Status.OK).entity(respJSON).build();
        } else {
            try {
                // Serializing the "missing credentials" message can throw JsonProcessingException,
                // so a generic exception bean is used as the fallback body.
                return Response.status(Status.OK).entity(LoginBL.userOrPwdMissing()).build();
            } catch (JsonProcessingException jsonEx) {
                LOGGER.debug(ExceptionUtils.getStackTrace(jsonEx));
                return Response.status(Status.OK).entity(new RGeneralExceptionBean()).build();
            }
        }
    }

    /**
     * Performs the login using the email address,.
     */
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/loginWithEmail")
    @MethodParameters(description = "The parameter should be passed as request header parameter." ,
            parameters = {
                "{name: 'email', description: 'Valid e-mail address', example: 'myname@mydomain.com'}"
            })
    @ResponseExample(responseExample = {
        "{success: true, token: 'A string which identifies the user', locale: 'de_DE'}",
        "{success: false, error: 'Some human readable error message'}"
        })
    public Response loginWithEmail(@HeaderParam("email") String email) throws JsonProcessingException {
        LOGGER.debug("Login into the web service using email address!");
        // A missing or empty address gets a success=false bean. Any JsonProcessingException from
        // LoginBL.loginWithEmail is not caught here and leaves through the method's throws clause.
        if (email != null && !email.isEmpty()) {
            String response = LoginBL.loginWithEmail(email);
            return Response.status(Status.OK).entity(response.toString()).build();
        } else {
            LOGGER.debug("The email address is not specifies when the user tries to log in using email address");
            return Response.status(Status.OK).entity(new RSuccessBean(null, false, "Please provide a valid email address!")).build();
        }

    }
    
    /**
     * Log out from the web service.
     */
    @POST
    @Secured
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/logout")
    @ResponseExample(responseExample = {
            "{success: true}"
        })
    public Response logout(@HeaderParam("Authorization") String token,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
    	// The endpoint is @Secured, so the request has already passed the security filter, and the
    	// person is resolved from the security context. The login name is used only for the debug
    	// log.
    	TPersonBean personbean = CommonHelper.getPerson(securityContext, request);
    	  String userName = null;
          userName = personbean.getLoginName();
    	LOGGER.debug(userName + " tries to log out from web service!");
        
		 Claims claims = null;
		 // The token is parsed a second time only to read its expiration claim. The jjwt parser
		 // throws if the signature does not match the key or the token is malformed, and in that
		 // case nothing is stored.
		 claims = Jwts.parser()
		.setSigningKey(com.pribevan.track.prop.LoginBL.getJwtsSigningKey())
		.parseClaimsJws( token )
				.getBody();
		 // Storing the expiry with the token gives removeInvalidTokens a date to work with when
		 // login next prunes the map.
		 invalidTokens.put(token, claims.getExpiration());
    	
        return Response.status(Status.OK).entity(new RSuccessBean(null, true, null)).build();
    }

    /**
     * Register a new user.
     */
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/register")
    @MethodParameters(description = "The parameters should be passed as JSON." ,
            parameters = {
                "{name: 'userName', description: 'Valid Allegra user name', example: 'admin'}",
                "{name: 'firstName', description: 'Users first name', example: 'firstName: Joe'}",
                "{name: 'lastName', description: 'Users last name', example: 'lastName: Big'}",
                "{name: 'userEmail', description: 'A valid e-mail address', example: 'myname@mydomain.com'}",
                "{name: 'phone', description: 'Only numbers', example:  12345}",
                "{name: 'passwd', description: 'User password', example: 'password: testPw!*12]'}",
                "{name: 'passwd2', description: 'User password verification, must be same as passwd', example: 'passwd2: testPw!*12]'}",
                "{name: 'locale', description: 'Valid locale or 'browser'', example: 'locale: 'browser' or locale: de_DE'}",
            })
    @ResponseExample(responseExample = {
        "{success: true, entity: {id: 1, userName: 'joe', firstName: 'Joe', lastName: 'Big', emailAddress: 'joe@domain.com'}}",
        "{success: false, error: 'Human readable error message'}"
        })
    public Response register(ProfileMainTO profileMainTO) {
        LOGGER.debug("Registering new user!");
        // RPersonsBL.register writes the reply JSON into this builder in both outcomes, and its
        // boolean return only decides the status code.
        StringBuilder sb = new StringBuilder();
        boolean created = false;
        try {
            created = RPersonsBL.register(profileMainTO, sb);
            // A created user gets 201 CREATED. A refused registration gets 200, with the reason
            // carried in the builder's JSON.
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

    /***
     * Allegra listes of supported locales.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/locales")
    @ResponseExample(responseExample = {
            "{success: true, locales: [{id:1, label: 'Browser'}, {id: 2, label: 'de_DE'}]}"
            })
    public Response locales() {
        LOGGER.debug("Obtaining Allegra available locales!");
        StringBuilder sb = new StringBuilder();
        // The JSON object is assembled by hand: JSONUtility appends each key/value pair into the
        // same builder, so the opening and closing braces must surround both append calls.
        sb.append("{");
        JSONUtility.appendBooleanValue(sb, "success", true);
        JSONUtility.appendLabelValueBeanList(sb, "locales", LocaleHandler.getPossibleLocales(), true);
        sb.append("}");
        return Response.status(Response.Status.OK).entity(sb.toString()).build();
    }

    /**
     * Forgot password procedure.
     */
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/forgotPassword")
    @ResponseExample(responseExample = {
            "{success: true, message: 'Result message'}"
            })
    @MethodParameters(description = "The parameter should be passed as JSON." ,
    parameters = {
        "{name: 'emailAddress', description: 'Required valid email address', example: 'myname@mydomain.com'}"
    })
    public Response forgotPassword(RPersonBean personBean, @Context HttpServletRequest request) {
        LOGGER.debug("Executing forgot password procedure.");
        Locale locale = CommonHelper.getLocaleFromRequest(request);
        // ProfileBL.resetPassword fills this list with label/value error pairs.
        List<LabelValueBean> errors = new ArrayList<>();
        boolean emailSent = ProfileBL.resetPassword(personBean.getEmailAddress(), errors, locale);
        // Errors are only logged. The reply below reports success=true in every case and embeds
        // the e-mail result in its message, for example ending in "Email sent: false" when nothing
        // was mailed.
        if (errors != null && !errors.isEmpty()) {
            LOGGER.error("Error while executing forgot password procedure!");
            errors.forEach((e) -> {
                LOGGER.error(e.getLabel() + " " + e.getValue());
            });
        }
        return Response.status(Status.OK).entity(new RSuccessBean("The forgot password procedure has benn executed successfully. Email sent: " + emailSent, true, null)).build();

    }

    /**
     * Checks that the token in the Authorization header is valid, not logged out
     * and belongs to an existing person.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/verifyToken")
    @ResponseExample(responseExample = {
            "{success: true}",
            "{success: false, error: 'A human readable error message'}"
            })
    @MethodParameters(description = "The parameter should be passed as header parameter in a 'key:value' format." ,
    parameters = {
        "{name: 'Authorization: the token value', description: 'The token value', example: 'Authorization: eyJhbGciOiJIUzUxMiJ9.eyJzdWIiOiJhZG1pb'}"
    })
    public Response verifyToken(@Context SecurityContext securityContext, @Context ContainerRequestContext containerRequestContext) {
        LOGGER.debug("Verifying if the current token is still available.");
        // The header is read from the request context and not through @HeaderParam; a missing
        // header comes back as null.
        String authorizationHeader =
                containerRequestContext.getHeaderString(HttpHeaders.AUTHORIZATION);
        String errorMsg = "The person not found. Please relogin!";

        // Every failure case returns the same success=false bean with one generic message, so a
        // caller cannot tell a missing header from a bad, revoked or orphaned token.
        if (authorizationHeader == null) {
            return Response.status(Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
        }

        // This first parse only validates the token. Any exception, such as a bad signature, a
        // malformed string or an expired token, is logged with its stack trace and turned into the
        // failure reply.
        try {
            Jwts.parser()
				.setSigningKey(com.pribevan.track.prop.LoginBL.getJwtsSigningKey())
				.parseClaimsJws(authorizationHeader);
	} catch (Exception e) {
		LOGGER.error(ExceptionUtils.getStackTrace(e));
        return Response.status(Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
	}
        
        // The revocation check runs after validation and matches the raw header string, so the
        // token must be sent exactly as it was when logout stored it.
        if(invalidTokens.containsKey(authorizationHeader)) {
        	return Response.status(Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
        }

        // The token is parsed again to read its subject, which is used as the login name for the
        // person lookup.
        String userName = Jwts.parser()
                .setSigningKey(com.pribevan.track.prop.LoginBL.getJwtsSigningKey())
                .parseClaimsJws(authorizationHeader)
                .getBody()
                .getSubject();
        TPersonBean personBean = null;
        if (userName != null) {
            personBean = CommonHelper.getPerson(userName);
        }

        // Success requires that the subject names an existing person; a null subject or an unknown
        // name gives the failure reply.
        if (personBean != null) {
            return Response.status(Status.OK).entity(new RSuccessBean(null, true, null)).build();
        }
        return Response.status(Status.OK).entity(new RSuccessBean(null, false, errorMsg)).build();
    }
    
    /**
     * Unsecured and without parameters; the reply body is built entirely by
     * LoginBL.encodeTrackVersion.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/serverVersion")
    @MethodParameters(description = "This method does not require parameter")
    @ResponseExample(responseExample = {"{'success': true, 'version': 5.1.1.45}"})
    public Response serverVersion() {
        return Response.status(Status.OK).entity(LoginBL.encodeTrackVersion()).build();
    }
    
    /**
     * Unsecured and without parameters; the configuration JSON from LoginBL.getTpConfig is
     * returned unchanged.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/tpConfig")
    @MethodParameters(description = "This method does not require parameter")
    @ResponseExample(responseExample = {"{'success': true}"})
    public Response tpConfig() {
        return Response.status(Status.OK).entity(LoginBL.getTpConfig()).build();
    }

    
    /**
     * Completes a password reset: both password fields and the ctk value from the JSON body are
     * handed to ResetPasswordBL, and a non-null login name returned from it means the reset
     * succeeded.
     */
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    @Path("/resetPassword")
    @ResponseExample(responseExample = {
            "{success: true}"
            })
    @MethodParameters(description = "The parameter should be passed as JSON." ,
    parameters = {
        "{name: 'emailAddress', description: 'Required valid email address', example: 'myname@mydomain.com'}"
    })
    public Response resetPassword(RPersonBean personBean, @Context HttpServletRequest request) {
        LOGGER.debug("Executing forgot password procedure.");
        String loginName = null;
        // The null checks stop the call unless all three values are present. In that case
        // loginName stays null and the reply is the same success=false message that a rejected
        // reset gives.
        if (personBean != null && personBean.getPassword()!=null && personBean.getPassword2()!=null && personBean.getCtk()!=null) {
        	loginName = ResetPasswordBL.resetPassword(personBean.getPassword(), personBean.getPassword2(), personBean.getCtk());
        }
        if (loginName != null) {
            return Response.status(Status.OK).entity(new RSuccessBean("The reset password procedure succeeded!", true, null)).build();
        } else {
            return Response.status(Status.OK).entity(new RSuccessBean("Some unexpected error happened!", false, null)).build();
        }
    }

}
