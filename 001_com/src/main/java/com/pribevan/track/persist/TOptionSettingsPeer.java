/*
 * Finds the settings row of a list field configuration for one parameter code, or for no code, and
 * saves such rows. Only the first matching row is returned. Failures are logged and give null.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TOptionSettingsBean;
import com.pribevan.track.dao.OptionSettingsDAO;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The lists of the list fields' configurations, of TOPTIONSETTINGS.
 */
public class TOptionSettingsPeer extends com.pribevan.track.persist.BaseTOptionSettingsPeer implements OptionSettingsDAO {

	private static final Logger LOGGER = LogManager.getLogger(TOptionSettingsPeer.class);

	@Override
	public TOptionSettingsBean loadByConfigAndParameter(Integer configID, Integer parameterCode) {
		Criteria criteria = new Criteria();
		criteria.add(CONFIG, configID);
		// In SQL, = NULL never matches, so a null code is searched with IS NULL. That finds the
		// settings stored without a parameter code.
		if (parameterCode == null) {
			criteria.add(PARAMETERCODE, (Object) null, Criteria.ISNULL);
		} else {
			criteria.add(PARAMETERCODE, parameterCode);
		}
		try {
			List<TOptionSettings> optionSettings = doSelect(criteria);
			if (!optionSettings.isEmpty()) {
				// Only the first matching row is used. The method returns null when no row matches
				// or when the select fails.
				return optionSettings.get(0).getBean();
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the option settings of the configuration " + configID + " failed: " + e.getMessage(), e);
		}
		return null;
	}

	@Override
	public Integer save(TOptionSettingsBean optionSettingsBean) {
		try {
			// Any exception from conversion or saving makes the method return null instead of the
			// key.
			TOptionSettings optionSettings = TOptionSettings.createTOptionSettings(optionSettingsBean);
			optionSettings.save();
			return optionSettings.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the option settings failed: " + e.getMessage(), e);
			return null;
		}
	}
}
