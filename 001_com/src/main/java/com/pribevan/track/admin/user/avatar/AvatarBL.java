package com.pribevan.track.admin.user.avatar;

import com.pribevan.track.beans.TBLOBBean;
import com.pribevan.track.dao.DAOFactory;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The avatars of the persons.
 */
public class AvatarBL {
	private static final Logger LOGGER = LogManager.getLogger(AvatarBL.class);

	/**
	 * The avatar of a user who has none stored, in the web application.
	 */
	public static final String DEFALUT_AVATAR_PATH_USER = "/design/img/avatarUser.png";

	private AvatarBL() {
	}

	/**
	 * Stores the image as the avatar under the icon key; a new object when the key is null.
	 * The key of the stored object, null if it could not be stored.
	 */
	public static Integer saveAvatar(Integer iconKey, InputStream inputStream, String fileName) {
		TBLOBBean blobBean = iconKey == null ? null : DAOFactory.getFactory().getBlobDAO().loadByPrimaryKey(iconKey);
		if (blobBean == null) {
			blobBean = new TBLOBBean();
		}
		try {
			blobBean.setBLOBValue(IOUtils.toByteArray(inputStream));
		} catch (IOException e) {
			LOGGER.error("Reading the avatar " + fileName + " failed: " + e.getMessage());
			return null;
		}
		return DAOFactory.getFactory().getBlobDAO().save(blobBean);
	}
}
