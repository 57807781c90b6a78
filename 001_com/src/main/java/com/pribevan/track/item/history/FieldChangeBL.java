package com.pribevan.track.item.history;

import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.FieldChangeDAO;

import java.util.List;

/**
 * The field changes of the item history (TFIELDCHANGE) one by one.
 */
public class FieldChangeBL {

	private static FieldChangeDAO fieldChangeDAO = DAOFactory.getFactory().getFieldChangeDAO();

	private FieldChangeBL() {
	}

	public static TFieldChangeBean loadByPrimaryKey(Integer objectID) {
		if (objectID == null) {
			return null;
		}
		return fieldChangeDAO.loadByPrimaryKey(objectID);
	}

	/**
	 * The changes of a field of an item, the newest first when descending.
	 */
	public static List<TFieldChangeBean> loadByWorkItemIdAndFieldID(Integer workItemID, Integer fieldID, boolean descending) {
		return fieldChangeDAO.loadByWorkItemAndField(workItemID, fieldID, descending);
	}

	public static Integer save(TFieldChangeBean fieldChangeBean) {
		return fieldChangeDAO.save(fieldChangeBean);
	}

	public static void delete(Integer objectID) {
		fieldChangeDAO.delete(objectID);
	}
}
