package com.pribevan.track.admin.customize.lists.customOption;

import com.pribevan.track.beans.TOptionBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.OptionDAO;

import java.util.List;

/**
 * The options of the custom lists.
 */
public class OptionBL {

	private static OptionDAO optionDAO = DAOFactory.getFactory().getOptionDAO();

	private OptionBL() {
	}

	/**
	 * The options of a list that are not deleted, in their order.
	 */
	public static List<TOptionBean> loadByListID(Integer listID) {
		return optionDAO.loadByListID(listID);
	}

	/**
	 * Saves an option; gives its ID.
	 */
	public static Integer save(TOptionBean optionBean) {
		return optionDAO.save(optionBean);
	}
}
