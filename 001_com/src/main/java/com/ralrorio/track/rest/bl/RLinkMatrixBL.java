/*
 * Singleton REST business layer that returns link-matrix data as JSON for a person. The request is
 * answered only when the person's licensed-features map holds true under "alm"; a missing entry
 * counts as unlicensed. Null parameters or a missing license both produce an unsuccessful
 * RSuccessBean serialized through RCommonHelper. Otherwise the TO's row and column filters, linked
 * flags and directed link type are passed to LinkMatrixBL.loadLinks with a false flag.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.linking.matrix.LinkMatrixBL;
import com.ralrorio.track.rest.beans.RLinkMatrixParamTO;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.common.RCommonHelper;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RLinkMatrixBL {

    private static final Logger LOGGER = LogManager.getLogger(RLinkMatrixBL.class);

    private static final RLinkMatrixBL instance = new RLinkMatrixBL();

    private RLinkMatrixBL() {

    }

    public static RLinkMatrixBL getInstance() {
        return instance;
    }

    public String loadMatrix(RLinkMatrixParamTO linkMatrixParamTO,
                             TPersonBean personBean, Locale locale) {
        LOGGER.debug("Loading link matrix data.");
        // The license is read before the parameter check, so the person and its licensed-features
        // map must be non-null even when the parameters are missing.
        Boolean hasAlm = (Boolean) personBean.getLicensedFeaturesMap().
                get("alm");
        if (hasAlm == null) {
            hasAlm = false;
        }
        if (linkMatrixParamTO == null) {
            LOGGER.warn("Link matrix parameters are null");
            return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null,
                    false, "Please specify the required parameters for Link matrix."));
        }
        LOGGER.debug("User has ALM license: " + hasAlm);
        if (hasAlm) {
            // The JSON built by LinkMatrixBL is returned as is, without passing through
            // RCommonHelper.
            return LinkMatrixBL.loadLinks(linkMatrixParamTO.getRowFilterID(), linkMatrixParamTO.getRowLinkedFlag(), linkMatrixParamTO.getColumnFilterID(), linkMatrixParamTO.getColumnLinkedFlag(), linkMatrixParamTO.getLinkTypeWithDirection(), false, personBean, locale);
        }
        return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, "You don't have access to ALM perspective by license!"));
    }

}
