package com.pribevan.track.admin.customize.lists.systemOption;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.lists.OptionBaseBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The item types (TCATEGORY).
 */
public class IssueTypeBL extends OptionBaseBL {

	private static final IssueTypeBL INSTANCE = new IssueTypeBL();

	private IssueTypeBL() {
	}

	public static IssueTypeBL getInstance() {
		return INSTANCE;
	}

	/**
	 * The item types of the workspace's type that the person may create in the workspace. The
	 * parent item and its type narrow nothing yet (the callers pass null).
	 */
	public static List<TListTypeBean> loadByPersonAndProjectAndCreateRight(Integer personID, Integer projectID, Integer parentItemID,
			Integer parentIssueTypeID, Locale locale) {
		List<TListTypeBean> issueTypes = new ArrayList<>();
		TProjectBean projectBean = projectID == null ? null : DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(projectID);
		if (projectBean == null) {
			return issueTypes;
		}
		for (TListTypeBean issueType : DAOFactory.getFactory().getPlistTypeDAO().loadPossible(projectBean.getProjectType())) {
			if (AccessBeans.isAllowedToCreate(personID, projectID, issueType.getObjectID())) {
				issueTypes.add(issueType);
			}
		}
		return issueTypes;
	}

	@Override
	public Integer getIconKey(ILabelBean labelBean) {
		return ((TListTypeBean) labelBean).getIconKey();
	}
}
