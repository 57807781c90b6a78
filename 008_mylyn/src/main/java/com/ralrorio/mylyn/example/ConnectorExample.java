/*
 * Runs the connector end to end against a live server outside Eclipse. It starts the core plugin
 * with a proxied bundle, builds a TaskRepository from the given credentials, and then drives the
 * connector, its task data handler, its attachment handler and the client the way Mylyn would. The
 * steps must run in this order: the plugin is started and the repository registered before any
 * client is requested, and the configuration is updated before its lists are read. The created
 * item's ID then feeds the subtask, the queries, the update, the attachment and the reads, and
 * every result goes to standard output.
 */
package com.ralrorio.mylyn.example;

import com.ralrorio.mylyn.core.RalroRioAttachmentHandler;
import com.ralrorio.mylyn.core.RalroRioClient;
import com.ralrorio.mylyn.core.RalroRioClientException;
import com.ralrorio.mylyn.core.RalroRioClientManager;
import com.ralrorio.mylyn.core.RalroRioCorePlugin;
import com.ralrorio.mylyn.core.RalroRioRepositoryConnector;
import com.ralrorio.mylyn.core.RalroRioTaskDataHandler;
import com.ralrorio.mylyn.core.RepositoryConfiguration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;
import org.eclipse.mylyn.internal.tasks.core.TaskTask;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.TaskMapping;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskAttachmentSource;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskCommentMapper;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.core.data.TaskDataCollector;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Does the host's part for the connector (what Eclipse with Mylyn does): starts the bundle,
 * creates the task repository and runs the connector's own calls, printing what comes back.
 *
 * Arguments: server URL, user, password, ID of a workspace, ID of an item type.
 */
public class ConnectorExample {

	private static final IProgressMonitor MONITOR = new NullProgressMonitor();

	public static void main(String[] args) throws Exception {
		// Expects at least five arguments: URL, user, password, workspace ID and item type ID.
		// With fewer, reading the missing one throws ArrayIndexOutOfBoundsException.
		String url = args[0];
		// Bundle entries are looked up under the relative folder 008_mylyn, so the program must
		// run from the directory that contains it.
		startBundle(new File("008_mylyn"));
		TaskRepository repository = repository(url, args[1], args[2]);
		RalroRioRepositoryConnector connector = new RalroRioRepositoryConnector();
		RalroRioTaskDataHandler handler = (RalroRioTaskDataHandler) connector.getTaskDataHandler();

		RalroRioClient client = RalroRioClientManager.getInstance().getClient(repository, MONITOR);
		client.validate();
		System.out.println("validated, online: " + client.checkOnlineStatus() + ", signed in as "
				+ RalroRioRepositoryConnector.getMyFullName(repository));

		// The configuration is fetched first and then read back from the plugin by the repository
		// URL; labels() turns a null list into an empty line.
		connector.updateRepositoryConfiguration(repository, MONITOR);
		RepositoryConfiguration configuration = RalroRioCorePlugin.getRepositoryConfiguration(repository.getUrl());
		System.out.println("workspaces: " + labels(configuration.getProjects()));
		System.out.println("item types: " + labels(configuration.getIssueTypes()));
		System.out.println("priorities: " + labels(configuration.getPriorities()));
		System.out.println("states: " + labels(configuration.getStates()));
		System.out.println("custom fields: " + labels(configuration.getCustomFields()));

		// The new item's ID drives the later steps: the subtask's parent, the update, the
		// attachment and the reads.
		String taskID = create(repository, handler, args[3], args[4], "Written by the connector");
		TaskData parent = connector.getTaskData(repository, taskID, MONITOR);
		// Like create, the new data starts with an empty task ID. initializeSubTaskData gets the
		// parent's data before the title goes into "17", the attribute create also uses for the
		// title.
		TaskData child = new TaskData(handler.getAttributeMapper(repository), repository.getConnectorKind(), url, "");
		handler.initializeSubTaskData(repository, child, parent, MONITOR);
		child.getRoot().getAttribute("17").setValue("A subtask of " + taskID);
		String subtaskID = handler.postTaskData(repository, child, null, MONITOR).getTaskId();
		System.out.println("created task " + taskID + " and subtask " + subtaskID);

		// A stored query is passed by its ID as the URL, here "-1", with the custom flag false. A
		// custom query carries a filter expression as the URL, e.g. "Projects=5;" for workspace 5,
		// with the flag true.
		print("stored query -1", query(connector, repository, "-1", false));
		print("custom query Projects=" + args[3], query(connector, repository, "Projects=" + args[3] + ";", true));

		// Re-read after the subtask exists. A new comment and one consultant option, key "1" with
		// the label "Administrator, Admin", then go out together in a single post.
		TaskData task = connector.getTaskData(repository, taskID, MONITOR);
		task.getRoot().getMappedAttribute(TaskAttribute.COMMENT_NEW).setValue("A comment from the connector");
		task.getRoot().getAttribute("ralrorio.item.consultant").getAttribute("ralrorio.item.consultant.selected.people")
				.putOption("1", "Administrator, Admin");
		handler.postTaskData(repository, task, null, MONITOR);
		RalroRioAttachmentHandler attachments = connector.getTaskAttachmentHandler();
		// A minimal task built from kind, URL and ID is enough here, because the attachment
		// handler reads only the task's ID from it.
		TaskTask listed = new TaskTask(repository.getConnectorKind(), url, taskID);
		// The source has no description, so postContent stores the comment "notes" as the
		// description.
		attachments.postContent(repository, listed, source("notes.txt", "Notes of the connector"), "notes", null, MONITOR);

		task = connector.getTaskData(repository, taskID, MONITOR);
		TaskAttribute root = task.getRoot();
		// Status is printed as the option label mapped to the current value of "4", not as the
		// value itself; a value without an option prints null.
		System.out.println("read task " + taskID + ": title " + root.getAttribute("17").getValue() + ", status "
				+ root.getAttribute("4").getOptions().get(root.getAttribute("4").getValue()) + ", responsible "
				+ root.getAttribute("6").getValue() + ", modified " + root.getAttribute("15").getValue());
		System.out.println("comment: " + TaskCommentMapper.createFrom(root.getAttribute(TaskAttribute.PREFIX_COMMENT + "1")).getText()
				+ ", subtasks: " + connector.getTaskRelations(task).size() + ", consulted: " + root.getAttribute(
						"ralrorio.item.consultant").getAttribute("ralrorio.item.consultant.selected.people").getOptions());
		// Attachment "1" is downloaded and decoded as UTF-8, the encoding the upload used;
		// try-with-resources closes the stream.
		TaskAttribute attachment = task.getRoot().getAttribute(TaskAttribute.PREFIX_ATTACHMENT + "1");
		try (InputStream in = attachments.getContent(repository, listed, attachment, MONITOR)) {
			System.out.println("downloaded attachment: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// Both IDs are passed in one call. A HashSet sets no order, so the two lines may print in
		// either order.
		handler.getMultiTaskData(repository, new HashSet<>(Arrays.asList(taskID, subtaskID)), new TaskDataCollector() {
			@Override
			public void accept(TaskData taskData) {
				System.out.println("read with many: " + taskData.getTaskId() + " " + taskData.getRoot().getAttribute("17").getValue());
			}
		}, MONITOR);

		// The same user with the password plus "-wrong". If a client comes back, the server
		// accepted it; if an exception is thrown, it is reported through the plugin's status
		// message.
		TaskRepository wrong = repository(url, args[1], args[2] + "-wrong");
		try {
			RalroRioClientManager.getInstance().getClient(wrong, MONITOR);
			System.out.println("the wrong password was accepted");
		} catch (RalroRioClientException e) {
			System.out.println("wrong password refused: " + RalroRioCorePlugin.toStatus(wrong, e).getMessage());
		}
	}

	/** Starts the connector's bundle as the platform would, its entries read from the folder. */
	private static void startBundle(File folder) throws Exception {
		// Only getEntry is answered: the path is resolved under the folder and returned as a file
		// URL, or null if no such file exists. Every other method returns null, which Proxy turns
		// into a NullPointerException for methods with a primitive return type.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, arguments) -> {
					if (method.getName().equals("getEntry")) {
						File entry = new File(folder, (String) arguments[0]);
						return entry.exists() ? entry.toURI().toURL() : null;
					}
					return null;
				});
		// Hands out the proxied bundle for getBundle and null for everything else.
		BundleContext context = (BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, arguments) -> method.getName().equals("getBundle") ? bundle : null);
		new RalroRioCorePlugin().start(context);
	}

	private static TaskRepository repository(String url, String user, String password) {
		TaskRepository repository = new TaskRepository(RalroRioCorePlugin.CONNECTOR_KIND, url);
		// The false argument keeps the password from being saved. repositoryAdded then tells the
		// client manager about the repository before any client is asked for.
		repository.setCredentials(AuthenticationType.REPOSITORY, new AuthenticationCredentials(user, password), false);
		RalroRioClientManager.getInstance().repositoryAdded(repository);
		return repository;
	}

	private static String create(TaskRepository repository, RalroRioTaskDataHandler handler, final String workspaceID,
			final String itemTypeID, String title) throws Exception {
		TaskData data = new TaskData(handler.getAttributeMapper(repository), repository.getConnectorKind(), repository.getUrl(), "");
		// Only the workspace, as product, and the item type, as task kind, are mapped; the other
		// TaskMapping values stay at their defaults.
		handler.initializeTaskData(repository, data, new TaskMapping() {
			@Override
			public String getProduct() {
				return workspaceID;
			}

			@Override
			public String getTaskKind() {
				return itemTypeID;
			}
		}, MONITOR);
		data.getRoot().getAttribute("17").setValue(title);
		data.getRoot().getAttribute("21").setValue("<p>Its description</p>");
		return handler.postTaskData(repository, data, null, MONITOR).getTaskId();
	}

	private static Map<String, TaskData> query(RalroRioRepositoryConnector connector, TaskRepository repository,
			final String url, final boolean custom) {
		final Map<String, TaskData> hits = new HashMap<>();
		// A minimal query: its setters do nothing, the URL doubles as handle and summary, and its
		// only attribute, "ralrorio.query.custom", reads "true" or "false".
		IStatus status = connector.performQuery(repository, new IRepositoryQuery() {
			public String getUrl() {
				return url;
			}

			public String getAttribute(String key) {
				return "ralrorio.query.custom".equals(key) ? Boolean.toString(custom) : null;
			}

			public Map<String, String> getAttributes() {
				Map<String, String> attributes = new HashMap<>();
				attributes.put("ralrorio.query.custom", Boolean.toString(custom));
				return attributes;
			}

			public void setAttribute(String key, String value) {
			}

			public String getConnectorKind() {
				return repository.getConnectorKind();
			}

			public String getRepositoryUrl() {
				return repository.getRepositoryUrl();
			}

			public String getHandleIdentifier() {
				return url;
			}

			public String getSummary() {
				return url;
			}

			public void setSummary(String summary) {
			}

			public void setUrl(String url) {
			}
		}, new TaskDataCollector() {
			@Override
			public void accept(TaskData taskData) {
				// Hits are keyed by task ID, so an item collected twice keeps its last data.
				hits.put(taskData.getTaskId(), taskData);
			}
		}, null, MONITOR);
		System.out.println("query status: " + status.getMessage());
		return hits;
	}

	private static void print(String query, Map<String, TaskData> hits) {
		// For example, two hits give "stored query -1 found 2: [12 First] [13 Second]", in HashMap
		// order.
		StringBuilder sb = new StringBuilder(query + " found " + hits.size() + ":");
		for (TaskData hit : hits.values()) {
			sb.append(" [").append(hit.getTaskId()).append(' ').append(hit.getRoot().getAttribute("17").getValue()).append(']');
		}
		System.out.println(sb);
	}

	private static AbstractTaskAttachmentSource source(final String name, final String content) {
		// Stream and length both use the UTF-8 bytes, so they agree: "Notes of the connector" is
		// 22 bytes. Each createInputStream call gives a fresh stream.
		return new AbstractTaskAttachmentSource() {
			public InputStream createInputStream(IProgressMonitor monitor) {
				return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
			}

			public String getContentType() {
				return "text/plain";
			}

			public String getDescription() {
				return null;
			}

			public String getName() {
				return name;
			}

			public long getLength() {
				return content.getBytes(StandardCharsets.UTF_8).length;
			}

			public boolean isLocal() {
				return true;
			}
		};
	}

	private static String labels(Object[] beans) throws Exception {
		StringBuilder sb = new StringBuilder();
		// getLabel is called by reflection, so any bean type with a public getLabel works and one
		// without it throws NoSuchMethodException. Three beans give "A, B, C", and a null array
		// gives an empty string.
		for (Object bean : beans == null ? new Object[0] : beans) {
			sb.append(sb.length() == 0 ? "" : ", ").append(bean.getClass().getMethod("getLabel").invoke(bean));
		}
		return sb.toString();
	}
}
