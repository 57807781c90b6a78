package com.pribevan.track.admin.user.userLevel;

import com.pribevan.track.beans.TUserLevelBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;

/**
 * The user levels of the persons (TPersonBean.USERLEVEL) with their labels.
 */
public class UserLevelBL {

	private UserLevelBL() {
	}

	public static List<TUserLevelBean> loadAllUserLevels() {
		return DAOFactory.getFactory().getUserLevelDAO().loadAll();
	}
}
