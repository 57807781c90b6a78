package com.pribevan.track;

import com.pribevan.track.dbase.HandleHome;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Settings of the installation, read from GeneralSettings.properties in the home folder. A
 * missing file or key gives the default.
 */
public class GeneralSettings {
	private static final Logger LOGGER = LogManager.getLogger(GeneralSettings.class);

	private static Properties properties;

	private GeneralSettings() {
	}

	private static synchronized Properties getProperties() {
		if (properties == null) {
			properties = new Properties();
			File file = new File(HandleHome.getRalrorio_Home(), "GeneralSettings.properties");
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					properties.load(in);
				} catch (IOException e) {
					LOGGER.warn("Reading " + file + " failed: " + e.getMessage());
				}
			}
		}
		return properties;
	}

	/**
	 * The domains (host[:port], without protocol) whose pages may send requests to this server,
	 * from the comma separated "allowedCrossSiteDomains".
	 */
	public static String[] getAllowedCrossSiteDomains() {
		String domains = getProperties().getProperty("allowedCrossSiteDomains");
		if (domains == null || domains.trim().isEmpty()) {
			return new String[0];
		}
		return domains.trim().split("\\s*,\\s*");
	}

	/**
	 * The watchdog's limit: "watcherJobMaximalMinutes", default 60.
	 */
	public static long getWatcherJobMaximalMinutes() {
		return Long.parseLong(getProperties().getProperty("watcherJobMaximalMinutes", "60").trim());
	}

	/**
	 * The job the watchdog watches: "watcherJobWatchedJobName", null for the e-mail listener.
	 */
	public static String getWatcherJobWatchedJobName() {
		return getProperties().getProperty("watcherJobWatchedJobName");
	}

	/**
	 * Whom the watchdog warns: "watcherJobMailTo" (addresses separated by ";"), null for the
	 * system administrators.
	 */
	public static String getWatcherJobMailTo() {
		return getProperties().getProperty("watcherJobMailTo");
	}
}
