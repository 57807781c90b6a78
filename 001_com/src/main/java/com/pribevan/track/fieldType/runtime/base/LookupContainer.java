package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TReleaseBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.persist.TListTypePeer;
import com.pribevan.track.persist.TPriorityPeer;
import com.pribevan.track.persist.TReleasePeer;
import com.pribevan.track.persist.TSeverity;
import com.pribevan.track.persist.TSeverityPeer;
import com.pribevan.track.persist.TState;
import com.pribevan.track.persist.TStatePeer;
import com.pribevan.track.persist.TPriority;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.NoRowsException;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * Looks up the beans that the field values point to: the options of the system lists.
 */
public class LookupContainer {
	private static final Logger LOGGER = LogManager.getLogger(LookupContainer.class);

	private LookupContainer() {
	}

	public static TPersonBean getPersonBean(Integer personID) {
		return DAOFactory.getFactory().getPersonDAO().loadByPrimaryKey(personID);
	}

	public static TProjectBean getProjectBean(Integer projectID) {
		return DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(projectID);
	}

	/**
	 * Forgets the workspaces looked up so far: they are read from the database each time, so
	 * there is nothing to forget.
	 */
	public static void resetProjectMap() {
	}

	public static TListTypeBean getItemTypeBean(Integer itemTypeID) {
		return (TListTypeBean) getNotLocalizedLabelBean(SystemFields.INTEGER_ISSUETYPE, itemTypeID);
	}

	public static TReleaseBean getReleaseBean(Integer releaseID) {
		return (TReleaseBean) getNotLocalizedLabelBean(SystemFields.RELEASESCHEDULED, releaseID);
	}

	/**
	 * The states of the entity (TSYSTEMSTATE.ENTITYFLAG; releases: 2) by sort order.
	 */
	public static List<com.pribevan.track.beans.TSystemStateBean> getSystemStateList(int entityFlag) {
		return DAOFactory.getFactory().getSystemStateDAO().loadByEntityAndStateFlags(entityFlag, null);
	}

	/**
	 * The option with the ID of the system list field; null if there is none.
	 */
	public static ILabelBean getNotLocalizedLabelBean(Integer fieldID, Integer objectID) {
		if (fieldID == null || objectID == null) {
			return null;
		}
		try {
			switch (fieldID) {
			case SystemFields.PROJECT:
				return getProjectBean(objectID);
			case SystemFields.ISSUETYPE:
				return TListTypePeer.retrieveByPK(objectID).getBean();
			case SystemFields.STATE:
				return TStatePeer.retrieveByPK(objectID).getBean();
			case SystemFields.PRIORITY:
				return TPriorityPeer.retrieveByPK(objectID).getBean();
			case SystemFields.SEVERITY:
				return TSeverityPeer.retrieveByPK(objectID).getBean();
			case SystemFields.RELEASENOTICED:
			case SystemFields.RELEASESCHEDULED:
				return TReleasePeer.retrieveByPK(objectID).getBean();
			case SystemFields.MANAGER:
			case SystemFields.RESPONSIBLE:
			case SystemFields.ORIGINATOR:
			case SystemFields.CHANGEDBY:
				return getPersonBean(objectID);
			default:
				return null;
			}
		} catch (NoRowsException e) {
			return null;
		} catch (TorqueException e) {
			LOGGER.error("Looking up " + objectID + " of field " + fieldID + " failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The label of the option; the options of this program are stored in one language.
	 */
	public static String getLocalizedLabelBeanLabel(Integer fieldID, Integer objectID, java.util.Locale locale) {
		return getNotLocalizedLabelBeanLabel(fieldID, objectID);
	}

	public static String getNotLocalizedLabelBeanLabel(Integer fieldID, Integer objectID) {
		ILabelBean labelBean = getNotLocalizedLabelBean(fieldID, objectID);
		return labelBean == null ? null : labelBean.getLabel();
	}

	/**
	 * All options of the states, priorities or severities, in their sort order.
	 */
	public static List<ILabelBean> getSystemOptions(Integer fieldID) {
		List<ILabelBean> options = new ArrayList<>();
		Criteria criteria = new Criteria();
		try {
			switch (fieldID) {
			case SystemFields.STATE:
				criteria.addAscendingOrderByColumn(TStatePeer.SORTORDER);
				for (TState state : TStatePeer.doSelect(criteria)) {
					options.add(state.getBean());
				}
				break;
			case SystemFields.PRIORITY:
				criteria.addAscendingOrderByColumn(TPriorityPeer.SORTORDER);
				for (TPriority priority : TPriorityPeer.doSelect(criteria)) {
					options.add(priority.getBean());
				}
				break;
			case SystemFields.SEVERITY:
				criteria.addAscendingOrderByColumn(TSeverityPeer.SORTORDER);
				for (TSeverity severity : TSeverityPeer.doSelect(criteria)) {
					options.add(severity.getBean());
				}
				break;
			default:
				break;
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the options of field " + fieldID + " failed: " + e.getMessage());
		}
		return options;
	}

	/**
	 * The labels of the options, separated by commas (localized when a locale is given).
	 */
	public static String getNotLocalizedLookupCommaSepatatedString(Integer fieldID, Integer[] objectIDs, java.util.Locale locale) {
		StringBuilder labels = new StringBuilder();
		if (objectIDs != null) {
			for (Integer objectID : objectIDs) {
				labels.append(labels.length() == 0 ? "" : ", ")
						.append(locale == null ? getNotLocalizedLabelBeanLabel(fieldID, objectID) : getLocalizedLabelBeanLabel(fieldID, objectID, locale));
			}
		}
		return labels.toString();
	}
}
