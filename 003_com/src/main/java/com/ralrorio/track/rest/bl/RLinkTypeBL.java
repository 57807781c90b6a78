/*
 * Serves link types to REST callers as JSON. loadAllLinkTypes copies each stored link type into an
 * RLinkTypeBean through the two toRLinkTypeBean overloads and encodes the list. loadAlmLinkTypes
 * instead takes the localized link type names of the ALM perspective and encodes them with their
 * direction.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.beans.TLinkTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TPerspectiveBean;
import com.pribevan.track.linkType.LinkTypeBL;
import com.pribevan.track.perspective.Perspective;
import com.pribevan.track.perspective.PerspectiveBL;
import com.pribevan.track.util.LabelValueBean;
import com.ralrorio.track.rest.beans.RLinkTypeBean;
import com.ralrorio.track.rest.json.RLinkTypeJSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RLinkTypeBL {

	private static final Logger LOGGER = LogManager.getLogger(RLinkTypeBL.class);
	private static final RLinkTypeBL instance = new RLinkTypeBL();

	private RLinkTypeBL() {
	}

	public static RLinkTypeBL getInstance() {
		return instance;
	}

	public String loadAllLinkTypes(Locale locale) {
		LOGGER.debug("Loading all link types.");
		List<TLinkTypeBean> linkTypes = LinkTypeBL.loadAll();
		List<RLinkTypeBean> result = new ArrayList<>();
		// A null or empty result leaves the empty list, so the encoder always gets a non-null
		// list.
		if (linkTypes!=null && !linkTypes.isEmpty()) {
			result = toRLinkTypeBean(linkTypes);			
		}
		return RLinkTypeJSON.encodeLinkTypes(result);
	}
	
	public String loadAlmLinkTypes(TPersonBean personBean, Locale locale) {		
		LOGGER.debug("Loading all ALM perspective specific link types.");
		// The perspective is found by its ALM type, and its object id then selects which link type
		// names are listed.
		TPerspectiveBean almPerspective = PerspectiveBL.loadByPerspectiveType(Perspective.ALM.getType());
		List<LabelValueBean> linkTypes = LinkTypeBL.getLinkTypeNamesList(locale, false, false, almPerspective.getObjectID());
		return RLinkTypeJSON.encodeLinkTypesWithDirection(linkTypes);
	}
	
	/**
	 * Copies field by field: the id, the name and reverse name, the first, level and all settings
	 * in both directions, the link direction and both icon keys. A field left out here does not
	 * reach the JSON.
	 */
	public RLinkTypeBean toRLinkTypeBean(TLinkTypeBean linkTypeBean) {
		RLinkTypeBean rLinkTypeBean = new RLinkTypeBean();
		rLinkTypeBean.setId(linkTypeBean.getObjectID());
		rLinkTypeBean.setName(linkTypeBean.getName());
		rLinkTypeBean.setReverseName(linkTypeBean.getReverseName());
		rLinkTypeBean.setLeftToRightFirst(linkTypeBean.getLeftToRightFirst());
		rLinkTypeBean.setLeftToRightLevel(linkTypeBean.getLeftToRightLevel());
		rLinkTypeBean.setLeftToRightAll(linkTypeBean.getLeftToRightAll());
		rLinkTypeBean.setRightToLeftFirst(linkTypeBean.getRightToLeftFirst());
		rLinkTypeBean.setRightToLeftLevel(linkTypeBean.getRightToLeftLevel());
		rLinkTypeBean.setRightToLeftAll(linkTypeBean.getRightToLeftAll());
		rLinkTypeBean.setLinkDirection(linkTypeBean.getLinkDirection());
		rLinkTypeBean.setOutwardIconKey(linkTypeBean.getOutwardIconKey());
		rLinkTypeBean.setInwardIconKey(linkTypeBean.getInwardIconKey());
		return rLinkTypeBean;		
	}

	/**
	 * Keeps the input order. A null or empty input yields an empty list, never null.
	 */
	public List<RLinkTypeBean> toRLinkTypeBean(List<TLinkTypeBean> linkTypeBeans) {
		List<RLinkTypeBean> result = new ArrayList<>();
		if (linkTypeBeans!=null && !linkTypeBeans.isEmpty()) {
			linkTypeBeans.forEach(lt -> result.add(toRLinkTypeBean(lt)));
		}
		return result;
	}
}
