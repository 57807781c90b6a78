/*
 * Drives the Mylyn connector's own classes directly against the test server, doing by hand what a
 * Mylyn host would do. Before all tests, the core plugin is started with proxy Bundle and
 * BundleContext objects. One TaskRepository for admin is then registered with the client manager.
 * Helpers create workspaces over REST, create tasks through the task data handler, and run
 * connector queries into a map keyed by task ID. All tests share that repository. The
 * wrong-password test registers it again at its end, because it adds a second repository for the
 * same URL.
 */
package com.ralrorio.mylyn.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.tpersonal.TestServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.mylyn.commons.net.AuthenticationCredentials;
import org.eclipse.mylyn.commons.net.AuthenticationType;
import org.eclipse.mylyn.internal.tasks.core.TaskTask;
import org.eclipse.mylyn.tasks.core.IRepositoryQuery;
import org.eclipse.mylyn.tasks.core.RepositoryResponse;
import org.eclipse.mylyn.tasks.core.TaskMapping;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.core.data.AbstractTaskAttachmentSource;
import org.eclipse.mylyn.tasks.core.data.TaskAttachmentMapper;
import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskCommentMapper;
import org.eclipse.mylyn.tasks.core.data.TaskData;
import org.eclipse.mylyn.tasks.core.data.TaskDataCollector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The Mylyn connector's jobs through its own classes (host's part done here) against the server
 * the tests start.
 */
class ConnectorTest {

	/**
	 * A no-op progress monitor passed to every connector call.
	 */
	private static final IProgressMonitor MONITOR = new NullProgressMonitor();

	private static final RalroRioRepositoryConnector CONNECTOR = new RalroRioRepositoryConnector();

	/**
	 * Cast to the connector's own handler type so that its subtask and multi-task methods can be
	 * called.
	 */
	private static final RalroRioTaskDataHandler HANDLER = (RalroRioTaskDataHandler) CONNECTOR.getTaskDataHandler();

	/**
	 * The server URL, set in startBundle and used as the repository URL for every task.
	 */
	private static String url;

	private static TaskRepository repository;

	@BeforeAll
	static void startBundle() throws Exception {
		// Every Bundle method returns null, and every BundleContext method returns that bundle,
		// which is enough for the plugin's start.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, arguments) -> null);
		new RalroRioCorePlugin().start((BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, arguments) -> bundle));
		url = TestServer.baseUrl();
		repository = repository("admin");
	}

	private static TaskRepository repository(String password) {
		// Keyed by the connector kind and the server URL. The last argument of setCredentials is
		// Mylyn's save-password flag, left false.
		TaskRepository taskRepository = new TaskRepository(RalroRioCorePlugin.CONNECTOR_KIND, url);
		taskRepository.setCredentials(AuthenticationType.REPOSITORY, new AuthenticationCredentials("admin", password), false);
		// Registers the repository with the client manager so that getClient can build a client
		// for it.
		RalroRioClientManager.getInstance().repositoryAdded(taskRepository);
		return taskRepository;
	}

	/**
	 * Creates a workspace over REST and returns the first "id" of the answer as a string, the form
	 * the connector uses for project IDs.
	 */
	private static String workspace(String name) throws Exception {
		String answer = TestServer.send("POST", "/rest/v1/workspaces", "{\"name\":\"" + name + "\"}", "Authorization",
				TestServer.login("admin", "admin"), "Content-Type", "application/json").body();
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return matcher.group(1);
	}

	private static String create(final String workspaceID, String title) throws Exception {
		// An empty task ID makes this data describe a new task.
		TaskData data = new TaskData(HANDLER.getAttributeMapper(repository), "ralrorio", url, "");
		// Through the mapping, the product is the workspace ID and the task kind is "1".
		// Initialisation must return true before the data can be posted.
		assertTrue(HANDLER.initializeTaskData(repository, data, new TaskMapping() {
			@Override
			public String getProduct() {
				return workspaceID;
			}

			@Override
			public String getTaskKind() {
				return "1";
			}
		}, MONITOR));
		// Attribute "17" holds the title, as the later reads of it show.
		data.getRoot().getAttribute("17").setValue(title);
		RepositoryResponse response = HANDLER.postTaskData(repository, data, null, MONITOR);
		// getReposonseKind is the Mylyn API's own spelling.
		assertEquals(RepositoryResponse.ResponseKind.TASK_CREATED, response.getReposonseKind());
		return response.getTaskId();
	}

	/**
	 * Runs a connector query with the given URL. When custom is true, the query answers "true" for
	 * every attribute key; otherwise it answers null. Hits are keyed by task ID, so a task
	 * reported twice counts once, and the returned status must be OK.
	 */
	private static Map<String, TaskData> query(final String queryUrl, final boolean custom) {
		final Map<String, TaskData> hits = new HashMap<>();
		IStatus status = CONNECTOR.performQuery(repository, new IRepositoryQuery() {
			public String getUrl() {
				return queryUrl;
			}

			public String getAttribute(String key) {
				return custom ? "true" : null;
			}
		}, new TaskDataCollector() {
			@Override
			public void accept(TaskData taskData) {
				hits.put(taskData.getTaskId(), taskData);
			}
		}, null, MONITOR);
		assertTrue(status.isOK(), status.getMessage());
		return hits;
	}

	@Test
	void connectValidateAndRefuseAWrongPassword() throws Exception {
		RalroRioClient client = RalroRioClientManager.getInstance().getClient(repository);
		client.validate();
		assertTrue(client.checkOnlineStatus());
		// The full name is returned in the form "Administrator, Admin".
		assertEquals("Administrator, Admin", RalroRioRepositoryConnector.getMyFullName(repository));
		TaskRepository wrong = repository("nimda");
		// Building a client with the wrong password throws. toStatus turns that exception into a
		// readable message.
		RalroRioClientException e = assertThrows(RalroRioClientException.class,
				() -> RalroRioClientManager.getInstance().getClient(wrong));
		assertEquals("The password is not correct.", RalroRioCorePlugin.toStatus(wrong, e).getMessage());
		// Registers the admin repository again after the wrong-password one was added for the same
		// URL.
		RalroRioClientManager.getInstance().repositoryAdded(repository);
	}

	@Test
	void repositoryConfiguration() throws Exception {
		String workspaceID = workspace("Configured");
		// The true argument asks for the configuration to be reloaded, so the newly created
		// workspace is among the projects.
		RepositoryConfiguration configuration = RalroRioCorePlugin.getRepositoryConfiguration(repository, true, MONITOR);
		assertTrue(Arrays.stream(configuration.getProjects()).anyMatch(p -> p.getObjectID().equals(workspaceID)));
		// The "closed" state carries state flag "1".
		assertTrue(Arrays.stream(configuration.getStates()).anyMatch(s -> s.getLabel().equals("closed") && s.getStateFlag().equals("1")));
		assertEquals("high", configuration.getPriorities()[0].getLabel());
		assertEquals("Bug", configuration.getIssueTypes()[1].getLabel());
		assertEquals(0, configuration.getCustomFields().length);
	}

	@Test
	void createTaskAndSubtaskQueryAndReadThem() throws Exception {
		String workspaceID = workspace("Queried by the connector");
		String taskID = create(workspaceID, "Parent task");
		TaskData subtask = new TaskData(HANDLER.getAttributeMapper(repository), "ralrorio", url, "");
		// The subtask is initialised from the parent's task data, read back from the server.
		assertTrue(HANDLER.initializeSubTaskData(repository, subtask, CONNECTOR.getTaskData(repository, taskID, MONITOR), MONITOR));
		subtask.getRoot().getAttribute("17").setValue("Child task");
		String subtaskID = HANDLER.postTaskData(repository, subtask, null, MONITOR).getTaskId();

		// A query URL of the form "Projects=<id>;" returns both the task and its subtask.
		Map<String, TaskData> hits = query("Projects=" + workspaceID + ";", true);
		assertEquals(new HashSet<>(Arrays.asList(taskID, subtaskID)), hits.keySet());
		assertEquals("Child task", hits.get(subtaskID).getRoot().getAttribute("17").getValue());
		// Only "Child task" contains "child". Neither title contains "ul", so that query returns
		// nothing.
		assertEquals(1, query("Projects=" + workspaceID + ";Keyword=child;", true).size());
		assertEquals(0, query("Projects=" + workspaceID + ";Keyword=ul;", true).size());
		// The plain query "-1", with no custom attribute, still returns the parent task.
		assertTrue(query("-1", false).containsKey(taskID));

		TaskData task = CONNECTOR.getTaskData(repository, taskID, MONITOR);
		assertEquals("Parent task", task.getRoot().getAttribute("17").getValue());
		assertEquals("admin", task.getRoot().getMappedAttribute(TaskAttribute.USER_ASSIGNED).getValue());
		// The parent's first relation is its subtask.
		assertEquals(subtaskID, CONNECTOR.getTaskRelations(task).iterator().next().getTaskId());
		// The subtask's attribute "16" holds the parent's ID.
		assertEquals(taskID, CONNECTOR.getTaskData(repository, subtaskID, MONITOR).getRoot().getAttribute("16").getValue());

		Map<String, TaskData> read = new HashMap<>();
		// Reads both tasks in one call, with each result passed to the collector.
		HANDLER.getMultiTaskData(repository, new HashSet<>(Arrays.asList(taskID, subtaskID)), new TaskDataCollector() {
			@Override
			public void accept(TaskData taskData) {
				read.put(taskData.getTaskId(), taskData);
			}
		}, MONITOR);
		assertEquals("Parent task", read.get(taskID).getRoot().getAttribute("17").getValue());
		assertEquals(2, read.size());
	}

	@Test
	void updateATaskWithANewCommentAndAnInformedPerson() throws Exception {
		String taskID = create(workspace("Commented"), "To comment");
		TaskData task = CONNECTOR.getTaskData(repository, taskID, MONITOR);
		task.getRoot().getMappedAttribute(TaskAttribute.COMMENT_NEW).setValue("<p>Looked at it</p>");
		task.getRoot().getAttribute("17").setValue("Commented on");
		// Option key "1" selects the person with ID 1 as the one to inform.
		task.getRoot().getAttribute("ralrorio.item.informant").getAttribute("ralrorio.item.informant.selected.people")
				.putOption("1", "Administrator, Admin");
		assertEquals(taskID, HANDLER.postTaskData(repository, task, null, MONITOR).getTaskId());
		task = CONNECTOR.getTaskData(repository, taskID, MONITOR);
		assertEquals("Commented on", task.getRoot().getAttribute("17").getValue());
		// After the update, only person 1 is informed and no consultant is selected.
		assertEquals("[1]", task.getRoot().getAttribute("ralrorio.item.informant")
				.getAttribute("ralrorio.item.informant.selected.people").getOptions().keySet().toString());
		assertTrue(task.getRoot().getAttribute("ralrorio.item.consultant")
				.getAttribute("ralrorio.item.consultant.selected.people").getOptions().isEmpty());
		// The new comment is the task's first comment attribute.
		TaskCommentMapper comment = TaskCommentMapper.createFrom(task.getRoot().getAttribute(TaskAttribute.PREFIX_COMMENT + "1"));
		assertEquals("Looked at it", comment.getText());
		assertEquals("admin", comment.getAuthorId());
	}

	@Test
	void uploadAndDownloadAnAttachment() throws Exception {
		String taskID = create(workspace("Attached"), "With a file");
		TaskTask task = new TaskTask("ralrorio", url, taskID);
		// Uploads a small text file from an in-memory stream, with its content type, description
		// and name.
		CONNECTOR.getTaskAttachmentHandler().postContent(repository, task, new AbstractTaskAttachmentSource() {
			public InputStream createInputStream(IProgressMonitor monitor) {
				return new ByteArrayInputStream("file content".getBytes(StandardCharsets.UTF_8));
			}

			public String getContentType() {
				return "text/plain";
			}

			public String getDescription() {
				return "a file";
			}

			public String getName() {
				return "file.txt";
			}
		}, null, null, MONITOR);
		// The uploaded file is the task's first attachment attribute.
		TaskAttribute attachment = CONNECTOR.getTaskData(repository, taskID, MONITOR).getRoot()
				.getAttribute(TaskAttribute.PREFIX_ATTACHMENT + "1");
		try (InputStream in = CONNECTOR.getTaskAttachmentHandler().getContent(repository, task, attachment, MONITOR)) {
			assertEquals("file content", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// An attachment ID that does not exist, applied to a new attribute of the same task data,
		// makes the download fail with a CoreException.
		TaskAttachmentMapper mapper = new TaskAttachmentMapper();
		mapper.setAttachmentId("999999");
		TaskAttribute missing = attachment.getTaskData().getRoot().createAttribute("missing");
		mapper.applyTo(missing);
		assertThrows(CoreException.class, () -> CONNECTOR.getTaskAttachmentHandler().getContent(repository, task, missing, MONITOR));
	}
}
