package com.pribevan.track.report.export;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists the export templates so the export form can offer them. Names are stored without ".xml",
 * which ReportExportAction appends again when resolving.
 */
public class ReportExportConfigAction extends Action {

	// ---------------------------------------------------------- Action Methods

	// Logging
	Logger logger = Logger.getLogger(ReportExportAction.class);

	// Legt die Namen der verfuegbaren Export-Templates in die Session
	public ActionForward execute(ActionMapping mapping, ActionForm form,
								 HttpServletRequest request,
								 HttpServletResponse response) {

	HttpSession session = request.getSession();

	// Put templateNames to session
	session.setAttribute("exportTemplates",getTemplateDirList(
		session.getServletContext().getRealPath(File.separator)+"exportTemplates"
	));

	logger.debug("Did put export attributes in session...");


    // Report the success of this action by returning
    // a mapping to "success"
    logger.debug ("Forwarding to 'success' page");

	return (mapping.findForward("success"));
  }
  
  /**
   * Returns the names of the .xml files in templateDir without the extension. A missing path, or
   * one that is not a directory, gives an empty array.
   */
  private String[] getTemplateDirList(String templateDir) {
	// nimm nur die file mit .xml auf
	FilenameFilter filter = new FilenameFilter() {
	 public boolean accept (File file, String name) {
	   return (name.endsWith (".xml"));
	 }
	};
	  
	new ArrayList(10);
	String[] dirList = new String[0];
	File dir = null;
	  
	try {
	  dir = new File (templateDir);
	}
	catch (NullPointerException e) {
	  return dirList;
	}
	  
	try {
	  if (dir.exists () && dir.isDirectory ()) {
		dirList = dir.list (filter);
	  }
	  dir = null;
	} catch (SecurityException e) {
	 logger.error ("Security Exception when trying to access directory for "+templateDir);
	}

	for (int i = 0; i < dirList.length; i++) {
		// Remove '.xml' file extension to get the template name
		logger.debug("Before Str-Processing "+dirList[i]);
		// lastIndexOf never returns -1 because the filter only accepts names ending in ".xml". For
		// example, "a.xml.xml" becomes "a.xml".
		dirList[i] = dirList[i].substring(0,dirList[i].lastIndexOf(".xml"));
		logger.debug("After Str-Processing "+dirList[i]);
	}
	return dirList;
  }
}
