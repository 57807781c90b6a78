/*
 * Reads, saves and deletes the comments of a work item for REST callers, returning JSON text. Each
 * method loads the item and asks AccessBeans for the person's field restrictions in that item's
 * project and item type. CommentTabBL then decides the read or edit rights before anything is
 * returned or changed. A comment is a field-change row keyed by the comment system field;
 * isCommentExists checks that key before any edit or delete. Failures are reported as RSuccessBean
 * with success false rather than thrown.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.history.FieldChangeBL;
import com.pribevan.track.item.history.HistorySaverBL;
import com.pribevan.track.item.itemDetailTab.comment.CommentRow;
import com.pribevan.track.item.itemDetailTab.comment.CommentTabBL;
import com.pribevan.track.json.JSONUtility;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RCommentsBL {

	private static final Logger LOGGER = LogManager.getLogger(RCommentsBL.class);
	private static final RCommentsBL instance = new RCommentsBL();

	private RCommentsBL() {
	}

	public static RCommentsBL getInstance() {
		return instance;
	}

	public String getComments(Integer workItemID, TPersonBean personBean, Locale locale) {
		try {
			TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
			// A null item and a failed load both fall through to the shared PERM_ERROR_ITEM_CHANGE
			// reply at the end.
			if (workItemBean != null) {
				Map<Integer, Integer> fieldRestrictions = AccessBeans.getFieldRestrictions(personBean.getObjectID(),
						workItemBean.getProjectID(), workItemBean.getListTypeID(), true);
				boolean canRead = CommentTabBL.canUserReadTheComments(workItemBean, fieldRestrictions,
						personBean.getObjectID());
				LOGGER.debug("The user can read the comments: " + canRead);
				if (canRead) {
					// The list text from CommentTabBL is returned as is, not wrapped in an
					// RSuccessBean.
					return CommentTabBL.getCommentsList(workItemID, workItemBean.getProjectID(), personBean, locale);
				} else {
					return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false,
							"The user (who is logged in) does not have read rights for item/comment(s)."));
				}
			}
		} catch (ItemLoaderException e) {
			LOGGER.debug("Failed to load the work item by id: " + workItemID);
			LOGGER.error(e);
		}
		return RCommonHelper.getInstance()
				.convertToJson(new RSuccessBean(null, false, RestError.PERM_ERROR_ITEM_CHANGE.getError()));
	}

	/**
	 * A null commentID creates a new comment, and a non-null one edits that comment. A null item
	 * id or a null comment goes straight to GENERAL_ERROR.
	 */
	public String saveComment(Integer workItemID, Integer commentID, CommentRow comment, TPersonBean personBean,
			Locale locale) {
		if (workItemID != null && comment != null) {
			TWorkItemBean workItemBean = null;								
			try {
				workItemBean = ItemBL.loadWorkItem(workItemID);			
			} catch (ItemLoaderException e) {
				// A failed load leaves workItemBean null, which ends in the GENERAL_ERROR reply.
				LOGGER.debug("Failed to load items!");
			}
			if (workItemBean != null) {
				// The existence check comes before the rights check, so an unknown id reports
				// "does not exist" even to a user without edit rights.
				if (commentID!=null) {
					boolean exists = isCommentExists(commentID);
					if (!exists) {
						return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, "The selected comment does not exist!"));
					}	
				}
				Map<Integer, Integer> fieldRestrictions = AccessBeans.getFieldRestrictions(personBean.getObjectID(),
						workItemBean.getProjectID(), workItemBean.getListTypeID(), true);
				boolean canEdit = CommentTabBL.canUserEditTheComments(workItemBean, fieldRestrictions, personBean);
				LOGGER.debug("The user can edit the comments: " + canEdit);
				if (!canEdit) {					
					return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false,
							"The user (who is logged in) does not have edit rights for item/comment(s)."));
				}		
				List<ErrorData> errors = CommentTabBL.saveComment(workItemBean, comment.getComment(), commentID,
						null, personBean, locale);
				// Only a non-null, empty error list counts as success. A null list or any
				// ErrorData falls through to GENERAL_ERROR, and the specific errors are not passed
				// on.
				if (errors!=null && errors.isEmpty()) {
					if (commentID == null) {
						// saveComment gives no new id, so the newest comment of the item is
						// loaded. For example, adding a comment to item 42 replies with success
						// true and the id of item 42's latest comment.
						commentID = CommentTabBL.loadLastInsertedComment(workItemID);
					}
					return encodeCommentSave(commentID);
				}
			}
		} 
		return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
		
	}
	
	/**
	 * A failed item load returns GENERAL_ERROR at once. The comment must exist and the person must
	 * hold edit rights before HistorySaverBL deletes it.
	 */
	public String deleteComment(Integer workitemID, Integer commentID, TPersonBean personBean, Locale locale) {
		TWorkItemBean workItemBean = null;								
		try {
			workItemBean = ItemBL.loadWorkItem(workitemID);			
		} catch (ItemLoaderException e) {
			LOGGER.debug("Failed to load items!");
			return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, RestError.GENERAL_ERROR.getError()));
		}
		
		Map<Integer, Integer> fieldRestrictions = AccessBeans.getFieldRestrictions(personBean.getObjectID(),
				workItemBean.getProjectID(), workItemBean.getListTypeID(), true);
			
		boolean exists = isCommentExists(commentID);
		LOGGER.debug("The comment exists: " + exists);
		if (!exists) {
			return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, "The selected comment does not exist!"));
		}	
		
		boolean canEdit = CommentTabBL.canUserEditTheComments(workItemBean, fieldRestrictions, personBean);		
		LOGGER.debug("The user can edit it: " + canEdit);
		if (canEdit) {
			HistorySaverBL.deleteComment(workitemID, personBean, locale, commentID);
			return RCommonHelper.getInstance().convertToJson(new RSuccessBean("The comment has been deleted!", true, null));
		} else {
			return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false,
					"The user (who is logged in) does not have edit rights for item/comment(s)."));
		}		
	}

	/**
	 * True only when the id loads a field-change row whose field key is the comment system field.
	 * A null id, a missing row or a change of another field, such as a status change, all give
	 * false.
	 */
	private boolean isCommentExists(Integer commentID) {
		if (commentID != null) {
			TFieldChangeBean commentBean = FieldChangeBL.loadByPrimaryKey(commentID);
			if (commentBean != null && SystemFields.INTEGER_COMMENT.equals(commentBean.getFieldKey())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Builds the success reply by hand: a JSON object holding success true and the saved comment's
	 * id.
	 */
	private String encodeCommentSave(Integer commentID) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendIntegerValue(sb, "id", commentID, true);
		sb.append("}");
		return sb.toString();
	}

}
