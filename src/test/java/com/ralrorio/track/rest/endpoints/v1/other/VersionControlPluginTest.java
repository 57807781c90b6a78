/*
 * Tests fetching the commit log of a workspace's git repository. The test builds the repository
 * with JGit in a temporary folder and stores the folder path on the workspace. A REST call then
 * fetches the log, and commit messages that name an item of the workspace as "#id" are linked to
 * that item. The fetch is called twice and exactly one commit is expected afterwards, so a
 * repeated fetch must not duplicate what is stored. A second workspace without a repository shows
 * that commits are matched only to items of the repository's own workspace.
 */
package com.ralrorio.track.rest.endpoints.v1.other;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.beans.TCommitMessageBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.versionControl.bl.CommitFetcher;
import com.pribevan.track.versionControl.bl.CommitFileDiffBL;
import com.pribevan.track.versionControl.bl.CommitMessageBL;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.Test;

/**
 * Fetching the commits of a workspace's git repository (a folder the test makes) over REST: the
 * commits whose message names an item of the workspace are linked to it, once.
 */
class VersionControlPluginTest {

	private static String admin(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	/**
	 * Every item made here has item type 1.
	 */
	private static int newItem(int projectID, String title) throws Exception {
		return id(admin("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + projectID + "\",\"fItemType\":\"1\",\"fTitle\":\"" + title + "\"}}"));
	}

	/**
	 * Writes the message as the file's content, stages only that file and commits with a fixed
	 * author. Each file name is new, so each commit adds exactly one file.
	 */
	private static void commit(Git git, String file, String message) throws Exception {
		Files.writeString(new File(git.getRepository().getWorkTree(), file).toPath(), message);
		git.add().addFilepattern(file).call();
		git.commit().setMessage(message).setAuthor("Dev", "dev@localhost").call();
	}

	@Test
	void fetchLinksCommitsNamingItemsOfTheWorkspace() throws Exception {
		int ws = id(admin("POST", "/v1/workspaces", "{\"name\":\"Code space\"}"));
		int other = id(admin("POST", "/v1/workspaces", "{\"name\":\"Other code space\"}"));
		int item = newItem(ws, "Printer driver");
		int foreign = newItem(other, "Elsewhere");
		// The three commits name, in turn, the workspace's item, no item, and an item of the other
		// workspace together with an id that no item has.
		File folder = Files.createTempDirectory("repo").toFile();
		try (Git git = Git.init().setDirectory(folder).call()) {
			commit(git, "driver.c", "Fix #" + item + " printer driver");
			commit(git, "readme.txt", "Unrelated work");
			commit(git, "other.txt", "Touches #" + foreign + " and #99999999");
		}
		// The repository path is kept in the project's first version-system field. After saving
		// it, the viewer lookup finds it for this workspace and returns null for the other one.
		TProjectBean project = DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(ws);
		project.setVersionSystemField0(folder.getPath());
		DAOFactory.getFactory().getProjectDAO().save(project);
		assertEquals(folder.getPath(), CommitFetcher.getRepoViewer(ws).getRepository());
		assertEquals(null, CommitFetcher.getRepoViewer(other));
		// The second fetch repeats the first over the same log, and the size check below shows
		// that it adds nothing.
		assertEquals("{\"success\":true}", admin("POST", "/v1/other/vcPlugin/fetchLogs", null));
		admin("POST", "/v1/other/vcPlugin/fetchLogs", null);
		List<TCommitMessageBean> commits = CommitMessageBL.loadByWorkitemID(item, true);
		assertEquals(1, commits.size());
		TCommitMessageBean commit = commits.get(0);
		assertEquals("Fix #" + item + " printer driver", commit.getCommitMessage());
		assertEquals("Dev", commit.getAuthor());
		assertEquals(ws, commit.getProject());
		assertEquals("driver.c", commit.getTCommitFileDiffBeans().get(0).getFilePath());
		// 'A' is the diff type expected for a file that first appears in that commit.
		assertEquals('A', CommitFileDiffBL.getType(commit.getTCommitFileDiffBeans().get(0)));
		// The foreign item's commit sits in this workspace's repository, so it is not linked to an
		// item of another workspace.
		assertTrue(CommitMessageBL.loadByWorkitemID(foreign, false).isEmpty());
		assertTrue(admin("POST", "/v1/other/vcPlugin/test?id=" + item, null).contains("\"success\":true"));
	}
}
