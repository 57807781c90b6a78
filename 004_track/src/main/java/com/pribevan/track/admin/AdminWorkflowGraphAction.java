/*
 * Renders the workflow transitions loaded through WorkFlowBeans as Graphviz images, one per
 * category within each run of consecutive rows that share a project type. execute checks the
 * logged-in user and the configured Graphviz executable, prepares the workflow directory and calls
 * buildGraph. buildGraph groups the rows and feeds each one to buildListGraph, which adds the
 * transition's two states and a role-labelled edge to the category's graph. storeGraph writes each
 * finished graph as a dot file, runs Graphviz to make a gif next to it and records the random
 * numeric base name in the list the session's ApplicationBean receives.
 */
package com.pribevan.track.admin;

import att.grappa.Edge;
import att.grappa.Graph;
import att.grappa.Node;

import com.pribevan.track.Constants;
import com.pribevan.track.dropdowns.WorkFlowBean;
import com.pribevan.track.dropdowns.WorkFlowBeans;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.prop.ApplicationBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Implementation of <strong>Action</strong> that makes a Workflow-Image from the database
 */

public final class AdminWorkflowGraphAction extends Action
{
    static Logger logger = Logger.getLogger(AdminWorkflowGraphAction.class);

    /**
     * The request is handled only for a logged-in user, and images are produced only when a
     * Graphviz path is configured; either way it returns to the mapping's input page.
     */
    public ActionForward execute(ActionMapping actionMapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    {
        getResources(request);
    	HttpSession session = request.getSession();
        ArrayList theFileList = new ArrayList();
        ActionMessages errors = new ActionMessages();
        // Maps each category to its table of state name to Node, so buildListGraph can reuse nodes
        // across calls; the map lives only for this request.
        Hashtable categoryStates = new Hashtable();
                
        String workFlowDirectory = null;

        TPerson user = null;
        user = (TPerson) session.getAttribute("user");
        if (user == null)
            return actionMapping.findForward("logon");

        // The path must be non-null and longer than one character, so an empty or one-character
        // setting counts as no Graphviz.
        if(null != Constants.getRealPathGraphvizExe() && Constants.getRealPathGraphvizExe().length() > 1)
        {
            workFlowDirectory = Constants.getWorkFlowDirectory();
            File dir = null;
            try {dir = new File(workFlowDirectory);}
            catch(NullPointerException npe) {}

            try
            {
                // An existing directory is left as is; failure to create it is only logged, and
                // building continues.
                if(!dir.exists())
                    if(!dir.mkdirs())
                        logger.error("Could not create directory " + workFlowDirectory);
            }
            catch(SecurityException se)
            {
                logger.error("Security Exception when trying to create directory "+ workFlowDirectory);
            }

            ApplicationBean appBean = (ApplicationBean)session.getAttribute("Counter");
            // The bean's workflow-file cleanup runs before the new graphs are written and before
            // the new list is set at the next step.
            appBean.deleteWorkflowFiles(session);

            // buildGraph clears and refills theFileList with the base names of the stored images.
            buildGraph(session, theFileList, categoryStates, workFlowDirectory);
            appBean.setFileList(theFileList, session);
        } else {
            errors.clear();
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("admin.error.workflow.nographviz"));
        }
        return new ActionForward(actionMapping.getInput());
    }


    /*
    * Build one graph per project type and category and store them as images
    */
    private void buildGraph(HttpSession session, ArrayList theFileList, Hashtable categoryStates, String theDirectory)
    {
        int reportCount = 0;
        int storedCount = 0;
        WorkFlowBean lastWorkflowReport = null;
        WorkFlowBean tempWorkflowReport = null;
        WorkFlowBean workflowReport = null;
        String lastProjectType = "";
        String category = "";
        String tmpCategory = "";
        // Holds the graphs of the current project type, keyed by category.
        Hashtable categoryGraphs = new Hashtable();
        Hashtable projectTypeGraphs = new Hashtable();
        SecureRandom rnd = new SecureRandom();

        // The rows are grouped by comparing each one's project type with the previous row's, so
        // rows of one type must be adjacent to end up in one set of graphs.
        ArrayList workFlowGraphArray = new WorkFlowBeans((Locale)session.getAttribute("org.apache.struts.action.LOCALE")).load();

        Graph graph = null;

        theFileList.clear();
        FileInputStream fis = null;

        logger.debug("WorkflowAction: buildGraph:  Processing workFlowReportArray");

        // For rows of type P in categories A, A, B followed by one of type Q in A, the first three
        // build the graphs P/A and P/B, and the Q row stores those two before starting Q/A. An
        // empty list stores nothing and leaves theFileList empty.
        for(Iterator it = workFlowGraphArray.iterator(); it.hasNext();)
        {
            workflowReport = (WorkFlowBean) it.next();

            if(reportCount == 0) //the first time
            {
                for(Iterator it2 = workflowReport.getLCategory().iterator(); it2.hasNext();){
                    category = (String) it2.next().toString();
                    categoryGraphs.put(category, buildListGraph(workflowReport, category, workflowReport.getProjectType(), null, categoryStates));
                }
            } else if(lastWorkflowReport.getProjectType().equals(workflowReport.getProjectType())) //no new projecttype
            {
                for(Iterator it2 = workflowReport.getLCategory().iterator(); it2.hasNext();){
                    category = (String) it2.next().toString();

                    // The category's first transition under this project type starts a new graph;
                    // later ones are added to the existing graph.
                    if(!categoryGraphs.containsKey(category))
                    {
                        categoryGraphs.put(category, buildListGraph(workflowReport, category, workflowReport.getProjectType(), null, categoryStates));
                    }
                    else
                    {
                        Graph tmpGraph = buildListGraph(workflowReport, category, workflowReport.getProjectType(), (Graph) categoryGraphs.get(category), categoryStates);
                        categoryGraphs.remove(category);
                        categoryGraphs.put(category, tmpGraph);
                    }
                }
            } else //new project type
            {
                // The project type that just ended keeps a snapshot of its category graphs before
                // they are written and the map is cleared.
                projectTypeGraphs.put(lastWorkflowReport.getProjectType(),(Hashtable) categoryGraphs.clone());

                for(Enumeration el = categoryGraphs.keys(); el.hasMoreElements();)
                {
                    tmpCategory = (String) el.nextElement().toString();
                    // The base name is a random int from 0 to 1073741823, so separate images get
                    // different names without any counter.
                    storeGraph((Graph)categoryGraphs.get(tmpCategory), theDirectory, rnd.nextInt(1073741824), theFileList);
                    storedCount++;
                }

                // Clearing here means each category under the new project type starts with a fresh
                // graph.
                categoryGraphs.clear();

                //add the new project type
                for(Iterator it2 = workflowReport.getLCategory().iterator(); it2.hasNext();){
                    category = (String) it2.next().toString();
                    categoryGraphs.put(category, buildListGraph(workflowReport, category, workflowReport.getProjectType(), null, categoryStates));
                }
            }

            reportCount++;
            // Stored so the next row can tell whether the project type has changed.
            lastWorkflowReport = workflowReport;
        }
        logger.debug("WorkflowAction: buildGraph:  Processing categoryGraphs");
        // lastly write the last list if there any remaining and not already written
        for(Enumeration el = categoryGraphs.keys(); el.hasMoreElements();)
        {
            // The last project type's graphs are written here, since the loop writes a project
            // type's graphs only when the next type begins.
            tmpCategory = (String) el.nextElement().toString();
            logger.debug("WorkflowGraphAction: "+ tmpCategory);
            storeGraph((Graph)categoryGraphs.get(tmpCategory), theDirectory, rnd.nextInt(1073741824), theFileList);
        }
        logger.debug("WorkflowGraphAction: buildGraph:  done.");
    }


    /*
      * Write the graph to disk as a dot file, render it to a gif with graphviz
      * and add the file name to theFileList
      */
    private void storeGraph(Graph graph, String theDirectory, int filename, ArrayList theFileList)
    {
        // The directory plus the numeric base name; .dot and .gif are appended for the two files.
        String CompleteFileName = theDirectory + File.separator + filename;
        FileOutputStream outputFile = null;

        try
        {
            outputFile = new FileOutputStream(CompleteFileName + ".dot");
            OutputStreamWriter outputStream = null;

            // Write the file in UTF-8 in order to guarantee umlauts like Ä, ö, ü, ß
            try {
                // The dot text is written as UTF-8 so that non-ASCII state and role names survive.
                outputStream = new OutputStreamWriter(outputFile,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                // nothing to do
            }

            // Failures from here up to the close are only logged, and the method still goes on to
            // run Graphviz.
            graph.printGraph(outputStream);
            outputFile.close();

            logger.debug("WorkFlowGraphAction: wrote file " + CompleteFileName + ".dot");
        }
        catch(Exception e)
        {
            logger.error(e);
        }

        String formatOption = "-Tgif";

        // Passing the arguments as an array runs the executable directly, so paths that contain
        // spaces are not split.
        String cmdArray[] = {
            Constants.getRealPathGraphvizExe(),
            formatOption,
            "-o",
            CompleteFileName + ".gif",
            CompleteFileName + ".dot"
        };

        Runtime rt = Runtime.getRuntime();

        try
        {
            Process p = rt.exec(cmdArray);

            // Waiting for the process lets the gif exist before its name is listed; an interrupted
            // or failed run is only logged.
            p.waitFor();
            p.destroy();
        }
        catch( Exception e )
        {
            logger.error(e);
        }

        logger.debug("Now adding stuff to theFileList");
        // The base name is added even if writing or rendering failed, because those failures are
        // only logged.
        theFileList.add(new Integer(filename).toString());
        logger.debug("Added "+CompleteFileName+" to theFileList");
    }


    /*
    * Add the transition of the workflow report to the graph of the category,
    * creating the graph if there is none yet
    */
    private Graph buildListGraph(WorkFlowBean workflowReport, String category, String projectType, Graph graph, Hashtable categoryStates) {
        // A fresh table is used only for a new graph; otherwise the category's table from
        // categoryStates replaces it.
        Hashtable states = new Hashtable();
        Node stateFrom = null;
        Node stateTo = null;
        boolean stateFromExist = false;
        boolean stateToExist = false;
        boolean newGraph = false;

        /** Create a new Graph */
        if(graph == null){
            // The graph is named after the category, and its label at the top left reads
            // projectType - category.
            graph = new Graph(category);
            //Nodes from top to bottom
            graph.setAttribute("rankdir", "TB");
            //Font
            graph.setAttribute("fontname","Arial");
            //Labels
            graph.setAttribute("label", projectType + " - " +category);
            //Left justification
            graph.setAttribute("labeljust", "l");
            //Label locate at top of graph
            graph.setAttribute("labelloc", "t");
            newGraph = true;
        }
        else {
            // Reusing the category's table makes a state that was already seen map to the same
            // Node, so all edges meet at one node for that state.
            states = (Hashtable) categoryStates.get(category);
        }

        //StateFrom
        if(!states.containsKey(workflowReport.getStateFrom())){
            //Node for statefrom
            stateFrom = new Node(graph, workflowReport.getStateFrom());
            stateFrom.setAttribute("fillcolor","#e4e4e4");
            stateFrom.setAttribute("style","filled");
            stateFrom.setAttribute("fontname","Arial");
            stateFrom.setAttribute("fontsize","11");

            graph.addNode(stateFrom);
            // Registering the node lets the stateTo lookup below, and later transitions, find it
            // by name.
            states.put(workflowReport.getStateFrom(), stateFrom);
            stateFromExist = true;
        } else{
            stateFrom = (Node) states.get(workflowReport.getStateFrom());
            stateFrom.setAttribute("fillcolor","#e4e4e4");
            stateFrom.setAttribute("fontname","Arial");
            stateFrom.setAttribute("style","filled");
            stateFrom.setAttribute("fontsize","11");

        }

        //StateTo
        if(!states.containsKey(workflowReport.getStateTo())){
            // If stateTo equals stateFrom, the stateFrom branch has already registered it, so this
            // branch is skipped and the edge loops back to that node.
            stateTo = new Node(graph, workflowReport.getStateTo());
            stateTo.setAttribute("fillcolor","#e4e4e4");
            stateTo.setAttribute("fontname","Arial");
            stateTo.setAttribute("style","filled");
            stateTo.setAttribute("fontsize","11");

            graph.addNode(stateTo);
            states.put(workflowReport.getStateTo(), stateTo);

            stateToExist = true;
        } else {
            stateTo = (Node) states.get(workflowReport.getStateTo());
            stateTo.setAttribute("fillcolor","#e4e4e4");
            stateTo.setAttribute("fontname","Arial");
            stateTo.setAttribute("style","filled");
            stateTo.setAttribute("fontsize","11");


        }

        /** Create a new Edge labelled with the roles, three per row */
        String role = "<<table border='0'><tr><td align='left'>";

        // Each pass takes up to three roles. If more remain, it starts a new table row, so roles
        // a, b, c, d give "a, b, c," on one row and "d" on the next.
        for (Iterator it = workflowReport.getLRole().iterator(); it.hasNext();) {

            role += it.next();

            if(it.hasNext())
                role += ", " + it.next();

            if(it.hasNext())
                role += ", " + it.next();

            if(it.hasNext())
                role += "," + "</td></tr><tr><td align='left'>";
        }
        // The leading and trailing angle brackets make Graphviz treat the label as an HTML-like
        // table.
        role += "</td></tr></table>>";
        // Every call adds an edge, so a transition that appears twice gives two parallel edges.
        Edge roles = new Edge(graph, stateFrom, stateTo);
        roles.setAttribute("label",role);
        roles.setAttribute("fontname","Verdana");
        roles.setAttribute("fontsize","8");

        if(newGraph){
            // Only a newly made graph registers its table; a new graph for a category under a
            // later project type replaces that category's earlier table.
            categoryStates.put(category, states);
        }

        return graph;
    }
}
