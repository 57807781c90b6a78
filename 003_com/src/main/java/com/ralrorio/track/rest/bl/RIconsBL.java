package com.ralrorio.track.rest.bl;

import com.pribevan.track.admin.customize.lists.BlobBL;
import com.pribevan.track.admin.customize.lists.ListBL;
import com.pribevan.track.admin.customize.lists.ListOptionIconBL;
import com.pribevan.track.admin.customize.lists.OptionBaseBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TBLOBBean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RIconsBL {

	private static final Logger LOGGER = LogManager.getLogger(RIconsBL.class);

	private static final RIconsBL instance = new RIconsBL();

	private RIconsBL() {

	}

	public static RIconsBL getInstance() {
		return instance;
	}

	/**
	 * Load the icon
	 * 
	 * @param fieldID
	 * @param optionID
	 * @return
	 */
	public byte[] loadIcon(Integer fieldID, Integer optionID) {
		if (optionID != null && fieldID != null) {
			ILabelBean labelBean = ListOptionIconBL.getLabelBean(fieldID, optionID);
			OptionBaseBL optionBaseBL = ListBL.getOptionBaseInstance(fieldID, optionID);
			Integer iconKey = null;
			if (labelBean != null && optionBaseBL != null) {
				iconKey = optionBaseBL.getIconKey(labelBean);
			}
			if (iconKey != null) {
				TBLOBBean blobBean = BlobBL.loadByPrimaryKey(iconKey);
				if (blobBean != null) {
					LOGGER.debug("Icon found!");
					return blobBean.getBLOBValue();
				}
			}
		}
		LOGGER.debug("The system does not find the icon!");
		return new byte[0];
	}

	/**
	 * Load the icon bean
	 * 
	 * @param fieldID
	 * @param optionID
	 * @return
	 */
	public TBLOBBean loadIconBean(Integer fieldID, Integer optionID) {
		if (optionID != null && fieldID != null) {
			ILabelBean labelBean = ListOptionIconBL.getLabelBean(fieldID, optionID);
			OptionBaseBL optionBaseBL = ListBL.getOptionBaseInstance(fieldID, optionID);
			Integer iconKey = null;
			if (labelBean != null && optionBaseBL != null) {
				iconKey = optionBaseBL.getIconKey(labelBean);
			}
			if (iconKey != null) {
				return BlobBL.loadByPrimaryKey(iconKey);
			}
		}
		return null;
	}

}
