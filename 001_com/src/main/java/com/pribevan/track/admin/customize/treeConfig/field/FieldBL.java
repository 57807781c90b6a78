package com.pribevan.track.admin.customize.treeConfig.field;

import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The business logic of the field definitions.
 */
public class FieldBL {

	private FieldBL() {
	}

	public static TFieldBean loadByPrimaryKey(Integer fieldID) {
		List<TFieldBean> fields = DAOFactory.getFactory().getFieldDAO().loadByKeys(Arrays.asList(fieldID));
		return fields.isEmpty() ? null : fields.get(0);
	}

	public static List<TFieldBean> loadByFieldIDs(Object[] fieldIDs) {
		List<Integer> ids = new ArrayList<>();
		for (Object fieldID : fieldIDs) {
			ids.add((Integer) fieldID);
		}
		return DAOFactory.getFactory().getFieldDAO().loadByKeys(ids);
	}

	/**
	 * The field with the name; null if there is none.
	 */
	public static TFieldBean loadByName(String name) {
		List<TFieldBean> fields = loadByNames(Arrays.asList(name));
		return fields.isEmpty() ? null : fields.get(0);
	}

	public static List<TFieldBean> loadByNames(List<String> names) {
		return DAOFactory.getFactory().getFieldDAO().loadByNames(names);
	}

	/**
	 * The fields an item has: those that are not deprecated.
	 */
	public static List<TFieldBean> loadActive() {
		return DAOFactory.getFactory().getFieldDAO().loadActive();
	}

	/**
	 * The active fields of the field type (TFIELD.FIELDTYPE).
	 */
	public static List<TFieldBean> loadByFieldType(String fieldType) {
		List<TFieldBean> fieldBeans = new java.util.ArrayList<>();
		for (TFieldBean fieldBean : loadActive()) {
			if (fieldType != null && fieldType.equals(fieldBean.getFieldType())) {
				fieldBeans.add(fieldBean);
			}
		}
		return fieldBeans;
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

	public static List<TFieldBean> loadByFieldIDs(Collection<Integer> fieldIDs) {
		return DAOFactory.getFactory().getFieldDAO().loadByKeys(fieldIDs);
	}

	/**
	 * Saves the field; its ID, null if the save failed.
	 */
	public static Integer save(TFieldBean fieldBean) {
		try {
			com.pribevan.track.persist.TField field = com.pribevan.track.persist.TField.createTField(fieldBean);
			field.save();
			fieldBean.setObjectID(field.getObjectID());
			return field.getObjectID();
		} catch (Exception e) {
			org.apache.logging.log4j.LogManager.getLogger(FieldBL.class).error("Saving the field " + fieldBean.getName() + " failed: " + e.getMessage(), e);
			return null;
		}
	}
}
