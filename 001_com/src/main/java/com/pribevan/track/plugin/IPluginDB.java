package com.pribevan.track.plugin;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * A plug-in (field type) with a database of its own: the start adds its Torque connection
 * settings to the program's.
 */
public interface IPluginDB {

	PropertiesConfiguration getDBConnectionProps();
}
