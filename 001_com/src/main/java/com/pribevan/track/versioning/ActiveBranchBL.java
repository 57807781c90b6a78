/*
 * Keeps track of which branch or baseline each person has selected per project, and turns those
 * selections into the IDs the item loaders query. The selection is stored as an active-branch
 * record per person and project. Reads go through loadByPersonAndProject, which never returns
 * null: when nothing is stored it hands back an unsaved bean with branch -1 for the master branch.
 * The save method builds on it to update, insert or delete the record. The other methods fetch the
 * selected branch and baseline beans for many projects and key them by project ID, so a later
 * entry for the same project replaces an earlier one.
 */
package com.pribevan.track.versioning;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.criteria.ProjectBranchBaseline;
import com.pribevan.track.beans.TActiveBranchBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBaselineBean;
import com.pribevan.track.beans.TProjectBranchBean;
import com.pribevan.track.dao.ActiveBranchDAO;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ProjectBaselineDAO;
import com.pribevan.track.dao.ProjectBranchDAO;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.versioning.beans.ActiveBranchBaselineTO;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ActiveBranchBL {
	private static final Logger LOGGER = LogManager.getLogger(ActiveBranchBL.class);
	/**
	 * The DAOs are fetched once from the factory when the class loads and are shared by every
	 * static method.
	 */
	private static ActiveBranchDAO activeBranchDAO = DAOFactory.getFactory().getActiveBranchDAO();
	private static ProjectBranchDAO projectBranchDAO = DAOFactory.getFactory().getProjectBranchDAO();
	private static ProjectBaselineDAO projectBaselineDAO = DAOFactory.getFactory().getProjectBaselineDAO();

	/**
	 * Loads the active branch of a person in a project or creates and initializes a new (unsaved) TActiveBranchBean
	 * @param projectID
	 * @param personID
	 * @return
	 */
	public static TActiveBranchBean loadByPersonAndProject(Integer projectID, Integer personID) {
		// If the DAO returns several records for the pair, only the first one is used.
		List<TActiveBranchBean> activeBranches = activeBranchDAO.loadByPersonAndProject(projectID, personID);
		TActiveBranchBean activeBranch =  null;
		if (activeBranches!=null && !activeBranches.isEmpty()) {
			activeBranch = activeBranches.get(0);
		}
		if(activeBranch == null) {
			//no active branch for the given person project yet
			activeBranch = new TActiveBranchBean();
			activeBranch.setBranch(-1);
			activeBranch.setPerson(personID);
			activeBranch.setProject(projectID);
		}
		// A stored baseline with no branch gets branch -1 here, so callers always see a branch ID
		// next to a baseline; -1 again stands for master.
		if(activeBranch.getBaseline()!=null && activeBranch.getBranch()==null) {
			activeBranch.setBranch(-1);
		}
		return activeBranch;
	}

	/**
	 * The project set is built fresh here because the private overload removes projects from it.
	 */
	public static Map<ProjectBranchBaseline, List<Integer>> getProjectBranchBaselineIDsMap(Integer[] projectIDs, Integer personID) {
		List<TActiveBranchBean> activeBranchBeans = loadByProjectIDs(projectIDs, personID);
		Set<Integer> allInvolvedProjects = GeneralUtils.createSetFromIntegerArr(projectIDs);
		return getProjectBranchBaselineIDsMap(activeBranchBeans, allInvolvedProjects);
	}

	/**
	 * Load all active branch beans by projectIDs and personID
	 * @param projectIDs
	 * @return
	 */
	private static List<TActiveBranchBean> loadByProjectIDs(Integer[] projectIDs, Integer personID) {
		List<TActiveBranchBean> list = new ArrayList<TActiveBranchBean>();
		// Null or empty project IDs give an empty list without any query.
		if (projectIDs == null || projectIDs.length == 0) {
			return list;
		}
		// The project IDs are split into chunks and queried one chunk at a time, and the results
		// are concatenated.
		List<int[]> chunks = GeneralUtils.getListOfChunks(projectIDs);
		for (int[] chunk : chunks) {
			list.addAll(activeBranchDAO.loadByProjectIDs(chunk, personID));
		}
		return list;
	}

	/**
	 * Example: for projects {1,2,3}, with baseline 7 active in project 1 and branch 4 active in
	 * project 2, the result is BASELINE [7], BRANCH [4], PROJECT [3]. Each bean adds to at most
	 * one list, and allInvolvedProjects is changed in place.
	 */
	private static Map<ProjectBranchBaseline, List<Integer>> getProjectBranchBaselineIDsMap(List<TActiveBranchBean> activeBranchBeans, Set<Integer> allInvolvedProjects) {
		// A key is present only when its list has at least one ID.
		Map<ProjectBranchBaseline, List<Integer>> projectBranchBaselineIDsMap = new EnumMap<ProjectBranchBaseline, List<Integer>>(ProjectBranchBaseline.class);
		if (activeBranchBeans!=null) {
			for (TActiveBranchBean activeBranchBean : activeBranchBeans) {
				Integer projectID = activeBranchBean.getProject();
				Integer baselineID = activeBranchBean.getBaseline();
				//an active baseline takes precedence over the branch
				if (baselineID!=null) {
					projectBranchBaselineIDsMap.computeIfAbsent(ProjectBranchBaseline.BASELINE, value->new ArrayList<>()).add(baselineID);
					// Removing the project keeps it from also being loaded as trunk below.
					allInvolvedProjects.remove(projectID);
					continue;
				}
				Integer branchID = activeBranchBean.getBranch();
				if (branchID!=null) {
					projectBranchBaselineIDsMap.computeIfAbsent(ProjectBranchBaseline.BRANCH, value->new ArrayList<>()).add(branchID);
					allInvolvedProjects.remove(projectID);
				}
			}
		}
		//projects which don't have active branch or baseline: load trunk
		if (!allInvolvedProjects.isEmpty()) {
			projectBranchBaselineIDsMap.put(ProjectBranchBaseline.PROJECT, allInvolvedProjects.stream().collect(Collectors.toList()));
		}
		return projectBranchBaselineIDsMap;
	}
	
	private static Integer save(TActiveBranchBean activeBranchBean) {
		return activeBranchDAO.save(activeBranchBean);
	}

	/**
	 * Deletes the active branch bean
	 * @param activeBranchBean
	 */
	public static void delete(TActiveBranchBean activeBranchBean) {
		// The delete goes by object ID only, so the bean must have been stored.
		activeBranchDAO.delete(activeBranchBean.getObjectID());
	}

	/**
	 * Saves the active branch for person and a project
	 * @param personID
	 * @param projectID
	 * @param branch
	 * @param baseline
	 */
	public static void save(Integer personID, Integer projectID, Integer branch, Integer baseline) {
		// The comparison below unboxes branch, so it must not be null; -1 selects the master
		// branch.
		TActiveBranchBean activeBranch = loadByPersonAndProject(projectID, personID);
		Integer activeBranchID = activeBranch.getObjectID();
		// For a real branch, the loaded or new bean gets the branch and the baseline (which may be
		// null) and is saved through the DAO.
		if(branch!=-1) {
			activeBranch.setBranch(branch);
			activeBranch.setBaseline(baseline);
			save(activeBranch);
		} else {
			//Master branch 
			//remove the record from the local tactivebranch if present
			if (baseline==null && activeBranchID!=null && activeBranchID>0) {
				delete(activeBranch);
			}
			// Master with a baseline is stored with a null branch, and loadByPersonAndProject
			// later reports it as branch -1.
			if(baseline!=null){
				activeBranch.setBranch(null);
				activeBranch.setBaseline(baseline);
				save(activeBranch);
			}
		}
	}

	/**
	 * Combines the project's branches with the person's current selection into the data used by
	 * the branch switcher.
	 */
	public static String loadSwitchBranch(TPersonBean personBean, Integer projectID, Locale locale) {
		List<TProjectBranchBean> branches = ProjectBranchBL.loadByProjectID(projectID, true, locale);
		TActiveBranchBean activeBranch = ActiveBranchBL.loadByPersonAndProject(projectID, personBean.getObjectID());
		return ActiveBranchJson.encodeLoadSwitchData(branches, activeBranch);
	}

	/**
	 * Load all active branch beans of a person for the ProjectIDs
	 * @param personID
	 * @param projectIDs
	 * @return
	 */
	public static List<TProjectBranchBean> loadAvtiveBranchesByPersonAndProjects(Integer personID, Set<Integer> projectIDs) {
		return projectBranchDAO.loadAvtiveBranchesByPersonAndProjects(personID, projectIDs);
	}

	/**
	 * Load all active baselines of a person for the ProjectIDs
	 * @param personID
	 * @param projectIDs
	 * @return
	 */
	public static List<TProjectBaselineBean> loadActiveBaselinesByPersonAndProjects(Integer personID, Set<Integer> projectIDs) {
		return projectBaselineDAO.loadAvtiveBaselinesByPersonAndProjects(personID, projectIDs);
	}

	/**
	 * Load all active baselines byPerson and projectIDs set. Baselines without branch
	 * are assigned to the master branch of their project
	 * @param personID
	 * @param projectIDs
	 * @return
	 */
	public static Map<Integer, ActiveBranchBaselineTO> loadActiveBaselinesByPersonAndProjectIDs(Integer personID, Set<Integer> projectIDs, Locale locale) {
		Map<Integer, ActiveBranchBaselineTO> result = new HashMap<>();
		List<TProjectBaselineBean> baselines = loadActiveBaselinesByPersonAndProjects(personID, projectIDs);
		if (baselines != null && !baselines.isEmpty()) {
			Map<Integer, TProjectBaselineBean> branchIDToBaseline = new HashMap<>();
			baselines.forEach(baseline -> {
				// Baselines without a branch go under key -1. The map is only used for its key
				// set, so several baselines on the same branch collapse into one lookup ID.
				Integer key = baseline.getBranch() != null ? baseline.getBranch() : -1;
				branchIDToBaseline.put(key, baseline);
			});
			if (branchIDToBaseline != null && !branchIDToBaseline.isEmpty()) {
				List<TProjectBranchBean> branches = ProjectBranchBL.loadByBrnachIDs(branchIDToBaseline.keySet(), false, null, locale);
				// Indexes the loaded branches by object ID; when an ID repeats, the last bean is
				// kept.
				Map<Integer, TProjectBranchBean> branchIDToBean = branches.stream().collect(HashMap::new, (m, li) -> {
					TProjectBranchBean bean = m.put(li.getObjectID(), li);
				}, HashMap::putAll);
				baselines.forEach(baseline -> {
					Integer branchID = baseline.getBranch();
					TProjectBranchBean branchBean = null;
					if (branchID == null) {
						// A baseline with no branch belongs to its project's master branch, which
						// is looked up for each such baseline instead of from the map.
						branchBean = ProjectBranchBL.getMasterBranch(baseline.getProject(), locale);
					} else {
						branchBean = branchIDToBean.get(baseline.getBranch());
					}
					// Baselines whose branch could not be found are dropped. The result is keyed
					// by the branch's project, so a later baseline of the same project replaces an
					// earlier one.
					if (branchBean != null) {
						result.put(branchBean.getProject(), new ActiveBranchBaselineTO(branchBean, baseline));
					}
				});
			}
		}
		return result;
	} 

	/**
	 * Load all active baselines of a person, key is projectID
	 * @param personID
	 * @param locale 
	 * @return
	 */
	public static Map<Integer, ActiveBranchBaselineTO> loadActiveBaselinesByPersonID(Integer personID, Locale locale) {
		// Follows the same steps as loadActiveBaselinesByPersonAndProjectIDs, but over all of the
		// person's active baselines, and builds the branch index with
		// GeneralUtils.createMapFromList.
		Map<Integer, ActiveBranchBaselineTO> result = new HashMap<>();
		List<TProjectBaselineBean> baselines = projectBaselineDAO.loadActiveBaselinesByPerson(personID);
		if (baselines != null && !baselines.isEmpty()) {
			Map<Integer, TProjectBaselineBean> branchIDToBaseline = new HashMap<>();
			baselines.forEach(baseline -> {
				Integer key = baseline.getBranch() != null ? baseline.getBranch() : -1;
				branchIDToBaseline.put(key, baseline);
			});
			if (branchIDToBaseline != null && !branchIDToBaseline.isEmpty()) {
				List<TProjectBranchBean> branches = ProjectBranchBL.loadByBrnachIDs(branchIDToBaseline.keySet(), false, null, locale);
				Map<Integer, TProjectBranchBean> branchIDToBean = GeneralUtils.createMapFromList(branches);
				baselines.forEach(baseline -> {
					Integer branchID = baseline.getBranch();
					TProjectBranchBean branchBean = null;
					if (branchID == null) {
						branchBean = ProjectBranchBL.getMasterBranch(baseline.getProject(), locale);
					} else {
						branchBean = branchIDToBean.get(baseline.getBranch());
					}
					if (branchBean != null) {
						result.put(branchBean.getProject(), new ActiveBranchBaselineTO(branchBean, baseline));
					}
				});
			}
		}
		return result;
	}
	
	/**
	 * A person may select several active branches, with this method we get all of them
	 * @param personID
	 * @param projectIDs
	 * @return
	 */
	public static Map<Integer, ActiveBranchBaselineTO> loadProjectIDToActiveBranch(Integer personID, Set<Integer> projectIDs) {
		// Builds one entry per project that holds only the branch. A null or empty DAO result
		// gives an empty, mutable map.
		List<TProjectBranchBean> activeBranches = projectBranchDAO.loadAvtiveBranchesByPersonAndProjects(personID, projectIDs);
		if(activeBranches!=null && !activeBranches.isEmpty()) {
			Map<Integer, ActiveBranchBaselineTO> result = new HashMap<>();
			activeBranches.forEach(activeBranch -> {
				Integer key = activeBranch.getProject();
				result.put(key, new ActiveBranchBaselineTO(activeBranch));
			});
			return result;
		}
		return new HashMap<>();
	}

	/**
	 * Returns null only when the loaded record has neither a baseline nor a branch; an unsaved
	 * default bean carries branch -1 and so takes the branch path.
	 */
	public static ActiveBranchBaselineTO getActiveBranchOrBaseline(Integer personID, Integer projectID, Locale locale) {
		TActiveBranchBean activeBranch = loadByPersonAndProject(projectID, personID);
		TProjectBranchBean branch;
		if (activeBranch.getBaseline()!=null) {
			// The branch ID here can be -1 when the baseline was saved on the master branch.
			branch = ProjectBranchBL.loadByPrimaryKey(activeBranch.getBranch(), projectID, locale);
			TProjectBaselineBean baseline = ProjectBaselineBL.loadByPrimaryKey(activeBranch.getBaseline());
			return new ActiveBranchBaselineTO(branch, baseline);
		} else if (activeBranch.getBranch()!=null){
			branch = ProjectBranchBL.loadByPrimaryKey(activeBranch.getBranch(), projectID, locale);
			return new ActiveBranchBaselineTO(branch);
		}
		return null;
	}

	/**
	 * Key is projectID
	 * @param personID
	 * @param locale
	 * @return
	 */
	public static Map<Integer, ActiveBranchBaselineTO> loadAllAcctiveBBByPerson(Integer personID, Locale locale) {
		// Baselines are loaded first and branches are put over them, so if a project has both, the
		// branch-only entry wins: baseline 7 on project 1 plus branch 4 on project 1 leaves just
		// branch 4 for project 1.
		Map<Integer, ActiveBranchBaselineTO> projectIDToActiveBB = loadActiveBaselinesByPersonID(personID, locale);
		List<TProjectBranchBean> branches = projectBranchDAO.loadActiveBranchesByPerson(personID);
		projectIDToActiveBB.putAll(branches.stream().map(ActiveBranchBaselineTO::new).collect(HashMap::new,
				(m, li) -> {
					ActiveBranchBaselineTO to = m.put(li.getProjectID(), li);
				}, HashMap::putAll));
		return projectIDToActiveBB;
	}
}
