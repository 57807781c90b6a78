/*
 * Turns the client's bean-based service calls into REST requests. Public methods build a path and
 * an optional JSON body, call() sends it through send(), parses the answer with Jackson and
 * rejects success false, and private converters map the JSON back into beans. login() must come
 * first: it stores the token that send() adds to every request and clears the cached
 * filter-designer lists that optionLists() loads once for the person, status and priority lookups.
 * SYSTEM_FIELDS and clientFieldID turn the server's field names into the client's IDs, both when
 * items and forms are read and when fieldValues writes an item back.
 */
package com.ralrorio.track.ws.tcl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralrorio.track.ws.beans.WSAttachmentBean;
import com.ralrorio.track.ws.beans.WSBaseOptionsContainer;
import com.ralrorio.track.ws.beans.WSComment;
import com.ralrorio.track.ws.beans.WSConsInfEdit;
import com.ralrorio.track.ws.beans.WSCustomFieldValue;
import com.ralrorio.track.ws.beans.WSEditItemContextBean;
import com.ralrorio.track.ws.beans.WSField;
import com.ralrorio.track.ws.beans.WSFieldOptions;
import com.ralrorio.track.ws.beans.WSFieldSettingsBean;
import com.ralrorio.track.ws.beans.WSFieldsConfigBean;
import com.ralrorio.track.ws.beans.WSFormBean;
import com.ralrorio.track.ws.beans.WSFormFieldBean;
import com.ralrorio.track.ws.beans.WSFormPanelBean;
import com.ralrorio.track.ws.beans.WSFormTabBean;
import com.ralrorio.track.ws.beans.WSItemBean;
import com.ralrorio.track.ws.beans.WSItemContextBean;
import com.ralrorio.track.ws.beans.WSLabelValueBean;
import com.ralrorio.track.ws.beans.WSLogonBean;
import com.ralrorio.track.ws.beans.WSOptionBean;
import com.ralrorio.track.ws.beans.WSPersonBean;
import com.ralrorio.track.ws.beans.WSQueryConfigBean;
import com.ralrorio.track.ws.beans.WSQueryResultItemBean;
import com.ralrorio.track.ws.beans.WSSortedOptionBean;
import com.ralrorio.track.ws.beans.WSStateOptionBean;
import com.ralrorio.track.ws.beans.WSTreeNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The client library of the server's web services. Each call goes to the server's REST API (under
 * the server URL followed by /rest), signed in with the token login() obtained. A call the server
 * cannot be reached for throws RemoteException; an answer refusing the call (success false)
 * throws TCLFacadeException with the server's message.
 *
 * The items travel as WSItemBean with the client's field IDs (1 project, 2 item type, 4 status, 5
 * manager, 6 responsible, 8/9 releases noticed/scheduled, 10 priority, 11 severity, 12 number, 13
 * author, 14/15 created/modified, 16 parent, 17 title, 18 build, 19/20 start/end, 21 description);
 * custom fields keep the server's field ID.
 */
public class TCLFacade {

	/** Opens the content of an attachment to upload when the facade sends it. */
	public interface InputStreamProvider {
		/**
		 * Called once per saveAttachment inside try-with-resources, so the facade closes the
		 * stream. A null return makes saveAttachment throw TCLFacadeException with ERROR_REFUSED,
		 * naming the file.
		 */
		InputStream createInputStream();
	}

	/** The version of this client; a server of the same major and minor version accepts it. */
	private static final String INTERFACE_VERSION = "6.0";

	/** A refused sign-in. */
	private static final int ERROR_LOGIN = 10001;

	/** Any other call the server refused. */
	private static final int ERROR_REFUSED = 10002;

	/** The hierarchical query of all items, which carries each item's children. */
	private static final String ALL_ITEMS_QUERY = "-1";

	/** The server's system field names with the client's field IDs. */
	private static final Map<String, String> SYSTEM_FIELDS = new LinkedHashMap<>();
	static {
		// Flat name and ID pairs, read two at a time below, so the length must stay even.
		// LastEditedBy and ArchiveLevel map to null: they still count as system fields and are
		// never treated as custom, yet clientFieldID gives null for them, so form, fieldsConfig
		// and fieldValues skip them. Duration's 33 has no case in fieldsConfig and lands among the
		// custom settings.
		String[] names = { "Project", "1", "ItemType", "2", "Status", "4", "Manager", "5", "Responsible", "6",
				"ReleaseNoticed", "8", "ReleaseScheduled", "9", "Priority", "10", "Severity", "11", "IssueNo", "12",
				"Originator", "13", "CreateDate", "14", "LastModifiedDate", "15", "SuperiorWorkitem", "16", "Title", "17",
				"Build", "18", "StartDate", "19", "EndDate", "20", "Description", "21", "LastEditedBy", null,
				"ArchiveLevel", null, "Duration", "33" };
		for (int i = 0; i < names.length; i += 2) {
			SYSTEM_FIELDS.put(names[i], names[i + 1]);
		}
	}

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * Base of every request path: the server URL without its service suffix or trailing slash,
	 * followed by /rest.
	 */
	private final String restUrl;

	/**
	 * Proxy.NO_PROXY when no proxy host was given; it is passed to every openConnection.
	 */
	private final Proxy proxy;

	/**
	 * A ready Proxy-Authorization header value. It is null unless both a proxy host and a user
	 * were given.
	 */
	private final String proxyAuthorization;

	/**
	 * In milliseconds. It is 0 when none was given, which HttpURLConnection takes as no timeout at
	 * all; the same holds for readTimeout.
	 */
	private final int connectTimeout;

	private final int readTimeout;

	/**
	 * Sent as is in the Authorization header once login() has set it. It is null before sign-in
	 * and again after a refused one, since login clears it first.
	 */
	private String token;

	/** The content type of the last answer. */
	private String answerType;

	/** The filter designer data of the signed-in person: persons, states, priorities, severities. */
	private JsonNode optionLists;

	/**
	 * A server URL of the form base/services/RalrorioService is taken as its base. Without a proxy
	 * host the server is reached directly; null timeouts (milliseconds) leave the defaults.
	 */
	public TCLFacade(String serverUrl, String proxyHost, int proxyPort, String proxyUser, String proxyPassword,
			Integer connectTimeout, Integer readTimeout) {
		// For x/services/RalrorioService the cut keeps x. The suffix is cut only at the very end
		// of the URL, so a URL with more text after it is kept whole.
		String base = serverUrl.endsWith("/services/RalrorioService")
				? serverUrl.substring(0, serverUrl.lastIndexOf("/services/RalrorioService")) : serverUrl;
		// A trailing slash is dropped first, so x and x/ both give x/rest.
		restUrl = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + "/rest";
		// proxyPort only matters together with a host.
		proxy = proxyHost == null ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
		// Basic scheme: user:password in UTF-8, Base64-encoded. A null password counts as empty,
		// so user u alone gives the encoding of "u:".
		proxyAuthorization = proxyHost == null || proxyUser == null ? null : "Basic " + Base64.getEncoder()
				.encodeToString((proxyUser + ":" + (proxyPassword == null ? "" : proxyPassword)).getBytes(StandardCharsets.UTF_8));
		this.connectTimeout = connectTimeout == null ? 0 : connectTimeout;
		this.readTimeout = readTimeout == null ? 0 : readTimeout;
	}

	public String getInterFaceVersion() {
		return INTERFACE_VERSION;
	}

	/** The server's version, then the client versions it accepts. */
	public String[] getServerVersionAndCompatible() throws RemoteException, TCLFacadeException {
		// Only the version field of the full system info is read; a missing field reads as the
		// empty string.
		String version = call("GET", "/v1/system/getSystemInfo?full=true", null).path("version").asText();
		// Example: 6.0.3 splits into 6, 0 and 3, and the second entry becomes 6.0. A version
		// without a dot, such as 6, is returned twice as it is.
		String[] parts = version.split("\\.");
		return new String[] { version, parts.length > 1 ? parts[0] + "." + parts[1] : version };
	}

	public boolean checkVersion() throws RemoteException, TCLFacadeException {
		String[] versions = getServerVersionAndCompatible();
		// Index 0 is the server's own version, so only the compatible entries from index 1 on are
		// compared. With 6.0.3 the entry 6.0 equals INTERFACE_VERSION and the check passes; with 6
		// or 7.1 it fails.
		for (int i = 1; i < versions.length; i++) {
			if (INTERFACE_VERSION.equals(versions[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Signs in; the password goes encoded with the nonce as the server expects it. A refused sign-in
	 * throws with the server's message.
	 */
	public WSPersonBean login(WSLogonBean logonBean) throws RemoteException, TCLFacadeException {
		// Both are reset first, so a refused sign-in leaves the facade signed out, and the option
		// lists of an earlier person are loaded afresh for the new one.
		token = null;
		optionLists = null;
		StringBuilder password = new StringBuilder();
		for (char c : (logonBean.getPassword() == null ? "" : logonBean.getPassword()).toCharArray()) {
			// Each char is XORed with '8' and written as four hex digits: A (0x41) gives 0x79,
			// written 0079. A password of n chars thus becomes 4n digits, and a null one becomes
			// empty.
			password.append(String.format("%04x", c ^ '8'));
		}
		// send is used directly, not call, so a success-false answer reaches the check below with
		// ERROR_LOGIN. User name, encoded password and language travel as request headers, not in
		// a body; locale de_AT is sent as de-AT and a null locale as an empty header.
		JsonNode answer = json(send("POST", "/v1/people/auth/login", null, null, "userName", logonBean.getUsername(),
				"password", password.toString(), "Accept-Language",
				logonBean.getLocale() == null ? "" : logonBean.getLocale().replace('_', '-')));
		// A missing success field reads as false and counts as refused. The server's error text is
		// used when present.
		if (!answer.path("success").asBoolean()) {
			throw new TCLFacadeException(ERROR_LOGIN, answer.path("error").asText("The sign-in was refused."));
		}
		// From here on send adds the token to every request, including the person lookup on the
		// next line.
		token = answer.path("token").asText();
		// The person is fetched by the uid of the sign-in answer. person(JsonNode) fills only ID,
		// login name and full name.
		WSPersonBean person = person(call("GET", "/v1/people/" + answer.path("uid").asText(), null).path("person"));
		// Only the language part is kept: de_AT gives de, and a missing locale gives the empty
		// string.
		person.setPreferredLocale(answer.path("locale").asText("").split("_")[0]);
		return person;
	}

	public boolean isLoggedIn() throws RemoteException, TCLFacadeException {
		// Without a token no request is made. The answer bypasses checked, so success false gives
		// false instead of throwing, while an HTTP error status still throws through send.
		return token != null && json(send("GET", "/v1/people/auth/verifyToken", null, null)).path("success").asBoolean();
	}

	public WSTreeNode[] getQueries() throws RemoteException, TCLFacadeException {
		// treeNodes converts the nested children of each query node recursively.
		return treeNodes(call("GET", "/v1/items/queries", null).path("queries"));
	}

	/** Runs a saved query by its ID. */
	public WSQueryResultItemBean[] executeQuery(String queryID) throws RemoteException, TCLFacadeException {
		// No keyword is passed, so every item the saved query returns is kept.
		return resultItems(call("GET", "/queries/" + encode(queryID), null).path("items"), null);
	}

	/**
	 * Runs a custom query; the server selects by the chosen IDs, the keyword (when given) then keeps
	 * the items whose title or description holds it.
	 */
	public WSQueryResultItemBean[] executeCustomQuery(WSQueryConfigBean queryConfig) throws RemoteException,
			TCLFacadeException {
		// filter sends only the selected ID arrays. The keyword never reaches the server;
		// resultItems applies it to each returned item.
		return resultItems(call("POST", "/queries", filter(queryConfig)).path("items"), queryConfig.getKeyword());
	}

	public WSItemBean getItem(String itemID) throws RemoteException, TCLFacadeException {
		// Builds the whole edit context, with its comment, attachment, children and form requests,
		// and keeps only the item.
		return getItemContext(itemID).getItem();
	}

	public WSItemContextBean[] getItemContexts(String[] itemIDs) throws RemoteException, TCLFacadeException {
		WSItemContextBean[] contexts = new WSItemContextBean[itemIDs.length];
		for (int i = 0; i < itemIDs.length; i++) {
			// Loads one full context per ID, in order; the first failing ID aborts the whole
			// array.
			contexts[i] = getItemContext(itemIDs[i]);
		}
		return contexts;
	}

	/** An item with its comments, attachments and children, and the options of its fields. */
	public WSItemContextBean getItemContext(String itemID) throws RemoteException, TCLFacadeException {
		// The form and the read-only flag of the edit context are dropped; only the item and the
		// field configuration are kept.
		WSEditItemContextBean edit = getEditItemContext(itemID);
		WSItemContextBean context = new WSItemContextBean();
		context.setItem(edit.getItem());
		context.setFieldsConfig(edit.getFieldsConfig());
		return context;
	}

	public WSEditItemContextBean getEditItemContext(String itemID) throws RemoteException, TCLFacadeException {
		// The item's own form fields are read first, since item() needs them to find its custom
		// field values.
		JsonNode fields = call("GET", "/v1/items/fields/context/" + encode(itemID), null).path("fields");
		WSItemBean item = item(call("GET", "/items/" + encode(itemID), null).path("item"), fields);
		// Comments, attachments and children each cost a separate request. childrenIds loads the
		// whole hierarchical list of all items just to find this one.
		item.setComments(comments(itemID));
		item.setAttachments(attachments(itemID));
		item.setChildrenIds(childrenIds(itemID));
		return editContext(item, fields);
	}

	public WSFormBean getEditItemForm(String projectID, String issueTypeID) throws RemoteException, TCLFacadeException {
		// The edit, new, new-child, move and change-status form methods all build the same form
		// this way. Only the workspace and item type matter, never an item.
		return form(fields(projectID, issueTypeID));
	}

	/** A new item of the type in the workspace; the server gives it its defaults when it is saved. */
	public WSEditItemContextBean getNewItemContext(String projectID, String issueTypeID) throws RemoteException,
			TCLFacadeException {
		return getNewItemChildContext(projectID, issueTypeID, null);
	}

	public WSFormBean getNewItemForm(String projectID, String issueTypeID) throws RemoteException, TCLFacadeException {
		return form(fields(projectID, issueTypeID));
	}

	public WSEditItemContextBean getNewItemChildContext(String projectID, String issueTypeID, String parentID)
			throws RemoteException, TCLFacadeException {
		// Without an object ID, saveItem later treats this item as new and posts it.
		WSItemBean item = new WSItemBean();
		item.setProjectID(projectID);
		item.setIssueTypeID(issueTypeID);
		item.setSuperiorWorkitem(parentID);
		// consInf(null) offers every consulted and informed candidate but selects none.
		item.setConsInfEdit(consInf(null));
		return editContext(item, fields(projectID, issueTypeID));
	}

	public WSFormBean getNewItemChildForm(String projectID, String issueTypeID) throws RemoteException,
			TCLFacadeException {
		return form(fields(projectID, issueTypeID));
	}

	/** The item as it would be in the other workspace and item type. */
	public WSEditItemContextBean getMoveItemContext(String itemID, String projectID, String issueTypeID)
			throws RemoteException, TCLFacadeException {
		// The item is read with its current form, so its custom values are those of its present
		// workspace and type. Only form and field configuration are then replaced by the target's.
		WSEditItemContextBean context = getEditItemContext(itemID);
		context.getItem().setProjectID(projectID);
		context.getItem().setIssueTypeID(issueTypeID);
		JsonNode fields = fields(projectID, issueTypeID);
		context.setForm(form(fields));
		context.setFieldsConfig(fieldsConfig(fields));
		return context;
	}

	public WSFormBean getMoveItemForm(String projectID, String issueTypeID) throws RemoteException, TCLFacadeException {
		return form(fields(projectID, issueTypeID));
	}

	public WSEditItemContextBean getChangeStatusItemContext(String itemID) throws RemoteException, TCLFacadeException {
		return getEditItemContext(itemID);
	}

	public WSFormBean getChangeStatusItemForm(String projectID, String issueTypeID) throws RemoteException,
			TCLFacadeException {
		return form(fields(projectID, issueTypeID));
	}

	/** The workspaces the person may read: label the name, value the ID. */
	public WSLabelValueBean[] getAllProjects() throws RemoteException, TCLFacadeException {
		List<WSLabelValueBean> projects = new ArrayList<>();
		// A missing projects list iterates as empty, since path gives a node without elements, and
		// yields an empty array.
		for (JsonNode project : call("GET", "/v1/workspaces", null).path("projects")) {
			projects.add(labelValue(project.path("name").asText(), project.path("id").asText()));
		}
		return projects.toArray(new WSLabelValueBean[0]);
	}

	public WSTreeNode[] getProjectsAsTree() throws RemoteException, TCLFacadeException {
		List<WSTreeNode> nodes = new ArrayList<>();
		for (JsonNode project : call("GET", "/v1/workspaces", null).path("projects")) {
			WSTreeNode node = new WSTreeNode();
			node.setId(project.path("id").asText());
			node.setLabel(project.path("name").asText());
			// Workspaces get no sub-nodes: children is an empty array, not null.
			node.setChildren(new WSTreeNode[0]);
			nodes.add(node);
		}
		return nodes.toArray(new WSTreeNode[0]);
	}

	public WSLabelValueBean[] getIssueTypes(String projectID) throws RemoteException, TCLFacadeException {
		List<WSLabelValueBean> types = new ArrayList<>();
		// The item types arrive under fItemType, and their label and ID become label and value.
		for (JsonNode type : call("GET", "/v1/workspaces/" + encode(projectID) + "/itemTypes", null).path("fItemType")) {
			types.add(labelValue(type.path("label").asText(), type.path("id").asText()));
		}
		return types.toArray(new WSLabelValueBean[0]);
	}

	/**
	 * The content of the attachment (by its key) of the item (by its key). The server answers a
	 * failed download in JSON with success false.
	 */
	public InputStream downloadAttachment(WSAttachmentBean attachment) throws RemoteException, TCLFacadeException {
		// send stores the answer's content type in answerType, which is read right after. The
		// whole content is held in memory before it is returned.
		byte[] content = send("GET", "/v1/items/" + encode(attachment.getItemKey()) + "/attachments/"
				+ encode(attachment.getAttachKey()), null, null);
		// A JSON answer passes when it lacks success false, and its bytes are then returned like
		// any other content.
		if (answerType != null && answerType.startsWith("application/json")) {
			checked(json(content));
		}
		return new ByteArrayInputStream(content);
	}

	/** Uploads the provider's content as an attachment of the item; answers it with its new key. */
	public WSAttachmentBean saveAttachment(WSAttachmentBean attachment, InputStreamProvider provider)
			throws RemoteException, TCLFacadeException {
		// A random UUID separates the parts; it must not occur in the content.
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// try-with-resources closes the provider's stream even when writing fails, and a read
		// error becomes RemoteException.
		try (InputStream content = provider.createInputStream()) {
			if (content == null) {
				throw new TCLFacadeException(ERROR_REFUSED, "The attachment " + attachment.getFileName() + " cannot be read.");
			}
			// Two parts: description, empty when null, and fileInput with the file name and
			// content type, or application/octet-stream when none is set. A blank line ends each
			// part header before its data.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"description\"\r\n\r\n"
					+ (attachment.getDescription() == null ? "" : attachment.getDescription()) + "\r\n--" + boundary
					+ "\r\nContent-Disposition: form-data; name=\"fileInput\"; filename=\"" + attachment.getFileName()
					+ "\"\r\nContent-Type: " + (attachment.getContentType() == null ? "application/octet-stream"
							: attachment.getContentType()) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			content.transferTo(body);
			// The closing delimiter adds -- after the boundary and ends the multipart body.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
		// The body is built fully before any request is sent, so a read failure sends nothing.
		JsonNode answer = checked(json(send("POST", "/v1/items/" + encode(attachment.getItemKey()) + "/attachments",
				body.toByteArray(), "multipart/form-data; boundary=" + boundary)));
		// The answer maps file names to new keys. A name missing from it leaves the key null.
		attachment.setAttachKey(answer.path("files").path(attachment.getFileName()).asText(null));
		return attachment;
	}

	/**
	 * Creates (no object ID) or updates the item, then adds its new comment and sets its consulted
	 * and informed persons. Answers the item's ID.
	 */
	public String saveItem(WSItemBean item) throws RemoteException, TCLFacadeException {
		boolean isNew = item.getObjectID() == null || item.getObjectID().isEmpty();
		// A new item uses the form of its workspace and type, an existing one the form of its own
		// context. fieldValues writes only fields on that form.
		JsonNode fields = isNew ? fields(item.getProjectID(), item.getIssueTypeID())
				: call("GET", "/v1/items/fields/context/" + encode(item.getObjectID()), null).path("fields");
		ObjectNode body = MAPPER.createObjectNode();
		body.set("fieldValues", fieldValues(item, fields, isNew));
		// The saved item's ID and its current consulted and informed lists are both read from this
		// answer.
		JsonNode saved = isNew ? call("POST", "/items", body).path("item")
				: call("PUT", "/items/" + encode(item.getObjectID()), body).path("item");
		String itemID = saved.path("id").asText();
		// The comment is posted only after the save, since it needs the ID the save returned. A
		// failure here leaves the item saved without it.
		if (item.getNewComment() != null && !item.getNewComment().isEmpty()) {
			call("POST", "/v1/items/" + itemID + "/comments", MAPPER.createObjectNode().put("comment", item.getNewComment()));
		}
		WSConsInfEdit consInf = item.getConsInfEdit();
		// Without a consInf the watchers stay as they are; with one, each role is brought in line
		// with its selection.
		if (consInf != null) {
			setWatchers(itemID, "Consulted", saved.path("fconsulted"), consInf.getSelectedConsultantPersons());
			setWatchers(itemID, "Informed", saved.path("finformed"), consInf.getSelectedInformantPersons());
		}
		return itemID;
	}

	/** Copies the item; a deep copy takes its history, attachments and children along. */
	public String copyItem(String itemID, boolean deepCopy) throws RemoteException, TCLFacadeException {
		ObjectNode body = MAPPER.createObjectNode();
		// An empty fieldValues object changes no field of the copy.
		body.putObject("fieldValues");
		// The single flag sets all three copy options alike: false copies the item alone, and true
		// also copies its history, attachments and children.
		return call("POST", "/items/copy/" + encode(itemID) + "?copyHistory=" + deepCopy + "&copyAttachments=" + deepCopy
				+ "&copyChildren=" + deepCopy, body).path("item").path("id").asText();
	}

	/** Moves the item to the workspace and item type it holds. */
	public void moveItem(WSItemBean item) throws RemoteException, TCLFacadeException {
		ObjectNode body = MAPPER.createObjectNode();
		// Only workspace and type are sent, under the server's field names fProject and fItemType.
		body.putObject("fieldValues").put("fProject", item.getProjectID()).put("fItemType", item.getIssueTypeID());
		call("POST", "/items/move/" + encode(item.getObjectID()), body);
	}

	public void changeItemStatus(WSItemBean item) throws RemoteException, TCLFacadeException {
		ObjectNode body = MAPPER.createObjectNode();
		// The update carries only fStatus; the other fields stay as stored.
		body.putObject("fieldValues").put("fStatus", item.getStateID());
		call("PUT", "/items/" + encode(item.getObjectID()), body);
	}

	/** The query as the server's filter designer completes it (its selected IDs). */
	public WSQueryConfigBean loadQueryConfigBean(WSQueryConfigBean queryConfig, boolean firstTime)
			throws RemoteException, TCLFacadeException {
		// firstLoad is passed on as given. The answer's config holds the selected ID arrays.
		JsonNode config = call("POST", "/v1/items/queries/loadReportConfig?firstLoad=" + firstTime, filter(queryConfig))
				.path("config");
		WSQueryConfigBean result = new WSQueryConfigBean();
		// ids gives null, not an empty array, for a missing or empty selection.
		result.setSelectedProjects(ids(config.path("selectedProjects")));
		result.setSelectedIssueTypes(ids(config.path("selectedIssueTypes")));
		result.setSelectedStates(ids(config.path("selectedStates")));
		result.setSelectedPriorities(ids(config.path("selectedPriorities")));
		result.setSelectedSeverities(ids(config.path("selectedSeverities")));
		result.setSelectedManagers(ids(config.path("selectedManagers")));
		result.setSelectedResponsibles(ids(config.path("selectedResponsibles")));
		result.setSelectedOriginators(ids(config.path("selectedOriginators")));
		result.setSelectedConsultantsInformants(ids(config.path("selectedConsultantsInformants")));
		result.setSelectedRelScheduled(ids(config.path("selectedReleases")));
		// Keyword and selector are copied from the input, as the answer does not carry them.
		result.setKeyword(queryConfig.getKeyword());
		result.setConsultantInformantSelector(queryConfig.getConsultantInformantSelector());
		return result;
	}

	/** The workspaces, item types (of all workspaces), priorities and states of the repository. */
	public WSBaseOptionsContainer getBaseOptionsContainer() throws RemoteException, TCLFacadeException {
		WSBaseOptionsContainer container = new WSBaseOptionsContainer();
		List<WSOptionBean> projects = new ArrayList<>();
		// Keyed by type ID, so a type shared by workspaces appears once, in the place it was first
		// met. The sort order is the map size plus one at the time of the put, so the first new
		// type gets 1 and the next 2.
		Map<String, WSSortedOptionBean> issueTypes = new LinkedHashMap<>();
		for (WSLabelValueBean project : getAllProjects()) {
			projects.add(option(project.getValue(), project.getLabel()));
			// One item-type request per workspace.
			for (WSLabelValueBean type : getIssueTypes(project.getValue())) {
				issueTypes.put(type.getValue(), sorted(type.getValue(), type.getLabel(), String.valueOf(issueTypes.size() + 1)));
			}
		}
		container.setProjects(projects.toArray(new WSOptionBean[0]));
		container.setIssueTypes(issueTypes.values().toArray(new WSSortedOptionBean[0]));
		List<WSSortedOptionBean> priorities = new ArrayList<>();
		// Priorities and states come from the cached option lists, loaded on first use.
		for (JsonNode priority : optionLists().path("priorities")) {
			priorities.add(sorted(priority.path("objectID").asText(), priority.path("label").asText(),
					priority.path("sortorder").asText()));
		}
		container.setPriorities(priorities.toArray(new WSSortedOptionBean[0]));
		List<WSStateOptionBean> states = new ArrayList<>();
		for (JsonNode state : optionLists().path("states")) {
			// state() looks the label and flag up again by ID.
			states.add(state(state.path("objectID").asText()));
		}
		container.setStates(states.toArray(new WSStateOptionBean[0]));
		return container;
	}

	/** The custom fields of the item forms of all workspaces and item types. */
	public WSField[] getCustomFields() throws RemoteException, TCLFacadeException {
		// Keyed by server field ID: a field on several forms appears once, with the label and type
		// of the last form that had it.
		Map<String, WSField> customFields = new LinkedHashMap<>();
		for (WSLabelValueBean project : getAllProjects()) {
			for (WSLabelValueBean type : getIssueTypes(project.getValue())) {
				// One form request per workspace and item type.
				for (JsonNode field : fields(project.getValue(), type.getValue())) {
					// System names, including those without a client ID, never count as custom.
					if (!SYSTEM_FIELDS.containsKey(field.path("fieldName").asText())) {
						WSField customField = new WSField();
						customField.setId(field.path("fieldID").asText());
						customField.setLabel(field.path("fieldLabel").asText());
						customField.setType(field.path("type").asText());
						customFields.put(customField.getId(), customField);
					}
				}
			}
		}
		return customFields.values().toArray(new WSField[0]);
	}

	// ---------------------------------------------------------------- HTTP

	private byte[] send(String method, String path, byte[] body, String contentType, String... headers)
			throws RemoteException, TCLFacadeException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(restUrl + path).openConnection(proxy);
			connection.setRequestMethod(method);
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// The token goes out as is, with no scheme prefix. Before login no Authorization
			// header is sent.
			if (token != null) {
				connection.setRequestProperty("Authorization", token);
			}
			if (proxyAuthorization != null) {
				connection.setRequestProperty("Proxy-Authorization", proxyAuthorization);
			}
			// Extra headers come as name and value pairs and must stay paired.
			for (int i = 0; i < headers.length; i += 2) {
				connection.setRequestProperty(headers[i], headers[i + 1]);
			}
			// Only a request with a body switches to output mode and sets Content-Type, so
			// bodiless calls send no content type.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			// getResponseCode sends the request and waits for the answer.
			int status = connection.getResponseCode();
			// Overwritten on every call, so a caller that needs it reads it right after its own
			// send.
			answerType = connection.getContentType();
			byte[] answer;
			// Below 400 the normal stream is read, from 400 on the error stream. The error stream
			// can be null and then gives an empty answer.
			try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				answer = in == null ? new byte[0] : in.readAllBytes();
			}
			if (status >= 400) {
				// The HTTP status becomes the exception's code, and the answer body follows it in
				// the message, as in HTTP 404 and the server's text.
				throw new TCLFacadeException(status, "HTTP " + status + " " + new String(answer, StandardCharsets.UTF_8));
			}
			return answer;
		} catch (IOException e) {
			// Connection, timeout and stream failures all become RemoteException naming the REST
			// URL.
			throw new RemoteException("The server at " + restUrl + " cannot be reached: " + e.getMessage(), e);
		}
	}

	private static JsonNode json(byte[] answer) throws RemoteException {
		try {
			// A parse failure becomes RemoteException.
			return MAPPER.readTree(answer);
		} catch (IOException e) {
			throw new RemoteException("The server's answer is no JSON: " + e.getMessage(), e);
		}
	}

	private static JsonNode checked(JsonNode answer) throws TCLFacadeException {
		// An answer without success passes, so arrays and plain objects go through; only an
		// explicit false is refused.
		if (answer.has("success") && !answer.path("success").asBoolean()) {
			throw new TCLFacadeException(ERROR_REFUSED, answer.path("error").asText("The server refused the call."));
		}
		return answer;
	}

	private JsonNode call(String method, String path, JsonNode body) throws RemoteException, TCLFacadeException {
		// A body is serialized as UTF-8 JSON. The JSON content type takes effect only when there
		// is a body.
		return checked(json(send(method, path, body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8),
				"application/json")));
	}

	private static String encode(String value) {
		// String.valueOf turns null into the text null, and spaces become + as in form encoding.
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- conversions

	/** The fields of the item form of the item type in the workspace, with their options. */
	private JsonNode fields(String projectID, String issueTypeID) throws RemoteException, TCLFacadeException {
		// Both IDs go as query parameters. The fields array in the answer gives each field's name,
		// server ID, label, flags and values.
		return call("GET", "/v1/items/fields/context?projectID=" + encode(projectID) + "&itemTypeID=" + encode(issueTypeID),
				null).path("fields");
	}

	private JsonNode optionLists() throws RemoteException, TCLFacadeException {
		// Loaded once by a report-config request with an empty filter and kept until login clears
		// it. person, state and sortedOption all read from it.
		if (optionLists == null) {
			optionLists = call("POST", "/v1/items/queries/loadReportConfig?firstLoad=true", MAPPER.createObjectNode())
					.path("config");
		}
		return optionLists;
	}

	private static WSPersonBean person(JsonNode node) {
		WSPersonBean person = new WSPersonBean();
		person.setPersonID(node.path("id").asText());
		person.setLoginName(node.path("userName").asText());
		// The full name is last name, comma, first name; a node lacking both gives ", ".
		person.setFullName(node.path("lastName").asText() + ", " + node.path("firstName").asText());
		return person;
	}

	/** The person of the ID (as the repository's person lists know it). */
	private WSPersonBean person(String personID) throws RemoteException, TCLFacadeException {
		// The lists are searched in this order, and the first matching ID wins.
		for (String list : new String[] { "responsibles", "managers", "originators", "consultantsInformants" }) {
			for (JsonNode node : optionLists().path(list)) {
				if (node.path("id").asText().equals(personID)) {
					return person(node);
				}
			}
		}
		// An ID found in no list still yields a person, with the ID as login name and full name
		// too.
		WSPersonBean person = new WSPersonBean();
		person.setPersonID(personID);
		person.setLoginName(personID);
		person.setFullName(personID);
		return person;
	}

	private WSPersonBean[] persons(JsonNode values) throws RemoteException, TCLFacadeException {
		List<WSPersonBean> persons = new ArrayList<>();
		// Each value's id is looked up through person(String), so the names come from the cached
		// lists, not from the values.
		for (JsonNode value : values) {
			persons.add(person(value.path("id").asText()));
		}
		return persons.toArray(new WSPersonBean[0]);
	}

	private static WSLabelValueBean labelValue(String label, String value) {
		WSLabelValueBean bean = new WSLabelValueBean();
		bean.setLabel(label);
		bean.setValue(value);
		return bean;
	}

	private static WSOptionBean option(String objectID, String label) {
		WSOptionBean option = new WSOptionBean();
		option.setObjectID(objectID);
		option.setLabel(label);
		return option;
	}

	private static WSSortedOptionBean sorted(String objectID, String label, String sortOrder) {
		WSSortedOptionBean option = new WSSortedOptionBean();
		option.setObjectID(objectID);
		option.setLabel(label);
		option.setSortOrderValue(sortOrder);
		return option;
	}

	/** The status of the ID with its label and state flag. */
	private WSStateOptionBean state(String stateID) throws RemoteException, TCLFacadeException {
		WSStateOptionBean state = new WSStateOptionBean();
		state.setObjectID(stateID);
		// The loop has no break, so with duplicate IDs the last match wins. An unknown ID leaves
		// label and flag null.
		for (JsonNode node : optionLists().path("states")) {
			if (node.path("objectID").asText().equals(stateID)) {
				state.setLabel(node.path("label").asText());
				state.setStateFlag(node.path("stateflag").asText());
			}
		}
		return state;
	}

	/** The priority or severity of the ID with its sort order. */
	private WSSortedOptionBean sortedOption(String list, String objectID, String label)
			throws RemoteException, TCLFacadeException {
		String sortOrder = null;
		// As in state(): the last match wins, and an unknown ID leaves the sort order null.
		for (JsonNode node : optionLists().path(list)) {
			if (node.path("objectID").asText().equals(objectID)) {
				sortOrder = node.path("sortorder").asText();
			}
		}
		return sorted(objectID, label, sortOrder);
	}

	private static WSTreeNode[] treeNodes(JsonNode nodes) {
		List<WSTreeNode> result = new ArrayList<>();
		for (JsonNode node : nodes) {
			WSTreeNode treeNode = new WSTreeNode();
			treeNode.setId(node.path("id").asText());
			treeNode.setLabel(node.path("label").asText());
			// Recurses into the children; a node without children gets an empty array.
			treeNode.setChildren(treeNodes(node.path("children")));
			result.add(treeNode);
		}
		return result.toArray(new WSTreeNode[0]);
	}

	private static String[] ids(JsonNode values) {
		// Gives null instead of an empty array for a missing, non-array or empty value.
		if (!values.isArray() || values.size() == 0) {
			return null;
		}
		String[] ids = new String[values.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = values.get(i).asText();
		}
		return ids;
	}

	/** The server's filter (selected IDs) of a custom query. */
	private static ObjectNode filter(WSQueryConfigBean queryConfig) {
		ObjectNode filter = MAPPER.createObjectNode();
		String[][] selections = { queryConfig.getSelectedProjects(), queryConfig.getSelectedIssueTypes(),
				queryConfig.getSelectedStates(), queryConfig.getSelectedPriorities(), queryConfig.getSelectedSeverities(),
				queryConfig.getSelectedManagers(), queryConfig.getSelectedResponsibles(),
				queryConfig.getSelectedOriginators(), queryConfig.getSelectedConsultantsInformants(),
				queryConfig.getSelectedRelScheduled() };
		String[] names = { "selectedProjects", "selectedIssueTypes", "selectedStates", "selectedPriorities",
				"selectedSeverities", "selectedManagers", "selectedResponsibles", "selectedOriginators",
				"selectedConsultantsInformants", "selectedReleases" };
		for (int i = 0; i < names.length; i++) {
			if (selections[i] != null) {
				for (String id : selections[i]) {
					// Each ID is trimmed and sent as a number, so " 12" becomes 12, and a
					// non-numeric ID throws NumberFormatException. withArray creates the array at
					// the first ID, so a null or empty selection adds no key.
					filter.withArray(names[i]).add(Integer.valueOf(id.trim()));
				}
			}
		}
		return filter;
	}

	private static String value(JsonNode item, String fieldName) {
		// Raw values sit under fieldValues as f + name + _Raw, so Title is read from fTitle_Raw. A
		// missing or JSON null value gives null.
		JsonNode value = item.path("fieldValues").path("f" + fieldName + "_Raw");
		return value.isMissingNode() || value.isNull() ? null : value.asText();
	}

	private WSQueryResultItemBean[] resultItems(JsonNode items, String keyword) throws RemoteException,
			TCLFacadeException {
		List<WSQueryResultItemBean> result = new ArrayList<>();
		for (JsonNode item : items) {
			WSQueryResultItemBean bean = new WSQueryResultItemBean();
			bean.setObjectID(item.path("id").asText());
			bean.setSynopsis(value(item, "Title"));
			bean.setDescription(value(item, "Description"));
			// Keyword filter, case-insensitive in Locale.ROOT, over title and description joined
			// by a space: keyword crash keeps an item titled App Crash. It runs before the lookups
			// below, so a dropped item costs none of them.
			if (keyword != null && !keyword.isEmpty() && !(((bean.getSynopsis() == null ? "" : bean.getSynopsis()) + " "
					+ (bean.getDescription() == null ? "" : bean.getDescription()))
					.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))) {
				continue;
			}
			bean.setCreated(value(item, "CreateDate"));
			bean.setLastEdit(value(item, "LastModifiedDate"));
			bean.setStartDate(value(item, "StartDate"));
			bean.setEndDate(value(item, "EndDate"));
			// The display texts without _Raw serve as labels, while the raw values give the IDs.
			JsonNode shown = item.path("fieldValues");
			// Item types get no sort order here; the priority's comes from the cached lists.
			bean.setIssueType(sorted(value(item, "ItemType"), shown.path("fItemType").asText(), null));
			bean.setPriority(sortedOption("priorities", value(item, "Priority"), shown.path("fPriority").asText()));
			bean.setState(state(value(item, "Status")));
			// No responsible person gives null rather than a placeholder person.
			bean.setResponsible(value(item, "Responsible") == null ? null : person(value(item, "Responsible")));
			result.add(bean);
		}
		return result.toArray(new WSQueryResultItemBean[0]);
	}

	/** The item of the server's item answer; fields are the item form's fields (for its custom ones). */
	private WSItemBean item(JsonNode node, JsonNode fields) throws RemoteException, TCLFacadeException {
		WSItemBean item = new WSItemBean();
		item.setObjectID(node.path("id").asText());
		item.setProjectID(value(node, "Project"));
		item.setIssueTypeID(value(node, "ItemType"));
		item.setStateID(value(node, "Status"));
		item.setManagerID(value(node, "Manager"));
		item.setResponsibleID(value(node, "Responsible"));
		item.setOriginatorID(value(node, "Originator"));
		item.setReleaseNoticedID(value(node, "ReleaseNoticed"));
		item.setReleaseScheduledID(value(node, "ReleaseScheduled"));
		item.setPriorityID(value(node, "Priority"));
		item.setSeverityID(value(node, "Severity"));
		item.setSuperiorWorkitem(value(node, "SuperiorWorkitem"));
		item.setSynopsis(value(node, "Title"));
		item.setDescription(value(node, "Description"));
		item.setBuild(value(node, "Build"));
		item.setCreated(value(node, "CreateDate"));
		item.setLastEdit(value(node, "LastModifiedDate"));
		item.setStartDate(value(node, "StartDate"));
		item.setEndDate(value(node, "EndDate"));
		List<WSCustomFieldValue> customValues = new ArrayList<>();
		// Custom values are found through the form's fields. Each non-system field with a raw
		// value becomes a value keyed by the server's field ID.
		for (JsonNode field : fields) {
			String name = field.path("fieldName").asText();
			if (!SYSTEM_FIELDS.containsKey(name) && value(node, name) != null) {
				WSCustomFieldValue customValue = new WSCustomFieldValue();
				customValue.setFieldId(field.path("fieldID").asText());
				customValue.setValue(value(node, name));
				customValues.add(customValue);
			}
		}
		item.setCustomFieldValues(customValues.toArray(new WSCustomFieldValue[0]));
		WSConsInfEdit consInf = consInf(node);
		item.setConsInfEdit(consInf);
		return item;
	}

	/** The persons to choose as consulted and informed, and those the item has (node null: none). */
	private WSConsInfEdit consInf(JsonNode item) throws RemoteException, TCLFacadeException {
		WSConsInfEdit consInf = new WSConsInfEdit();
		// The same array serves as both candidate lists, so a change to one shows in the other.
		WSPersonBean[] all = persons(optionLists().path("consultantsInformants"));
		consInf.setConsultantPersons(all);
		consInf.setInformantPersons(all);
		// With a null item, as for a new one, nothing is selected.
		if (item != null) {
			consInf.setSelectedConsultantPersons(watchers(item.path("fconsulted")));
			consInf.setSelectedInformantPersons(watchers(item.path("finformed")));
		}
		return consInf;
	}

	private WSLabelValueBean[] watchers(JsonNode personIDs) throws RemoteException, TCLFacadeException {
		List<WSLabelValueBean> watchers = new ArrayList<>();
		for (JsonNode personID : personIDs) {
			// The label is the person's full name and the value the ID.
			watchers.add(labelValue(person(personID.asText()).getFullName(), personID.asText()));
		}
		// Null, not an empty array, when the item has none.
		return watchers.isEmpty() ? null : watchers.toArray(new WSLabelValueBean[0]);
	}

	/** Adds the selected persons the item lacks as watchers of the role and removes the others. */
	private void setWatchers(String itemID, String role, JsonNode current, WSLabelValueBean[] selected)
			throws RemoteException, TCLFacadeException {
		List<String> wanted = new ArrayList<>();
		// A null selection wants nobody, so every current watcher of the role is removed.
		if (selected != null) {
			for (WSLabelValueBean person : selected) {
				wanted.add(person.getValue());
			}
		}
		List<String> present = new ArrayList<>();
		// Example: current 3 and 5, selected 5 and 7: 3 is removed, then 7 is added, and 5 is left
		// alone. Each change is its own request, so a failure stops midway and keeps the earlier
		// changes.
		for (JsonNode personID : current) {
			present.add(personID.asText());
			if (!wanted.contains(personID.asText())) {
				call("POST", "/items/" + itemID + "/remove" + role + "?personID=" + personID.asText(), null);
			}
		}
		for (String personID : wanted) {
			if (!present.contains(personID)) {
				call("POST", "/items/" + itemID + "/add" + role + "?personID=" + encode(personID), null);
			}
		}
	}

	private WSComment[] comments(String itemID) throws RemoteException, TCLFacadeException {
		List<WSComment> comments = new ArrayList<>();
		// The answer itself is iterated, one element per comment, and each author is resolved
		// through the cached lists.
		for (JsonNode node : call("GET", "/v1/items/" + encode(itemID) + "/comments", null)) {
			WSComment comment = new WSComment();
			comment.setDescription(node.path("comment").asText());
			comment.setCreatedDate(node.path("date").asText());
			comment.setOriginator(person(node.path("authorID").asText()));
			comments.add(comment);
		}
		return comments.toArray(new WSComment[0]);
	}

	private WSAttachmentBean[] attachments(String itemID) throws RemoteException, TCLFacadeException {
		List<WSAttachmentBean> attachments = new ArrayList<>();
		for (JsonNode node : call("GET", "/v1/items/" + encode(itemID) + "/attachments", null).path("attachments")) {
			WSAttachmentBean attachment = new WSAttachmentBean();
			attachment.setAttachKey(node.path("id").asText());
			attachment.setItemKey(itemID);
			attachment.setAttachName(node.path("fileName").asText());
			attachment.setFileName(node.path("fileName").asText());
			attachment.setDescription(node.path("description").asText(null));
			// A missing size reads as "0", and a missing description or date as null.
			attachment.setSize(node.path("fileSize").asText("0"));
			attachment.setCreateDate(node.path("date").asText(null));
			attachment.setOriginator(person(node.path("authorID").asText()));
			attachments.add(attachment);
		}
		return attachments.toArray(new WSAttachmentBean[0]);
	}

	/** The children of the item, as the hierarchical list of all items shows them. */
	private String[] childrenIds(String itemID) throws RemoteException, TCLFacadeException {
		// The whole hierarchical list of all items is loaded and searched. An item not in it gets
		// an empty array, and only direct children are listed.
		JsonNode item = find(call("GET", "/queries/" + ALL_ITEMS_QUERY + "?hierarchical=true", null).path("items"), itemID);
		List<String> children = new ArrayList<>();
		if (item != null) {
			for (JsonNode child : item.path("children")) {
				children.add(child.path("id").asText());
			}
		}
		return children.toArray(new String[0]);
	}

	private static JsonNode find(JsonNode items, String itemID) {
		for (JsonNode item : items) {
			// Depth first: a node is tested before its children, and the first match is returned.
			JsonNode found = item.path("id").asText().equals(itemID) ? item : find(item.path("children"), itemID);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private WSEditItemContextBean editContext(WSItemBean item, JsonNode fields) throws RemoteException,
			TCLFacadeException {
		WSEditItemContextBean context = new WSEditItemContextBean();
		context.setItem(item);
		context.setForm(form(fields));
		context.setFieldsConfig(fieldsConfig(fields));
		// Every context is marked editable; no server flag is read.
		context.setReadOnly("false");
		return context;
	}

	/** The client's ID of a field of the server's form: its system ID, or the server's for custom fields. */
	private static String clientFieldID(JsonNode field) {
		String name = field.path("fieldName").asText();
		// Status gives 4, Duration 33 and LastEditedBy null; a custom field gives its server
		// fieldID.
		return SYSTEM_FIELDS.containsKey(name) ? SYSTEM_FIELDS.get(name) : field.path("fieldID").asText();
	}

	/** One tab with one panel holding the visible fields. */
	private static WSFormBean form(JsonNode fields) {
		List<WSFormFieldBean> formFields = new ArrayList<>();
		for (JsonNode field : fields) {
			// Invisible fields and fields without a client ID are left out, and the server's order
			// is kept.
			if (!field.path("invisible").asBoolean() && clientFieldID(field) != null) {
				WSFormFieldBean formField = new WSFormFieldBean();
				formField.setFieldID(clientFieldID(field));
				formFields.add(formField);
			}
		}
		WSFormPanelBean panel = new WSFormPanelBean();
		panel.setFields(formFields.toArray(new WSFormFieldBean[0]));
		WSFormTabBean tab = new WSFormTabBean();
		tab.setPanels(new WSFormPanelBean[] { panel });
		WSFormBean form = new WSFormBean();
		form.setTabs(new WSFormTabBean[] { tab });
		return form;
	}

	/** The labels, read-only flags and options of the fields. */
	private WSFieldsConfigBean fieldsConfig(JsonNode fields) throws RemoteException, TCLFacadeException {
		WSFieldsConfigBean config = new WSFieldsConfigBean();
		List<WSFieldSettingsBean> customSettings = new ArrayList<>();
		List<WSFieldOptions> customOptions = new ArrayList<>();
		for (JsonNode field : fields) {
			// Fields without a client ID, LastEditedBy and ArchiveLevel, get no settings.
			String id = clientFieldID(field);
			if (id == null) {
				continue;
			}
			WSFieldSettingsBean settings = new WSFieldSettingsBean();
			settings.setFieldID(id);
			settings.setLabel(field.path("fieldLabel").asText());
			settings.setReadOnly(field.path("readOnly").asText());
			JsonNode values = field.path("values");
			List<WSSortedOptionBean> sortedOptions = new ArrayList<>();
			List<WSTreeNode> releases = new ArrayList<>();
			// For every field both lists are built from its values. Only item type, priority and
			// severity use the sorted options, which look up severities for field 11 and
			// priorities otherwise, and only the release fields use the nodes.
			for (JsonNode value : values) {
				sortedOptions.add(sortedOption(id.equals("11") ? "severities" : "priorities", value.path("id").asText(),
						value.path("label").asText()));
				WSTreeNode release = new WSTreeNode();
				release.setId(value.path("id").asText());
				release.setLabel(value.path("label").asText());
				releases.add(release);
			}
			WSSortedOptionBean[] sorted = sortedOptions.toArray(new WSSortedOptionBean[0]);
			switch (id) {
			case "1": config.setProjectSettings(settings); break;
			case "2": config.setIssueTypeSettings(settings); config.setIssueTypeOptions(sorted); break;
			case "4":
				config.setStateSettings(settings);
				List<WSStateOptionBean> states = new ArrayList<>();
				for (JsonNode value : values) {
					states.add(state(value.path("id").asText()));
				}
				config.setStateOptions(states.toArray(new WSStateOptionBean[0]));
				break;
			case "5": config.setManagerSettings(settings); config.setManagerOptions(persons(values)); break;
			case "6": config.setResponsibleSettings(settings); config.setResponsibleOptions(persons(values)); break;
			case "8": config.setReleaseNoticedSettings(settings); config.setReleaseNoticedOptions(releases.toArray(new WSTreeNode[0])); break;
			case "9": config.setReleaseScheduledSettings(settings); config.setReleaseScheduledOptions(releases.toArray(new WSTreeNode[0])); break;
			case "10": config.setPrioritySettings(settings); config.setPriorityOptions(sorted); break;
			case "11": config.setSeveritySettings(settings); config.setSeverityOptions(sorted); break;
			case "12": config.setIssueNoSettings(settings); break;
			// The originator options come from the cached originators list, not from the field's
			// values.
			case "13": config.setOriginatorSettings(settings); config.setOriginatorOptions(persons(optionLists().path("originators"))); break;
			case "14": config.setCreatedSettings(settings); break;
			case "15": config.setLastEditSettings(settings); break;
			case "16": config.setSuperiorWorkitemSettings(settings); break;
			case "17": config.setSynopsysSettings(settings); break;
			case "18": config.setBuildSettings(settings); break;
			case "19": config.setStartDateSettings(settings); break;
			case "20": config.setEndDateSettings(settings); break;
			case "21": config.setDescriptionSettings(settings); break;
			// Custom fields and any other ID, such as Duration's 33, land here. Options are added
			// only when the field has values.
			default:
				customSettings.add(settings);
				if (values.size() > 0) {
					WSFieldOptions options = new WSFieldOptions();
					options.setFieldID(id);
					List<WSOptionBean> list = new ArrayList<>();
					for (JsonNode value : values) {
						list.add(option(value.path("id").asText(), value.path("label").asText()));
					}
					options.setOptions(list.toArray(new WSOptionBean[0]));
					customOptions.add(options);
				}
			}
		}
		config.setCustomFieldSettings(customSettings.toArray(new WSFieldSettingsBean[0]));
		config.setCustomFieldOptions(customOptions.toArray(new WSFieldOptions[0]));
		return config;
	}

	/**
	 * The item's values by the server's field names ("f" + name), of the fields of its form. A new
	 * item leaves out the empty ones, which the server fills with the workspace's defaults.
	 */
	private static ObjectNode fieldValues(WSItemBean item, JsonNode fields, boolean isNew) {
		Map<String, String> byClientID = new HashMap<>();
		// The 15 system values, in the same order as the ids array below; the two arrays must stay
		// aligned. Number, author, created and modified (12 to 15) are never written.
		String[] values = { item.getProjectID(), item.getIssueTypeID(), item.getStateID(), item.getManagerID(),
				item.getResponsibleID(), item.getReleaseNoticedID(), item.getReleaseScheduledID(), item.getPriorityID(),
				item.getSeverityID(), item.getSuperiorWorkitem(), item.getSynopsis(), item.getBuild(),
				item.getStartDate(), item.getEndDate(), item.getDescription() };
		String[] ids = { "1", "2", "4", "5", "6", "8", "9", "10", "11", "16", "17", "18", "19", "20", "21" };
		for (int i = 0; i < ids.length; i++) {
			byClientID.put(ids[i], values[i]);
		}
		if (item.getCustomFieldValues() != null) {
			// Custom values are keyed by the server field ID, the same ID that clientFieldID gives
			// for custom fields.
			for (WSCustomFieldValue customValue : item.getCustomFieldValues()) {
				byClientID.put(customValue.getFieldId(), customValue.getValue());
			}
		}
		ObjectNode fieldValues = MAPPER.createObjectNode();
		for (JsonNode field : fields) {
			String id = clientFieldID(field);
			// Only fields of the form are written. A new item skips null values so the server
			// applies its defaults, while an existing item sends them as JSON null: a null
			// priority gives no fPriority key for a new item and "fPriority": null for an existing
			// one.
			if (id != null && byClientID.containsKey(id) && !(isNew && byClientID.get(id) == null)) {
				fieldValues.put("f" + field.path("fieldName").asText(), byClientID.get(id));
			}
		}
		return fieldValues;
	}
}
