package com.pribevan.track.admin.customize.lists;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The icons of list options.
 */
public class ListOptionIconBL {

	private static final Logger LOGGER = LogManager.getLogger(ListOptionIconBL.class);

	private ListOptionIconBL() {
	}

	/**
	 * The option of the field's list; null if there is none.
	 */
	public static ILabelBean getLabelBean(Integer fieldID, Integer optionID) {
		return LookupContainer.getNotLocalizedLabelBean(fieldID, optionID);
	}

	/**
	 * Writes the icon of the option into the response (404 if the option has no icon).
	 */
	public static void downloadForField(HttpServletRequest request, HttpServletResponse response, Integer fieldID,
			Integer optionID) {
		ILabelBean labelBean = getLabelBean(fieldID, optionID);
		OptionBaseBL optionBaseBL = ListBL.getOptionBaseInstance(fieldID, optionID);
		Integer iconKey = null;
		if (labelBean != null && optionBaseBL != null) {
			iconKey = optionBaseBL.getIconKey(labelBean);
		}
		LOGGER.debug("Icon of option " + optionID + " of field " + fieldID + ": " + iconKey);
		BlobBL.download(iconKey, labelBean == null ? null : labelBean.getLabel(), request, response, true, null);
	}
}
