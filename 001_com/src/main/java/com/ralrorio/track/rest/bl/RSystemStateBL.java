package com.ralrorio.track.rest.bl;

import com.pribevan.track.admin.customize.objectStatus.SystemStatusBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TSystemStateBean;
import com.pribevan.track.json.JSONUtility;

import java.util.List;

/**
 * The states of the releases (and workspaces) over REST.
 */
public class RSystemStateBL {

	/**
	 * The entity flag of the release states in TSYSTEMSTATE.
	 */
	private static final int RELEASE_ENTITY = 2;

	private RSystemStateBL() {
	}

	/**
	 * The release states: label, type flag (0 active, 1 inactive, 2 closed, 3 not planned), id.
	 */
	public static String getReleaseStates(TPersonBean personBean) {
		List<TSystemStateBean> states = SystemStatusBL.getStatusOptions(RELEASE_ENTITY, personBean.getLocale());
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendFieldName(sb, "releaseStates").append(":");
		sb.append("[");
		for (int i = 0; i < states.size(); i++) {
			TSystemStateBean state = states.get(i);
			sb.append(i == 0 ? "{" : ",{");
			JSONUtility.appendStringValue(sb, "label", state.getLabel());
			JSONUtility.appendIntegerValue(sb, "typeFlag", state.getStateflag());
			JSONUtility.appendIntegerValue(sb, "id", state.getObjectID(), true);
			sb.append("}");
		}
		sb.append("]}");
		return sb.toString();
	}
}
