/*
 * Serves read-only link-type endpoints under `/v1/system/linkTypes`. Both handlers resolve the
 * calling user through `RCommonHelper`, take that user's `Locale`, and pass it to the
 * `RLinkTypeBL` singleton, returning its result with status OK. The second handler also passes the
 * person bean itself. Neither catches exceptions, so failures reach the JAX-RS runtime rather than
 * a success-false body.
 */
package com.ralrorio.track.rest.endpoints.v1.system;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.bl.RLinkTypeBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/v1/system/linkTypes")
@ClassTags(heading = "Link types")
@SuppressWarnings({"PMD", "RedundantModifier", "RedundantThrows"})
public class LinkTypes {

    private final static Logger LOGGER = LogManager.getLogger(LinkTypes.class);

    // Returns all link types for the caller's locale; in the example each entry carries an id,
    // name forms for each direction and a `linkDirection` field.
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @ResponseExample(
            responseExample = "{'success':true,'linkTypes':[{'id':3,'name':'closedependson','leftToRightFirst':'closedependsontheseitems','linkDirection':2},{'id':5,'name':'dependson','reverseName':'hasimpacton','leftToRightFirst':'dependsontheseitems','rightToLeftFirst':'hasimpactontheseitems','linkDirection':3},{'id':1,'name':'duplicateof','reverseName':'duplicatedby','leftToRightFirst':'duplicatesoftheseitems','rightToLeftFirst':'duplicatedbytheseitems','linkDirection':3},{'id':8,'name':'excludes','reverseName':'excludedby','leftToRightFirst':'excludestheseitems','rightToLeftFirst':'excludedbytheseitems','linkDirection':3}]}"
    )
    public Response linkTypes(@Context SecurityContext securityContext, @Context HttpServletRequest request) {
        LOGGER.debug("Retrieving all link types!");
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        // The locale comes from the person bean rather than from request headers, so the result
        // follows the user's stored setting.
        Locale locale = personBean.getLocale();
        return Response.
                status(Response.Status.OK).
                entity(RLinkTypeBL.getInstance().loadAllLinkTypes(locale)).
                build();
    }

    // Lists link types split by direction; as the example shows, `linkTypeWithDirection` joins a
    // type id and a direction with an underscore, so type 5 appears twice, as `5_1` and `5_2`.
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/loadAlmLinkTypes")
    @ResponseExample(
            responseExample = "{'success':true,'linkTypes':[{'name':'canonlybeclosedifthefollowingitemisclosed','linkTypeWithDirection':'3_2'},{'name':'dependsonthefollowingrequirement','linkTypeWithDirection':'5_1'},{'name':'hasimpactonthefollowingrequirement','linkTypeWithDirection':'5_2'},{'name':'istheoriginalforthefollowingduplicateitem','linkTypeWithDirection':'1_1'},{'name':'isaduplicateofthefollowingoriginalitem','linkTypeWithDirection':'1_2'},{'name':'excludesthefollowingfeature','linkTypeWithDirection':'8_1'}]}"
    )
    public Response loadAlmLinkTypes(@Context SecurityContext securityContext, @Context HttpServletRequest request) {
        LOGGER.debug("Retrieving all link types!");
        // Unlike `linkTypes`, this call needs the whole person bean and not only its locale.
        TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
        Locale locale = personBean.getLocale();
        return Response.
                status(Response.Status.OK).
                entity(RLinkTypeBL.getInstance().loadAlmLinkTypes(personBean, locale)).
                build();
    }
}
