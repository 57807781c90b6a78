package com.ralrorio.track.rest.bl;

import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.util.PropertiesHelper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The configuration of the server as the REST clients see it.
 */
public class RServerCfg {

	private static final Logger LOGGER = LogManager.getLogger(RServerCfg.class);

	private static final RServerCfg instance = new RServerCfg();

	private RServerCfg() {
	}

	public static RServerCfg getInstance() {
		return instance;
	}

	/**
	 * Self-registration, the largest attachment in MB (the site setting maxAttachmentSize), the
	 * licence holder (none without a licence) and the instance name; with full also the versions,
	 * the server URL, the licensed and the actual number of users.
	 */
	public String getSystemInfo(Boolean full) {
		LOGGER.debug("System info, full: " + full);
		ApplicationBean applicationBean = ApplicationBean.getInstance();
		TSiteBean siteBean = applicationBean.getSiteBean();
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendBooleanValue(sb, "isSelfRegisterAllowed", "Y".equals(siteBean.getIsSelfRegisterAllowed()));
		JSONUtility.appendIntegerValue(sb, "maxAttachmentSize", PropertiesHelper.getIntegerProperty(siteBean.getMoreProps(), "maxAttachmentSize"));
		JSONUtility.appendStringValue(sb, "licenseHolder", null);
		if (Boolean.TRUE.equals(full)) {
			JSONUtility.appendStringValue(sb, "version", siteBean.getTrackVersion());
			JSONUtility.appendStringValue(sb, "dbVersion", siteBean.getDbVersion());
			JSONUtility.appendStringValue(sb, "serverURL", siteBean.getServerURL());
			JSONUtility.appendIntegerValue(sb, "numberOfUsers", siteBean.getNumberOfUsers());
			JSONUtility.appendIntegerValue(sb, "actualUsers", applicationBean.getActualUsers());
		}
		JSONUtility.appendStringValue(sb, "instanceName", siteBean.getEmailPersonalName(), true);
		sb.append("}");
		return sb.toString();
	}
}
