package com.pribevan.track.admin.customize.lists;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.customize.lists.systemOption.PersonConfigBL;
import com.pribevan.track.fieldType.constants.SystemFields;

/**
 * The lists whose options a field offers.
 */
public class ListBL {

	private ListBL() {
	}

	/**
	 * The business logic of the options of the field's list; null if the field's options have no
	 * business logic of their own (the option ID does not matter for the system lists).
	 */
	public static OptionBaseBL getOptionBaseInstance(Integer fieldID, Integer optionID) {
		if (fieldID != null && fieldID.intValue() == SystemFields.ISSUETYPE) {
			return IssueTypeBL.getInstance();
		}
		if (fieldID != null && (fieldID.intValue() == SystemFields.MANAGER || fieldID.intValue() == SystemFields.RESPONSIBLE
				|| fieldID.intValue() == SystemFields.ORIGINATOR || fieldID.intValue() == SystemFields.CHANGEDBY)) {
			return PersonConfigBL.getInstance();
		}
		return null;
	}

	/**
	 * The public lists (repository type 2), by name.
	 */
	public static java.util.List<com.pribevan.track.beans.TListBean> loadPublicLists() {
		java.util.List<com.pribevan.track.beans.TListBean> lists = new java.util.ArrayList<>();
		org.apache.torque.util.Criteria criteria = new org.apache.torque.util.Criteria();
		criteria.add(com.pribevan.track.persist.TListPeer.REPOSITORYTYPE, 2);
		criteria.addAscendingOrderByColumn(com.pribevan.track.persist.TListPeer.NAME);
		try {
			for (Object list : com.pribevan.track.persist.TListPeer.doSelect(criteria)) {
				lists.add(((com.pribevan.track.persist.TList) list).getBean());
			}
		} catch (org.apache.torque.TorqueException e) {
			org.apache.logging.log4j.LogManager.getLogger(ListBL.class).error("Loading the public lists failed: " + e.getMessage(), e);
		}
		return lists;
	}

	/**
	 * Saves the list; its ID, null if the save failed.
	 */
	public static Integer save(com.pribevan.track.beans.TListBean listBean) {
		try {
			com.pribevan.track.persist.TList list = com.pribevan.track.persist.TList.createTList(listBean);
			list.save();
			return list.getObjectID();
		} catch (Exception e) {
			org.apache.logging.log4j.LogManager.getLogger(ListBL.class).error("Saving the list " + listBean.getName() + " failed: " + e.getMessage(), e);
			return null;
		}
	}
}
