/*
 * Loads the general settings of a field configuration by its ID and saves one setting, both
 * through one DAO the class holds.
 */
package com.pribevan.track.admin.customize.treeConfig.field;

import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.GeneralSettingsDAO;

import java.util.List;

/**
 * The general settings (parameters by code) of a field configuration.
 */
public class GeneralSettingsBL {

	/**
	 * Taken from the DAO factory once, when the class loads, and shared by both methods.
	 */
	private static GeneralSettingsDAO generalSettingsDAO = DAOFactory.getFactory().getGeneralSettingsDAO();

	public static List<TGeneralSettingsBean> loadByConfig(Integer configID) {
		return generalSettingsDAO.loadByConfig(configID);
	}

	public static Integer save(TGeneralSettingsBean generalSettingsBean) {
		return generalSettingsDAO.save(generalSettingsBean);
	}
}
