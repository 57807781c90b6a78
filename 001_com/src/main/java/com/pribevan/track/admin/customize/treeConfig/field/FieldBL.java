package com.pribevan.track.admin.customize.treeConfig.field;

import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The business logic of the field definitions.
 */
public class FieldBL {

	private FieldBL() {
	}

	/**
	 * The names of the fields by their IDs.
	 */
	public static Map<Integer, String> getFieldIdToName(Set<Integer> fieldIDs) {
		Map<Integer, String> fieldIDToName = new HashMap<>();
		for (TFieldBean fieldBean : DAOFactory.getFactory().getFieldDAO().loadByKeys(fieldIDs)) {
			fieldIDToName.put(fieldBean.getObjectID(), fieldBean.getName());
		}
		return fieldIDToName;
	}
}
