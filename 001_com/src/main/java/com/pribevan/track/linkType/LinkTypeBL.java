package com.pribevan.track.linkType;

import com.pribevan.track.beans.TLinkTypeBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.LinkTypeDAO;
import com.pribevan.track.util.LabelValueBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The types of the links between items. A link type goes left to right (direction 1), right to
 * left (2) or both ways (3).
 */
public class LinkTypeBL {

	public static final int LEFT_TO_RIGHT = 1;
	public static final int RIGHT_TO_LEFT = 2;
	public static final int BIDIRECTIONAL = 3;

	private static LinkTypeDAO linkTypeDAO = DAOFactory.getFactory().getLinkTypeDAO();

	private LinkTypeBL() {
	}

	/**
	 * All link types by name.
	 */
	public static List<TLinkTypeBean> loadAll() {
		return linkTypeDAO.loadAll();
	}

	/**
	 * One entry for each direction of each link type: the name (the reverse name for right to
	 * left, where there is one) as label, "{link type}_{direction}" as value. Optionally an empty
	 * entry first, only the link types that go both ways, or only those that go one way; without
	 * the link type to exclude; only those the perspective offers unless perspectiveID is null.
	 * The names are stored in one language, so the locale changes nothing.
	 */
	public static List<LabelValueBean> getLinkTypeNamesList(Locale locale, boolean withEmpty, boolean onlyBidirectional,
			boolean onlyUnidirectional, Integer excludedLinkTypeID, Integer perspectiveID) {
		List<LabelValueBean> names = new ArrayList<>();
		if (withEmpty) {
			names.add(new LabelValueBean("", ""));
		}
		List<TLinkTypeBean> linkTypes = perspectiveID == null ? loadAll() : linkTypeDAO.loadByPerspective(perspectiveID);
		for (TLinkTypeBean linkType : linkTypes) {
			int direction = linkType.getLinkDirection() == null ? BIDIRECTIONAL : linkType.getLinkDirection();
			if (linkType.getObjectID().equals(excludedLinkTypeID) || onlyBidirectional && direction != BIDIRECTIONAL
					|| onlyUnidirectional && direction == BIDIRECTIONAL) {
				continue;
			}
			if (direction != RIGHT_TO_LEFT) {
				names.add(new LabelValueBean(linkType.getName(), linkType.getObjectID() + "_" + LEFT_TO_RIGHT));
			}
			if (direction != LEFT_TO_RIGHT) {
				String reverseName = linkType.getReverseName();
				names.add(new LabelValueBean(reverseName != null ? reverseName : linkType.getName(),
						linkType.getObjectID() + "_" + RIGHT_TO_LEFT));
			}
		}
		return names;
	}

	/**
	 * The IDs of the link types the plug-in stands behind.
	 */
	public static List<Integer> getLinkTypesByPluginClass(ILinkType linkType) {
		List<Integer> linkTypeIDs = new ArrayList<>();
		for (TLinkTypeBean linkTypeBean : linkTypeDAO.loadByPlugin(linkType.getPluginID())) {
			linkTypeIDs.add(linkTypeBean.getObjectID());
		}
		return linkTypeIDs;
	}

	/**
	 * The link types of the plug-in; only those of the direction unless linkDirection is null.
	 */
	public static List<TLinkTypeBean> loadByLinkType(String pluginID, Integer linkDirection) {
		List<TLinkTypeBean> linkTypes = new ArrayList<>();
		for (TLinkTypeBean linkType : linkTypeDAO.loadByPlugin(pluginID)) {
			if (linkDirection == null || linkDirection.equals(linkType.getLinkDirection())) {
				linkTypes.add(linkType);
			}
		}
		return linkTypes;
	}

	/**
	 * The first link type of the plug-in; null if there is none.
	 */
	public static TLinkTypeBean getLinkTypeByPluginClass(ILinkType linkType) {
		List<TLinkTypeBean> linkTypes = linkTypeDAO.loadByPlugin(linkType.getPluginID());
		return linkTypes.isEmpty() ? null : linkTypes.get(0);
	}

	/**
	 * The link type; null if there is none with the ID.
	 */
	public static TLinkTypeBean loadByPrimaryKey(Integer objectID) {
		try {
			return com.pribevan.track.persist.TLinkTypePeer.retrieveByPK(objectID).getBean();
		} catch (org.apache.torque.NoRowsException e) {
			return null;
		} catch (org.apache.torque.TorqueException e) {
			org.apache.logging.log4j.LogManager.getLogger(LinkTypeBL.class).error("Loading the link type " + objectID + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * The link types of the IDs.
	 */
	public static List<TLinkTypeBean> loadByLinkIDs(List<Integer> linkTypeIDs) {
		List<TLinkTypeBean> linkTypes = new ArrayList<>();
		for (TLinkTypeBean linkType : loadAll()) {
			if (linkTypeIDs.contains(linkType.getObjectID())) {
				linkTypes.add(linkType);
			}
		}
		return linkTypes;
	}

	/**
	 * Saves the link type; its ID, null if the save failed.
	 */
	public static Integer save(TLinkTypeBean linkTypeBean) {
		try {
			com.pribevan.track.persist.TLinkType linkType = com.pribevan.track.persist.TLinkType.createTLinkType(linkTypeBean);
			linkType.save();
			return linkType.getObjectID();
		} catch (Exception e) {
			org.apache.logging.log4j.LogManager.getLogger(LinkTypeBL.class).error("Saving the link type failed: " + e.getMessage(), e);
			return null;
		}
	}
}
