package com.pribevan.track.admin.project.release;

import java.util.HashSet;
import java.util.Set;
import com.pribevan.track.beans.TReleaseBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;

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
	 * The release's ID with the IDs of the releases below it, on every level.
	 */
	public static Set<Integer> getDescendantReleasesAsSet(Integer releaseID) {
		Set<Integer> releaseIDs = new HashSet<>();
		releaseIDs.add(releaseID);
		TReleaseBean releaseBean = loadByPrimaryKey(releaseID);
		if (releaseBean != null) {
			List<TReleaseBean> releases = loadAllByProject(releaseBean.getProjectID());
			boolean added = true;
			while (added) {
				added = false;
				for (TReleaseBean release : releases) {
					if (release.getParent() != null && releaseIDs.contains(release.getParent())) {
						added |= releaseIDs.add(release.getObjectID());
					}
				}
			}
		}
		return releaseIDs;
	}
}
