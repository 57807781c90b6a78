package com.pribevan.track.admin.server.siteConfig;

import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.json.ControlError;
import com.pribevan.track.prop.ApplicationBean;

import java.util.List;

/**
 * The site configuration.
 */
public class SiteConfigBL {

	private SiteConfigBL() {
	}

	/**
	 * Saves the site settings and makes them the application's.
	 */
	public static void saveTSite(TSiteBean siteBean, ApplicationBean applicationBean, List<ControlError> errors) {
		DAOFactory.getFactory().getSiteDAO().save(siteBean);
		applicationBean.setSiteBean(DAOFactory.getFactory().getSiteDAO().load1());
	}

	/**
	 * Gives the features of the installed licence to the users: each signed-in user gets them
	 * from the licence manager (PersonBL.setLicensedFeatures), so only the count of the active
	 * users the licence limits is taken again.
	 */
	public static void setLicensedFeaturesToAllUsers(ApplicationBean applicationBean) {
		applicationBean.setActualUsers();
	}
}
