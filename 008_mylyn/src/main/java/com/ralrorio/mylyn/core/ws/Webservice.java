/*
 * Wraps one TCLFacade connection to a remote tracker webservice behind methods that report every
 * failure as WebserviceException. The constructors and changeAttributes only store server,
 * credential and proxy settings. connect() builds the facade from them and checks the client
 * library version. login() sends the stored username and password with the JVM default locale,
 * then keeps the returned person bean and its preferred locale. Each remaining method forwards to
 * the matching facade call and passes RemoteException and TCLFacadeException to two private
 * handlers that log and rethrow. connect() must run before any method that touches the connector,
 * which stays null until then.
 */
package com.ralrorio.mylyn.core.ws;

import com.ralrorio.track.ws.beans.WSAttachmentBean;
import com.ralrorio.track.ws.beans.WSBaseOptionsContainer;
import com.ralrorio.track.ws.beans.WSEditItemContextBean;
import com.ralrorio.track.ws.beans.WSField;
import com.ralrorio.track.ws.beans.WSFormBean;
import com.ralrorio.track.ws.beans.WSItemBean;
import com.ralrorio.track.ws.beans.WSItemContextBean;
import com.ralrorio.track.ws.beans.WSLabelValueBean;
import com.ralrorio.track.ws.beans.WSLogonBean;
import com.ralrorio.track.ws.beans.WSPersonBean;
import com.ralrorio.track.ws.beans.WSQueryConfigBean;
import com.ralrorio.track.ws.beans.WSQueryResultItemBean;
import com.ralrorio.track.ws.beans.WSTreeNode;
import com.ralrorio.track.ws.tcl.TCLFacade;
import com.ralrorio.track.ws.tcl.TCLFacadeException;

import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Locale;

import org.apache.log4j.Logger;

class Webservice {
	private static final Logger LOGGER = Logger.getLogger(Webservice.class);	
	//the track Lib webservice facade
	private TCLFacade connector = null;
	
	/**
	 * Rebuilt on each login() call and holds the credentials and client locale last sent to the
	 * server.
	 */
	private WSLogonBean logonBean;
	
	//the person bean of the current logged in user
	WSPersonBean personBean = null;	

	//locale settings
    private Locale serverLocale;
    	
	/**
	 * Connect() reads the URL and proxy fields and login() reads username and password, so values
	 * changed later take effect only when those methods run again.
	 */
	String serverUrl;
	String username;
	String password;
	URL imagePath;
	String proxyName;
	int proxyPort = 0;
	String proxyUser;
	String proxyPasswd;
	
	public Webservice(String serverUrl,String username, String password, URL imagePath) {
		// Passes a null proxy name, user and password and port 0. connect() hands all of these
		// unchanged to the TCLFacade constructor.
		this( serverUrl, username, password, imagePath, null, 0, null, null);
	}	
	
	public Webservice(String serverUrl, String username, String password,URL imagePath,String proxyName, int proxyPort, String proxyUser, String proxyPasswd) {
		this.serverUrl = serverUrl;
		this.username = username;
		this.password = password;
		this.imagePath = imagePath;
		this.proxyName = proxyName;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPasswd = proxyPasswd;
	}	
	

	/**
	 * Replaces the stored settings only. An existing connector keeps its old server and proxy
	 * until connect() is called again, and new credentials are sent only by the next login().
	 */
	public void changeAttributes(boolean filelogging, String url,String name, String passwd,String proxyName, int proxyPort, String proxyUser, String proxyPasswd) {		
		serverUrl = url;
		username = name;
		password = passwd;
		this.proxyName = proxyName;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPasswd = proxyPasswd;
	}

	
	/**
	 * Creates a new facade on every call, replacing any earlier connector, and returns the version
	 * check result. A false result still leaves the new connector in place for later calls.
	 * Failures leave as WebserviceException through the handlers, so false only ever comes from
	 * checkVersion().
	 */
	public boolean connect() throws WebserviceException {
		boolean success = false;
		try {
			LOGGER.debug("Creating TCLFacade...");
			connector = new TCLFacade(serverUrl, proxyName, proxyPort, proxyUser, proxyPasswd,null,null);
			success = connector.checkVersion();
			if (success) {
				LOGGER.debug("The version of the webservice client library is correct.");
			}else {
				LOGGER.debug("The version of the webservice client library is not up to date.");
			}
		} catch (RemoteException e) {			
			handleRemoteException(e);
		} catch (TCLFacadeException e) {			
			handleTCLFacadeException(e);			
		}		
		return success;
	}
	
	/**
	 * Reads the connector directly and catches nothing, so calling this before connect() throws
	 * NullPointerException.
	 */
	public String getClientVersion() {
		String version = connector.getInterFaceVersion();
        return version;
	}
	
	/**
	 * Returns the facade's array unchanged. The trailing return null is never reached at run time,
	 * because both handlers always throw; it exists only so the compiler accepts the method. Every
	 * forwarding method below ends the same way.
	 */
	public String[] getServerVersions() throws WebserviceException {
		try {
			return connector.getServerVersionAndCompatible();			
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}	
	
	/**
	 * Returns true only when the server answers with a person bean. personBean is assigned the
	 * answer even when it is null, so a rejected login clears the bean kept from an earlier
	 * successful one.
	 */
	public boolean login() throws WebserviceException {
		boolean success = false;
		logonBean = new WSLogonBean();
		logonBean.setUsername(this.username);
		logonBean.setPassword(this.password);
        //set the locale of the user
        Locale clientLocale = Locale.getDefault();
        logonBean.setLocale(clientLocale.toString());		
		try {
			personBean = connector.login(logonBean);

			if (personBean != null) {
				success = true;
				LOGGER.debug("The login was successfull.");				
				String locale=personBean.getPreferredLocale();
                if(locale!=null){
                 // The preferred locale string is read in Locale.toString() form, for example "de"
                 // or "de_DE". When it is null, serverLocale keeps
                 // its previous value, which is null before the first successful login.
                 String[] parts=locale.split("_",3);
                 // The limit of 3 caps the array at three parts, and anything after the second
                 // underscore stays in the variant. For example, "de_DE" gives language "de" and
                 // country "DE", and "a_b_c_d" gives variant "c_d".
                 serverLocale=parts.length==1?new Locale(parts[0]):parts.length==2?new Locale(parts[0],parts[1]):new Locale(parts[0],parts[1],parts[2]);
                }
			}else {
				LOGGER.debug("The username or password is not correct.");
			}
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}		
		return success;
	}
    public Locale getServerLocale(){
        return serverLocale;        
    }


	/**
	 * The answer comes from the server on each call, not from the cached personBean or from the
	 * last login() result.
	 */
	public boolean checkOnlineStatus() throws WebserviceException {
		boolean check = false;
		try {
			check = connector.isLoggedIn();
			LOGGER.debug("Successfully checked the login status.");
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return check;
	}	
	
	/**
	 * The debug message is logged whenever the call returns without an exception, even if the
	 * returned array is null.
	 */
	public WSTreeNode[] getQueries() throws WebserviceException {
		try {
			WSTreeNode[] result = connector.getQueries();
			LOGGER.debug("Successfully get the tql beans from the webservice.");
			return result;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}

	public WSQueryResultItemBean[] executeQuery(String queryId) throws WebserviceException {
		try {
			WSQueryResultItemBean[] queryResultItems = connector.executeQuery(queryId);
			LOGGER.debug("Successfully execute query from the webservice.");
			return queryResultItems;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	/**
	 * Turns a transport failure into a WebserviceException with the fixed error code "10001" and a
	 * single message prefixed "Remote Exception:", keeping the original as the cause. The method
	 * is declared void but always throws, which is why callers still need a return after their
	 * catch blocks.
	 */
	private void handleRemoteException(RemoteException e) throws WebserviceException {
		LOGGER.error("Can't execute operation from the webservice -> " + e);		
		e.printStackTrace();
		WebserviceException webserviceException = new WebserviceException(e.getMessage(),e);
		webserviceException.setErrorCode("10001");
		webserviceException.setErrorMessages(new String[]{"Remote Exception:"+e.getMessage()});
		throw webserviceException;
	}
	/**
	 * Copies the facade's numeric error code into the new exception as a decimal string, for
	 * example 42 becomes "42", along with its message array. Callers therefore see the server's
	 * own codes and messages. A null message array is passed through unchanged and is only skipped
	 * in the logging loop.
	 */
	private void handleTCLFacadeException(TCLFacadeException e) throws WebserviceException {
		LOGGER.warn("Can't execute operation from the webservice TCLFacadeException: code= "+e.getErrorCode()+" message:" + e.getMessage(),e);
		String[] messages = e.getErrorMessages();
		if (messages!=null){
			for (int i = 0; i < messages.length; i++) {
				LOGGER.warn("message "+i+": "+messages[i]);
			}
		}
		// The stack trace reaches standard error only at debug level, whereas
		// handleRemoteException prints it every time.
		if(LOGGER.isDebugEnabled()) {
			e.printStackTrace();
		}		
		WebserviceException webserviceException = new WebserviceException(e.getMessage(),e);
		webserviceException.setErrorCode(Integer.toString(e.getErrorCode()));
		webserviceException.setErrorMessages(e.getErrorMessages());
		throw webserviceException;
	}

	public WSQueryResultItemBean[] executeCustomQuery(WSQueryConfigBean reportConfigBean) throws WebserviceException {
		try {
			WSQueryResultItemBean[] queryResultItem = connector.executeCustomQuery(reportConfigBean);
			LOGGER.debug("Successfully execute query from the webservice.");
			return queryResultItem;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}

	public WSItemBean getItem(String itemId) throws WebserviceException {
		try {
			WSItemBean wsItemBean = connector.getItem(itemId);
			LOGGER.debug("Successfully obtain the item from the webservice.");
			return wsItemBean;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}

	/**
	 * Fetches the contexts for several ids in one remote call. The id array is passed on with no
	 * null or empty check here.
	 */
	public WSItemContextBean[] getItemContexts(String[] itemIds) throws WebserviceException {
		try {
			WSItemContextBean[] wsItemBeans = connector.getItemContexts(itemIds);
			LOGGER.debug("Successfully obtain the items from the webservice.");
			return wsItemBeans;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}

	public WSItemContextBean getItemContext(String itemID) throws WebserviceException {
		try {
			WSItemContextBean wsItemContextBeans = connector.getItemContext(itemID);
			LOGGER.debug("Successfully obtain the item context from the webservice.");
			return wsItemContextBeans;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	/**
	 * The edit context is fetched per item, while the matching form from getEditItemForm() is
	 * fetched per project and issue type pair.
	 */
	public WSEditItemContextBean getEditItemContext(String itemID) throws WebserviceException {
		try {
			WSEditItemContextBean wsItemContextBeans = connector.getEditItemContext(itemID);
			LOGGER.debug("Successfully obtain the edit item context from the webservice.");
			return wsItemContextBeans;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}

	public WSFormBean getEditItemForm(String projectID, String issueTypeID) throws WebserviceException {
		try {
			WSFormBean wsFormBean = connector.getEditItemForm(projectID, issueTypeID);
			LOGGER.debug("Successfully obtain the item form from the webservice.");
			return wsFormBean;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	public WSEditItemContextBean getNewItemContext(String projectId,String issueTypeId) throws WebserviceException {
		try {
			WSEditItemContextBean wsEditItemContextBean = connector.getNewItemContext(projectId, issueTypeId);
			LOGGER.debug("Successfully obtain the new item  from the webservice.");
			return wsEditItemContextBean;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	public WSFormBean getNewItemForm(String projectID, String issueTypeID) throws WebserviceException {
		try {
			WSFormBean wsFormBean = connector.getNewItemForm(projectID, issueTypeID);
			LOGGER.debug("Successfully obtain the getNewItemForm  from the webservice.");
			return wsFormBean;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}	
	/**
	 * The parent id goes only to this context call; getNewItemChildForm below takes just the
	 * project and the issue type.
	 */
	public WSEditItemContextBean getNewItemChildContext(String projectID, String issueTypeID,String parentID) throws WebserviceException {
		try {
			WSEditItemContextBean wsEditItemContextBean = connector.getNewItemChildContext(projectID, issueTypeID, parentID);
			LOGGER.debug("Successfully obtain the new item child  from the webservice.");
			return wsEditItemContextBean;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
		
	public WSFormBean getNewItemChildForm(String projectID, String issueTypeID) throws WebserviceException {
		try {
			WSFormBean wsFormBean = connector.getNewItemChildForm(projectID, issueTypeID);
			LOGGER.debug("Successfully obtain the getNewItemForm  from the webservice.");
			return wsFormBean;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	
	/**
	 * Takes a project and issue type along with the item id. The matching form comes separately
	 * from getMoveItemForm(), and this call logs nothing on success.
	 */
	public WSEditItemContextBean getMoveItemContext(String itemID,String projectID, String issueTypeID) throws WebserviceException {
		try {
			return connector.getMoveItemContext(itemID,projectID, issueTypeID);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;		
	}
	
	public WSFormBean getMoveItemForm(String projectID, String issueTypeID) throws WebserviceException {
		try {
			WSFormBean wsFormBean = connector.getMoveItemForm(projectID, issueTypeID);
			LOGGER.debug("Successfully obtain the getMoveItemForm  from the webservice.");
			return wsFormBean;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	public WSEditItemContextBean getChangeStatusItemContext(String itemID) throws WebserviceException {
		try {
			WSEditItemContextBean wsEditItemContextBean = connector.getChangeStatusItemContext(itemID);
			LOGGER.debug("Successfully obtain the change status item context from the webservice.");
			return wsEditItemContextBean;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	public WSFormBean getChangeStatusItemForm(String projectID, String issueTypeID) throws WebserviceException {
		try {
			WSFormBean wsFormBean = connector.getChangeStatusItemForm(projectID, issueTypeID);
			LOGGER.debug("Successfully obtain the getChangeStatusItemForm  from the webservice.");
			return wsFormBean;
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}		

	public WSLabelValueBean[] getAllProjects() throws WebserviceException {
		try {
			return connector.getAllProjects();
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}

	public WSTreeNode[] getProjectAsTree() throws WebserviceException {
		try {
			return connector.getProjectsAsTree();
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;		
	}
	
	/**
	 * The project string is forwarded as given, and the issue types returned are those the facade
	 * reports for it.
	 */
	public WSLabelValueBean[] getIssueTypes(String project) throws WebserviceException {
		try {
			return connector.getIssueTypes(project);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}	
	
	
	/**
	 * Returns the facade's stream directly. This class never reads or closes it, so that is left
	 * to the caller.
	 */
	public InputStream downloadAttachment(WSAttachmentBean attach) throws WebserviceException {
		try {
			return connector.downloadAttachment(attach);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	/**
	 * The provider is handed on without being read, so the facade decides when createInputStream()
	 * runs. With InputStreamProviderAdapter that call returns null if the attachment source fails.
	 */
	public WSAttachmentBean saveAttachment(WSAttachmentBean attach, TCLFacade.InputStreamProvider isProvider)  throws WebserviceException {
		try {
			return connector.saveAttachment(attach,isProvider);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}

	public String saveItem(WSItemBean item) throws WebserviceException {
		try {
			return connector.saveItem(item);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	public String copyItem(String itemID, boolean deepCopy) throws WebserviceException {
		try {
			return connector.copyItem(itemID,deepCopy);
		} catch (RemoteException e) {
			handleRemoteException(e);
		}catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
	}
	
	/**
	 * Nothing is returned, so success is shown only by the absence of a WebserviceException.
	 * changeItemStatus below works the same way.
	 */
	public void moveItem(WSItemBean itemBean) throws WebserviceException {
		try {
			connector.moveItem(itemBean);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
	}
	
	public void changeItemStatus(WSItemBean itemBean) throws WebserviceException {
		try {
			connector.changeItemStatus(itemBean);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
	}	

	/**
	 * The bean and the firstTime flag are forwarded unchanged. The caller receives whatever bean
	 * the facade returns, and this class does not merge it into the argument.
	 */
	public WSQueryConfigBean loadQueryConfigBean(WSQueryConfigBean reportConfigBean,boolean firstTime) throws WebserviceException {
		try {
			return connector.loadQueryConfigBean(reportConfigBean,firstTime);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
		
	}
	
	public WSBaseOptionsContainer getBaseOptionsContainer() throws WebserviceException{
		try {
			return connector.getBaseOptionsContainer();
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;
		
	}
	
	public WSField[] getCustomFields() throws WebserviceException {
		try {
			return connector.getCustomFields();
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (TCLFacadeException e) {
			handleTCLFacadeException(e);
		}
		return null;

	}
	
	/**
	 * Null before the first login and after any login the server rejected, since login() stores
	 * the facade's answer even when it is null.
	 */
	public WSPersonBean getPersonBean(){
		return personBean;
	}
}
