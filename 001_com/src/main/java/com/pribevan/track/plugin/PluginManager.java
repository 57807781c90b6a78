package com.pribevan.track.plugin;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Makes the plug-in classes (item detail tabs, ...) the descriptors name.
 */
public class PluginManager {

	private static final Logger LOGGER = LogManager.getLogger(PluginManager.class);

	private PluginManager() {
	}

	/**
	 * A new instance of the named class; null when it cannot be made.
	 */
	public static Object instanciatePluginClass(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			LOGGER.error("Making the plug-in " + className + " failed: " + e.getMessage(), e);
			return null;
		}
	}
}
