package com.pribevan.track.dao;

import com.pribevan.track.beans.TLinkTypeBean;

import java.util.List;

/**
 * Reads the link types (TLINKTYPE).
 */
public interface LinkTypeDAO {

	/**
	 * All link types by name.
	 */
	List<TLinkTypeBean> loadAll();

	/**
	 * The link types the perspective offers (TPLINKTYPE), by name.
	 */
	List<TLinkTypeBean> loadByPerspective(Integer perspectiveID);

	/**
	 * The link types of a link type plug-in.
	 */
	List<TLinkTypeBean> loadByPlugin(String pluginID);
}
