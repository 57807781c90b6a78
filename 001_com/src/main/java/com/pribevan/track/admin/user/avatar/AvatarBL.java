package com.pribevan.track.admin.user.avatar;

import com.pribevan.track.admin.customize.lists.BlobBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TBLOBBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.dao.DAOFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
	 * The path of the default avatar of the person in the web application
	 */
	public static String getDefaultAvatarPath(ILabelBean labelBean) {
		return DEFALUT_AVATAR_PATH_USER;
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

	/**
	 * Stores a copy of the default avatar as the user's own avatar, so that an uploaded image
	 * takes its place; the stored object, null if the default avatar can't be read.
	 */
	public static TBLOBBean generateAndSavePersonDefaultAvatar(TPersonBean personBean) {
		if (ApplicationBean.getInstance().getServletContext() == null) {
			return null;
		}
		try (InputStream in = ApplicationBean.getInstance().getServletContext().getResourceAsStream(DEFALUT_AVATAR_PATH_USER)) {
			if (in == null) {
				return null;
			}
			Integer iconKey = saveAvatar(null, in, "avatarUser.png");
			if (iconKey == null) {
				return null;
			}
			personBean.setIconKey(iconKey);
			DAOFactory.getFactory().getPersonDAO().save(personBean);
			return DAOFactory.getFactory().getBlobDAO().loadByPrimaryKey(iconKey);
		} catch (IOException e) {
			LOGGER.warn("Reading the default avatar failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Writes the avatar of the person (the icon key given, else the person's) into the response;
	 * the default avatar (at defaultPath, else the users' default) when none is stored.
	 */
	public static void downloadAvatar(HttpServletRequest request, HttpServletResponse response, Integer personID,
			Integer iconKey, boolean inline, String defaultPath) {
		TPersonBean personBean = personID == null ? null : DAOFactory.getFactory().getPersonDAO().loadByPrimaryKey(personID);
		if (iconKey == null && personBean != null) {
			iconKey = personBean.getIconKey();
		}
		BlobBL.download(iconKey, personBean == null ? null : personBean.getSymbol(), request, response, inline,
				defaultPath != null ? defaultPath : DEFALUT_AVATAR_PATH_USER);
	}

	/**
	 * As above; a person who is no user (a group, the guest) without a stored avatar gets the
	 * same default image.
	 */
	public static void downloadAvatar(HttpServletRequest request, HttpServletResponse response, Integer personID,
			Integer iconKey, boolean inline, boolean user) {
		downloadAvatar(request, response, personID, iconKey, inline, DEFALUT_AVATAR_PATH_USER);
	}
}
