package com.pribevan.track.itemNavigator;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Scrum view's item types.
 */
public class ScrumNavigatorBL {

	private ScrumNavigatorBL() {
	}

	/**
	 * The item types configured as children of the item type, localized, in their sort order.
	 */
	public static List<TListTypeBean> getChildrenIssueTypes(Integer issueTypeID, Locale locale) {
		List<TListTypeBean> childIssueTypes = new ArrayList<>();
		if (issueTypeID != null) {
			List<Integer> childIDs = DAOFactory.getFactory().getChildIssueTypeDAO().loadChildIssueTypes(issueTypeID);
			LocalizeUtil.localizeDropDownList(IssueTypeBL.loadByIssueTypeIDs(childIDs), locale)
					.forEach(issueType -> childIssueTypes.add((TListTypeBean) issueType));
		}
		return childIssueTypes;
	}
}
