/*
 * Loads the bodies stored for one HTML template and turns each row into a bean.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.THtmlTemplateDefBean;
import com.pribevan.track.dao.HtmlTemplateDefDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The bodies of the HTML templates, of THTMLTEMPLATEDEF.
 */
public class THtmlTemplateDefPeer extends com.pribevan.track.persist.BaseTHtmlTemplateDefPeer implements HtmlTemplateDefDAO {

	private static final Logger LOGGER = LogManager.getLogger(THtmlTemplateDefPeer.class);

	@Override
	public List<THtmlTemplateDefBean> loadByTemplateID(Integer templateID) {
		List<THtmlTemplateDefBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		// Every body with this template ID is returned, in no set order.
		criteria.add(HTMLTEMPLATE, templateID);
		try {
			for (THtmlTemplateDef htmlTemplateDef : doSelect(criteria)) {
				beans.add(htmlTemplateDef.getBean());
			}
		} catch (TorqueException e) {
			// A query error is logged and gives an empty list, so the caller sees no difference
			// between a failure and a template with no bodies.
			LOGGER.error("Loading the bodies of the HTML template " + templateID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
