/*
 * Turns fetched commits into TCommitMessageBean rows, with one TCommitFileDiffBean row per changed
 * path, and reads them back per item or per workspace. save() and loadByProject() are
 * package-private; the fetcher in this package uses them to write new links and to skip those
 * already stored.
 */
package com.pribevan.track.versionControl.bl;

import com.pribevan.track.beans.TCommitFileDiffBean;
import com.pribevan.track.beans.TCommitMessageBean;
import com.pribevan.track.dao.CommitFileDiffDAO;
import com.pribevan.track.dao.CommitMessageDAO;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.versionControl.beans.CommitFileDiffTO;
import com.pribevan.track.versionControl.beans.CommitMessageTO;

import java.util.List;

/**
 * The commits linked to items, with the files they changed.
 */
public class CommitMessageBL {

	/**
	 * Both DAOs are taken from the factory once, when the class is first loaded, and shared by all
	 * calls.
	 */
	private static CommitMessageDAO commitMessageDAO = DAOFactory.getFactory().getCommitMessageDAO();
	private static CommitFileDiffDAO commitFileDiffDAO = DAOFactory.getFactory().getCommitFileDiffDAO();

	private CommitMessageBL() {
	}

	/**
	 * The commits of the item, the newest first; with their changed files if withFileDiffs.
	 */
	public static List<TCommitMessageBean> loadByWorkitemID(Integer workItemID, boolean withFileDiffs) {
		List<TCommitMessageBean> commitMessageBeans = commitMessageDAO.loadByWorkItem(workItemID);
		if (withFileDiffs) {
			// File rows are loaded with one query per commit and set on the beans of the list that
			// is returned.
			commitMessageBeans.forEach(commitMessageBean -> commitMessageBean.setTCommitFileDiffBeans(
					commitFileDiffDAO.loadByCommitMessage(commitMessageBean.getObjectID())));
		}
		return commitMessageBeans;
	}

	/**
	 * The commits fetched for the workspace.
	 */
	static List<TCommitMessageBean> loadByProject(Integer projectID) {
		return commitMessageDAO.loadByProject(projectID);
	}

	/**
	 * Saves the commit for its item, with the files it changed; gives the saved commit.
	 */
	static TCommitMessageBean save(CommitMessageTO commit) {
		TCommitMessageBean commitMessageBean = new TCommitMessageBean();
		commitMessageBean.setWorkItem(commit.getWorkItemID());
		commitMessageBean.setProject(commit.getProjectID());
		commitMessageBean.setCommitNo(commit.getRevisionNo());
		commitMessageBean.setCommitDate(commit.getRevisionDate());
		commitMessageBean.setAuthor(commit.getRevisionAuthor());
		commitMessageBean.setCommitMessage(commit.getRevisionComment());
		Integer commitMessageID = commitMessageDAO.save(commitMessageBean);
		// The generated ID is put on the bean, so the caller gets the stored record. When the save
		// gives no ID, no file rows are written and the bean comes back with a null ID.
		commitMessageBean.setObjectID(commitMessageID);
		if (commitMessageID != null && commit.getChangedPaths() != null) {
			for (CommitFileDiffTO changedPath : commit.getChangedPaths()) {
				TCommitFileDiffBean commitFileDiffBean = new TCommitFileDiffBean();
				commitFileDiffBean.setCommitMessage(commitMessageID);
				commitFileDiffBean.setFilePath(changedPath.getPath());
				// A type such as 'M' is stored as a one-letter string, and null stays null;
				// CommitFileDiffBL.getType reads it back as a Character.
				commitFileDiffBean.setChangeType(changedPath.getType() == null ? null : String.valueOf(changedPath.getType()));
				commitFileDiffDAO.save(commitFileDiffBean);
			}
		}
		return commitMessageBean;
	}
}
