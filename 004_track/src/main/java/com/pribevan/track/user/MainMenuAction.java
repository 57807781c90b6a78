/*
 * Builds the main-menu summary for the logged-in user. For each project in the session's TPROJECT
 * list it asks ReportBeanPeer for three kinds of item lists (responsible, manager and my items)
 * and records per-project counts and overdue counts in ProjSummaryBean objects. It then stores the
 * three lists and their grand totals on the MainMenuForm and forwards to success. It reads the
 * user and the project list from the session and changes neither. Without a user in the session it
 * forwards to logon instead.
 */
package com.pribevan.track.user;

import com.pribevan.track.dropdowns.ProjectBean;
import com.pribevan.track.persist.ReportBeanPeer;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.report.ProjSummaryBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that loads main menu page
 *
 */

public final class MainMenuAction extends Action {

  
/*-----------------------------------------------------------------------*/  
  
    static Class mainMenuActionClass;
    /**
     * The logger is created in the static initializer; the ternary loads this class by name
     * through loadClass and caches it in mainMenuActionClass, which is declared first so it is
     * still null here.
     */
    static Logger logger  = Logger.getLogger(mainMenuActionClass == null ? 
     (mainMenuActionClass = loadClass("com.pribevan.track.user.MainMenuAction")) : mainMenuActionClass);
    
  
/*-----------------------------------------------------------------------*/

    /**
     * Process the specified HTTP request, and create the corresponding HTTP response (or forward to another web component that 
	 * will create it). Return an ActionForward instance describing where and how control should be forwarded, or null if 
	 * the response has already been completed.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     */
	 
      
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response) {

      //extract user information
      MainMenuForm statusForm = (MainMenuForm)form;
      // getSession() creates a session if none exists, so the user lookup below simply finds null
      // for a new visitor.
      HttpSession session = request.getSession();
      /* get user bean from session */
      TPerson user = (TPerson) session.getAttribute("user");
    	 
      if (user == null)
        return mapping.findForward("logon");
      
      // Expects the session to hold TPROJECT as an ArrayList of ProjectBean; each bean's value is
      // the project id and its label the display name.
      ArrayList projBeans = (ArrayList)session.getAttribute("TPROJECT");
      //create array of project summary info
      Iterator projIter = projBeans.iterator();
      ArrayList projResponsibleItemsSum = new ArrayList(10);
      ArrayList projManagerItemsSum = new ArrayList(10);
      ArrayList projMyItemsSum = new ArrayList(10);
      int totalNumOfResponsibleItems = 0;
      int totalNumOfManagerItems = 0;
      int totalNumOfMyItems = 0;

      while(projIter.hasNext()){

        ProjectBean project = (ProjectBean)projIter.next();
        // The value string is parsed as an integer id; a non-numeric value throws
        // NumberFormatException.
        Integer projId = new Integer(project.getValue());
        int numItems = 0;
        int numLateItems = 0;
        //get responsible items: total and late
        ProjSummaryBean projResponsibleSumBean = new ProjSummaryBean();
        // Each category makes two queries for the same project and user: with false the list size
        // is the item count, with true it is the count stored as overdue. Example: sizes 7 and 2
        // give numItems "7" and numItemsOverdue "2".
        List projItems = ReportBeanPeer.getResponsibleItems(projId,user.getObjectID(),false);
        numItems = projItems.size();
        projItems = ReportBeanPeer.getResponsibleItems(projId,user.getObjectID(),true);
        numLateItems = projItems.size();
        // Only the full count goes into the grand total; overdue counts stay per project.
        totalNumOfResponsibleItems += numItems;
        // The action string tags which of the three summary kinds this bean belongs to.
        projResponsibleSumBean.setAction("ResponsiblesItems");
        projResponsibleSumBean.setProjName(project.getLabel());
        projResponsibleSumBean.setProjId(String.valueOf(projId));
        projResponsibleSumBean.setNumItems(String.valueOf(numItems));
        projResponsibleSumBean.setNumItemsOverdue(String.valueOf(numLateItems));
  		  // Beans are appended in project iteration order, so the three lists hold one entry per
  		  // project at matching positions.
  		  projResponsibleItemsSum.add(projResponsibleSumBean);
        logger.debug("ResponsibleItems: "+ projResponsibleSumBean.getProjName() +
            "(" + projResponsibleSumBean.getNumItems() + "/" +
            projResponsibleSumBean.getNumItemsOverdue()+")");

        ProjSummaryBean projManagerSumBean = new ProjSummaryBean();
        //get mine,manager
        projItems = ReportBeanPeer.getManagerItems(projId,user.getObjectID(),false);
        numItems = projItems.size();
        projItems = ReportBeanPeer.getManagerItems(projId,user.getObjectID(),true);
        numLateItems = projItems.size();
        totalNumOfManagerItems += numItems;
        projManagerSumBean.setAction("ManagersItems");
        projManagerSumBean.setProjName(project.getLabel());
        projManagerSumBean.setProjId(String.valueOf(projId));
        projManagerSumBean.setNumItems(String.valueOf(numItems));
        projManagerSumBean.setNumItemsOverdue(String.valueOf(numLateItems));
  		  projManagerItemsSum.add(projManagerSumBean);
        logger.debug("ManagerItems: "+ projManagerSumBean.getProjName() +
            "(" + projManagerSumBean.getNumItems() + "/" +
            projManagerSumBean.getNumItemsOverdue()+")");

        //my items
          ProjSummaryBean projMyItemsSumBean = new ProjSummaryBean();


          projItems = ReportBeanPeer.getMyItems(projId,user.getObjectID(),false);
          numItems = projItems.size();
          projItems = ReportBeanPeer.getMyItems(projId,user.getObjectID(),true);
          numLateItems = projItems.size();
          totalNumOfMyItems += numItems;
          projMyItemsSumBean.setAction("MyItems");
          projMyItemsSumBean.setProjName(project.getLabel());
          projMyItemsSumBean.setProjId(String.valueOf(projId));
          projMyItemsSumBean.setNumItems(String.valueOf(numItems));
          projMyItemsSumBean.setNumItemsOverdue(String.valueOf(numLateItems));
    		  projMyItemsSum.add(projMyItemsSumBean);
          logger.debug("MyItems: "+ projMyItemsSumBean.getProjName() +
              "(" + projMyItemsSumBean.getNumItems() + "/" +
              projMyItemsSumBean.getNumItemsOverdue()+")");
      }

      // Totals are stored as strings, as are the per-project counts; with an empty project list
      // all three are "0" and the lists are empty.
      statusForm.setTotalNumOfResponsibleItems(String.valueOf(totalNumOfResponsibleItems));
      statusForm.setTotalNumOfManagerItems(String.valueOf(totalNumOfManagerItems));
      statusForm.setTotalNumOfMyItems(String.valueOf(totalNumOfMyItems));
      statusForm.setProjResponsibleSums(projResponsibleItemsSum);
      statusForm.setProjManagerSums(projManagerItemsSum);
      statusForm.setProjMyItemsSums(projMyItemsSum);

      logger.debug(" Forwarding to success page");
 	    return mapping.findForward("success");

    }
 
  /**
   * Looks up a class by name and rethrows ClassNotFoundException as the unchecked
   * NoClassDefFoundError so it can be used inside the static initializer.
   */
  static Class loadClass(String className)
  {
   try
   {
    return Class.forName(className);
   }
   catch (ClassNotFoundException e)
   {
    throw new NoClassDefFoundError(e.getMessage()); 
   }
  }
}
