package com.pribevan.track.dao;

import com.pribevan.track.beans.TGeneralSettingsBean;

import java.util.List;

/**
 * Reads and writes the general settings of the field configurations (TGENERALSETTINGS).
 */
public interface GeneralSettingsDAO {

	/**
	 * The settings of a field configuration, by parameter code.
	 */
	List<TGeneralSettingsBean> loadByConfig(Integer configID);

	/**
	 * Saves a new or changed setting; gives its ID.
	 */
	Integer save(TGeneralSettingsBean generalSettingsBean);
}
