package com.pribevan.track.admin.customize.treeConfig.field;

import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The configurations of the fields.
 */
public class FieldConfigBL {

	private FieldConfigBL() {
	}

	public static List<TFieldConfigBean> loadAllForFields(Set<Integer> fieldIDs) {
		return DAOFactory.getFactory().getFieldConfigDAO().loadAllForFields(fieldIDs);
	}

	/**
	 * The default configurations (of no workspace type, item type or workspace) of the fields.
	 */
	public static List<TFieldConfigBean> loadDefaultForFields(List<Integer> fieldIDs) {
		return com.pribevan.track.dao.DAOFactory.getFactory().getFieldConfigDAO().loadDefaultForFields(fieldIDs);
	}

	/**
	 * The default configurations (of no item type, workspace type or workspace) of the active
	 * fields.
	 */
	public static List<TFieldConfigBean> loadDefault() {
		return DAOFactory.getFactory().getFieldConfigDAO().loadDefaultForFields(
				FieldBL.loadActive().stream().map(TFieldBean::getObjectID).collect(Collectors.toList()));
	}

	/**
	 * Saves the field configuration; its ID, null if the save failed.
	 */
	public static Integer save(TFieldConfigBean fieldConfigBean) {
		try {
			com.pribevan.track.persist.TFieldConfig fieldConfig = com.pribevan.track.persist.TFieldConfig.createTFieldConfig(fieldConfigBean);
			fieldConfig.save();
			return fieldConfig.getObjectID();
		} catch (Exception e) {
			org.apache.logging.log4j.LogManager.getLogger(FieldConfigBL.class).error("Saving the field configuration failed: " + e.getMessage(), e);
			return null;
		}
	}
}
