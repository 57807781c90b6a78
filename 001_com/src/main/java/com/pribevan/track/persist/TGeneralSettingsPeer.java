/*
 * Loads and saves the general settings that belong to a field configuration. loadByConfig returns
 * the settings of one configuration sorted by parameter code and then by ID. save stores one
 * setting and returns its generated ID.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.dao.GeneralSettingsDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The general settings of the field configurations of TGENERALSETTINGS.
 */
public class TGeneralSettingsPeer extends com.pribevan.track.persist.BaseTGeneralSettingsPeer implements GeneralSettingsDAO {

	private static final Logger LOGGER = LogManager.getLogger(TGeneralSettingsPeer.class);

	@Override
	public List<TGeneralSettingsBean> loadByConfig(Integer configID) {
		List<TGeneralSettingsBean> beans = new ArrayList<>();
		// A null configuration returns an empty list without a query.
		if (configID == null) {
			return beans;
		}
		Criteria criteria = new Criteria();
		criteria.add(CONFIG, configID);
		criteria.addAscendingOrderByColumn(PARAMETERCODE);
		// ID as the second sort key keeps several settings with the same parameter code in a
		// repeatable order.
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TGeneralSettings generalSettings : doSelect(criteria)) {
				beans.add(generalSettings.getBean());
			}
		} catch (TorqueException e) {
			// A query error is logged, and the list returned is empty.
			LOGGER.error("Loading the general settings of the config " + configID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public Integer save(TGeneralSettingsBean generalSettingsBean) {
		try {
			TGeneralSettings generalSettings = TGeneralSettings.createTGeneralSettings(generalSettingsBean);
			generalSettings.save();
			return generalSettings.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the general setting failed: " + e.getMessage(), e);
			return null;
		}
	}
}
