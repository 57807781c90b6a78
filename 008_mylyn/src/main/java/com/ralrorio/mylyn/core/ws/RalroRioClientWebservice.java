/*
 * Adapts a remote item-tracking web service to the Mylyn task model, so the task framework can
 * read, create, edit, move and save items through one RalroRioClient. The constructor resolves the
 * proxy from the repository settings, builds the shared Webservice, then connects and logs in;
 * validate() repeats those steps on the same connection. On the way in, each item context from the
 * server is wrapped in a ReadItemWrapper and spread into TaskData attributes: form fields, a state
 * flag, a completion date, a private flag, consultant and informant lists, time and cost,
 * comments, attachments and child ids. On the way out, saveTask and the move and status methods
 * rebuild a WSItemBean from those same attribute ids through WriteItemWrapper, so both directions
 * must agree on the ids.
 */
package com.ralrorio.mylyn.core.ws;

import com.ralrorio.mylyn.core.DateTimeUtil;
import com.ralrorio.mylyn.core.QueryUtil;
import com.ralrorio.mylyn.core.ReadItemWrapper;
import com.ralrorio.mylyn.core.RepositoryConfiguration;
import com.ralrorio.mylyn.core.TimeAndCostAttributeConverter;
import com.ralrorio.mylyn.core.RalroRioAttributeMapper;
import com.ralrorio.mylyn.core.RalroRioClient;
import com.ralrorio.mylyn.core.RalroRioClientException;
import com.ralrorio.mylyn.core.RalroRioCorePlugin;
import com.ralrorio.mylyn.core.RalroRioRepositoryConnector;
import com.ralrorio.mylyn.core.WriteItemWrapper;
import com.ralrorio.mylyn.core.util.Html2Text;
import com.ralrorio.track.ws.beans.WSAttachmentBean;
import com.ralrorio.track.ws.beans.WSBaseOptionsContainer;
import com.ralrorio.track.ws.beans.WSComment;
import com.ralrorio.track.ws.beans.WSConsInfEdit;
import com.ralrorio.track.ws.beans.WSEditItemContextBean;
import com.ralrorio.track.ws.beans.WSFormBean;
import com.ralrorio.track.ws.beans.WSItemBean;
import com.ralrorio.track.ws.beans.WSItemContextBean;
import com.ralrorio.track.ws.beans.WSLabelValueBean;
import com.ralrorio.track.ws.beans.WSOptionBean;
import com.ralrorio.track.ws.beans.WSPersonBean;
import com.ralrorio.track.ws.beans.WSQueryConfigBean;
import com.ralrorio.track.ws.beans.WSQueryResultItemBean;
import com.ralrorio.track.ws.beans.WSStateOptionBean;
import com.ralrorio.track.ws.beans.WSTimeAndCost;
import com.ralrorio.track.ws.beans.WSTreeNode;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.net.proxy.IProxyData;
import org.eclipse.core.net.proxy.IProxyService;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;
import org.eclipse.mylyn.internal.commons.net.CommonsNetPlugin;
import org.eclipse.mylyn.tasks.core.IRepositoryPerson;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.TaskRepositoryLocationFactory;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskAttachmentSource;
import org.eclipse.mylyn.tasks.core.data.TaskAttachmentMapper;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskAttributeMapper;
import org.eclipse.mylyn.tasks.core.data.TaskAttributeMetaData;
import org.eclipse.mylyn.tasks.core.data.TaskCommentMapper;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.core.data.TaskDataCollector;

/**
 * Implements RalroRioClient on top of a Webservice connection. Most public calls first check the
 * online status and run validate() when it reports offline. Every WebserviceException is rethrown
 * as a RalroRioClientException through handleWebServiceException.
 */
public class RalroRioClientWebservice implements RalroRioClient {

    /**
     * Batch size for the Set-based getTaskData: ids are sent to the server in groups of at most
     * 30, so 75 ids take three calls, of 30, 30 and 15 ids.
     */
    private static final int MAX_RETRIEVED_PER_QUERY = 30;

    /** Logger for this class */
    private static final Logger LOGGER = Logger.getLogger(RalroRioClientWebservice.class);

    /**
     * Repository this client was built for. validate() reads its URL, user, credentials and proxy
     * properties again, and the comment and attachment code uses it to create person objects and
     * build URLs.
     */
    private TaskRepository repository;

    /**
     * The one connection used by every call. It is created in the constructor, and validate()
     * reconfigures it in place with changeAttributes instead of replacing it.
     */
    private Webservice webservice;

    /**
     * Only the constructor assigns this, setting it to true before the first connect. From then
     * on, validate() copies the current repository settings into the Webservice before it
     * reconnects.
     */
    private boolean validateFromRepository = false;

    private static TaskRepositoryLocationFactory taskRepositoryLocationFactory = new TaskRepositoryLocationFactory();

    /**
     * Resolves the proxy, builds the Webservice, then connects and logs in. Throws
     * RalroRioClientException when the versions are incompatible or the connection fails.
     */
    public RalroRioClientWebservice(final TaskRepository repository, final String url, final String username, final String password) throws RalroRioClientException {
        LOGGER.debug("Creating new web-service client on url=" + url + " with user=" + username);
        this.repository = repository;
        String proxyHostName = null;
        String proxyPortStr;
        int proxyPort = 0;

        // Only a "true" property, in any case, selects the platform proxy. A missing property or
        // any other text uses the repository's own host and port properties.
        boolean proxyUseDefault = false;
        final String proxyUseDefaultStr = repository
                .getProperty("org.eclipse.mylyn.tasklist.repositories.proxy.usedefault");
        if (proxyUseDefaultStr != null) {
            proxyUseDefault = "true".equalsIgnoreCase(proxyUseDefaultStr);
        }
        // Takes the first HTTP entry from the Eclipse proxy service that has a host. If the
        // service is missing, proxies are disabled or no such entry exists, the host stays null
        // and the port stays 0.
        if (proxyUseDefault) {
            LOGGER.debug("using proxyUseDefault");
            final IProxyService service = CommonsNetPlugin.getProxyService();
            if (service != null && service.isProxiesEnabled()) {
                final IProxyData[] data = service.getProxyData();
                if (data != null && data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        if ("HTTP".equals(data[i].getType()) && data[i].getHost() != null) {
                            proxyHostName = data[i].getHost();
                            proxyPort = data[i].getPort();
                            // IProxyData reports -1 when no port is set. Mapping it to 0 gives the
                            // Webservice the same value the manual branch uses for a missing port.
                            if (proxyPort == -1) {
                                proxyPort = 0;
                            }
                            break;
                        }
                    }
                }
            }
            LOGGER.debug("default proxyHostName=" + proxyHostName);
        } else {
            // May be null when the repository has no proxy host property. The value is passed to
            // the Webservice as is.
            proxyHostName = repository.getProperty("org.eclipse.mylyn.tasklist.repositories.proxy.hostname");
            proxyPortStr = repository.getProperty("org.eclipse.mylyn.tasklist.repositories.proxy.port");
            // A missing port property leaves 0. An unparsable value such as an empty string or
            // "80a" also becomes 0, so the constructor does not fail over the port.
            if (proxyPortStr != null) {
                try {
                    proxyPort = Integer.parseInt(proxyPortStr);
                } catch (final Exception e) {
                    proxyPort = 0;
                }
            }
        }

        // Proxy credentials are optional. Without PROXY credentials, both the user and the
        // password are passed as null.
        String proxyUser = null;
        String proxyPassword = null;
        final AuthenticationCredentials authenticationCredentials = repository
                .getCredentials(AuthenticationType.PROXY);
        if (authenticationCredentials != null) {
            proxyUser = authenticationCredentials.getUserName();
            proxyPassword = authenticationCredentials.getPassword();
        }
        // The plugin bundle's icons directory is handed to the Webservice along with the
        // connection settings.
        final URL iconsPath = RalroRioCorePlugin.getDefault().getBundle().getEntry("icons/");
        webservice = new Webservice(url, username, password, iconsPath, proxyHostName, proxyPort, proxyUser,
                proxyPassword);

        // Raised before connecting. Any later validate() on this instance will then re-read the
        // repository instead of reusing the values given to the constructor.
        this.validateFromRepository = true;
        try {
            // A false result from connect() is read as an incompatible client and server version.
            // It is turned into an exception that lists the server versions the server reports.
            final boolean success = webservice.connect();
            if (!success) {
                throw createInvalidVersion();
            }
            webservice.login();
        } catch (final WebserviceException e) {
            LOGGER.error("Can't create the web-sevice client:" + e.getMessage(), e);
            // handleWebServiceException always throws, so a connection or login failure ends
            // construction with a RalroRioClientException that carries the service's error code
            // and messages.
            handleWebServiceException(e);
        }
    }

    /**
     * Asks the Webservice whether the session is usable. The return false after the catch is never
     * reached, because handleWebServiceException always throws.
     */
    @Override
    public boolean checkOnlineStatus() throws RalroRioClientException {
        try {
            return webservice.checkOnlineStatus();
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return false;
        }
    }

    /**
     * Runs one saved or custom query and returns the raw result beans. Callers turn these into
     * tasks.
     */
    @Override
    public WSQueryResultItemBean[] getSearchHits(final IRepositoryQuery query) throws RalroRioClientException {
        LOGGER.debug("getSearchHits: " + query.getUrl());
        // Reconnects and logs in again before the query when the server reports offline. If that
        // fails, an exception is thrown and the query is not run.
        if (!checkOnlineStatus()) {
            validate();
        }
        // The query URL doubles as the query key. For a plain query it is the server-side query
        // id; for a custom query it is an encoded configuration that QueryUtil parses back.
        final String queryId = query.getUrl();
        // Appending "" turns a missing attribute into "null", which is not "true". Only an
        // attribute value of "true", in any case, selects the custom branch.
        final boolean custom = (query.getAttribute("ralrorio.query.custom") + "").equalsIgnoreCase("true");
        WSQueryResultItemBean[] reportBeans = null;
        if (custom) {
            try {
                // A custom query is rebuilt into a WSQueryConfigBean and run by its configuration.
                // The else branch runs a stored query by id.
                final WSQueryConfigBean reportConfigBean = QueryUtil.fromQueryString(queryId);
                reportBeans = webservice.executeCustomQuery(reportConfigBean);
            } catch (final WebserviceException e) {
                handleWebServiceException(e);
                return null;
            }
        } else {
            try {
                reportBeans = webservice.executeQuery(queryId);
            } catch (final WebserviceException e) {
                handleWebServiceException(e);
                return null;
            }
        }
        return reportBeans;
    }

    /**
     * Pushes the current repository URL, user, password and proxy settings into the Webservice,
     * then connects and logs in again. A repository without REPOSITORY credentials gives a null
     * password. A version mismatch or a failed login throws.
     */
    @Override
    public void validate() throws RalroRioClientException {
        // The proxy lookup below repeats the constructor's logic on the current repository state.
        // That way, changes to host, port, proxy credentials or repository login made since
        // construction reach the existing Webservice.
        if (validateFromRepository) {
            String proxyHostName = null;
            String proxyPortStr;
            int proxyPort = 0;

            boolean proxyUseDefault = false;
            final String proxyUseDefaultStr = repository
                    .getProperty("org.eclipse.mylyn.tasklist.repositories.proxy.usedefault");
            if (proxyUseDefaultStr != null) {
                proxyUseDefault = "true".equalsIgnoreCase(proxyUseDefaultStr);
            }
            if (proxyUseDefault) {
                LOGGER.debug("validate using proxyUseDefault");
                final IProxyService service = CommonsNetPlugin.getProxyService();
                if (service != null && service.isProxiesEnabled()) {
                    final IProxyData[] data = service.getProxyData();
                    if (data != null && data.length > 0) {
                        for (int i = 0; i < data.length; i++) {
                            if ("HTTP".equals(data[i].getType()) && data[i].getHost() != null) {
                                proxyHostName = data[i].getHost();
                                proxyPort = data[i].getPort();
                                if (proxyPort == -1) {
                                    proxyPort = 0;
                                }
                                break;
                            }
                        }
                    }
                }
                // The result is logged the same way as in the constructor. A null here means no
                // HTTP proxy entry was found, so none is configured.
                LOGGER.debug("default proxyHostName=" + proxyHostName);
            } else {
                proxyHostName = repository.getProperty("org.eclipse.mylyn.tasklist.repositories.proxy.hostname");
                proxyPortStr = repository.getProperty("org.eclipse.mylyn.tasklist.repositories.proxy.port");
                if (proxyPortStr != null) {
                    try {
                        proxyPort = Integer.parseInt(proxyPortStr);
                    } catch (final Exception e) {
                        proxyPort = 0;
                    }
                }
                LOGGER.debug("non default proxyHostName=" + proxyHostName);
            }

            String proxyUser = null;
            String proxyPassword = null;
            final AuthenticationCredentials authenticationCredentials = repository
                    .getCredentials(AuthenticationType.PROXY);
            if (authenticationCredentials != null) {
                proxyUser = authenticationCredentials.getUserName();
                proxyPassword = authenticationCredentials.getPassword();
            }
            // URL, user name and REPOSITORY password are read fresh on every call. When the
            // repository has no REPOSITORY credentials, a null password is sent.
            webservice.changeAttributes(false, repository.getUrl(), repository.getUserName(),
                    repository.getCredentials(AuthenticationType.REPOSITORY) == null ? null
                            : repository.getCredentials(AuthenticationType.REPOSITORY).getPassword(), proxyHostName, proxyPort,
                    proxyUser, proxyPassword);
        }
        // The RalroRioClientException thrown inside this try is not a WebserviceException, so the
        // catch below does not intercept it and it reaches the caller unchanged.
        try {
            if (!webservice.connect()) {
                throw createInvalidVersion();
            }
        } catch (final WebserviceException e1) {
            handleWebServiceException(e1);
        }
        try {
            // A false login result becomes an exception with a fixed message. A transport failure
            // during login is mapped through handleWebServiceException instead.
            if (!webservice.login()) {
                throw new RalroRioClientException("ErrorMessage.loginFailed");
            }
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
        }
    }

    /**
     * Builds the exception for a version mismatch but does not throw it; callers throw the result.
     * When the server cannot report its versions, a fixed two-element fallback list is used. The
     * message shows the whole list.
     */
    private RalroRioClientException createInvalidVersion() {
        // Stays null only until the call returns. If the call fails, the two-element fallback
        // replaces it, so the join below always has at least one entry.
        String[] serverVersions = null;
        try {
            serverVersions = webservice.getServerVersions();
        } catch (final WebserviceException e1) {
            serverVersions = new String[] { " <3.3", " none" };
        }
        final StringBuffer sb = new StringBuffer();
        // Joins the versions with commas and no spaces. {"3.3","3.4","4.0"} becomes "3.3,3.4,4.0",
        // and the fallback list becomes " <3.3, none", keeping its leading spaces.
        for (int i = 0; i < serverVersions.length - 1; i++) {
            sb.append(serverVersions[i]);
            sb.append(",");
        }
        sb.append(serverVersions[serverVersions.length - 1]);
        final String[] values = new String[] {
                webservice.getClientVersion(),
                serverVersions[1],
                sb.toString() };
        final StringBuffer sbMessage = new StringBuffer();
        sbMessage.append("Incompatible server an client versions! ");
        // values[2] is the joined list built above, so the message shows every compatible server
        // version between braces, followed by the client version.
        sbMessage.append("Server compatible versions are:{").append(values[2]).append("}. ");
        sbMessage.append("Client version is :").append(webservice.getClientVersion()).append(".");
        final RalroRioClientException ex = new RalroRioClientException(sbMessage.toString());
        return ex;
    }

    /**
     * Loads the edit context of a single item and converts it with createTaskData. A service
     * failure throws, so the null return is not reached.
     */
    @Override
    public TaskData getTaskData(final TaskRepository repository, final String itemId) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            final WSEditItemContextBean editItemCtx = webservice.getEditItemContext(itemId);
            return createTaskData(repository, editItemCtx);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    /**
     * Builds a fresh TaskData whose task id is the item's object id. It needs a
     * RepositoryConfiguration registered with the core plugin for this repository URL, whose
     * custom fields the ReadItemWrapper uses.
     */
    private TaskData createTaskData(final TaskRepository repository, final WSEditItemContextBean editItemContext) {
        final RepositoryConfiguration repositoryConfiguration = RalroRioCorePlugin
                .getRepositoryConfiguration(repository.getUrl());
        final ReadItemWrapper readItemWrapper = new ReadItemWrapper(repositoryConfiguration.getCustomFields(),
                editItemContext);
        final RalroRioAttributeMapper attributeMapper = new RalroRioAttributeMapper(repository);
        final TaskData taskData = new TaskData(attributeMapper, "ralrorio",
                repository.getRepositoryUrl(), editItemContext.getItem().getObjectID().toString());
        // The task URL is the repository service path plus the print page for the item. For object
        // id 42 it ends in "/printItem.action?workItemID=42".
        final TaskAttribute attrUrl = taskData.getRoot().createAttribute(TaskAttribute.TASK_URL);
            attrUrl.setValue(RalroRioRepositoryConnector.extractRepositoryServicePath(repository.getRepositoryUrl())
                    + "/printItem.action?workItemID=" + editItemContext.getItem().getObjectID().toString());
        // Every TaskData built in this class gets the same fixed version string "1".
        taskData.setVersion("1");
        // The full conversion adds the state flag, completion date, private flag, consultant and
        // informant lists, time and cost, and, for existing items, attachments, comments and
        // children.
        updateTaskData(taskData, readItemWrapper);
        return taskData;
    }

    /**
     * A lighter variant of createTaskData that fills only the present form fields, skipping the
     * state flag, completion date, people lists, comments and attachments. Any exception is
     * printed and swallowed: the caller gets null if the failure comes before the TaskData is
     * created, or a partly filled TaskData if it comes after.
     */
    @Override
    public TaskData createSimpleTaskData(final TaskRepository repository, final WSEditItemContextBean editItemContext) {
        System.out.println("RalroRioClientWebservice.createSimpleTaskData()");
        TaskData taskData = null;
        try {
            final RepositoryConfiguration repositoryConfiguration = RalroRioCorePlugin
                    .getRepositoryConfiguration(repository.getUrl());
            final ReadItemWrapper readItemWrapper = new ReadItemWrapper(repositoryConfiguration.getCustomFields(),
                    editItemContext);
            final RalroRioAttributeMapper attributeMapper = new RalroRioAttributeMapper(repository);
            taskData = new TaskData(attributeMapper, "ralrorio",
                    repository.getRepositoryUrl(), editItemContext.getItem().getObjectID().toString());
            final TaskAttribute attrUrl = taskData.getRoot().createAttribute(TaskAttribute.TASK_URL);
            attrUrl.setValue(RalroRioRepositoryConnector.extractRepositoryServicePath(repository.getRepositoryUrl())
                    + "/printItem.action?workItemID=" + editItemContext.getItem().getObjectID().toString());
            taskData.setVersion("1");
            // isNew is false here, but the TaskData was just created, so every field still gets a
            // fresh attribute.
            updatePresentFields(taskData, readItemWrapper, false);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        System.out.println("taskData=" + taskData);
        return taskData;
    }

    /**
     * Fills a collector for many task ids, using the caller's attribute mapper and no
     * RepositoryConfiguration lookup for the TaskData itself. The monitor advances by one for each
     * item received, not for each id requested.
     */
    @Override
    public void getTaskData(Set<String> taskIds, final TaskDataCollector collector,
            final TaskAttributeMapper attributeMapper, final IProgressMonitor monitor) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            // Works on a copy, because ids are removed from the set batch by batch. This leaves
            // the caller's set untouched, whatever kind of set it is.
            taskIds = new HashSet<String>(taskIds);
            while (taskIds.size() > 0) {
                final Set<String> idsToRetrieve = new HashSet<String>();
                final Iterator<String> itr = taskIds.iterator();
                // Takes up to 30 ids in the set's iteration order. An empty input set never enters
                // the loop, so no server call is made.
                for (int x = 0; itr.hasNext() && x < MAX_RETRIEVED_PER_QUERY; x++) {
                    idsToRetrieve.add(itr.next());
                }
                if (idsToRetrieve.size() == 0) {
                    return;
                }

                final String[] itemIDs = idsToRetrieve.toArray(new String[0]);
                // One server round trip per batch. The contexts are processed in the order
                // returned, which need not match the id order.
                final WSItemContextBean[] ctxs = webservice.getItemContexts(itemIDs);
                WSItemBean item = null;
                for (int i = 0; i < ctxs.length; i++) {
                    item = ctxs[i].getItem();
                    // The item's object id becomes the task id, and the task URL is built the same
                    // way as in createTaskData.
                    final TaskData taskData = new TaskData(attributeMapper, "ralrorio",
                            repository.getRepositoryUrl(), item.getObjectID() + "");
                    final TaskAttribute attrUrl = taskData.getRoot().createAttribute(TaskAttribute.TASK_URL);
                    attrUrl.setValue(RalroRioRepositoryConnector.extractRepositoryServicePath(repository
                            .getRepositoryUrl()) + "/printItem.action?workItemID=" + item.getObjectID().toString());
                    taskData.setVersion("1");
                    // Goes through the ReadItemWrapper overload, which looks up the
                    // RepositoryConfiguration by the TaskData's repository URL.
                    updateTaskData(taskData, ctxs[i]);
                    collector.accept(taskData);
                    monitor.worked(1);
                }
                // The whole batch is removed even if the server returned fewer contexts than ids
                // requested. The loop therefore always ends, and ids without a context are simply
                // not collected.
                taskIds.removeAll(idsToRetrieve);
            }

        } catch (final WebserviceException e) {
            handleWebServiceException(e);
        }

    }

    /**
     * Prepares a new item's TaskData from the server's template for a project and issue type. The
     * TaskData's existing attributes are updated with the template's defaults and options.
     */
    @Override
    public void updateTaskDataNewItem(final TaskData taskData, final String projectId, final String issueTypeId)
            throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            // Attribute "16" supplies the parent id. When it is missing or empty, a plain new-item
            // context is requested; otherwise a child context under that parent is requested.
            final String parentID = taskData.getRoot().getAttribute("16") == null ? null : taskData.getRoot()
                    .getAttribute("16").getValue();
            WSEditItemContextBean editItemCtx;
            if (parentID == null || parentID.length() == 0) {
                editItemCtx = webservice.getNewItemContext(projectId, issueTypeId);
            } else {
                editItemCtx = webservice.getNewItemChildContext(projectId, issueTypeId, parentID);
            }
            final RepositoryConfiguration repositoryConfiguration = RalroRioCorePlugin
                    .getRepositoryConfiguration(taskData.getRepositoryUrl());
            final ReadItemWrapper itemContextWrapper = new ReadItemWrapper(repositoryConfiguration.getCustomFields(),
                    editItemCtx);
            // When the context's item has no object id, updateTaskData treats it as new. It then
            // creates fresh attributes and skips attachments, comments and children.
            updateTaskData(taskData, itemContextWrapper);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
        }

    }

    /**
     * Wraps an item context with the custom fields configured for the TaskData's repository and
     * runs the full attribute conversion.
     */
    @Override
    public void updateTaskData(final TaskData data, final WSItemContextBean ctx) throws RalroRioClientException {
        final RepositoryConfiguration repositoryConfiguration = RalroRioCorePlugin
                .getRepositoryConfiguration(data.getRepositoryUrl());
        final ReadItemWrapper itemContextWrapper = new ReadItemWrapper(repositoryConfiguration.getCustomFields(), ctx);
        updateTaskData(data, itemContextWrapper);
    }

    /**
     * Same as the item-context overload, but for an edit context. The form and field configuration
     * come from the edit context.
     */
    @Override
    public void updateTaskData(final TaskData taskData, final WSEditItemContextBean editItemContext)
            throws RalroRioClientException {
        final RepositoryConfiguration repositoryConfiguration = RalroRioCorePlugin
                .getRepositoryConfiguration(taskData.getRepositoryUrl());
        final ReadItemWrapper itemContextWrapper = new ReadItemWrapper(repositoryConfiguration.getCustomFields(),
                editItemContext);
        updateTaskData(taskData, itemContextWrapper);
    }

    /**
     * Refreshes only labels, types, kinds, read-only flags and option lists of the present fields.
     * Values the user already entered are kept.
     */
    @Override
    public void updateTaskDataOptions(final TaskData taskData, final WSEditItemContextBean editItemContext)
            throws RalroRioClientException {
        final RepositoryConfiguration repositoryConfiguration = RalroRioCorePlugin
                .getRepositoryConfiguration(taskData.getRepositoryUrl());
        final ReadItemWrapper itemContextWrapper = new ReadItemWrapper(repositoryConfiguration.getCustomFields(),
                editItemContext);
        updateTaskDataOptions(taskData, itemContextWrapper);
    }

    /**
     * An existing attribute keeps its value and only has its options cleared and refilled. A
     * missing attribute is created with the server value, or "" when that value is null.
     */
    private void updateTaskDataOptions(final TaskData data, final ReadItemWrapper contextWrapper) {
        final Set<String> presentFields = contextWrapper.getPresentFields();
        if (presentFields != null) {
            final Iterator<String> it = presentFields.iterator();
            while (it.hasNext()) {
                final String id = it.next();
                // Field ids go through Integer.decode, so "012" is read as octal 10 and the
                // attribute id becomes "10". A non-numeric id throws NumberFormatException.
                final Integer fieldID = Integer.decode(id);
                final Object value = contextWrapper.getAttributeValue(fieldID);
                TaskAttribute attr = data.getRoot().getAttribute(fieldID + "");
                if (attr == null) {
                    attr = data.getRoot().createAttribute(fieldID + "");
                    attr.setValue(value == null ? "" : value.toString());
                } else {
                    attr.clearOptions();
                }
                final TaskAttributeMetaData metaData = attr.getMetaData();
                metaData.setType(contextWrapper.getType(fieldID));
                metaData.setKind(contextWrapper.getKind(fieldID));
                metaData.setLabel(contextWrapper.getLabel(fieldID));
                metaData.setReadOnly(contextWrapper.isReadOnly(fieldID));

                // Options are keyed by the option's object id and shown with its label. Unlike
                // updatePresentFields, null entries in the array are not skipped here.
                final WSOptionBean[] options = contextWrapper.getOptions(id);
                if (options != null) {
                    for (int i = 0; i < options.length; i++) {
                        attr.putOption(options[i].getObjectID(), options[i].getLabel());
                    }
                }
            }
        }
    }

    /**
     * Marks the TaskData as complete rather than partial. The steps run in a fixed order: present
     * fields first, then the state flag, then the completion date, which reads that flag back.
     */
    private void updateTaskData(final TaskData data, final ReadItemWrapper contextWrapper) {
        data.setPartial(false);
        // A null object id marks a template for a new item. New items get no attachments, comments
        // or children, and attributes already in the TaskData are replaced rather than reused.
        final boolean isNew = contextWrapper.getItemBean().getObjectID() == null;

        updatePresentFields(data, contextWrapper, isNew);

        final TaskAttribute attrStateFlag = data.getRoot().createAttribute("ralrorio.item.stateFlag");
        final TaskAttributeMetaData metaStateFlag = attrStateFlag.getMetaData();
        metaStateFlag.setType("integer");
        metaStateFlag.setKind(TaskAttribute.KIND_DEFAULT);
        metaStateFlag.setLabel("StateFlag");
        metaStateFlag.setReadOnly(true);
        // The state's flag text, or "" when the item's state is not among the configured state
        // options.
        attrStateFlag.setValue(getSateFlag(contextWrapper));

        // Must follow the state flag step, because the completion date is derived from the value
        // set just above.
        computeCompletionDate(data);

        // Attribute "23" is read back in createItemFromTaskData as new comment text. It is only
        // created when absent, so text already typed survives a refresh, and no value is set here,
        // so a new one starts empty.
        if (data.getRoot().getAttribute("23") == null) {
            TaskAttribute attr = data.getRoot().createAttribute("23");
            TaskAttributeMetaData metaData = attr.getMetaData();
            metaData.setType(contextWrapper.getType(23));
            metaData.setKind(contextWrapper.getKind(23));
            metaData.setLabel(contextWrapper.getLabel(23));
            metaData.setReadOnly(contextWrapper.isReadOnly(23));
        }

        final TaskAttribute attrPrivate = data.getRoot().createAttribute("ralrorio.private");
        final TaskAttributeMetaData metaDataPrivate = attrPrivate.getMetaData();
        metaDataPrivate.setType("boolean");
        metaDataPrivate.setKind(TaskAttribute.KIND_DEFAULT);
        metaDataPrivate.setLabel("Private");
        metaDataPrivate.setReadOnly(false);
        // Only "true", in any case, marks the item as private. A null or any other value is stored
        // as "false".
        final boolean privateItem = "true".equalsIgnoreCase(contextWrapper.getItemBean().getPrivateItem());
        attrPrivate.setValue(Boolean.toString(privateItem));

        // The item bean must carry a WSConsInfEdit, because it is used without a null check. The
        // lists inside it may be null.
        final WSConsInfEdit consInfEdit = contextWrapper.getItemBean().getConsInfEdit();

        WSPersonBean[] persons = consInfEdit.getConsultantPersons();
        WSLabelValueBean[] selectedPersons = consInfEdit.getSelectedConsultantPersons();
        WSPersonBean[] groups = consInfEdit.getConsultantGroups();
        WSLabelValueBean[] selectedGrops = consInfEdit.getSelectedConsultantGroups();
        // The consultant and informant blocks each become one attribute tree. updateEditItem later
        // reads the selected people and groups back from these trees through optainSelectedPerson.
        createConsInfAttribute(data, "ralrorio.item.consultant", "Consultant", persons, selectedPersons, groups,
                selectedGrops);

        persons = consInfEdit.getInformantPersons();
        selectedPersons = consInfEdit.getSelectedInformantPersons();
        groups = consInfEdit.getInformantGroups();
        selectedGrops = consInfEdit.getSelectedInformantGroups();

        createConsInfAttribute(data, "ralrorio.item.informant", "Informant", persons, selectedPersons, groups,
                selectedGrops);

        final WSTimeAndCost timeAndCost = contextWrapper.getItemBean().getTimeAndCost();
        // The time and cost attribute exists only when the server sent that data. updateEditItem
        // sends it back only when the attribute is present.
        if (timeAndCost != null) {
            TimeAndCostAttributeConverter.createTimeAndCostAttribute(data, timeAndCost);
        }

        if (!isNew) {
            final WSAttachmentBean[] attachments = contextWrapper.getItemBean().getAttachments();
            updateAttachments(data, attachments);
            final WSComment[] comments = contextWrapper.getItemBean().getComments();
            updateComments(data, comments);
            final String[] childrenIds = contextWrapper.getItemBean().getChildrenIds();
            // All child ids are stored as multiple values of one read-only attribute. A null id
            // array leaves the attribute with no values.
            final TaskAttribute attr = data.getRoot().createAttribute("ralrorio.item.children.ids");
            final TaskAttributeMetaData metaData = attr.getMetaData();
            metaData.setType("taskDepenedency");
            metaData.setKind(TaskAttribute.KIND_DEFAULT);
            metaData.setLabel("children");
            metaData.setReadOnly(true);
            if (childrenIds != null) {
                for (int j = 0; j < childrenIds.length; j++) {
                    attr.addValue(childrenIds[j]);

                }
            }
        }
    }

    /**
     * Creates or reuses one attribute per present field and always overwrites its value with the
     * server's value, using "" for null. Ids "12" and "15" are always processed, even when the
     * form does not list them.
     */
    private void updatePresentFields(final TaskData data, final ReadItemWrapper contextWrapper, final boolean isNew) {
        final Set<String> presentFields = contextWrapper.getPresentFields();
        // These ids are added directly to the set returned by getPresentFields.
        presentFields.add("12");
        presentFields.add("15");
        if (presentFields != null) {
            final Iterator<String> it = presentFields.iterator();
            while (it.hasNext()) {
                final String id = it.next();
                final Integer fieldID = Integer.decode(id);
                final Object value = contextWrapper.getAttributeValue(fieldID);
                TaskAttribute attr = null;
                // For new items, existing attributes are ignored, so a template refresh starts
                // each field from scratch. For existing items, the attribute object is reused and
                // its old options are dropped.
                if (!isNew) {
                    attr = data.getRoot().getAttribute(fieldID + "");
                }
                if (attr == null) {
                    attr = data.getRoot().createAttribute(fieldID + "");
                } else {
                    attr.clearOptions();
                }
                final TaskAttributeMetaData metaData = attr.getMetaData();
                metaData.setType(contextWrapper.getType(fieldID));
                metaData.setKind(contextWrapper.getKind(fieldID));
                metaData.setLabel(contextWrapper.getLabel(fieldID));
                metaData.setReadOnly(contextWrapper.isReadOnly(fieldID));

                attr.setValue(value == null ? "" : value.toString());
                final WSOptionBean[] options = contextWrapper.getOptions(id);
                if (options != null) {
                    for (int i = 0; i < options.length; i++) {
                        // Null entries in the option array are skipped. The rest are keyed by
                        // object id with their label as display text.
                        if (options[i] != null) {
                            attr.putOption(options[i].getObjectID(), options[i].getLabel());
                        }
                    }
                }
            }

        }
    }

    /**
     * Searches the configured state options for the item's state id. For state "3" and options
     * with ids "1" and "3", the second option's flag is returned; with no options or no match, the
     * result is "".
     */
    private String getSateFlag(final ReadItemWrapper contextWrapper) {
        final String stateID = contextWrapper.getItemBean().getStateID();
        final WSStateOptionBean[] options = contextWrapper.getFieldsConfigBean().getStateOptions();
        if (options == null) {
            return "";
        }
        for (int i = 0; i < options.length; i++) {
            // equals is called on each option's object id, so every option must carry a non-null
            // id. The item's state id may be null and then simply never matches.
            if (options[i].getObjectID().equals(stateID)) {
                return options[i].getStateFlag();
            }
        }
        return "";
    }

    /**
     * An item counts as complete only when its state flag is exactly "1". Its completion date is
     * then the modification date, and in every other case an empty date is written.
     */
    private void computeCompletionDate(final TaskData taskData) {
        boolean isComplete = false;
        final TaskAttribute attributeStateFlag = taskData.getRoot().getMappedAttribute("ralrorio.item.stateFlag");
        // Reads the flag through the attribute mapper. A missing attribute or a flag of "0" or ""
        // leaves isComplete false.
        if (attributeStateFlag != null) {
            isComplete = attributeStateFlag.getValue() != null && attributeStateFlag.getValue().equals("1");
        }
        Date completionDate = null;
        if (isComplete) {
            final TaskAttribute attributeLastModified = taskData.getRoot().getMappedAttribute(
                    TaskAttribute.DATE_MODIFICATION);
            // An empty modification value is not parsed, so a complete item without a modification
            // date also gets an empty completion date.
            if (attributeLastModified != null && attributeLastModified.getValue().length() > 0) {
                completionDate = taskData.getAttributeMapper().getDateValue(attributeLastModified);
            }
        }
        // Always creates the completion attribute as a writable "date" field labelled "EndDate",
        // starting with value "" and no options.
        final TaskAttribute attr = createAttribute(TaskAttribute.DATE_COMPLETION, taskData, null,
                "date", TaskAttribute.KIND_DEFAULT, false, "EndDate", null);
        taskData.getAttributeMapper().setDateValue(attr, completionDate);
    }

    /**
     * The value is stored as its string, or "" for null. When option is given, one option is added
     * whose key is the value's string form, which is "null" for a null value.
     */
    private TaskAttribute createAttribute(final String fieldID, final TaskData taskData, final Object value,
            final String type, final String kind, final boolean readOnly, final String label, final String option) {
        final TaskAttribute attr = taskData.getRoot().createAttribute(fieldID + "");
        final TaskAttributeMetaData metaData = attr.getMetaData();
        metaData.setType(type);
        metaData.setKind(kind);
        metaData.setLabel(label);
        metaData.setReadOnly(readOnly);

        attr.setValue(value == null ? "" : value.toString());

        if (option != null) {
            attr.putOption(value + "", option);
        }
        return attr;
    }

    /**
     * Builds a tree of four multiSelect children under one root attribute. Child ids are the root
     * id plus a suffix, for example "ralrorio.item.consultant.selected.people".
     */
    private TaskAttribute createConsInfAttribute(final TaskData data, final String id, final String label,
            final WSPersonBean[] persons, final WSLabelValueBean[] selectedPersons, final WSPersonBean[] groups,
            final WSLabelValueBean[] selectedGroups) {
        final TaskAttribute rootAttr = createListAttribute(data.getRoot(), id, label, true);

        // People who can be chosen are read-only options keyed by person id with the full name as
        // label.
        final TaskAttribute attrPersons = createListAttribute(rootAttr, id + "." + "people", "Persons", true);
        if (persons != null) {
            for (int i = 0; i < persons.length; i++) {
                attrPersons.putOption(persons[i].getPersonID(), persons[i].getFullName());
            }
        }

        // The current selection is stored as the option map of an editable child, not as values.
        // optainSelectedPerson reads these keys and labels back when saving.
        final TaskAttribute attrSelectedPeople = createListAttribute(rootAttr, id + "." + "selected.people", "Persons",
                false);
        if (selectedPersons != null) {
            for (int i = 0; i < selectedPersons.length; i++) {
                attrSelectedPeople.putOption(selectedPersons[i].getValue(), selectedPersons[i].getLabel());
            }
        }

        // Groups use the same person bean type as people, so they are keyed by person id and full
        // name.
        final TaskAttribute attrGroups = createListAttribute(rootAttr, id + "." + "groups", "Groups", true);
        if (groups != null) {
            for (int i = 0; i < groups.length; i++) {
                attrGroups.putOption(groups[i].getPersonID(), groups[i].getFullName());
            }
        }
        // Selected groups are editable and stored as options, just like the selected people.
        final TaskAttribute attrSelectedGroups = createListAttribute(rootAttr, id + "." + "selected.groups", "Groups",
                false);
        if (selectedGroups != null) {
            for (int i = 0; i < selectedGroups.length; i++) {
                attrSelectedGroups.putOption(selectedGroups[i].getValue(), selectedGroups[i].getLabel());
            }
        }
        return rootAttr;
    }

    /**
     * Every list attribute is a default-kind "multiSelect" field. Only the read-only flag differs
     * between the available and the selected lists.
     */
    private TaskAttribute createListAttribute(final TaskAttribute parent, final String id, final String label,
            final boolean readOnly) {
        final TaskAttribute attr = parent.createAttribute(id);
        final TaskAttributeMetaData metaData = attr.getMetaData();
        metaData.setType("multiSelect");
        metaData.setKind(TaskAttribute.KIND_DEFAULT);
        metaData.setLabel(label);
        metaData.setReadOnly(readOnly);
        return attr;
    }

    /**
     * Comments are numbered from 1 in array order, giving attribute ids of the form PREFIX_COMMENT
     * plus that number. Every comment must have an originator, because its login and full name are
     * read without a null check.
     */
    private void updateComments(final TaskData data, final WSComment[] comments) {
        if (comments != null) {
            int count = 1;
            for (int i = 0; i < comments.length; i++) {
                final TaskCommentMapper mapper = new TaskCommentMapper();
                final IRepositoryPerson author = repository.createPerson(comments[i].getOriginator().getLoginName());
                author.setName(comments[i].getOriginator().getFullName());
                mapper.setAuthor(author);
                // Creation dates come from the server in ISO form and are parsed by DateTimeUtil.
                mapper.setCreationDate(DateTimeUtil.parseDateIso(comments[i].getCreatedDate()));
                String commentText;
                try {
                    // The description is stored as HTML converted to plain text. If the conversion
                    // throws anything, the raw description is stored instead, so one bad comment
                    // does not stop the others.
                    commentText = Html2Text.getNewInstance().convert(comments[i].getDescription());
                } catch (final Exception e) {
                    commentText = comments[i].getDescription();
                }
                mapper.setText(commentText);
                mapper.setNumber(count);
                final TaskAttribute attribute = data.getRoot().createAttribute(
                        TaskAttribute.PREFIX_COMMENT + (count));
                mapper.applyTo(attribute);
                count = count + 1;
            }
        }
    }

    /**
     * Attachments are numbered from 1 in array order as PREFIX_ATTACHMENT attributes. A missing
     * originator gives an author with an empty login.
     */
    private void updateAttachments(final TaskData data, final WSAttachmentBean[] attachments) {
        final String itemID = data.getTaskId();
        String attachID;
        if (attachments != null) {
            for (int i = 0; i < attachments.length; i++) {
                attachID = attachments[i].getAttachKey();
                final TaskAttachmentMapper mapper = new TaskAttachmentMapper();
                String author = "";
                if (attachments[i].getOriginator() != null) {
                    author = attachments[i].getOriginator().getLoginName();
                }
                mapper.setAuthor(repository.createPerson(author));
                mapper.setDescription(attachments[i].getDescription());
                mapper.setFileName(attachments[i].getAttachName());
                // The size must be a decimal number string. A null or non-numeric size throws
                // NumberFormatException, which is not caught here.
                mapper.setLength(Long.parseLong(attachments[i].getSize()));
                mapper.setAttachmentId(attachments[i].getAttachKey());
                // Appending "" turns a null description into "null". Only descriptions starting
                // with the lowercase text "patch" are flagged as patches.
                mapper.setPatch((attachments[i].getDescription() + "").startsWith("patch"));
                if (attachments[i].getCreateDate() != null) {
                    // The creation date is set only when the server supplied one. Otherwise the
                    // mapper keeps no date.
                    mapper.setCreationDate(DateTimeUtil.parseDateIso(attachments[i].getCreateDate()));
                }
                // The download link is built from the repository URL, the attachment key and the
                // task id, not fetched from the server.
                mapper.setUrl(getWebURL(repository.getUrl(), attachID, itemID));

                final TaskAttribute attribute = data.getRoot().createAttribute(
                        TaskAttribute.PREFIX_ATTACHMENT + (i + 1));
                mapper.applyTo(attribute);
            }
        }
    }

    private String getWebURL(final String axisUrl, final String attachID, final String itemID) {
        String baseUrl;
        if (axisUrl.endsWith("/services/RalrorioService")) {
            // indexOf("//") + 2 skips the scheme, so pos is the first slash after the host. The
            // search for the next slash starts one character later.
            final int pos = axisUrl.indexOf("/", axisUrl.indexOf("//") + 2);
            // now we are at the context extra position
            final int extension = axisUrl.indexOf("/", pos + 1);
            baseUrl = axisUrl.substring(0, pos) + axisUrl.substring(pos, extension);
        } else {
            // Any other URL is used unchanged apart from the trailing slash added below.
            baseUrl = axisUrl;
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl + "downloadAttachment.action?attachKey=" + attachID + "&itemKey=" + itemID;
    }

    /**
     * Fetches the tree of saved queries straight from the Webservice, mapping failures to
     * RalroRioClientException.
     */
    @Override
    public WSTreeNode[] getQueries() throws RalroRioClientException {
        try {
            return webservice.getQueries();
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    /**
     * Returns the raw edit context, whose form and field configuration createItemFromTaskData
     * later uses when saving.
     */
    @Override
    public WSEditItemContextBean getEditItemContext(final String itemId) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getEditItemContext(itemId);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    @Override
    public WSFormBean getEditItemForm(final String projectID, final String issueTypeID) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getEditItemForm(projectID, issueTypeID);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    @Override
    public WSEditItemContextBean getNewItemContext(final String projectId, final String issueTypeId)
            throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getNewItemContext(projectId, issueTypeId);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    @Override
    public WSFormBean getNewItemForm(final String projectID, final String issueTypeID) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getNewItemForm(projectID, issueTypeID);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    /**
     * Returns the server's template for a new child item under parentID.
     */
    @Override
    public WSEditItemContextBean getNewItemChildContext(final String projectId, final String issueTypeId,
            final String parentID) throws RalroRioClientException {
        try {
            return webservice.getNewItemChildContext(projectId, issueTypeId, parentID);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    @Override
    public WSFormBean getNewItemChildForm(final String projectID, final String issueTypeID)
            throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getNewItemChildForm(projectID, issueTypeID);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    @Override
    public WSEditItemContextBean getMoveItemContext(final String itemId, final String projectID,
            final String issueTypeID) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            final WSEditItemContextBean itemCtx = webservice.getMoveItemContext(itemId, projectID, issueTypeID);
            return itemCtx;
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    @Override
    public WSFormBean getMoveItemForm(final String projectID, final String issueTypeID) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getMoveItemForm(projectID, issueTypeID);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    @Override
    public WSEditItemContextBean getChangeStatusItemContext(final String itemId) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getChangeStatusItemContext(itemId);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    @Override
    public WSFormBean getChangeStatusItemForm(final String projectID, final String issueTypeID)
            throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getChangeStatusItemForm(projectID, issueTypeID);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    /**
     * Asks for an attachment by building a bean that carries only the attachment key and the item
     * key. The server's data is returned as a stream.
     */
    @Override
    public InputStream getAttachmentData(final String id, final String taskId) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        final WSAttachmentBean attach = new WSAttachmentBean();
        attach.setAttachKey(id);
        attach.setItemKey(taskId);
        try {
            return webservice.downloadAttachment(attach);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    /**
     * The file name is used both as the attachment name and as the file name. The content type
     * comes from the attachment source.
     */
    @Override
    public void putAttachmentData(final String itemID, final String filename, final String description,
            final AbstractTaskAttachmentSource source, final IProgressMonitor monitor) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        final WSAttachmentBean wsAttach = new WSAttachmentBean();
        wsAttach.setItemKey(itemID);
        wsAttach.setAttachName(filename);
        wsAttach.setFileName(filename);
        wsAttach.setDescription(description);
        wsAttach.setContentType(source.getContentType());
        // The adapter gives the Webservice access to the source's content together with the
        // progress monitor.
        final InputStreamProviderAdapter isProvoder = new InputStreamProviderAdapter(source, monitor);
        try {
            webservice.saveAttachment(wsAttach, isProvoder);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
        }
    }

    /**
     * Saving takes four steps in order: fetch a fresh context, copy the form fields into an item
     * bean, add the private flag, people lists and time and cost, then send the bean. The result
     * is whatever string saveItem returns.
     */
    @Override
    public String saveTask(final TaskData taskData, final IProgressMonitor monitor) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        WSEditItemContextBean editItemCtx;
        try {
            if (taskData.isNew()) {
                // A new task must carry attributes "1" and "2", which supply the project and issue
                // type for the new-item context. Without them a NullPointerException is thrown
                // before anything is sent.
                final String projectId = taskData.getRoot().getAttribute("1").getValue();
                final String issueTypeId = taskData.getRoot().getAttribute("2").getValue();
                editItemCtx = webservice.getNewItemContext(projectId, issueTypeId);
            } else {
                // An existing task fetches its current edit context by task id, so the form used
                // for the field set matches the server's current form.
                editItemCtx = webservice.getEditItemContext(taskData.getTaskId());
            }

        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
        final WSItemBean itemBean = createItemFromTaskData(taskData, editItemCtx);

        // Must come after createItemFromTaskData, because it adds values to the bean that method
        // returns.
        updateEditItem(taskData, itemBean);

        try {
            return webservice.saveItem(itemBean);
        } catch (final WebserviceException e) {
            // The stack trace is printed, then the exception is rethrown as a
            // RalroRioClientException.
            e.printStackTrace();
            handleWebServiceException(e);
        }
        return null;
    }

    /**
     * Copies an item on the server. The deepCopy flag is passed through unchanged, and the
     * returned string comes straight from the Webservice.
     */
    @Override
    public String copyItem(final String itemID, final boolean deepCopy) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.copyItem(itemID, deepCopy);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    /**
     * Uses the caller's context, normally one from getMoveItemContext, instead of fetching one.
     * After the bean is built, the target project and issue type are set again from attributes "1"
     * and "2".
     */
    @Override
    public void saveMoveTask(final TaskData taskData, final WSEditItemContextBean editItemCtx,
            final IProgressMonitor monitor) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        final WSItemBean itemBean = createItemFromTaskData(taskData, editItemCtx);
        itemBean.setProjectID(taskData.getRoot().getAttribute("1").getValue());
        itemBean.setIssueTypeID(taskData.getRoot().getAttribute("2").getValue());
        try {
            webservice.moveItem(itemBean);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
        }
    }

    /**
     * Sends only the form fields and any new comment. updateEditItem is not called here, so the
     * private flag, people lists and time and cost are not added to this bean.
     */
    @Override
    public void saveChangeStatusTask(final TaskData taskData, final WSEditItemContextBean editItemCtx,
            final IProgressMonitor monitor) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        final WSItemBean itemBean = createItemFromTaskData(taskData, editItemCtx);
        try {
            webservice.changeItemStatus(itemBean);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
        }
    }

    /**
     * Returns the project list as label and value pairs.
     */
    @Override
    public WSLabelValueBean[] getProjects() throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getAllProjects();
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    @Override
    public WSTreeNode[] getProjectsAsTree() throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getProjectAsTree();
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    /**
     * Returns the issue types the server offers for the given project.
     */
    @Override
    public WSLabelValueBean[] getIssueTypes(final String project) throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.getIssueTypes(project);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    /**
     * Builds a new configuration from the server's base option lists (issue types, priorities,
     * projects, states), the custom fields and this repository's URL. ReadItemWrapper instances in
     * this class take their custom fields from a configuration obtained by repository URL.
     */
    @Override
    public RepositoryConfiguration getRepositoryConfiguration(final IProgressMonitor monitor)
            throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            final WSBaseOptionsContainer baseDropDownContainer = webservice.getBaseOptionsContainer();
            final RepositoryConfiguration repositoryConfiguration = new RepositoryConfiguration();
            repositoryConfiguration.setIssueTypes(baseDropDownContainer.getIssueTypes());
            repositoryConfiguration.setPriorities(baseDropDownContainer.getPriorities());
            repositoryConfiguration.setProjects(baseDropDownContainer.getProjects());
            repositoryConfiguration.setStates(baseDropDownContainer.getStates());

            repositoryConfiguration.setCustomFields(webservice.getCustomFields());
            repositoryConfiguration.setRepositoryUrl(repository.getRepositoryUrl());
            repositoryConfiguration.setCustomFields(webservice.getCustomFields());
            return repositoryConfiguration;
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }
    }

    /**
     * Passes the query configuration and the firstTime flag to the server and returns the bean it
     * sends back.
     */
    @Override
    public WSQueryConfigBean loadQueryConfigBean(final WSQueryConfigBean reportConfigBean, final boolean firstTime)
            throws RalroRioClientException {
        if (!checkOnlineStatus()) {
            validate();
        }
        try {
            return webservice.loadQueryConfigBean(reportConfigBean, firstTime);
        } catch (final WebserviceException e) {
            handleWebServiceException(e);
            return null;
        }

    }

    /**
     * The field set is every field on the form plus the fixed ids "12", "15", "1", "2", "17" and
     * "10". Each of these must exist as an attribute of the TaskData, or attr.getValue() throws.
     */
    private WSItemBean createItemFromTaskData(final TaskData taskData, final WSEditItemContextBean editItemCtx) {

        final WSFormBean form = editItemCtx.getForm();
        final WriteItemWrapper writeItemWrapper = new WriteItemWrapper();
        Set<String> presentFields = ReadItemWrapper.getFormFields(form);
        presentFields.add("12");
        presentFields.add("15");
        presentFields.add("1");
        presentFields.add("2");
        presentFields.add("17");
        presentFields.add("10");

        Iterator<String> it = presentFields.iterator();
        while (it.hasNext()) {
            final String id = it.next();
            final TaskAttribute attr = taskData.getRoot().getAttribute(id);
            final Integer fieldID = Integer.decode(id);

            String value = attr.getValue();
            // An empty attribute value is sent as null, so clearing a field in the editor clears
            // it on the server.
            if (value.equals("")) {
                value = null;
            }
            WSPersonBean[] persons = null;
            // For fields 6, 5 and 13, the wrapper also gets a person list from the field
            // configuration: the responsible, manager and originator options. All other fields get
            // null.
            switch (fieldID) {

                case 6:
                    persons = editItemCtx.getFieldsConfig().getResponsibleOptions();
                    break;
                case 5:
                    persons = editItemCtx.getFieldsConfig().getManagerOptions();
                    break;

                case 13:
                    persons = editItemCtx.getFieldsConfig().getOriginatorOptions();
                    break;

                default:
                    break;
            }
            writeItemWrapper.setAttributeValue(fieldID, value, persons);
        }
        final WSItemBean itemBean = writeItemWrapper.getItemBean();

        // Attribute "23" holds new comment text. It is attached to the bean only when present and
        // non-empty, so a blank editor adds no comment.
        final TaskAttribute attrNewComment = taskData.getRoot().getAttribute("23");
        if (attrNewComment != null) {
            final String newComment = attrNewComment.getValue();
            if (newComment != null && newComment.length() > 0) {
                itemBean.setNewComment(newComment);
            }
        }

        return itemBean;
    }

    /**
     * Requires the "ralrorio.private", consultant and informant attributes created by
     * updateTaskData. Time and cost is copied only when that attribute exists.
     */
    private void updateEditItem(final TaskData taskData, final WSItemBean itemBean) {
        // Only "true", in any case, is sent as private. Any other value, including "", is sent as
        // "false".
        final boolean privateItem = "true".equalsIgnoreCase(taskData.getRoot()
                .getAttribute("ralrorio.private").getValue());
        itemBean.setPrivateItem(privateItem + "");

        // A fresh WSConsInfEdit carries only the four selected lists. The lists of people and
        // groups that could be chosen are not sent back.
        final WSConsInfEdit consInfEdit = new WSConsInfEdit();
        WSLabelValueBean[] selectedConsPeople = optainSelectedPerson(taskData, "ralrorio.item.consultant",
                "selected.people");
        WSLabelValueBean[] selectedConsGroup = optainSelectedPerson(taskData, "ralrorio.item.consultant",
                "selected.groups");

        WSLabelValueBean[] selectedInfPeople = optainSelectedPerson(taskData, "ralrorio.item.informant",
                "selected.people");
        WSLabelValueBean[] selectedInfGroup = optainSelectedPerson(taskData, "ralrorio.item.informant",
                "selected.groups");
        consInfEdit.setSelectedInformantPersons(selectedInfPeople);
        consInfEdit.setSelectedInformantGroups(selectedInfGroup);

        consInfEdit.setSelectedConsultantPersons(selectedConsPeople);
        consInfEdit.setSelectedConsultantGroups(selectedConsGroup);

        itemBean.setConsInfEdit(consInfEdit);

        // Time and cost is converted back from its attribute only when updateTaskData created that
        // attribute.
        final TaskAttribute attributeTimeAndCost = taskData.getRoot().getAttribute(
                "ralrorio.item.timeAndCost");
        if (attributeTimeAndCost != null) {
            final WSTimeAndCost timeAndCost = TimeAndCostAttributeConverter.getTimeAndCost(attributeTimeAndCost);
            itemBean.setTimeAndCost(timeAndCost);
        }
    }

    /**
     * Reads the option map of the child attribute whose id is the root id plus "." plus subId. For
     * example, ("ralrorio.item.informant", "selected.groups") reads
     * "ralrorio.item.informant.selected.groups".
     */
    private WSLabelValueBean[] optainSelectedPerson(final TaskData taskData, final String id, final String subId) {
        WSLabelValueBean[] selectedPeople = null;
        final TaskAttribute attrCons = taskData.getRoot().getAttribute(id);
        final Map<String, String> selectedPeopleMap = attrCons.getAttribute(attrCons.getId() + "." + subId)
                .getOptions();
        // An empty or missing option map gives null rather than an empty array, so the bean then
        // carries null for that selection.
        if (selectedPeopleMap != null && selectedPeopleMap.size() > 0) {
            selectedPeople = new WSLabelValueBean[selectedPeopleMap.size()];
            int index = 0;
            // Each option key becomes the value and its label becomes the label. The order follows
            // the option map's key iteration order.
            for (final Iterator<String> it = selectedPeopleMap.keySet().iterator(); it.hasNext();) {
                final String key = it.next();
                final WSLabelValueBean lbl = new WSLabelValueBean();
                lbl.setValue(key);
                lbl.setLabel(selectedPeopleMap.get(key));
                selectedPeople[index++] = lbl;
            }

        }
        return selectedPeople;
    }

    /**
     * Always throws. It copies the service exception's message, cause, error code and error
     * messages into a RalroRioClientException, so callers can show the server's own messages.
     */
    private void handleWebServiceException(final WebserviceException e) throws RalroRioClientException {
        final RalroRioClientException ralroRioClientException = new RalroRioClientException(e.getMessage(), e);
        ralroRioClientException.setErrorCode(e.getErrorCode());
        ralroRioClientException.setErrorMessages(e.getErrorMessages());
        throw ralroRioClientException;
    }

    /**
     * Returned straight from the Webservice, without an online check or exception mapping.
     */
    @Override
    public Locale getServerLocale() {
        return webservice.getServerLocale();
    }

    /**
     * Returns the Webservice's person bean directly, without an online check or exception mapping.
     */
    @Override
    public WSPersonBean getLoginPerson() {
        return webservice.getPersonBean();
    }

}
