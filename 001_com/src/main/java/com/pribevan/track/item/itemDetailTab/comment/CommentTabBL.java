/*
 * Handles the comment tab of an item: it loads, lists, saves and deletes comments for the item
 * detail screen and for REST callers, and returns JSON strings. The REST entry points load the
 * work item and check item-level rights and the comment field restriction. For an existing comment
 * they also check that it is among the comments visible to the person and that the person may edit
 * it; only then do they call HistorySaverBL. Saving first reverts inline person macros to collect
 * the mentioned person IDs, registers the ones who cannot read the item through AddWatcherBL, and
 * then stores the converted text. Listing turns the restricted comment history, like data and
 * macro replacement into CommentRow objects, which CommentJSON encodes.
 */
package com.pribevan.track.item.itemDetailTab.comment;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TCommentLikeBean;
import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.errors.ErrorHandlerJSONAdapter;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.gridLayout.GridLayoutBL;
import com.pribevan.track.gridLayout.GridLayoutFactory;
import com.pribevan.track.gridLayout.GridLayoutUI;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.history.FieldChangeBL;
import com.pribevan.track.item.history.HistoryLoaderBL;
import com.pribevan.track.item.history.HistorySaverBL;
import com.pribevan.track.item.history.HistoryValues;
import com.pribevan.track.item.itemDetailTab.ItemDetailBL;
import com.pribevan.track.item.itemDetailTab.ItemDetailContext;
import com.pribevan.track.item.itemDetailTab.ItemDetailTabDescriptorUtil;
import com.pribevan.track.item.itemDetailTab.ItemDetailTabTO;
import com.pribevan.track.item.itemDetailTab.watcher.AddWatcherBL;
import com.pribevan.track.json.JSONDynamicUtil;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.json.beans.SuccessBean;
import com.pribevan.track.like.CommentLikeBL;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroReplaceInNonWikiEnvBL;
import com.pribevan.track.macro.MacroRevertBL;
import com.pribevan.track.macro.person.MacroPerson;
import com.pribevan.track.plugin.ItemDetailTabDescriptor;
import com.pribevan.track.screen.SystemAction;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.emailHandling.Html2Text;
import com.ralrorio.track.rest.common.RestError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only static methods and a logger, so no state is shared between calls.
 */
public class CommentTabBL {
	
	private static final Logger LOGGER = LogManager.getLogger(CommentTabBL.class);
    /**
     * Command meaning
     */
	
    public enum SocketCommand {
    	RELOAD;
    	
    	public int getCmd() {
    		return ordinal();
    	}
    }
	
	/**
	 *
	 * @param workItemID
	 * @param commentID
	 * @param comment
	 * @param parentID
	 * @param personBean
	 * @param locale
	 */
	static List<ErrorData> saveComment(Integer workItemID, Integer commentID, String comment,
			Integer parentID, TPersonBean personBean, Locale locale) {
		List<ErrorData> errorList = null;		
		// A non-null commentID edits that existing comment; null adds a new one, and parentID
		// makes it a reply. HistorySaverBL's error list is returned unchanged.
		if (commentID != null) {
			errorList = HistorySaverBL.changeComment(workItemID, personBean, locale, commentID, comment);
		} else {
			errorList = HistorySaverBL.addComment(workItemID, personBean, locale, comment, false, parentID);
		}
		return errorList;
	}


	public static String saveRestComment(Integer workItemID, Integer commentID, CommentRow comment, TPersonBean personBean, Locale locale) {
		TWorkItemBean workItemBean = null;
		// If loading throws, workItemBean stays null and the method falls through to the general
		// error at the end.
		try {
			workItemBean = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			LOGGER.debug("Failed to load items!");
		}
		if (workItemBean != null) {
			// The existence check runs before the rights checks, so an unknown ID gets its own
			// message. New comments need no per-comment check; only the item-level edit right
			// applies to them.
			if (commentID != null) {
				boolean exists = isCommentExists(commentID);
				if (!exists) {
					return JSONDynamicUtil.getInstance().encodeBean(new SuccessBean(null, false, "The selected comment does not exist!"));
				}
			}
			Map<Integer, Integer> fieldRestrictions = AccessBeans.getFieldRestrictions(personBean.getObjectID(), workItemBean.getProjectID(),
					workItemBean.getListTypeID(), true);
			boolean canEdit = canUserEditTheComments(workItemBean, fieldRestrictions, personBean);
			LOGGER.debug("The user can edit the comments: " + canEdit);
			if (!canEdit || (commentID != null && !canUserModifyComment(workItemBean, commentID, personBean, locale))) {
				return JSONDynamicUtil.getInstance().encodeBean(new SuccessBean(null, false, "The user (who is logged in) does not have edit rights for item/comment(s)."));
			}
			// parentID is null here, so comments saved over REST are never replies.
			List<ErrorData> errors = saveComment(workItemBean, comment.getComment(), commentID, null, personBean, locale);
			// Success needs a non-null, empty error list; a null list ends in the general error.
			if (errors != null && errors.isEmpty()) {
				if (commentID == null) {
					// The save does not return the new ID, so it is read back as the item's latest
					// comment field change.
					commentID = loadLastInsertedComment(workItemID);
				}
				return CommentJSON.encodeCommentSave(commentID);
			} 
		}
		return JSONDynamicUtil.getInstance().encodeBean(new SuccessBean(null, false, RestError.GENERAL_ERROR.getError()));	
	}
	
	public static String deleteRestComment(Integer workitemID, Integer commentID, TPersonBean personBean, Locale locale) {
		TWorkItemBean workItemBean = null;
		try {
			workItemBean = ItemBL.loadWorkItem(workitemID);
		} catch (ItemLoaderException e) {
			// A load failure returns the general error at once, before any rights or existence
			// check.
			LOGGER.debug("Failed to load items!");
			return JSONDynamicUtil.getInstance().encodeBean(new SuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
		}
		Map<Integer, Integer> fieldRestrictions = AccessBeans.getFieldRestrictions(personBean.getObjectID(), workItemBean.getProjectID(), workItemBean.getListTypeID(), true);
		boolean exists = isCommentExists(commentID);
		LOGGER.debug("The comment exists: " + exists);
		if (!exists) {
			return JSONDynamicUtil.getInstance().encodeBean(new SuccessBean(null, false, "The selected comment does not exist!"));
		}
		boolean canEdit = canUserEditTheComments(workItemBean, fieldRestrictions, personBean);
		LOGGER.debug("The user can edit it: " + canEdit);
		// Both checks are needed: the item-level edit right and the comment field restriction,
		// plus the per-comment rule of author or project admin in an active project.
		if (canEdit && canUserModifyComment(workItemBean, commentID, personBean, locale)) {
			HistorySaverBL.deleteComment(workitemID, personBean, locale, commentID);
			return JSONDynamicUtil.getInstance().encodeBean(new SuccessBean("The comment has been deleted!", true, null));
			
		}
		return JSONDynamicUtil.getInstance().encodeBean(new SuccessBean(null, false, "The user (who is logged in) does not have edit rights for item/comment(s)."));
	}

	
	/**
	 * Is a comment editable
	 * @param comment
	 * @param personID
	 * @param isProjectActive
	 * @param isProjectAdmin
	 * @return
	 */
	static boolean	editableComment(HistoryValues comment, Integer personID,
			boolean isProjectActive, boolean isProjectAdmin) {
		// Example: in an active project, person 5 without admin rights can edit only comments
		// whose changedByID is 5. In an inactive project nobody can edit, admins included.
		// intValue compares the values, not Integer identity.
		return isProjectActive && (isProjectAdmin || comment.getChangedByID().intValue() == personID.intValue());        		
	}
	
	/**
	 * Whether the comment belongs to the item and is editable by the person
	 * @param workItemBean
	 * @param commentID
	 * @param personBean
	 * @param locale
	 * @return
	 */
	private static boolean canUserModifyComment(TWorkItemBean workItemBean, Integer commentID, TPersonBean personBean, Locale locale) {
		Integer personID = personBean.getObjectID();
		// Only comments visible to this person are searched. An ID that belongs to another item,
		// or that is hidden from the person, gives false even if the comment exists.
		List<HistoryValues> comments = HistoryLoaderBL.getRestrictedWorkItemComments(personID, workItemBean.getObjectID(), locale, false, HistoryLoaderBL.LONG_TEXT_TYPE.ISFULLHTML);
		if (comments == null || commentID == null) {
			return false;
		}
		Integer projectID = workItemBean.getProjectID();
		for (HistoryValues comment : comments) {
			if (commentID.equals(comment.getObjectID())) {
				return editableComment(comment, personID, ProjectBL.projectIsActive(projectID), PersonBL.isProjectAdmin(personID, projectID));
			}
		}
		return false;
	}
	
	/**
	 * Load the grid desciption and the store data for the initial request  
	 * @param workItemID
	 * @param projectID
	 * @param personBean
	 * @param locale
	 * @return
	 */
	public static String loadCommentsViewData(Integer workItemID, Integer projectID, TPersonBean personBean, Locale locale) {		
        // The context is built for the EDIT action, so the detail context and the grid layout are
        // resolved as for editing the item.
        WorkItemContext ctx = ItemBL.getWorkItemContext(Integer.valueOf(SystemAction.EDIT.getActionID()), workItemID,
                projectID, null, null, false, personBean, locale);
    
        ItemDetailContext itemDetailContext = ItemDetailBL.getItemDetailContext(ctx, false, true);
		ItemDetailTabDescriptor descriptor = ItemDetailTabDescriptorUtil.getItemDetailTabDescriptorByID(CommentTab.class.getName());
        CommentTab commentTab = new CommentTab();
        // The same gridKey selects both the UI layout and the store fields, so the columns and the
        // data fields match.
        String gridKey = commentTab.getGridLayout().getLayoutID();
        GridLayoutUI gridLayoutUI = GridLayoutBL.loadLayout(gridKey, personBean, locale, itemDetailContext);
        List<StoreModelField> storeFields = GridLayoutFactory.getInstance().getGridLayout(gridKey).getStoreFields();
        ItemDetailTabTO itemDetailTabTO = commentTab.createItemDetailTab(ctx.getWorkItemBean(), personBean, locale, storeFields, gridLayoutUI, descriptor, itemDetailContext);
		return CommentJSON.encodeCommentsViewData(personBean, itemDetailTabTO, locale);
	}
	
	
	
	
	public static String getCommentsList(Integer workItemID, Integer projectID, TPersonBean personBean, Locale locale) {
		List<HistoryValues> comments = HistoryLoaderBL.getRestrictedWorkItemComments(personBean.getObjectID(), workItemID, locale, false, HistoryLoaderBL.LONG_TEXT_TYPE.ISFULLHTML);
		boolean isProjectAdmin = PersonBL.isProjectAdmin(personBean.getObjectID(), projectID);
		boolean isProjectActive = ProjectBL.projectIsActive(projectID);
		// The like maps start empty, so createCommentRow receives non-null maps even when the item
		// has no comments; otherwise the likes are loaded in two batch queries by comment ID.
		Map<Integer, List<TCommentLikeBean>> commentIDToLikes = new HashMap<>();
		Map<Integer, TCommentLikeBean> itemIDToLikedCommentsByPerson = new HashMap<>();
		if (comments != null && !comments.isEmpty()) {
			// Collects the comment IDs in their list order for the batch like lookups.
			List<Integer> commentIDs = comments.stream().map(c -> c.getObjectID()).collect(Collectors.toList());
			itemIDToLikedCommentsByPerson = CommentLikeBL.loadByCommentIDsAndPersonID(commentIDs, personBean.getObjectID());
			commentIDToLikes = CommentLikeBL.loadCommentLikesByCommentIDs(commentIDs);
		}
		MacroContext macroContext = new MacroContext(personBean.getObjectID(), locale, true);
		
		return CommentJSON.encodeComments(createCommentRows(comments, macroContext, isProjectActive, isProjectAdmin, itemIDToLikedCommentsByPerson, commentIDToLikes, personBean.getObjectID(), locale));
	}
	

	
	public static String getRestComments(Integer workItemID, TPersonBean personBean, Locale locale) {
		// A missing work item and a load exception both end in the PERM_ERROR_ITEM_CHANGE response
		// below.
		try {
			TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
			if (workItemBean != null) {
				Map<Integer, Integer> fieldRestrictions = AccessBeans.getFieldRestrictions(personBean.getObjectID(), workItemBean.getProjectID(),
						workItemBean.getListTypeID(), true);
				boolean canRead = canUserReadTheComments(workItemBean, fieldRestrictions, personBean.getObjectID());
				LOGGER.debug("The user can read the comments: " + canRead);
				if (canRead) {
					return getCommentsList(workItemID, workItemBean.getProjectID(), personBean, locale);
				} else {
					return JSONDynamicUtil.getInstance().encodeBean(new SuccessBean(null, false, "The user (who is logged in) does not have read rights for item/comment(s)."));
				}

			}
		} catch (ItemLoaderException e) {
			LOGGER.debug("Failed to load the work item by id: " + workItemID);
			LOGGER.error(e);			
		}
		return JSONDynamicUtil.getInstance().encodeBean(new SuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
	}
	
	
	public static List<ErrorData> saveComment(TWorkItemBean workItemBean, String comment, Integer commentID,
			Integer parentID, TPersonBean personBean, Locale locale) {
		// With no work item, nothing is saved and an empty error list is returned.
		if (workItemBean == null) {
			return new ArrayList<>();
		}
		List<Integer> inlinePersons = new ArrayList<>();
		// The inlinePersons list is registered under MacroPerson's HTML class name, so
		// revertCommentMacros fills it with the IDs of mentioned persons as it converts the text.
		// It is therefore read only after the revert call.
		Map<String, List<Integer>> entityIDsMap = new HashMap<String, List<Integer>>();
		entityIDsMap.put(new MacroPerson().getHTMLClassName(), inlinePersons);
		String convertedComment = MacroRevertBL.revertCommentMacros(comment, entityIDsMap);
		// Copying into a HashSet drops duplicate mentions, so each person is checked and added
		// only once.
		addAsInformedPersonsWithNoReadRight(workItemBean, new HashSet<>(inlinePersons), personBean, locale);
		return saveComment(workItemBean.getObjectID(), commentID, convertedComment, parentID, personBean, locale);
	}
	
	/**
	 * Saves a comment and returns the time when the work item was changed last time
	 * @param workItemID
	 * @param lastModified
	 * @param comment
	 * @param commentID
	 * @param parentID
	 * @param personBean
	 * @param locale
	 * @return
	 */
	public static String saveCommentAndEncodeResult(Integer workItemID, String lastModified, String comment,
			Integer commentID, Integer parentID, TPersonBean personBean, Locale locale) {
		Date originalLastModifiedDate = null;
		// The client's last-modified value comes as ISO text; originalLastModifiedDate is the
		// stored value before the save.
		Date lastModifiedDate = DateTimeUtils.getInstance().parseISODateTime(lastModified);
		TWorkItemBean workItemBean = ItemBL.loadWorkItemSystemAttributes(workItemID);
		if (workItemBean != null) {
			originalLastModifiedDate = workItemBean.getLastEdit();
		}
		List<ErrorData> errorList = saveComment(workItemBean, comment, commentID, parentID, personBean, locale);
		if (errorList != null && !errorList.isEmpty()) {
			// The error messages are joined with commas into one failure response.
			return JSONUtility.encodeJSONFailure(ErrorHandlerJSONAdapter.handleErrorListAsString(errorList, locale, ","));
		} else {//the lastModified date is available only if there is no error
			Date lastModifiedObj = null;
			if (originalLastModifiedDate != null && lastModifiedDate != null) {
				// A fresh lastEdit is reloaded only when the client's date is not before the
				// stored one. Example: the client sends 10:00 and the stored value is 10:00, so
				// the item is reloaded after the save and its new time is returned. If the client
				// sends 09:55 against a stored 10:00, lastModifiedObj stays null.
				if (!lastModifiedDate.before(originalLastModifiedDate)) {
					workItemBean = ItemBL.loadWorkItemSystemAttributes(workItemID);
					if (workItemBean != null) {
						lastModifiedObj = workItemBean.getLastEdit();
					}
				}
			}								
			return CommentJSON.getResult(DateTimeUtils.getInstance().formatISODateTime(lastModifiedObj));
		}
	}
	
	/**
	 * Adds the inline persons without read right as informed on the item
	 * @param workItemBean
	 * @param inlinePersons
	 * @param personBean
	 * @param locale
	 */
	private static void addAsInformedPersonsWithNoReadRight(TWorkItemBean workItemBean, Set<Integer> inlinePersons,
			TPersonBean personBean, Locale locale) {
		if (inlinePersons != null && !inlinePersons.isEmpty()) {
			// Persons who can already read the item are left alone; each person without read right
			// is saved through its own AddWatcherBL call.
			inlinePersons.forEach(personID -> {
				boolean isAllowedToRead = AccessBeans.isAllowedToRead(workItemBean, personID);
				LOGGER.debug("The user: " + personID + " has read right: " + isAllowedToRead + " for item: " + workItemBean.getObjectID());
				if (!isAllowedToRead) {
					LOGGER.debug("Adding user: " + personID + " as informed to item: " + workItemBean.getObjectID());
					AddWatcherBL.saveToDb(workItemBean.getObjectID(), "i", Arrays.asList(personID), personBean, locale);
				}
			});
		}
	}
	
	/**
	 * Checks whether the user has access rights to read the comments
	 * @param workItemBean
	 * @param fieldRestrictions
	 * @param personID
	 * @return
	 */
	public static boolean canUserReadTheComments(TWorkItemBean workItemBean, Map<Integer, Integer> fieldRestrictions, Integer personID) {
		if (workItemBean != null) {
			// The item read right is checked first; the field restriction can only narrow it
			// further.
			if (!AccessBeans.isAllowedToRead(workItemBean, personID)) {
				return false;
			}
			Integer workItemID = workItemBean.getObjectID();
			if (workItemID == null) {
				return false;
			}
			// A null restriction map, or no entry for the comment field, means the comment field
			// is not restricted.
			if (fieldRestrictions == null) {
				return true;
			}
			Integer commentRestriction = fieldRestrictions.get(SystemFields.INTEGER_COMMENT);
			//3: the comment field is hidden for the user
			return commentRestriction == null || !commentRestriction.equals(3);	
		}
		return false;
	}

	/**
	 * Checks whether the user has access rights to edit the comments
	 * @param workItemBean
	 * @param fieldRestrictions 
	 * @param personBean
	 * @return
	 */
	public static boolean canUserEditTheComments(TWorkItemBean workItemBean, Map<Integer, Integer> fieldRestrictions, TPersonBean personBean) {
		if (workItemBean != null) {
			// Without the right to change the item, the result is false, whatever the field
			// restriction says.
			boolean itemIsEditable = AccessBeans.isAllowedToChange(workItemBean, personBean.getObjectID());
			if (!itemIsEditable) {
				return itemIsEditable;
			}
			// As for reading, no map or no entry permits editing; any other value than the
			// writable one denies it.
			if (fieldRestrictions == null) {
				return true;
			}
			Integer commentRestriction = fieldRestrictions.get(SystemFields.INTEGER_COMMENT);
			//1: the comment field is writable for the user
			return commentRestriction == null || commentRestriction.equals(1);	
		}
		return false;
	}
	
	/**
	 * Loads the last comment of a work item
	 * */
	public static Integer loadLastInsertedComment(Integer workItemID) {
		//23: field ID of the comment field
		List<TFieldChangeBean> lastComments = FieldChangeBL.loadByWorkItemIdAndFieldID(workItemID, 23, true);		
		// The first element of the returned list is taken; null is returned when the item has no
		// such field changes.
		if (lastComments != null && !lastComments.isEmpty()) {
			return lastComments.get(0).getObjectID();
		}
		return null;
	}
	
	/**
	 * Creates comment rows
	 * @param historyValues
	 * @param macroContext
	 * @param isProjectActive
	 * @param isProjectAdmin
	 * @param itemIDToLikedCommentsByPerson
	 * @param commentIDToLikes
	 * @param personID
	 * @param locale
	 * @return
	 */
	public static List<CommentRow> createCommentRows(List<HistoryValues> historyValues,  MacroContext macroContext,
			boolean isProjectActive, boolean isProjectAdmin, Map<Integer, TCommentLikeBean> itemIDToLikedCommentsByPerson,
			Map<Integer, List<TCommentLikeBean>> commentIDToLikes, Integer personID, Locale locale) {
		// Builds one row per history value in the same order. The list must be non-null.
		List<CommentRow> comments = new ArrayList<>();
		historyValues.forEach(hv -> comments.add(createCommentRow(hv, macroContext, isProjectActive, isProjectAdmin, itemIDToLikedCommentsByPerson,
				commentIDToLikes, personID, locale)));
		return comments;
	}
	
	/**
	 * Creates a comment row
	 * @param historyValues
	 * @param macroContext
	 * @param isProjectActive
	 * @param isProjectAdmin
	 * @param itemIDToLikedCommentsByPerson
	 * @param commentIDToLikes
	 * @param personID
	 * @param locale
	 * @return
	 */
	public static CommentRow createCommentRow(HistoryValues historyValues,  MacroContext macroContext,
			boolean isProjectActive, boolean isProjectAdmin, Map<Integer, TCommentLikeBean> itemIDToLikedCommentsByPerson,
			Map<Integer, List<TCommentLikeBean>> commentIDToLikes, Integer personID, Locale locale) {
		CommentRow commentRow = new CommentRow();
		Integer commentId = historyValues.getObjectID();
		Date created = historyValues.getLastEdit();
		String createdAgo = "";
		// createdAgo stays empty when the history value has no date.
		if (created != null) {
			createdAgo = DateTimeUtils.getInstance().formatDateAgo(created, locale);
		}
		commentRow.setCreated(created);
		commentRow.setCreatedAgo(createdAgo);
		// Macros are replaced for display; a null result becomes an empty string, so the later
		// string operations always have text.
		String commentTxt = MacroReplaceInNonWikiEnvBL.replaceMacrosInHtml(historyValues.getNewShowValue(), macroContext);
		if (commentTxt == null || commentTxt.isEmpty()) {
			commentTxt = "";
		}
		String plainComment = "";
		try{
			String commentTxtCpy =commentTxt;		
			// Replacing <br> with a space keeps words from separate lines from running together in
			// the plain preview.
			commentTxtCpy = commentTxtCpy.replaceAll("<br>", " ");
			plainComment = Html2Text.getNewInstance().convertToPlain(commentTxtCpy, false);				
			// Example: a 200-character plain text is cut to 140 characters plus "...", 143 in all.
			if (plainComment.length() > 140) {
				plainComment = plainComment.substring(0, 140) + "...";
			}
		}catch(Exception e){
			LOGGER.error(e);
			
		}		
		
		commentRow.setElidedCommentTxt(plainComment);
		// Every row starts as elided, whatever the length of the text.
		commentRow.setCommentElided(true);
		commentRow.setComment(commentTxt);
		// Without a personID, editable is not set and keeps CommentRow's default.
		if (personID != null) {
			commentRow.setEditable(editableComment(historyValues, personID, isProjectActive, isProjectAdmin));
		}
		if (itemIDToLikedCommentsByPerson != null) {
			// Marks the row as liked when the current person's like map has an entry for this
			// comment ID.
			commentRow.setLike(itemIDToLikedCommentsByPerson.get(commentId) != null);
		}		
		Integer noLikes = 0;
		// Comments with no like entry report 0 likes.
		if (commentIDToLikes != null && commentIDToLikes.containsKey(commentId)) {
			noLikes = commentIDToLikes.get(commentId).size();
		}

		commentRow.setNoOfLikes(noLikes);
		commentRow.setId(commentId);
		commentRow.setAuthorID(historyValues.getChangedByID());
		commentRow.setAuthor(historyValues.getChangedByName());
		return commentRow;
	}	
	
	
	
	/**
	 * Check if the given comment exist.
	 * @param commentID
	 * @return
	 */
	public static boolean isCommentExists(Integer commentID) {
		// True only when a field change row with this ID exists and its field key is the comment
		// field, so IDs of other field changes are rejected. A null ID gives false.
		if(commentID != null ) { 
			TFieldChangeBean commentBean = FieldChangeBL.loadByPrimaryKey(commentID); 
			if(commentBean!=null && SystemFields.INTEGER_COMMENT.equals(commentBean.getFieldKey())) {
				return true;
			} 
			return false;
		}
		return false;
	}
}
