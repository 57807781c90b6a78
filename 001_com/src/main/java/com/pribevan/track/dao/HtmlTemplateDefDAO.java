package com.pribevan.track.dao;

import com.pribevan.track.beans.THtmlTemplateDefBean;

import java.util.List;

/**
 * Reads the bodies of the HTML templates per locale (THTMLTEMPLATEDEF).
 */
public interface HtmlTemplateDefDAO {

	/**
	 * The bodies of a template, all locales.
	 */
	List<THtmlTemplateDefBean> loadByTemplateID(Integer templateID);
}
