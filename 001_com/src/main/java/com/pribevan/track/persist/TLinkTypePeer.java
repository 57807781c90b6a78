/*
 * Reads link types in three ways. Each way only builds its own Criteria: all rows, rows assigned
 * to a perspective, or rows of one plugin. The shared load adds the name order, runs the select
 * and converts the rows to beans, and on failure it logs and returns an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TLinkTypeBean;
import com.pribevan.track.dao.LinkTypeDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The link types of TLINKTYPE.
 */
public class TLinkTypePeer extends com.pribevan.track.persist.BaseTLinkTypePeer implements LinkTypeDAO {

	private static final Logger LOGGER = LogManager.getLogger(TLinkTypePeer.class);

	@Override
	public List<TLinkTypeBean> loadAll() {
		// A Criteria with no condition selects every link type.
		return load(new Criteria());
	}

	@Override
	public List<TLinkTypeBean> loadByPerspective(Integer perspectiveID) {
		Criteria criteria = new Criteria();
		// The inner join keeps only link types that have a row for this perspective in the
		// TPLinkType table.
		criteria.addJoin(OBJECTID, TPLinkTypePeer.LINKTYPE);
		criteria.add(TPLinkTypePeer.PERSPECTIVE, perspectiveID);
		return load(criteria);
	}

	@Override
	public List<TLinkTypeBean> loadByPlugin(String pluginID) {
		Criteria criteria = new Criteria();
		criteria.add(LINKTYPEPLUGIN, pluginID);
		return load(criteria);
	}

	private static List<TLinkTypeBean> load(Criteria criteria) {
		List<TLinkTypeBean> beans = new ArrayList<>();
		// The order is added here, so every caller gets the list sorted by name. Note that it
		// changes the Criteria the caller passed in.
		criteria.addAscendingOrderByColumn(NAME);
		try {
			for (TLinkType linkType : doSelect(criteria)) {
				beans.add(linkType.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the link types failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
