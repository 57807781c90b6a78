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

	/**
	 * The text width of the LaTeX export in pixels, the reference for table widths:
	 * "exportLaTeXTextWidth", default 600.
	 */
	public static Integer getExportLaTeXTextWidth() {
		return Integer.valueOf(getProperties().getProperty("exportLaTeXTextWidth", "600").trim());
	}

	/**
	 * How much wider the landscape text is than the portrait text: "exportLaTeXLandscapeRatio",
	 * default 1.4.
	 */
	public static double getExportLaTeXLandscapeRatio() {
		return Double.parseDouble(getProperties().getProperty("exportLaTeXLandscapeRatio", "1.4").trim());
	}

	/**
	 * Whether the pages get the onboarding tool's tags: "userlaneOn", default false.
	 */
	public static boolean isUserlaneOn() {
		return Boolean.parseBoolean(getProperties().getProperty("userlaneOn", "false").trim());
	}

	/**
	 * The licence key server of the personal edition: "tKeygenURL", default a server on this
	 * machine (see the README).
	 */
	public static String getTKeygenURL() {
		return getProperties().getProperty("tKeygenURL", "http://localhost:8099/keygen").trim();
	}

	/**
	 * The page where a licence is bought, the purchase parameters appended: "purchaseURL",
	 * default a page on this machine.
	 */
	public static String getPurchaseURL() {
		return getProperties().getProperty("purchaseURL", "http://localhost:8099/purchase?cmd=_xclick").trim();
	}

	/**
	 * Whether the wiki documents show their attachments (renderWikiAttachments, default true).
	 */
	public static boolean isRenderWikiAttachments() {
		return !"false".equalsIgnoreCase(getProperties().getProperty("renderWikiAttachments"));
	}

	/**
	 * Whether the attachments of a wiki document are shown in their sections
	 * (renderWikiAttachmentsInSection, default false).
	 */
	public static boolean isRenderWikiAttachmentsInSection() {
		return "true".equalsIgnoreCase(getProperties().getProperty("renderWikiAttachmentsInSection"));
	}

	/**
	 * Whether the wiki documents show their links (renderWikiLinks, default true).
	 */
	public static boolean isRenderWikiLinks() {
		return !"false".equalsIgnoreCase(getProperties().getProperty("renderWikiLinks"));
	}

	/**
	 * Whether the wiki documents show their comments (renderWikiComments, default false).
	 */
	public static boolean isRenderWikiComments() {
		return "true".equalsIgnoreCase(getProperties().getProperty("renderWikiComments"));
	}
}
