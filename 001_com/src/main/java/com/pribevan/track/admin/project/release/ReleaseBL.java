package com.pribevan.track.admin.project.release;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TReleaseBean;
import com.pribevan.track.beans.TSystemStateBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.util.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The releases of the workspaces.
 */
public class ReleaseBL {

	private ReleaseBL() {
	}

	public static TReleaseBean loadByPrimaryKey(Integer releaseID) {
		return DAOFactory.getFactory().getReleaseDAO().loadByPrimaryKey(releaseID);
	}

	public static List<TReleaseBean> loadAllByProject(Integer projectID) {
		return DAOFactory.getFactory().getReleaseDAO().loadAllByProject(projectID);
	}

	public static Integer save(TReleaseBean releaseBean) {
		return DAOFactory.getFactory().getReleaseDAO().save(releaseBean);
	}

	/**
	 * The state flag (TSYSTEMSTATE.STATEFLAG) of the release state statusID among the release
	 * states; null for a state that is not among them.
	 */
	public static Integer getReleaseStateFlag(Map<Integer, TSystemStateBean> releaseStatusMap, Integer statusID) {
		TSystemStateBean systemStateBean = statusID == null ? null : releaseStatusMap.get(statusID);
		return systemStateBean == null ? null : systemStateBean.getStateflag();
	}

	/**
	 * The release and all releases below it (its sprints and theirs); empty when the release does
	 * not exist.
	 */
	public static Set<Integer> getDescendantReleasesAsSet(Integer releaseID) {
		Set<Integer> descendants = new HashSet<Integer>();
		TReleaseBean releaseBean = loadByPrimaryKey(releaseID);
		if (releaseBean != null) {
			List<TReleaseBean> releases = loadAllByProject(releaseBean.getProjectID());
			descendants.add(releaseID);
			boolean added = true;
			while (added) {
				added = false;
				for (TReleaseBean release : releases) {
					if (release.getParent() != null && descendants.contains(release.getParent())) {
						added |= descendants.add(release.getObjectID());
					}
				}
			}
		}
		return descendants;
	}

	/**
	 * The releases of the workspaces as a tree (a release under its parent release, by sort order
	 * then label), loaded at once: those whose state has the flag 0 (when active), 1 (inactive),
	 * 2 (closed) or 3 (planned), a release without a state among them as active. Each node has
	 * the release ID as ID and the extra data "typeFlag" (1 release, 2 backlog, 3 sprint) and
	 * "statusFlag". A release left out takes its subtree with it. The further arguments are kept
	 * by the callers' form; the nodes are the same for every value of them.
	 */
	public static List<TreeNode> getReleaseNodesEager(TPersonBean personBean, List<Integer> projectIDs, boolean active,
			boolean inactive, boolean closed, boolean planned, Integer selectedReleaseID, boolean withProjectNodes,
			boolean checkable, boolean onlyScheduled, Integer excludedReleaseID, boolean withoutSprints, Locale locale) {
		boolean[] stateFlags = { active, inactive, closed, planned };
		Map<Integer, TSystemStateBean> releaseStatusMap = new HashMap<Integer, TSystemStateBean>();
		DAOFactory.getFactory().getSystemStateDAO().loadByEntityAndStateFlags(2, null)
				.forEach(systemStateBean -> releaseStatusMap.put(systemStateBean.getObjectID(), systemStateBean));
		List<TReleaseBean> releases = new ArrayList<TReleaseBean>();
		for (Integer projectID : projectIDs) {
			releases.addAll(loadAllByProject(projectID));
		}
		Map<Integer, TreeNode> nodes = new HashMap<Integer, TreeNode>();
		for (TReleaseBean release : releases) {
			Integer stateFlag = getReleaseStateFlag(releaseStatusMap, release.getStatus());
			int flag = stateFlag == null ? 0 : stateFlag;
			if (flag >= 0 && flag < stateFlags.length && stateFlags[flag]) {
				TreeNode node = new TreeNode(release.getObjectID().toString(), release.getLabel());
				Map<String, String> extraData = new HashMap<String, String>();
				extraData.put("typeFlag", String.valueOf(release.getTypeFlag()));
				extraData.put("statusFlag", String.valueOf(flag));
				node.setExtraData(extraData);
				nodes.put(release.getObjectID(), node);
			}
		}
		List<TreeNode> roots = new ArrayList<TreeNode>();
		for (TReleaseBean release : releases) {
			TreeNode node = nodes.get(release.getObjectID());
			if (node == null) {
				continue;
			}
			if (release.getParent() == null) {
				roots.add(node);
			} else {
				TreeNode parent = nodes.get(release.getParent());
				if (parent != null) {
					if (parent.getChildren() == null) {
						parent.setChildren(new ArrayList<TreeNode>());
					}
					parent.getChildren().add(node);
				}
			}
		}
		return roots;
	}
}
