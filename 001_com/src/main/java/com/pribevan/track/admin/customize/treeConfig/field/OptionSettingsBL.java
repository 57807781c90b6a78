package com.pribevan.track.admin.customize.treeConfig.field;

import com.pribevan.track.beans.TOptionSettingsBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.OptionSettingsDAO;

/**
 * The list a list field's configuration takes its options from.
 */
public class OptionSettingsBL {

	private static OptionSettingsDAO optionSettingsDAO = DAOFactory.getFactory().getOptionSettingsDAO();

	private OptionSettingsBL() {
	}

	/**
	 * The settings of a field configuration for a parameter (null: the field's own list).
	 */
	public static TOptionSettingsBean loadByConfigAndParameter(Integer configID, Integer parameterCode) {
		return optionSettingsDAO.loadByConfigAndParameter(configID, parameterCode);
	}

	/**
	 * Saves the settings; gives their ID.
	 */
	public static Integer save(TOptionSettingsBean optionSettingsBean) {
		return optionSettingsDAO.save(optionSettingsBean);
	}
}
