/*
 * Builds, on each call, a fixed catalogue of REST routes as text strings. Each entry is a
 * comma-separated run of three JSON members, id, path and method, without surrounding braces, so a
 * consumer must wrap it in curly braces before parsing it as a JSON object. Entries are grouped by
 * the first path segment after rest/, and within a group mostly by resource and then sub-resource.
 * The class keeps no state, so calls need no particular order and each returns an independent
 * list.
 */
package com.ralrorio.track.rest.endpoints;

import com.ralrorio.track.rest.annotations.RemoveFromDoc;

import java.util.ArrayList;
import java.util.List;

@RemoveFromDoc
public class EndPointsV1 {

    /**
     * Returns the routes in insertion order, one element per add call below, repeats included, so
     * the size counts calls rather than distinct routes. An id is not a key: itemsURI, for
     * example, is paired with several path and method combinations, so a map keyed by id alone
     * would keep only one of them, and telling routes apart needs id, path and method together.
     */
    public List<String> getEndPoints() {

        // An ArrayList keeps the add order, which is the order callers see; nothing here sorts
        // entries or removes duplicates.
        List<String> list = new ArrayList<>();
        // Paths are relative, with no leading slash and no host, so they are resolved against
        // whatever base address the consumer supplies.
        list.add("\"id\": \"authURI\", \"path\": \"rest/auth\", \"method\": \"GET\"");
        list.add("\"id\": \"authLoginURI\", \"path\": \"rest/auth/login\", \"method\": \"POST\"");
        list.add("\"id\": \"authLoginWithEmailURI\", \"path\": \"rest/auth/loginWithEmail\", \"method\": \"POST\"");
        list.add("\"id\": \"authLogoutURI\", \"path\": \"rest/auth/logout\", \"method\": \"POST\"");
        list.add("\"id\": \"authRegisterURI\", \"path\": \"rest/auth/register\", \"method\": \"POST\"");
        list.add("\"id\": \"authLocalesURI\", \"path\": \"rest/auth/locales\", \"method\": \"GET\"");
        list.add("\"id\": \"authForgotPasswordURI\", \"path\": \"rest/auth/forgotPassword\", \"method\": \"POST\"");
        list.add("\"id\": \"authVerifyTokenURI\", \"path\": \"rest/auth/verifyToken\", \"method\": \"GET\"");
        list.add("\"id\": \"authResetPasswordURI\", \"path\": \"rest/auth/resetPassword\", \"method\": \"POST\"");
        list.add("\"id\": \"fieldsURI\", \"path\": \"rest/fields\", \"method\": \"GET\"");
        list.add("\"id\": \"fieldsContextURI\", \"path\": \"rest/fields/context\", \"method\": \"GET\"");
        // This entry has the same id as the one above but adds a {workItemID} segment. Text in
        // braces is a template placeholder that a caller replaces with a concrete value, so item
        // 42 gives rest/fields/context/42.
        list.add("\"id\": \"fieldsContextURI\", \"path\": \"rest/fields/context/{workItemID}\", \"method\": \"GET\"");
        list.add("\"id\": \"fieldsCompositeNextPartURI\", \"path\": \"rest/fields/compositeNextPart\", \"method\": \"GET\"");
        list.add("\"id\": \"fieldsLoadListValuesURI\", \"path\": \"rest/fields/loadListValues\", \"method\": \"POST\"");
        list.add("\"id\": \"fieldsFieldsSelectionConfigURI\", \"path\": \"rest/fields/fieldsSelectionConfig\", \"method\": \"POST\"");
        list.add("\"id\": \"fieldsFieldsConfigURI\", \"path\": \"rest/fields/fieldsConfig\", \"method\": \"POST\"");
        list.add("\"id\": \"iconsURI\", \"path\": \"rest/icons\", \"method\": \"GET\"");
        list.add("\"id\": \"iconsDownloadForFieldURI\", \"path\": \"rest/icons/downloadForField\", \"method\": \"GET\"");
        // The string for rest/items with GET is added both here and a few lines below, so the list
        // holds that exact text twice.
        list.add("\"id\": \"itemsURI\", \"path\": \"rest/items\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsMyItemsURI\", \"path\": \"rest/items/myItems\", \"method\": \"POST\"");
        // Several routes share itemsURI and differ only in method and in the {workItemID} segment,
        // with GET, PUT and, further down, DELETE on the same path; the method string is what
        // separates them.
        list.add("\"id\": \"itemsURI\", \"path\": \"rest/items/{workItemID}\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsURI\", \"path\": \"rest/items\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsURI\", \"path\": \"rest/items\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsURI\", \"path\": \"rest/items/{workItemID}\", \"method\": \"PUT\"");
        // Copy and move are declared as POST routes on sub-paths of a single item rather than as
        // separate collections.
        list.add("\"id\": \"itemsCopyURI\", \"path\": \"rest/items/{workItemID}/copy\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsMoveURI\", \"path\": \"rest/items/{workItemID}/move\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsURI\", \"path\": \"rest/items/{workItemID}\", \"method\": \"DELETE\"");
        list.add("\"id\": \"itemsUndeleteURI\", \"path\": \"rest/items/{workItemID}/undelete\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsArchiveURI\", \"path\": \"rest/items/{workItemID}/archive\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsUnarchiveURI\", \"path\": \"rest/items/{workItemID}/unarchive\", \"method\": \"POST\"");
        // Consulted and informed entries are changed through paired add and remove routes, all
        // four declared with POST rather than DELETE.
        list.add("\"id\": \"itemsAddConsultedURI\", \"path\": \"rest/items/{workItemID}/addConsulted\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsAddInformedURI\", \"path\": \"rest/items/{workItemID}/addInformed\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsRemoveConsultedURI\", \"path\": \"rest/items/{workItemID}/removeConsulted\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsRemoveInformedURI\", \"path\": \"rest/items/{workItemID}/removeInformed\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsLoadAvailableWatchersURI\", \"path\": \"rest/items/{workItemID}/loadAvailableWatchers\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsAddWatchersURI\", \"path\": \"rest/items/{workItemID}/addWatchers\", \"method\": \"POST\"");
        // Unlike addWatchers above, this removal route is declared with the DELETE method.
        list.add("\"id\": \"itemsDeleteWatchersURI\", \"path\": \"rest/items/{workItemID}/deleteWatchers\", \"method\": \"DELETE\"");
        list.add("\"id\": \"itemscancelCreateItemURI\", \"path\": \"rest/items/cancelCreateItem\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsAttachmentsURI\", \"path\": \"rest/items/{workItemID}/attachments\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsAttachmentsURI\", \"path\": \"rest/items/{workItemID}/attachments\", \"method\": \"POST\"");
        // The delete route names its placeholder attachmentNameOrID, while the GET and PUT routes
        // use attachmentID. Placeholder names are part of each string, so a caller substituting by
        // name must use the name given on that route.
        list.add("\"id\": \"itemsAttachmentsURI\", \"path\": \"rest/items/{workItemID}/attachments/{attachmentNameOrID}\", \"method\": \"DELETE\"");
        list.add("\"id\": \"itemsAttachmentsURI\", \"path\": \"rest/items/{workItemID}/attachments/{attachmentID}\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsAttachmentsURI\", \"path\": \"rest/items/{workItemID}/attachments\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsAttachmentsURI\", \"path\": \"rest/items/{workItemID}/attachments/{attachmentID}\", \"method\": \"PUT\"");
        // The comments GET string appears twice with identical text, as does the history GET
        // below, so a consumer that removes duplicates sees one entry for each.
        list.add("\"id\": \"itemsCommentsURI\", \"path\": \"rest/items/{workItemID}/comments\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsCommentsURI\", \"path\": \"rest/items/{workItemID}/comments\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsCommentsURI\", \"path\": \"rest/items/{workItemID}/comments\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsCommentsURI\", \"path\": \"rest/items/{workItemID}/comments/{commentID}\", \"method\": \"PUT\"");
        list.add("\"id\": \"itemsCommentsURI\", \"path\": \"rest/items/{workItemID}/comments/{commentID}\", \"method\": \"DELETE\"");
        list.add("\"id\": \"itemsHistoryURI\", \"path\": \"rest/items/{workItemID}/history\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsHistoryURI\", \"path\": \"rest/items/{workItemID}/history\", \"method\": \"GET\"");
        // Like state is changed with POST on like or dislike and read with GET on the bare
        // itemLikes path and on the noLikes and likes sub-paths.
        list.add("\"id\": \"itemsItemLikesURI\", \"path\": \"rest/items/{workItemID}/itemLikes\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsItemLikesLikeURI\", \"path\": \"rest/items/{workItemID}/itemLikes/like\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsItemLikesDislikeURI\", \"path\": \"rest/items/{workItemID}/itemLikes/dislike\", \"method\": \"POST\"");
        list.add("\"id\": \"itemsItemLikesNoLikesURI\", \"path\": \"rest/items/{workItemID}/itemLikes/noLikes\", \"method\": \"GET\"");
        list.add("\"id\": \"itemsItemLikesLikesURI\", \"path\": \"rest/items/{workItemID}/itemLikes/likes\", \"method\": \"GET\"");
        // The persons, projects, queries and roles groups each start with the same GET on the
        // collection path added twice, before their per-ID or action routes.
        list.add("\"id\": \"personsURI\", \"path\": \"rest/persons\", \"method\": \"GET\"");
        list.add("\"id\": \"personsURI\", \"path\": \"rest/persons\", \"method\": \"GET\"");
        list.add("\"id\": \"personsURI\", \"path\": \"rest/persons/{personID}\", \"method\": \"GET\"");
        list.add("\"id\": \"personsURI\", \"path\": \"rest/persons/{personID}\", \"method\": \"DELETE\"");
        list.add("\"id\": \"personsURI\", \"path\": \"rest/persons/{personID}\", \"method\": \"PUT\"");
        list.add("\"id\": \"personsURI\", \"path\": \"rest/persons\", \"method\": \"POST\"");
        // A person has two avatar routes, downloadAvatar and avatar, each under its own id, and
        // the avatar GET string is added twice.
        list.add("\"id\": \"personsDownloadAvatarURI\", \"path\": \"rest/persons/{personID}/downloadAvatar\", \"method\": \"GET\"");
        list.add("\"id\": \"personsAvatarURI\", \"path\": \"rest/persons/{personID}/avatar\", \"method\": \"GET\"");
        list.add("\"id\": \"personsAvatarURI\", \"path\": \"rest/persons/{personID}/avatar\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsURI\", \"path\": \"rest/projects\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsURI\", \"path\": \"rest/projects\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsHelpdeskURI\", \"path\": \"rest/projects/helpdesk\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsURI\", \"path\": \"rest/projects/{projectID}\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsURI\", \"path\": \"rest/projects/{projectID}\", \"method\": \"DELETE\"");
        list.add("\"id\": \"projectsURI\", \"path\": \"rest/projects\", \"method\": \"POST\"");
        list.add("\"id\": \"projectsURI\", \"path\": \"rest/projects/{projectID}\", \"method\": \"PUT\"");
        // helpdeskHierarchical follows the per-ID routes, so order inside this group is not
        // strictly by path, and a caller must not assume the list is sorted.
        list.add("\"id\": \"projectsHelpdeskHierarchicalURI\", \"path\": \"rest/projects/helpdeskHierarchical\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsDownloadAvatarURI\", \"path\": \"rest/projects/{projectID}/downloadAvatar\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsItemTypesURI\", \"path\": \"rest/projects/{projectID}/itemTypes\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsItemTypesURI\", \"path\": \"rest/projects/{projectID}/itemTypes\", \"method\": \"GET\"");
        // Releases nest under a project, so every release path needs {projectID} filled in, and
        // the PUT and DELETE routes also need {releaseID}.
        list.add("\"id\": \"projectsReleasesURI\", \"path\": \"rest/projects/{projectID}/releases\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsReleasesURI\", \"path\": \"rest/projects/{projectID}/releases\", \"method\": \"GET\"");
        list.add("\"id\": \"projectsReleasesURI\", \"path\": \"rest/projects/{projectID}/releases\", \"method\": \"POST\"");
        list.add("\"id\": \"projectsReleasesURI\", \"path\": \"rest/projects/{projectID}/releases/{releaseID}\", \"method\": \"PUT\"");
        list.add("\"id\": \"projectsReleasesURI\", \"path\": \"rest/projects/{projectID}/releases/{releaseID}\", \"method\": \"DELETE\"");
        list.add("\"id\": \"queriesURI\", \"path\": \"rest/queries\", \"method\": \"GET\"");
        list.add("\"id\": \"queriesURI\", \"path\": \"rest/queries\", \"method\": \"GET\"");
        list.add("\"id\": \"queriesURI\", \"path\": \"rest/queries/{queryID}\", \"method\": \"GET\"");
        list.add("\"id\": \"queriesURI\", \"path\": \"rest/queries\", \"method\": \"POST\"");
        list.add("\"id\": \"queriesLoadReportConfigURI\", \"path\": \"rest/queries/loadReportConfig\", \"method\": \"POST\"");
        list.add("\"id\": \"rolesURI\", \"path\": \"rest/roles\", \"method\": \"GET\"");
        list.add("\"id\": \"rolesURI\", \"path\": \"rest/roles\", \"method\": \"GET\"");
        list.add("\"id\": \"rolesAssignURI\", \"path\": \"rest/roles/assign\", \"method\": \"POST\"");
        // The search, systemStates, vcPlugin and wiki groups each pair a bare GET root with named
        // action routes under it.
        list.add("\"id\": \"searchURI\", \"path\": \"rest/search\", \"method\": \"GET\"");
        list.add("\"id\": \"searchExecuteFAQSearchURI\", \"path\": \"rest/search/executeFAQSearch\", \"method\": \"POST\"");
        list.add("\"id\": \"systemStatesURI\", \"path\": \"rest/systemStates\", \"method\": \"GET\"");
        list.add("\"id\": \"systemStatesGetReleaseStatesURI\", \"path\": \"rest/systemStates/getReleaseStates\", \"method\": \"GET\"");
        list.add("\"id\": \"vcPluginURI\", \"path\": \"rest/vcPlugin\", \"method\": \"GET\"");
        list.add("\"id\": \"vcPluginFetchLogsURI\", \"path\": \"rest/vcPlugin/fetchLogs\", \"method\": \"POST\"");
        list.add("\"id\": \"vcPluginTestURI\", \"path\": \"rest/vcPlugin/test\", \"method\": \"POST\"");
        list.add("\"id\": \"wikiURI\", \"path\": \"rest/wiki\", \"method\": \"GET\"");
        // Wiki item content is offered in two forms for the same {workItemID}, chosen by the final
        // path segment, json or html.
        list.add("\"id\": \"wikiItemsJsonURI\", \"path\": \"rest/wiki/items/{workItemID}/json\", \"method\": \"GET\"");
        list.add("\"id\": \"wikiItemsHtmlURI\", \"path\": \"rest/wiki/items/{workItemID}/html\", \"method\": \"GET\"");
        // The two restnull entries lack the rest/ prefix and slash, and the second has an empty
        // method string. Code that splits paths on a slash, or expects every method to be one of
        // GET, POST, PUT or DELETE, has to allow for both of them.
        list.add("\"id\": \"restnullURI\", \"path\": \"restnull\", \"method\": \"GET\"");
        list.add("\"id\": \"restnullURI\", \"path\": \"restnull\", \"method\": \"\"");
        // Because the list is built fresh on each call, changes a caller makes to it never reach
        // later calls or other callers.
        return list;

    }
}
