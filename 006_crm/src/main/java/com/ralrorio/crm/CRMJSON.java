package com.ralrorio.crm;

import com.pribevan.track.json.JSONUtility;

import java.util.List;

/**
 * The CRM entries as the CRM field's autocomplete receives them.
 */
public class CRMJSON {

	private CRMJSON() {
	}

	/**
	 * [{"id":contact partner ID,"label":show value}, ...]; [] for no entries
	 */
	public static String encodeCRMListEntries(List<CRMListEntry> crmListEntries) {
		StringBuilder sb = new StringBuilder("[");
		if (crmListEntries != null) {
			for (CRMListEntry crmListEntry : crmListEntries) {
				if (sb.length() > 1) {
					sb.append(",");
				}
				sb.append("{");
				JSONUtility.appendIntegerValue(sb, "id", crmListEntry.getContactPartnerID());
				JSONUtility.appendStringValue(sb, "label", crmListEntry.getShowValue(), true);
				sb.append("}");
			}
		}
		return sb.append("]").toString();
	}
}
