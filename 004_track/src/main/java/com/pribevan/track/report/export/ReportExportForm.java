package com.pribevan.track.report.export;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the export request. exportFormat selects the branch in ReportExportAction (csv,
 * html, pdf, xls, xml, xmltrack), and exportTemplate names a template without ".xml".
 */
public final class ReportExportForm extends ActionForm {

  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = -7046214995764753455L;

	  private String exportTemplate = null;
	  private String exportFormat = null;

	  public ReportExportForm() {
	    super();
	  }

	  // ------------------------------------------------------------- Properties
	
	  public String getExportFormat () {
	    return this.exportFormat;
	  }

	  public void setExportFormat(String exportFormat) {
	    this.exportFormat = exportFormat;
	  }

	  public String getExportTemplate () {
	    return this.exportTemplate;
	  }

	  public void setExportTemplate(String exportTemplate) {
	    this.exportTemplate = exportTemplate;
	  }

	  // --------------------------------------------------------- Public Methods
	
	
	  /**
	   * Validate the properties that have been set from this HTTP request, and
	   * return an <code>ActionErrors</code> object that encapsulates any validation
	   * errors that have been found.  If no errors are found, return <code>null</code>
	   * or an <code>ActionErrors</code> object with no recorded error messages.
	   *
	   * @param mapping - The mapping used to select this instance
	   * @param request - The HTTP request we are processing
      * @return ActionErrors
	   */
	  public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
	    // Always returns an empty ActionErrors, so validation never rejects the request. A null
	    // format is handled by ReportExportAction, which forwards to "failure".
	    ActionErrors errors = new ActionErrors();
	
	    return errors;
	  }
}
