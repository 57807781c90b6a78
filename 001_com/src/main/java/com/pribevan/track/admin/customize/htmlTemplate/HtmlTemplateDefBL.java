package com.pribevan.track.admin.customize.htmlTemplate;

import com.pribevan.track.beans.THtmlTemplateDefBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.HtmlTemplateDefDAO;

import java.util.List;
import java.util.Locale;

/**
 * The bodies of the HTML templates per locale.
 */
public class HtmlTemplateDefBL {

	private static HtmlTemplateDefDAO htmlTemplateDefDAO = DAOFactory.getFactory().getHtmlTemplateDefDAO();

	private HtmlTemplateDefBL() {
	}

	/**
	 * The body of the template for the locale: the one of the full locale, then of its language,
	 * then the one without a locale; null if none.
	 */
	public static THtmlTemplateDefBean loadByTemplateIDAndLocale(Integer templateID, Locale locale) {
		List<THtmlTemplateDefBean> defs = htmlTemplateDefDAO.loadByTemplateID(templateID);
		String[] localeNames = { locale == null ? null : locale.toString(), locale == null ? null : locale.getLanguage(), null };
		for (String localeName : localeNames) {
			for (THtmlTemplateDefBean def : defs) {
				if (localeName == null ? def.getLocale() == null || def.getLocale().isEmpty() : localeName.equals(def.getLocale())) {
					return def;
				}
			}
		}
		return null;
	}
}
