package com.pribevan.track.admin.customize.lists.systemOption;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.lists.OptionBaseBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.persist.TListType;
import com.pribevan.track.persist.TListTypePeer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The item types (TCATEGORY).
 */
public class IssueTypeBL extends OptionBaseBL {

	private static final IssueTypeBL INSTANCE = new IssueTypeBL();

	private static final Logger LOGGER = LogManager.getLogger(IssueTypeBL.class);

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

	/**
	 * The item types with one of the type flags (9: FAQ).
	 */
	public static List<TListTypeBean> loadByTypeFlags(int[] typeFlags) {
		List<TListTypeBean> issueTypes = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.addIn(TListTypePeer.TYPEFLAG, typeFlags);
		try {
			for (TListType issueType : TListTypePeer.doSelect(criteria)) {
				issueTypes.add(issueType.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the item types of the type flags failed: " + e.getMessage(), e);
		}
		return issueTypes;
	}

	/**
	 * Whether the item type has the type flag (4: document).
	 */
	public static boolean isOfFlag(Integer itemTypeID, int typeFlag) {
		TListTypeBean itemType = itemTypeID == null ? null : LookupContainer.getItemTypeBean(itemTypeID);
		return itemType != null && itemType.getTypeflag() != null && itemType.getTypeflag() == typeFlag;
	}

	/**
	 * The item types without the type flag.
	 */
	public static List<TListTypeBean> loadAllExceptTypeFlag(int typeFlag) {
		List<TListTypeBean> issueTypes = new ArrayList<>();
		Criteria criteria = new Criteria();
		Criteria.Criterion other = criteria.getNewCriterion(TListTypePeer.TYPEFLAG, typeFlag, Criteria.NOT_EQUAL);
		other.or(criteria.getNewCriterion(TListTypePeer.TYPEFLAG, (Object) null, Criteria.ISNULL));
		criteria.add(other);
		try {
			for (TListType issueType : TListTypePeer.doSelect(criteria)) {
				issueTypes.add(issueType.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the item types failed: " + e.getMessage(), e);
		}
		return issueTypes;
	}

	@Override
	public Integer getIconKey(ILabelBean labelBean) {
		return ((TListTypeBean) labelBean).getIconKey();
	}
}
