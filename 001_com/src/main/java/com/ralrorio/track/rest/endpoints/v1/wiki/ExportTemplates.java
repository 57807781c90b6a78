/*
 * Serves one read-only JSON endpoint that returns the names of the available wiki export
 * templates, taken from the RExportTemplateBL singleton; the class keeps no state and adds nothing
 * to that result.
 */
package com.ralrorio.track.rest.endpoints.v1.wiki;

import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.bl.RExportTemplateBL;
import com.ralrorio.track.rest.filters.Secured;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/v1/wiki/exportTemplates")
@ClassTags(heading = "Export templates")
public class ExportTemplates {

    @GET
    @Secured
    @Path("/loadWikiTemplates")
    @Produces(MediaType.APPLICATION_JSON)
    @ResponseExample(responseExample = "{'success': true," +
            "'templates': ['Anforderungen.docx','Requirements.docx',"+
            "'Agenda.tlx','Allegra.tlx','Framed.tlx','Protocol.tlx'," +
            "'Report.tlx','Requirements.tlx','Status.tlx','SysTP.tlx','Tests.tlx','Whitepaper.tlx'," +
            "'Framed.hlx','Minutes.hlx','Report.hlx']}")
    public Response loadWikiTemplates() {
        // When the business call returns normally the status is 200 and its result becomes the
        // body as is, so any failure has to be reported inside that object.
        return Response.ok()
                .entity(RExportTemplateBL.getInstance().loadWikiTemplates())
                .build();
    }
}
