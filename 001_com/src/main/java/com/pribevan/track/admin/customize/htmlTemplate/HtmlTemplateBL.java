package com.pribevan.track.admin.customize.htmlTemplate;

import com.pribevan.track.beans.THtmlTemplateBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.HtmlTemplateDAO;

import java.util.List;
import java.util.Objects;

/**
 * The HTML templates of the macros, each for a workspace and item type or for all of them.
 */
public class HtmlTemplateBL {

	private static HtmlTemplateDAO htmlTemplateDAO = DAOFactory.getFactory().getHtmlTemplateDAO();

	private HtmlTemplateBL() {
	}

	/**
	 * The template of the type that fits the workspace and item type best: the one of both, then
	 * the one of the workspace, then the one of the item type, then the general one; null if none.
	 */
	public static Integer findHtmlTemplateID(int templateType, Integer projectID, Integer itemTypeID) {
		List<THtmlTemplateBean> templates = htmlTemplateDAO.loadByTemplateType(templateType);
		Integer[][] contexts = { { projectID, itemTypeID }, { projectID, null }, { null, itemTypeID }, { null, null } };
		for (Integer[] context : contexts) {
			for (THtmlTemplateBean template : templates) {
				if (Objects.equals(template.getProject(), context[0]) && Objects.equals(template.getItemType(), context[1])) {
					return template.getObjectID();
				}
			}
		}
		return null;
	}
}
