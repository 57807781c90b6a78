/*
 * Streams a stored workflow gif from the workflow directory back as the response body, using the
 * file named by the request's file parameter. It writes the image itself and returns no forward.
 */
package com.pribevan.track.admin;

import com.pribevan.track.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> to return the Workflow-Image
 */

public class AdminWorkflowImage extends Action {
    private static Logger logger = Logger.getLogger(AdminWorkflowImage.class);

    public ActionForward execute(ActionMapping actionMapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {

        String theFile = request.getParameter("file");
        // only a plain file name inside the workflow directory may be served
        if (theFile != null) {
            // Only the last path element is kept, so "../x/1.gif" becomes "1.gif" and the file
            // always comes from the workflow directory.
            theFile = new File(theFile).getName();
        }
        // With no parameter the name becomes the text "null" under the directory, which normally
        // does not exist and is just logged.
        theFile = Constants.getWorkFlowDirectory() + File.separator + theFile;

        response.setContentType("image/gif");
        try {

            OutputStream outputStream = response.getOutputStream();
            File theImage = new File(theFile);

            if(theImage.exists())
            {
                InputStream in = new BufferedInputStream(new FileInputStream(theImage));
                // The buffer is sized from available() and filled with one read call.
                byte[] pic = new byte[in.available()];
                in.read(pic);
                outputStream.write(pic);
                in.close();
            } else {
                logger.error("Couldn't find workflow image file "+ theFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The image has already been written to the response, so the forward is null and no page
        // is rendered.
        return (actionMapping.findForward(null));
    }
}
