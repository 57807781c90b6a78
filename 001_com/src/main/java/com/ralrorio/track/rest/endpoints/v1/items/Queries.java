/*
 * Serves two endpoints for saved item queries: one lists the queries visible to the caller, and
 * the other builds the configuration data a query editor needs. Both resolve the caller through
 * the shared helper, delegate to the queries business singleton and wrap its result in a 200
 * response. If the business layer throws a JSON processing exception, the full stack trace is
 * logged and a generic error bean is returned instead, still with status 200. The HTTP status
 * therefore never signals failure from this class.
 */
package com.ralrorio.track.rest.endpoints.v1.items;

import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.beans.TPersonBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.ClassTags;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RQueriesBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/v1/items/queries")
@ClassTags(heading = "Queries")
public class Queries {

	/**
	 * A single class-level logger serves both endpoints; it writes debug traces on entry and full
	 * stack traces when serialization fails.
	 */
	private static final Logger LOGGER = LogManager.getLogger(Queries.class);
	
	/**
	 * Lists the caller's queries as a JSON string of labelled groups with child entries, as the
	 * response example shows; the exact tree is whatever the business layer emits for that person.
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@ResponseExample(responseExample = {
			"{'success':true,'queries':[{'id':'itemFilters1','label':'Public','children':[{'id':'-20','label':'Added recently'}]}]}" }) 
	public Response getQueries(@Context SecurityContext securityContext,
			@Context HttpServletRequest req) throws JsonProcessingException {
		LOGGER.debug("Retrieving quries.");
		// The caller is resolved outside the try block, so a failure while resolving is not
		// converted into the generic error bean below.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, req);
		try {
			// Serialization happens inside the business call, which is why JsonProcessingException
			// can surface here and is caught right below.
			String resp = RQueriesBL.getInstance().getQueries(personBean);
			return Response.status(Response.Status.OK).entity(resp).build();
		} catch (JsonProcessingException e) {
			// ExceptionUtils renders the whole stack trace into one string, so the failure lands
			// in a single log entry.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		}
		// This line is reached only after the catch has run. The status stays 200, and the failure
		// is signalled by the bean's false flag and a fixed message, so clients must check the
		// flag.
		return Response.status(Response.Status.OK).entity(new RSuccessBean(null, false, "An unexpected error has occured!")).build();
	}
	
	
	/**
	 * Builds the filter-editor configuration. The JSON body carries the current selections and is
	 * bound to FilterUpperTO. The response holds option lists such as projects, releases, persons,
	 * states, item types, priorities and severities, together with the selections, as the example
	 * shows.
	 */
	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/loadReportConfig")
	@MethodParameters(description = "This method consumes the parameters in JSON format", parameters = {
			"{name: 'selectedProjects', description: 'Integer list with selected project ID's', example: 'selectedProjects: [1000, 1001]'}",
			"{name: 'selectedReleases', description: 'Integer list with selected release ID's', example: 'selectedReleases: [1000, 1001]'}",
			"{name: 'selectedManagers', description: 'Integer list with selected person ID's', example: 'selectedManagers: [1000, 1001]'}",
			"{name: 'selectedOriginators', description: 'Integer list with selected person ID's', example: 'selectedOriginators: [1000, 1001]'}",
			"{name: 'selectedChangedBys', description: 'Integer list with selected person ID's', example: 'selectedChangedBys: [1000, 1001]'}",
			"{name: 'selectedResponsibles', description: 'Integer list with selected person ID's', example: 'selectedResponsibles: [1000, 1001]'}",
			"{name: 'selectedConsultantsInformants', description: 'Integer list with selected person ID's', example: 'selectedConsultantsInformants: [1000, 1001]'}",
			"{name: 'selectedIssueTypes', description: 'Integer list with selected issue type ID's', example: 'selectedIssueTypes: [1000, 1001]'}",
			"{name: 'selectedPriorities', description: 'Integer list with selected priority ID's', example: 'selectedPriorities: [1000, 1001]'}",
			"{name: 'selectedSeverities', description: 'Integer list with selected severity ID's', example: 'selectedSeverities: [1000, 1001]'}"})
	@ResponseExample(responseExample = {
			"{'success':true,'config':{'excludeHierarchy':false,'projectTree':[{'id':'3','label':'Helpdesk/Support'}],'releaseTree':[{'id':'project1','label':'ScrumIssueTracking','children':[{'id':'1','label':'Release1.0','children':[{'id':'7','label':'SprintCW11'}]}]}],'releaseTypeSelector':2,'releaseTypeSelectors':[{'label':'Noticed','value':1}],'showClosedReleases':false,'managers':[{'userName':'admin','firstName':'FirstName','lastName':'LastName','emailAddress':'emailAddress@domain.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':103,'id':1,'objectID':1,'label':'FirstName,LastName'}],'originators':[{'userName':'admin','firstName':'FirstName','lastName':'LastName','emailAddress':'emailAddress@domain.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':103,'id':1,'objectID':1,'label':'FirstName,LastName'}],'changedBys':[{'userName':'admin','firstName':'FirstName','lastName':'LastName','emailAddress':'emailAddress@domain.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':103,'id':1,'objectID':1,'label':'FirstName,LastName'}],'selectedResponsibles':[1020],'responsibles':[{'userName':'admin','firstName':'FirstName','lastName':'LastName','emailAddress':'emailAddress@domain.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':103,'id':1,'objectID':1,'label':'FirstName,LastName'}],'includeResponsiblesThroughGroup':true,'consultantsInformants':[],'watcherSelectorList':[],'states':[{'modified':false,'objectID':1,'label':'opened','stateflag':0,'sortorder':1,'symbol':'new.png','iconKey':1000,'iconChanged':'N','uuid':'3002','sortOrderValue':1,'keyPrefix':'field.systemSelect.4.','new':false,'cssstyle':'bgrColor__11CC33|color__FFFFFF'}],'includeOpen':true,'includeClosed':true,'issueTypes':[{'modified':false,'objectID':-6,'label':'Documentfolder','typeflag':6,'sortorder':-20,'symbol':'documentFolder-open.png','iconKey':1014,'iconChanged':'N','uuid':'2009','sortOrderValue':-20,'keyPrefix':'field.systemSelect.2.','new':false}],'priorities':[{'modified':false,'objectID':1,'label':'occasionally','sortorder':1,'wlevel':0,'symbol':'occasionally.png','iconKey':1034,'iconChanged':'N','uuid':'10001','sortOrderValue':1,'keyPrefix':'field.systemSelect.10.','new':false,'cssstyle':'bgrColor__CCFFCC'}],'severities':[{'modified':true,'objectID':1,'label':'minor','sortorder':1,'wlevel':0,'symbol':'minor.png','iconKey':1037,'iconChanged':'N','uuid':'11001','sortOrderValue':1,'keyPrefix':'field.systemSelect.11.','new':false,'cssstyle':'bgrColor__CCFFCC'}],'keywordIncluded':true,'admin':true,'archivedOptions':[{'label':'Excludearchived','value':0}],'deletedOptions':[{'label':'Excludedeleted','value':0}],'linkTypeFilterSupersetList':[{'label':'-','value':'empty'}],'listFieldsWithSelection':[6]}}" }) 	
	public Response loadReportConfigBean(FilterUpperTO filterUpperTOParam,
			@QueryParam("firstLoad") boolean firstLoad,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest req) {
		// firstLoad is a primitive boolean, so JAX-RS supplies false when the query parameter is
		// absent; the value is passed unchanged to the business layer, which decides what it
		// affects.
		LOGGER.debug("Loading report config bean, firstLoad: " + firstLoad);
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, req);

		try {
			// The business result is placed straight into the response; the catch below covers
			// only JSON processing failures raised while that result is built.
			return Response.status(Response.Status.OK)
					.entity(RQueriesBL.getInstance().loadReportConfigBean(filterUpperTOParam, firstLoad,
							personBean))
					.build();
		} catch (JsonProcessingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		}
		// This is the same fallback as in getQueries: a 200 response carrying a failure bean with
		// a fixed message, so callers must inspect the success flag rather than the status code.
		return Response.status(Response.Status.OK)
				.entity(new RSuccessBean(null, false, "An unexpected error has occured!")).build();
	}
}
