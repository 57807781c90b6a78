/*
 * Holds the query text and export format posted to the query action, plus a flag that tells
 * whether Struts set either of them.
 */
package com.pribevan.track.tql;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class TqlQueryFormBean extends ActionForm {
	
	private static final long serialVersionUID = -8501443024866563402L;
	/**
	 * Set by either setter, so isPopulated is true once Struts copies any matching request
	 * parameter.
	 */
	private boolean populated = false;
    private String queryString = "";
    private String exportFormat = "";	
    
	public String getQueryString() {
		return queryString;
	}
	public void setQueryString(String queryString) {
		this.populated = true;
		this.queryString = queryString;
	}

	public String getExportFormat() {
		return exportFormat;
	}
	public void setExportFormat(String exportFormat) {
		this.populated = true;
		this.exportFormat = exportFormat;
	}
	public boolean isPopulated() {
		return populated;
	}
	/**
	 * Method reset
	 * @param mapping ActionMapping
	 * @param request HttpServletRequest
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Struts calls reset before populating the form, so a request without these parameters
		// leaves populated false and both strings empty.
		this.populated = false;
		this.queryString = "";
		this.exportFormat = "";
	}
	public String getQueryTql() {
		return "";
	}
}
