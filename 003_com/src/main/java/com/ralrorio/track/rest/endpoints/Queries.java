/*
 * Exposes the saved-query REST operations under /queries: listing the queries the caller can see,
 * running a stored query by ID, running an ad hoc filter posted as JSON, and loading the data a
 * filter form needs. Every handler takes the same path: it resolves the calling person from the
 * security context and servlet request through RCommonHelper, hands that person (and the person's
 * locale where needed) to the RQueriesBL singleton, and returns the result as the entity of a 200
 * response. Three handlers catch JsonProcessingException, log the stack trace and still answer 200
 * with an RSuccessBean whose success is false, so clients must read the success flag in the body
 * rather than the HTTP status.
 */
package com.ralrorio.track.rest.endpoints;

import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.beans.TPersonBean;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.ralrorio.track.rest.annotations.MethodParameters;
import com.ralrorio.track.rest.annotations.ResponseExample;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.RQueriesBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.filters.Secured;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.SecurityContext;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/queries")
public class Queries {
	private static final Logger LOGGER = LogManager.getLogger(Queries.class);

	/**
	 * Returns the caller's query tree as a JSON string built by RQueriesBL.getQueries, which is
	 * set as the entity as it is. In the example, groups such as itemFilters1 hold child entries
	 * whose IDs, like -20, are the values executeQuery takes as its path parameter.
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@ResponseExample(responseExample = "{'success':true,'queries':[{'id':'itemFilters1','label':'Public','children':[{'id':'-20','label':'Added recently'}]}]}")
	public Response getQueries(
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) throws JsonProcessingException {
		LOGGER.debug("Retrieving quries.");
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		String resp = null;
		try {
			resp = RQueriesBL.getInstance().getQueries(personBean);
			return Response.status(Status.OK).entity(resp).build();
		} catch (JsonProcessingException e) {
			// The full stack trace goes only to the log; the client sees just the fixed message
			// below.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			// The failure is sent with status 200 and success false, in the same body shape as a
			// successful call, not as an HTTP error code.
			return Response.status(Status.OK).entity(new RSuccessBean(null, false, "An unexpected error has occured!"))
					.build();
		}
	}

	/**
	 * Runs one stored query named by the queryID path segment, for example GET
	 * /queries/-20?hierarchical=true. An absent hierarchical parameter binds to false, as JAX-RS
	 * does for a missing primitive boolean, so the flat list is the default.
	 */
	@GET
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{queryID}")
	@MethodParameters(parameters = {
			"{name: 'queryID', description: 'The ID of the query. Path parameter.', example: '../rest/queries/-20'}",
			"{name: 'hierarchical', description: 'Query parameter, not required. By default is false. If true the result is returned as a hierarchical list, otherwise as a flat list', example: '../rest/queries/-20?hierarchical=true'}" })
	@ResponseExample(responseExample = "{success:true,item:{id:15,children:[],fieldValues:{fProject:'Helpdesk/Support',fProject_Raw:'3'},fieldLabels:{fProject:'Workspace'}}}")
	public Response executeQuery(
			@PathParam("queryID") Integer queryID,
			@QueryParam("hierarchical") boolean hierarchical,
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		LOGGER.debug("Executing query by ID, hierarchical: " + hierarchical);
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		// getLocale is called on the resolved person directly, so this handler relies on getPerson
		// returning a person; the locale then goes to executeQuery together with that person.
		Locale locale = personBean.getLocale();
		try {
			// The business result is used as the entity as it stands; the example shows an item
			// with children, fieldValues holding display and _Raw values, and fieldLabels.
			return Response.status(Status.OK)
					.entity(RQueriesBL.getInstance().executeQuery(personBean, queryID, hierarchical, locale)).build();
		} catch (JsonProcessingException e) {
			// Same handling as getQueries: stack trace to the log, status 200 with success false
			// and a fixed message to the client.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Status.OK).entity(new RSuccessBean(null, false, "An unexpected error has occured!"))
					.build();
		}
	}

	/**
	 * Runs an ad hoc filter instead of a stored one: the JSON body is deserialized into a
	 * FilterUpperTO carrying the selected* ID lists described below, such as selectedProjects:
	 * [1000, 1001], and hierarchical comes from the query string, false when absent. This handler
	 * has no catch block, so an exception from the business layer leaves the method instead of
	 * being turned into an RSuccessBean here.
	 */
	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@MethodParameters(parameters = {
			"{name: 'selectedProjects', description: 'Integer list with selected project ID's', example: 'selectedProjects: [1000, 1001]'}", 
			"{name: 'selectedReleases', description: 'Integer list with selected release ID's. JSON parameter.', example: 'selectedReleases: [1000, 1001]'}", 
			"{name: 'selectedManagers', description: 'Integer list with selected person ID's JSON parameter.', example: 'selectedManagers: [1000, 1001]'}", 
			"{name: 'selectedOriginators', description: 'Integer list with selected person ID's JSON parameter.', example: 'selectedOriginators: [1000, 1001]'}", 
			"{name: 'selectedChangedBys', description: 'Integer list with selected person ID's JSON parameter.', example: 'selectedChangedBys: [1000, 1001]'}", 
			"{name: 'selectedResponsibles', description: 'Integer list with selected person ID's JSON parameter.', example: 'selectedResponsibles: [1000, 1001]'}", 
			"{name: 'selectedConsultantsInformants', description: 'Integer list with selected person ID's JSON parameter.', example: 'selectedConsultantsInformants: [1000, 1001]'}", 
			"{name: 'selectedIssueTypes', description: 'Integer list with selected issue type ID's JSON parameter.', example: 'selectedIssueTypes: [1000, 1001]'}", 
			"{name: 'selectedPriorities', description: 'Integer list with selected priority ID's JSON parameter.', example: 'selectedPriorities: [1000, 1001]'}",
			"{name: 'selectedSeverities', description: 'Integer list with selected severity ID's JSON parameter.', example: 'selectedSeverities: [1000, 1001]'}",
			"{name: 'hierarchical', description: 'Query parameter, not required. By default is false. If true the result is returned as a hierarchical list, otherwise as a flat list', example: '../rest/queries/-20?hierarchical=true'}"})
	@ResponseExample(responseExample = "{success:true,item:{id:15,children:[],fieldValues:{fProject:'Helpdesk/Support',fProject_Raw:'3'},fieldLabels:{fProject:'Workspace'}}}")
	public Response executeCustomQuery(FilterUpperTO rFilterUpperTO,
			@QueryParam("hierarchical") boolean hierarchical,				
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		LOGGER.debug("Executing custom query, hierarchical: " + hierarchical);
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		Locale locale = personBean.getLocale();
		// The filter, person, flag and locale are passed to executeCustomQuery in that order, and
		// its return value is sent as the 200 entity.
		return Response.status(Status.OK)
				.entity(RQueriesBL.getInstance().executeCustomQuery(rFilterUpperTO, personBean, hierarchical, locale))
				.build();
	}
	
	/**
	 * Loads the data a filter editor needs: the posted FilterUpperTO carries the current
	 * selections, and firstLoad, a query parameter that is false when absent, is passed along with
	 * it. The example result holds option lists for projects, releases, persons, states, issue
	 * types, priorities and severities, flags such as includeOpen and showClosedReleases, and
	 * selections echoed back as selected* ID lists.
	 */
	@POST
	@Secured
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	@Path("/loadReportConfig")
	@ResponseExample(responseExample = "{'success':true,'config':{'excludeHierarchy':false,'projectTree':[{'id':'3','label':'Helpdesk/Support'}],'releaseTree':[{'id':'project1','label':'ScrumIssueTracking','children':[{'id':'1','label':'Release1.0','children':[{'id':'7','label':'SprintCW11'}]}]}],'releaseTypeSelector':2,'releaseTypeSelectors':[{'label':'Noticed','value':1}],'showClosedReleases':false,'managers':[{'userName':'admin','firstName':'FirstName','lastName':'LastName','emailAddress':'emailAddress@domain.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':103,'id':1,'objectID':1,'label':'FirstName,LastName'}],'originators':[{'userName':'admin','firstName':'FirstName','lastName':'LastName','emailAddress':'emailAddress@domain.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':103,'id':1,'objectID':1,'label':'FirstName,LastName'}],'changedBys':[{'userName':'admin','firstName':'FirstName','lastName':'LastName','emailAddress':'emailAddress@domain.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':103,'id':1,'objectID':1,'label':'FirstName,LastName'}],'selectedResponsibles':[1020],'responsibles':[{'userName':'admin','firstName':'FirstName','lastName':'LastName','emailAddress':'emailAddress@domain.com','preferredLanguage':'browser','phone':'','theme':'silver','substituteID':103,'id':1,'objectID':1,'label':'FirstName,LastName'}],'includeResponsiblesThroughGroup':true,'consultantsInformants':[],'watcherSelectorList':[],'states':[{'modified':false,'objectID':1,'label':'opened','stateflag':0,'sortorder':1,'symbol':'new.png','iconKey':1000,'iconChanged':'N','uuid':'3002','sortOrderValue':1,'keyPrefix':'field.systemSelect.4.','new':false,'cssstyle':'bgrColor__11CC33|color__FFFFFF'}],'includeOpen':true,'includeClosed':true,'issueTypes':[{'modified':false,'objectID':-6,'label':'Documentfolder','typeflag':6,'sortorder':-20,'symbol':'documentFolder-open.png','iconKey':1014,'iconChanged':'N','uuid':'2009','sortOrderValue':-20,'keyPrefix':'field.systemSelect.2.','new':false}],'priorities':[{'modified':false,'objectID':1,'label':'occasionally','sortorder':1,'wlevel':0,'symbol':'occasionally.png','iconKey':1034,'iconChanged':'N','uuid':'10001','sortOrderValue':1,'keyPrefix':'field.systemSelect.10.','new':false,'cssstyle':'bgrColor__CCFFCC'}],'severities':[{'modified':true,'objectID':1,'label':'minor','sortorder':1,'wlevel':0,'symbol':'minor.png','iconKey':1037,'iconChanged':'N','uuid':'11001','sortOrderValue':1,'keyPrefix':'field.systemSelect.11.','new':false,'cssstyle':'bgrColor__CCFFCC'}],'keywordIncluded':true,'admin':true,'archivedOptions':[{'label':'Excludearchived','value':0}],'deletedOptions':[{'label':'Excludedeleted','value':0}],'linkTypeFilterSupersetList':[{'label':'-','value':'empty'}],'listFieldsWithSelection':[6]}}")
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
	public Response loadReportConfigBean(FilterUpperTO filterUpperTOParam,
			@QueryParam("firstLoad") boolean firstLoad,				
			@Context SecurityContext securityContext,
			@Context HttpServletRequest request) {
		LOGGER.debug("Loading report config bean, firstLoad: " + firstLoad);
		// Unlike the two execute handlers, no locale is read here; only the person goes to the
		// business layer.
		TPersonBean personBean = RCommonHelper.getInstance().getPerson(securityContext, request);
		try {
			// Only JsonProcessingException is caught below; any other exception from building the
			// config leaves this method.
			return Response.status(Status.OK).entity(RQueriesBL.getInstance().loadReportConfigBean(filterUpperTOParam, firstLoad, personBean))
					.build();
		} catch (JsonProcessingException e) {
			// Logged and reported like the other handlers: status 200, success false, generic
			// message.
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return Response.status(Status.OK).entity(new RSuccessBean(null, false, "An unexpected error has occured!"))
					.build();
		}
	}
}
