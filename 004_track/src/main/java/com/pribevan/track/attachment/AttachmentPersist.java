package com.pribevan.track.attachment;

import com.pribevan.track.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * AttachmentPersist: stores and retrieves attachments for TWorkItems
 */
public final class AttachmentPersist {

    private static final int insertKey = -1;

    private static final String DataName = "trackdata";
    private static final String AttachmentsName = "attachments";
    private static final String tempDelimiter = "_";

    static Logger logger = Logger.getLogger(AttachmentPersist.class);

    private static String getAttachDirBase () {
        StringBuffer fullPath =
            new StringBuffer(
                Constants.RealPathAttachment).append(File.separator);
        fullPath.append (DataName).append (File.separator);
        fullPath.append (AttachmentsName).append (File.separator);
        return fullPath.toString();
    }

    private static String getFullFilename (String itemKey, HttpSession session, String fileName) {
        String fullDirectoryPath = getFullDir (itemKey, session);
        if (fullDirectoryPath == null) {
            return null;
        }
        StringBuffer fullFilename =
            new StringBuffer(fullDirectoryPath).append(File.separator).append(fileName);
        return withinDir(fullDirectoryPath, fullFilename.toString());
    }

    private static String getFullDir (String itemKey, HttpSession session) {
        String dirName = getTempFolder(itemKey, session) ;
        String attachPath = getAttachDirBase();
        StringBuffer fullDir =
            new StringBuffer(attachPath).append(dirName);
        return withinDir(attachPath, fullDir.toString());
    }

    /**
     * returns the path if it lies below the given directory, otherwise null
     */
    private static String withinDir (String dirPath, String path) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            String target = new File(path).getCanonicalPath();
            if (target.startsWith(base)) {
                return path;
            }
        }
        catch (IOException ioe) {
            logger.error("Could not resolve path " + path);
            return null;
        }
        logger.error("Path outside of attachment directory: " + path);
        return null;
    }

    public static String getInsertKey () {
        return Integer.toString(insertKey);
    }

    static boolean isInsertKey (String itemKey) {
        return getInsertKey().equals(itemKey);
    }

    /**
     * loadByName
     * @param  attachName   String
     * @param  itemKey      String
     * @param  session      HttpSession
     * @return              AttachFileBase
     */
    public static AttachFileBase loadByName (String attachName, String itemKey, HttpSession session) {
        List fileList = loadFileList(itemKey, session);
        if (fileList!=null) {
            for (int i = 0; i < fileList.size(); i++) {
                AttachFileBase aFile = (AttachFileBase)fileList.get(i);
                if (attachName.equals(aFile.getAttachName()))
                    return aFile;
            }
        }
        return null;
    }

    /**
     * loadFileList
     * @param  itemKey  String
     * @param  session  HttpSession
     * @return          List
     */
    public static List loadFileList (String itemKey, HttpSession session) {
        if (isInsertKey(itemKey))
            return AttachFileDb.getAttachNewList(session);

        // get list of stored attachment files
        ArrayList fileList = new ArrayList (10);
        String fullDirectoryPath = getFullDir (itemKey, session);
        String [] dirList = null;
        File dir = null;


        // check for null pointer exception for the case that no attachments exist in the item
        try {
            dir = new File (fullDirectoryPath);
        }
        catch (NullPointerException npe) {
            return fileList;
        }

        try {
            if (dir.exists() && dir.isDirectory()) {
                dirList = dir.list();
            }
            dir = null;
        }
        catch (SecurityException se) {
            logger.error("Security Exception when trying to access directory for "
                        + fullDirectoryPath);
        }

        if (dirList != null) {  // array of all files
            int i = 0;
            AttachFileBase attachFile;
            for (i = 0; i < dirList.length; i++) {
                // add an attachment object for each file to list
                logger.debug("load attachment " + dirList[i]);
                try {
                    attachFile = new AttachFileDb (dirList[i], session);
                }
                catch (Exception e) { // if not present in db
               		// create simple attach file based on the file object
               		attachFile= new AttachFileSimple(dirList[i], itemKey, session);
               		logger.debug("Fallback to simple attachment handling for file " + dirList[i]);
                }
                fileList.add (attachFile);
            }
        }
        return fileList;
    }

    public static String getTempFolder(String itemKey, HttpSession session) {
        String tempFolder;
        if (isInsertKey(itemKey)) {
            tempFolder = new StringBuffer(session.getId()).append(tempDelimiter).append(itemKey).toString();
        } else {
            tempFolder = itemKey;
        }
        return tempFolder;
    }

    /**
     * store
     * @param itemKey String
     * @param session HttpSession
     * @param fileName String
     * @param inStream InputStream
     */
    public static void store (String itemKey, HttpSession session, String fileName, InputStream inStream) {
        String fullDirectoryPath = getFullDir (itemKey, session);
        String fullFileName = getFullFilename (itemKey, session,fileName);
        if (fullDirectoryPath == null || fullFileName == null) {
            return;
        }
        // check for null pointer exception for the case that no attachments exist in the item
        File dir = null;
        try {
            dir = new File (fullDirectoryPath);
        }
        catch (NullPointerException npe) {
            return;
        }
        try {
            // check if the directory exists
            // if not create the directory
            if ((!dir.exists()) && (!dir.mkdirs())){
                 logger.error("Could not create directory " + fullDirectoryPath);
            }
        }
        catch (SecurityException se) {
            logger.error("Security Exception when trying to create directory "
                        + fullDirectoryPath);
        }


        //
        // Open the final destination file
        //
        logger.debug("Full Filename for attachment: " + fullFileName);
        try {
            //get an output stream to the desired location...
            FileOutputStream faos = new FileOutputStream (fullFileName);

            int iBufSize = 8192;
            //read each chunk and write it to the output stream...
            byte [] buffer = new byte[iBufSize];
            int bytesRead = 0;

            while ( (bytesRead = inStream.read(buffer, 0, iBufSize)) != -1 ) {
                faos.write (buffer, 0, bytesRead);
            }

            inStream.close ();
            faos.close ();
        }
        catch (FileNotFoundException fnfe) {
            return;
        }
        catch (IOException ioe) {
            return;
        }

    }

    /**
     * delete
     * @param  itemKey  String
     * @param  session  HttpSession
     * @param  fileName String
     */
    public static void delete (String itemKey, HttpSession session, String fileName){
        String fullFileName = getFullFilename (itemKey, session,fileName);
        File fil = null;

        // check for null pointer exception for the case that no attachments exist in the item
        try {
            fil = new File(fullFileName);
        }
        catch (NullPointerException npe) {
            return;
        }

        try {
            // check if file exists
            // delete it...
            if (fil.exists())
                fil.delete();

            deleteDir (itemKey, session);
        }
        catch (SecurityException se) {
            logger.error("Security Exception when trying to delete file "
                        + fullFileName);
        }
    }

    /**
     * deleteDir
     * @param  itemKey String
     * @param  session HttpSession
     */
    public static void deleteDir (String itemKey, HttpSession session) {
        String fullDirectoryPath = getFullDir (itemKey, session);
        List fileList = loadFileList(itemKey, session);
        if (fileList.size() == 0) {
            // check for null pointer exception for the case that no attachments exist in the item
            File dir = null;
            try {
                dir = new File(fullDirectoryPath);
            }
            catch (NullPointerException npe) {
                return;
            }

            try {
                if (dir.exists() && dir.isDirectory()) {
                    if (!dir.delete()) {
                        logger.error ("Couldn't delete directory " + fullDirectoryPath);
                    }
                }
                dir = null;
            }
            catch (SecurityException se) {
                logger.error("Security Exception when trying to delete " +
                             "directory " + fullDirectoryPath);
            }
        }

    }
    
    public static void deleteAll(String itemKey, HttpSession session) {
    	logger.debug("Cleanup attachments for item " + itemKey);
    	List fileList = loadFileList(itemKey, session);
    	if (fileList != null) {
                Iterator attachIter = fileList.iterator();
                while(attachIter.hasNext()) {
                    AttachFileBase aFile = (AttachFileBase)attachIter.next();
                    aFile.delete();
                }
            }
    }

    public static void deleteTempFiles(HttpSession session) {
        logger.debug("Cleanup attachments");
        File attachDir = new File(getFullDir(getInsertKey(), session));
        if (attachDir.exists()) {
            File files[] = attachDir.listFiles();
            for (int i=0; i < files.length; i++) {
                if( files[i].isFile() ) {
                        files[i].delete();
                } else {
                    logger.error("Unexpected directory found!");
                }
            }
           
            if(!attachDir.delete()) {
                logger.error("Deleting the directory failed!");
            }
        }
    }

    /**
     * getSize
     * @param String itemKey
     * @param HttpSession session
     * @param String fileName
     * @return long
     */
    public static long getSize (String itemKey, HttpSession session, String fileName) {
        long toOut = 0;
        String fullFileName = getFullFilename (itemKey, session, fileName);
        if (fullFileName == null) {
            return toOut;
        }
        File file = new File (fullFileName);
        //Get the size
        if (file.exists()) {
            toOut = file.length();
        }
        return toOut;
    }

    /**
     * start BufferedInputStream for download: here it is only stored in the attachments directory
     * @param itemKey String
     * @param session HttpSession
     * @param fileName String
     * @return BufferedInputStream
     */
    protected static BufferedInputStream startDownload (
        String itemKey, HttpSession session, String fileName
    ) {
        BufferedInputStream toOut = null;
        String fullFileName = getFullFilename (itemKey, session, fileName);
        if (fullFileName == null) {
            return null;
        }

        //Get a File object for the attachment
        try  {
             File file = new File (fullFileName);
            // Get the InputStream from the file and read it in
            // into a BufferedInputStream
            toOut = new BufferedInputStream (new FileInputStream (file));
        }
        catch (FileNotFoundException fnfe) {
            return null;
        }
        catch (Exception ioe) {
            return null;
        }
        return toOut;
    }

    /**
     * move all attachments belonging to a new item to the corresponding directory
     * @param  session HttpSession
     * @param  itemKey String
     */
    public static void approve (HttpSession session, String itemKey) {
        List attachList = AttachFileDb.getAttachNewList(session);
        if (attachList.size() == 0) {
            // no attachments saved
            logger.debug("No attachments were stored for the new item");
            return;
        }
        logger.debug("Approve " + attachList.size() + " attachments for item#" + itemKey);
        File newDir = new File(getFullDir(itemKey, session));
        boolean ok = newDir.mkdir();
        if (!ok) {
            logger.error("Creating new attachment dir " + newDir.getAbsolutePath() +
                         " failed!");
        }
        Iterator attachIter = attachList.iterator();
        while(attachIter.hasNext()) {
            AttachFileDb attachFile = (AttachFileDb)attachIter.next();
            String fileNameOld = attachFile.getFileName();
            attachFile.setItemKey(itemKey);
            String fileNameNew = attachFile.getFileName();
            // move the attachment file
            logger.debug("Rename " + fileNameOld + " to " + fileNameNew);
            File fileOld =  new File(getFullFilename(getInsertKey(), session, fileNameOld));
            File fileNew = new File(getFullFilename(itemKey, session, fileNameNew));
            ok = fileOld.renameTo(fileNew);
            if (!ok) {
                logger.error("Renaming " + fileOld.getAbsolutePath() +
                             " to " +  fileNew.getAbsolutePath()  + " failed!");
            }
        }
        deleteTempFiles(session);
        AttachFileDb.removeAttachNewList(session);
    }


}
