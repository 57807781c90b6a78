package com.pribevan.track.item.history;

import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.THistoryTransactionBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.HistoryDAO;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.like.CommentLikeBL;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Saves the comments of the items: a comment is a change of the comment field in a history
 * transaction of its author. Changing a comment keeps the former text as its old value.
 */
public class HistorySaverBL {

	private static final Logger LOGGER = LogManager.getLogger(HistorySaverBL.class);

	private static HistoryDAO historyDAO = DAOFactory.getFactory().getHistoryDAO();

	private HistorySaverBL() {
	}

	/**
	 * Adds a comment to an item (parentID: the comment answered, not kept apart)
	 */
	public static List<ErrorData> addComment(Integer workItemID, TPersonBean personBean, Locale locale, String comment,
			boolean sendNotification, Integer parentID) {
		List<ErrorData> errors = new ArrayList<>();
		if (workItemID == null || comment == null || comment.trim().isEmpty()) {
			errors.add(new ErrorData("item.tabs.comment.err.empty"));
			return errors;
		}
		THistoryTransactionBean transactionBean = new THistoryTransactionBean();
		transactionBean.setWorkItem(workItemID);
		transactionBean.setChangedByID(personBean.getObjectID());
		transactionBean.setLastEdit(new Date());
		Integer transactionID = historyDAO.saveTransaction(transactionBean);
		TFieldChangeBean fieldChangeBean = new TFieldChangeBean();
		fieldChangeBean.setHistoryTransaction(transactionID);
		fieldChangeBean.setFieldKey(SystemFields.INTEGER_COMMENT);
		fieldChangeBean.setNewTextValue(comment);
		if (transactionID == null || historyDAO.saveFieldChange(fieldChangeBean) == null) {
			errors.add(new ErrorData("item.tabs.comment.err.save"));
		}
		LOGGER.debug("Comment added to item " + workItemID);
		return errors;
	}

	/**
	 * Changes the text of a comment of the item
	 */
	public static List<ErrorData> changeComment(Integer workItemID, TPersonBean personBean, Locale locale,
			Integer commentID, String comment) {
		List<ErrorData> errors = new ArrayList<>();
		TFieldChangeBean fieldChangeBean = FieldChangeBL.loadByPrimaryKey(commentID);
		if (fieldChangeBean == null || !SystemFields.INTEGER_COMMENT.equals(fieldChangeBean.getFieldKey())
				|| comment == null || comment.trim().isEmpty()) {
			errors.add(new ErrorData("item.tabs.comment.err.save"));
			return errors;
		}
		fieldChangeBean.setOldTextValue(fieldChangeBean.getNewTextValue());
		fieldChangeBean.setNewTextValue(comment);
		if (FieldChangeBL.save(fieldChangeBean) == null) {
			errors.add(new ErrorData("item.tabs.comment.err.save"));
		}
		LOGGER.debug("Comment " + commentID + " of item " + workItemID + " changed by " + personBean.getObjectID());
		return errors;
	}

	/**
	 * Deletes a comment of the item with its likes
	 */
	public static void deleteComment(Integer workItemID, TPersonBean personBean, Locale locale, Integer commentID) {
		CommentLikeBL.deleteByComment(commentID);
		FieldChangeBL.delete(commentID);
		LOGGER.debug("Comment " + commentID + " of item " + workItemID + " deleted by " + personBean.getObjectID());
	}
}
