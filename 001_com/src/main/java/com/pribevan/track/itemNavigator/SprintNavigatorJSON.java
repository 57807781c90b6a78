/*
 * Writes the JSON fragments for the sprint view's create-new menu and for the set of final
 * statuses. The first is appended to the caller's builder; the second is returned as a separate
 * object string.
 */
package com.pribevan.track.itemNavigator;

import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TStateBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.perspective.runtime.MenuItemTO;
import com.pribevan.track.perspective.runtime.MenuItemTO_JSONEncoder;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SprintNavigatorJSON {

	/**
	 * Appends backlogCreateMenu, then a childIssueTypesRight object that maps each top-level issue
	 * type ID to its encoded child issue types. A null type list gives an empty object.
	 */
	public static void encodeCreateNewData(StringBuilder sb, 
			List<TListTypeBean> backlogCreateNewTopLevelIssueTypes, List<MenuItemTO> backlogCreateNewTopLevelMenuItems,
			Locale locale) {
    	JSONUtility.appendJSONValue(sb, "backlogCreateMenu", MenuItemTO_JSONEncoder.encodeMenuItem(backlogCreateNewTopLevelMenuItems));
        sb.append("\"childIssueTypesRight\": {");
        if (backlogCreateNewTopLevelIssueTypes != null) {
	        for (Iterator<TListTypeBean> it = backlogCreateNewTopLevelIssueTypes.iterator(); it.hasNext();) {
	        	TListTypeBean parent = it.next();
	        	Integer issueTypeID = parent.getObjectID();
	        	if (issueTypeID != null) {
	            	String json = ScrumNavigatorJSON.encodeListType(ScrumNavigatorBL.getChildrenIssueTypes(issueTypeID, locale));
	            	JSONUtility.appendJSONValue(sb, issueTypeID.toString(), json, true);
	        		if (it.hasNext()) {
	        			sb.append(",");
	        		}
	            }
	        }
	        // A type with a null ID is skipped after the previous entry has already added its
	        // comma, so a trailing comma can remain and is removed here. An empty list leaves '{'
	        // as the last character, so nothing is removed.
	        if (sb.charAt(sb.length() - 1) == ',') {
	        	sb.deleteCharAt(sb.length() - 1);
	        }
        }
        sb.append("}");
	}
	
	/**
	 * Returns an object that maps each closed status ID to true; e.g. IDs 3 and 5 become keys 3
	 * and 5 with true. An empty list gives {}.
	 */
	public static String encodeFinalStatuses(List<TStateBean> closedStatuses) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for (Iterator<TStateBean> it = closedStatuses.iterator(); it.hasNext();) {
			TStateBean state = it.next();
			JSONUtility.appendBooleanValue(sb, state.getObjectID().toString(), true, true);
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		sb.append("}");
		return sb.toString();
	}
}
