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

	/**
	 * The image shown for a workspace without an avatar of its own, by its state flag (0 active)
	 * and whether it is a template; under basePath, or the application's images for null.
	 */
	public static String getAvatarPath(String basePath, Integer stateFlag, Boolean isTemplate) {
		String suffix = "";
		if (Boolean.TRUE.equals(isTemplate)) {
			suffix = "Template";
		} else if (stateFlag != null && stateFlag.intValue() != 0) {
			suffix = "Inactive";
		}
		return (basePath != null ? basePath : "/design/img/") + "avatarWorkspace" + suffix + ".png";
	}
}
