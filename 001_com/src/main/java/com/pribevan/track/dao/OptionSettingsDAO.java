package com.pribevan.track.dao;

import com.pribevan.track.beans.TOptionSettingsBean;

/**
 * Reads and writes the list of a list field's configuration (TOPTIONSETTINGS).
 */
public interface OptionSettingsDAO {

	/**
	 * The settings of a field configuration for a parameter (null: the field's own list).
	 */
	TOptionSettingsBean loadByConfigAndParameter(Integer configID, Integer parameterCode);

	/**
	 * Saves the settings; gives their ID.
	 */
	Integer save(TOptionSettingsBean optionSettingsBean);
}
