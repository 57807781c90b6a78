package com.pribevan.track.dao;

import com.pribevan.track.beans.TAttachmentBean;

import java.util.List;

/**
 * The attachments of the items (TATTACHMENT).
 */
public interface AttachmentDAO {

	TAttachmentBean loadByPrimaryKey(Integer objectID);

	/**
	 * The attachments of an item by their file name.
	 */
	List<TAttachmentBean> loadByWorkItem(Integer workItemID);

	Integer save(TAttachmentBean attachmentBean);

	void delete(Integer objectID);
}
