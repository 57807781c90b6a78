/*
 * Loads, saves and deletes the attachment rows of items. Both loads build a criteria and pass it
 * to one helper that converts rows to beans, logging failures and returning what was read. Save
 * returns the new key, or null on failure.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.dao.AttachmentDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The attachments of the items.
 */
public class TAttachmentPeer extends com.pribevan.track.persist.BaseTAttachmentPeer implements AttachmentDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TAttachmentPeer.class);

	@Override
	public TAttachmentBean loadByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TAttachmentBean> attachments = select(criteria);
		// A lookup by key yields at most one row, and no row gives null.
		return attachments.isEmpty() ? null : attachments.get(0);
	}

	@Override
	public List<TAttachmentBean> loadByWorkItem(Integer workItemID) {
		Criteria criteria = new Criteria();
		criteria.add(WORKITEM, workItemID);
		// An item's attachments come sorted by file name.
		criteria.addAscendingOrderByColumn(FILENAME);
		return select(criteria);
	}

	@Override
	public Integer save(TAttachmentBean attachmentBean) {
		try {
			TAttachment attachment = TAttachment.createTAttachment(attachmentBean);
			attachment.save();
			// The new key is only returned, not written into attachmentBean, so callers must take
			// it from the return value.
			return attachment.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the attachment " + attachmentBean.getFileName() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the attachment " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	private static List<TAttachmentBean> select(Criteria criteria) {
		List<TAttachmentBean> attachments = new ArrayList<>();
		try {
			for (TAttachment attachment : doSelect(criteria)) {
				attachments.add(attachment.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the attachments failed: " + e.getMessage(), e);
		}
		return attachments;
	}
}
