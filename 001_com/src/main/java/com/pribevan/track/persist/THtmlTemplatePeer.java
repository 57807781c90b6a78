/*
 * Loads the HTML templates of one template type, sorted by ID.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.THtmlTemplateBean;
import com.pribevan.track.dao.HtmlTemplateDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The HTML templates of the macros, of THTMLTEMPLATE.
 */
public class THtmlTemplatePeer extends com.pribevan.track.persist.BaseTHtmlTemplatePeer implements HtmlTemplateDAO {

	private static final Logger LOGGER = LogManager.getLogger(THtmlTemplatePeer.class);

	@Override
	public List<THtmlTemplateBean> loadByTemplateType(Integer templateType) {
		List<THtmlTemplateBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.add(TEMPLATETYPE, templateType);
		// Ordering by ID makes the list the same on every call.
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (THtmlTemplate htmlTemplate : doSelect(criteria)) {
				beans.add(htmlTemplate.getBean());
			}
		} catch (TorqueException e) {
			// Errors are logged and an empty list is returned, the same result as when no template
			// has this type.
			LOGGER.error("Loading the HTML templates of type " + templateType + " failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
