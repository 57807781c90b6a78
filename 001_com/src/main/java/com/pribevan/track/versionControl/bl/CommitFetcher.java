/*
 * fetchLogs walks every local branch of each workspace's repository and reads the item references
 * in each commit message. It saves one record per commit and referenced item through
 * CommitMessageBL. Pairs of commit hash and item already in the database are skipped, so repeated
 * runs save only new links. The links saved in one workspace run go to the notification code,
 * which picks the interested persons, stores one notification per person and commit, and pushes
 * them to the clients in one call. A failure in one workspace is logged and the next one is
 * processed.
 */
package com.pribevan.track.versionControl.bl;

import com.pribevan.track.admin.user.person.PersonPropsBL;
import com.pribevan.track.beans.TCommitMessageBean;
import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TPersonPropsBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.generalNotification.GeneralNotificationBL;
import com.pribevan.track.generalNotification.NotifyHelper;
import com.pribevan.track.versionControl.beans.CommitFileDiffTO;
import com.pribevan.track.versionControl.beans.CommitMessageTO;
import com.pribevan.track.versionControl.beans.ProjectRepoContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.util.io.DisabledOutputStream;

/**
 * Fetches the commits of the workspaces' repositories and links each commit to the items of the
 * workspace its message names as "#{item ID}". A workspace's repository is a git repository in a
 * folder of this machine, given by the workspace's first version system field.
 */
public class CommitFetcher {

	private static final Logger LOGGER = LogManager.getLogger(CommitFetcher.class);

	/**
	 * A reference is '#' and digits ending at a word boundary. "#42." and "#42 fixed" give 42,
	 * while "#42abc" and "#42_x" give nothing, because the digits cannot stop inside a word.
	 */
	private static final Pattern ITEM_REFERENCE = Pattern.compile("#(\\d+)\\b");

	private CommitFetcher() {
	}

	/**
	 * Fetches the new commits of every active workspace that has a repository.
	 */
	public static synchronized void fetchLogs() {
		// The method is synchronized, so two runs in this JVM cannot overlap and save the same new
		// links twice. Each workspace's exception is caught below, so one bad repository does not
		// stop the loop.
		for (TProjectBean projectBean : DAOFactory.getFactory().getProjectDAO().loadByStateFlags(new int[] { 0 })) {
			ProjectRepoContext repoContext = getRepoViewer(projectBean);
			if (repoContext != null) {
				try {
					fetchLogs(projectBean.getObjectID(), repoContext);
				} catch (IOException | RuntimeException e) {
					LOGGER.warn("Fetching the commits of " + repoContext.getRepository() + " failed: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * The repository of the workspace, null if it has none.
	 */
	public static ProjectRepoContext getRepoViewer(Integer projectID) {
		return getRepoViewer(DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(projectID));
	}

	/**
	 * A null, empty or whitespace-only field means no repository. The path is trimmed, and the
	 * repository ID is the workspace's object ID as a string: workspace 12 gives "12".
	 */
	private static ProjectRepoContext getRepoViewer(TProjectBean projectBean) {
		if (projectBean == null || projectBean.getVersionSystemField0() == null
				|| projectBean.getVersionSystemField0().trim().isEmpty()) {
			return null;
		}
		ProjectRepoContext repoContext = new ProjectRepoContext();
		repoContext.setRepository(projectBean.getVersionSystemField0().trim());
		repoContext.setRepoID(String.valueOf(projectBean.getObjectID()));
		return repoContext;
	}

	private static void fetchLogs(Integer projectID, ProjectRepoContext repoContext) throws IOException {
		File folder = new File(repoContext.getRepository());
		if (!folder.isDirectory()) {
			LOGGER.warn("The repository " + repoContext.getRepository() + " of the workspace " + projectID + " is no folder");
			return;
		}
		// Keys are the commit hash, an underscore and the item ID, so a commit linked to items 17
		// and 18 yields "hash_17" and "hash_18". fetched.add below returns false for a stored pair
		// and also stops a pair being saved twice in one run.
		Set<String> fetched = new LinkedHashSet<>();
		for (TCommitMessageBean commitMessageBean : CommitMessageBL.loadByProject(projectID)) {
			fetched.add(commitMessageBean.getCommitNo() + "_" + commitMessageBean.getWorkItem());
		}
		List<TCommitMessageBean> newCommits = new ArrayList<>();
		// findGitDir searches the folder and its parents for a git directory, and with
		// setMustExist build fails when none is found; that failure is caught per workspace. The
		// three resources are closed in reverse order.
		try (Repository repository = new FileRepositoryBuilder().findGitDir(folder).setMustExist(true).build();
				RevWalk revWalk = new RevWalk(repository);
				DiffFormatter diffFormatter = new DiffFormatter(DisabledOutputStream.INSTANCE)) {
			diffFormatter.setRepository(repository);
			// Rename detection reports a moved file as one R entry instead of separate D and A
			// entries.
			diffFormatter.setDetectRenames(true);
			// Marking the head of every local branch makes the walk visit each commit reachable
			// from any branch once, even where branches share history. The full history is walked
			// on every run; the fetched set is what keeps old links out.
			for (Ref ref : repository.getRefDatabase().getRefsByPrefix("refs/heads/")) {
				revWalk.markStart(revWalk.parseCommit(ref.getObjectId()));
			}
			for (RevCommit revCommit : revWalk) {
				CommitMessageTO commit = null;
				for (Integer workItemID : getReferencedItems(revCommit.getFullMessage(), projectID)) {
					if (!fetched.add(revCommit.getName() + "_" + workItemID)) {
						continue;
					}
					// The commit's data and diff are built only on its first unsaved link and then
					// reused. A message naming #17 and #18 computes one diff and saves two copies,
					// each with its own item ID.
					if (commit == null) {
						commit = toCommitMessageTO(revCommit, revWalk, diffFormatter, projectID, repoContext);
					}
					CommitMessageTO itemCommit = new CommitMessageTO(commit);
					itemCommit.setWorkItemID(workItemID);
					newCommits.add(CommitMessageBL.save(itemCommit));
				}
			}
		}
		LOGGER.debug(newCommits.size() + " new commit links from " + repoContext.getRepository() + " for the workspace " + projectID);
		if (!newCommits.isEmpty()) {
			notifyInterestedPersons(projectID, repoContext, newCommits);
		}
	}

	/**
	 * Notifies the persons whom the notification triggers of the workspace name for commits about
	 * the new commits, one notification per commit.
	 */
	private static void notifyInterestedPersons(Integer projectID, ProjectRepoContext repoContext, List<TCommitMessageBean> newCommits) {
		Map<Integer, Set<TCommitMessageBean>> personIDToCommits = NotifyHelper.createPersonIdToInterestedCommits(
				Collections.singleton(projectID), newCommits);
		Map<Integer, Boolean> personIDToInAppOff = new HashMap<>();
		for (TPersonPropsBean prop : PersonPropsBL.loadByPersonIDsAndPropName(new ArrayList<>(personIDToCommits.keySet()),
				PersonPropsBL.PersonProp.DISABLE_NOTIFICATIONS.getName())) {
			// Only a stored TRUE turns in-app notifications off. Persons without the property have
			// no entry and count as on.
			personIDToInAppOff.put(prop.getPerson(), Boolean.TRUE.equals(prop.getBooleanPropValue()));
		}
		List<TGeneralNotificationBean> notifications = new ArrayList<>();
		personIDToCommits.forEach((personID, commits) -> commits.forEach(commit -> {
			Integer notificationID = GeneralNotificationBL.saveVersionControlNotification(personID, commit, repoContext,
					Boolean.TRUE.equals(personIDToInAppOff.get(personID)));
			// A notification whose save gives no ID is left out. All others are pushed together
			// after the loop.
			if (notificationID != null) {
				notifications.add(GeneralNotificationBL.loadByPrimaryKey(notificationID));
			}
		}));
		GeneralNotificationBL.notifyClientsAfterVersionControlSync(notifications, personIDToInAppOff);
	}

	/**
	 * The items of the workspace the message names.
	 */
	private static Set<Integer> getReferencedItems(String message, Integer projectID) {
		Set<Integer> workItemIDs = new LinkedHashSet<>();
		Matcher matcher = ITEM_REFERENCE.matcher(message);
		while (matcher.find()) {
			try {
				// Digits too long for an int, such as "#99999999999", raise NumberFormatException
				// and are skipped. IDs of no item, or of an item in another workspace, are dropped
				// too.
				Integer workItemID = Integer.valueOf(matcher.group(1));
				TWorkItemBean workItemBean = DAOFactory.getFactory().getWorkItemDAO().loadByPrimaryKey(workItemID);
				if (workItemBean != null && projectID.equals(workItemBean.getProjectID())) {
					workItemIDs.add(workItemID);
				}
			} catch (NumberFormatException e) {
				LOGGER.debug("No item number: " + matcher.group(1));
			}
		}
		return workItemIDs;
	}

	private static CommitMessageTO toCommitMessageTO(RevCommit revCommit, RevWalk revWalk, DiffFormatter diffFormatter,
			Integer projectID, ProjectRepoContext repoContext) throws IOException {
		CommitMessageTO commit = new CommitMessageTO();
		commit.setRevisionNo(revCommit.getName());
		commit.setRevisionDate(revCommit.getAuthorIdent().getWhen());
		commit.setRevisionAuthor(revCommit.getAuthorIdent().getName());
		commit.setRevisionComment(revCommit.getFullMessage());
		commit.setRepository(repoContext.getRepository());
		commit.setRepoID(repoContext.getRepoID());
		commit.setProjectID(projectID);
		// Only the first parent is compared, so a merge commit lists the files that differ from
		// its first parent. A root commit is diffed against an empty tree, which lists every file
		// as added.
		RevCommit parent = revCommit.getParentCount() > 0 ? revWalk.parseCommit(revCommit.getParent(0)) : null;
		List<CommitFileDiffTO> changedPaths = new ArrayList<>();
		for (DiffEntry diffEntry : diffFormatter.scan(parent == null ? null : parent.getTree(), revCommit.getTree())) {
			CommitFileDiffTO changedPath = new CommitFileDiffTO();
			// A deleted file's new path is /dev/null, so its old path is stored. The type is the
			// first letter of the change type's name: RENAME gives 'R' and COPY gives 'C'.
			changedPath.setPath(DiffEntry.ChangeType.DELETE.equals(diffEntry.getChangeType())
					? diffEntry.getOldPath() : diffEntry.getNewPath());
			changedPath.setType(diffEntry.getChangeType().name().charAt(0));
			changedPaths.add(changedPath);
		}
		commit.setChangedPaths(changedPaths);
		return commit;
	}
}
