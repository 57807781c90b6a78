/*
 * REST resource under /v1/other/vcPlugin with two POST endpoints that both answer HTTP 200 with a
 * success bean rendered as JSON. fetchLogs runs CommitFetcher.fetchLogs on the request thread and
 * reports success once it returns. The second endpoint loads commit messages through
 * CommitMessageBL and prints each message's file diffs to standard output. No state is shared
 * between them beyond the static logger.
 */
package com.ralrorio.track.rest.endpoints.v1.other;

import com.pribevan.track.beans.TCommitMessageBean;
import com.pribevan.track.versionControl.bl.CommitFetcher;
import com.pribevan.track.versionControl.bl.CommitMessageBL;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.RemoveFromDoc;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RSuccessBean;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/v1/other/vcPlugin")
@ClassTags(heading = "Version control")
public class VersionControlPlugin {
    private static final Logger LOGGER = LogManager.getLogger(VersionControlPlugin.class);

    @POST
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/fetchLogs")
    @ResponseExample(responseExample = "{'success':true}")
    public Response fetchLogs() {
        LOGGER.debug("Fetching repositories data by REST API!");

        // The fetch is synchronous, so the client waits for it; if it throws, no success bean is
        // built and the exception goes to the JAX-RS runtime.
        CommitFetcher.fetchLogs();
        // A null message, success flag true and null error give the documented {'success':true}
        // body.
        RSuccessBean rSuccessBean = new RSuccessBean(null, true, null);
        return Response.status(Status.OK).entity(rSuccessBean).build();
    }

    @POST
    @Produces({ MediaType.APPLICATION_JSON })
    @Path("/test")
    @RemoveFromDoc
    @ResponseExample(responseExample = "{'success':true}")
    public Response test(@QueryParam("id")Integer itemID) {
        System.out.println("id = " + itemID);
        List<TCommitMessageBean> commitMessageBeans = CommitMessageBL.loadByWorkitemID(1, true);
        // Each message's diff beans are printed on their own line; an empty list prints nothing
        // and still yields success.
        commitMessageBeans.forEach(c -> System.out.println(c.getTCommitFileDiffBeans()));
        RSuccessBean rSuccessBean = new RSuccessBean(null, true, null);
        return Response.status(Status.OK).entity(rSuccessBean).build();
    }

}
