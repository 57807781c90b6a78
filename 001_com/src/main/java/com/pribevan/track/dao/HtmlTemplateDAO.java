package com.pribevan.track.dao;

import com.pribevan.track.beans.THtmlTemplateBean;

import java.util.List;

/**
 * Reads the HTML templates of the macros (THTMLTEMPLATE).
 */
public interface HtmlTemplateDAO {

	/**
	 * The templates of a type.
	 */
	List<THtmlTemplateBean> loadByTemplateType(Integer templateType);
}
