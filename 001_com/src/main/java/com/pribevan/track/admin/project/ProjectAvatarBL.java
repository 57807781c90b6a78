package com.pribevan.track.admin.project;

import com.pribevan.track.prop.ApplicationBean;

/**
 * The avatars of the workspaces.
 */
public class ProjectAvatarBL {

	private ProjectAvatarBL() {
	}

	/**
	 * The link that downloads the workspace's avatar: relative to the application, or
	 * absolute with the site's server address.
	 */
	public static String getDownloadUrl(Integer projectID, Integer iconKey, boolean relative) {
		String url = "projectAvatar!download.action?projectID=" + projectID + "&iconKey=" + iconKey;
		if (!relative && ApplicationBean.getInstance().getSiteBean() != null) {
			String serverURL = ApplicationBean.getInstance().getSiteBean().getServerURL();
			if (serverURL != null) {
				return serverURL + (serverURL.endsWith("/") ? "" : "/") + url;
			}
		}
		return url;
	}
}
