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
}
