/*
 * Supplies icon images of list options and the installation logo to REST endpoints. loadIcon and
 * loadIconBean share one lookup: for the field and option, the label bean and the option handler
 * together yield an icon key, which is the primary key of a stored blob. loadIcon returns the
 * blob's bytes, or an empty array on a miss. loadIconBean returns the blob bean itself, or null.
 * The logo is read from disk and sent as PNG, with a JSON failure reply otherwise.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.admin.customize.lists.BlobBL;
import com.pribevan.track.admin.customize.lists.ListBL;
import com.pribevan.track.admin.customize.lists.ListOptionIconBL;
import com.pribevan.track.admin.customize.lists.OptionBaseBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TBLOBBean;
import com.pribevan.track.dbase.HandleHome;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.common.RCommonHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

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
		// Both ids are needed. An icon key is asked for only when both the label bean and the
		// option handler are found.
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
		// A miss at any step gives an empty array instead of null.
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
				// This can still be null when no blob has that key.
				return BlobBL.loadByPrimaryKey(iconKey);
			}
		}
		return null;
	}

	/**
	 * The logo of the installation: the file logo.png (or, inverted, logo-inverted.png) in the
	 * folder "logos" of the home folder; a JSON error if there is no such file.
	 */
	public Response downloadAllegraLogo(HttpServletRequest request, HttpServletResponse response, Boolean inverted) {
		// Boolean.TRUE.equals treats a null inverted like false, so null and false both pick
		// logo.png.
		File logo = new File(new File(HandleHome.getRalrorio_Home(), "logos"),
				Boolean.TRUE.equals(inverted) ? "logo-inverted.png" : "logo.png");
		// isFile rules out a missing path and a directory. A read error is logged, and the request
		// still gets the JSON reply with HTTP 200.
		if (logo.isFile()) {
			try {
				return Response.ok(Files.readAllBytes(logo.toPath()), "image/png").build();
			} catch (IOException e) {
				LOGGER.warn("Reading the logo " + logo + " failed: " + e.getMessage());
			}
		}
		return Response.ok(RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, "The logo not found!")),
				"application/json").build();
	}
}
