package com.pribevan.track.admin.customize.category;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TFilterCategoryBean;
import com.pribevan.track.beans.TQueryRepositoryBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.TreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The tree of the saved queries a person may use: a node for each repository (public, private,
 * workspace), below it the categories and the queries.
 */
public class CategoryPickerBL {

	public static final int PUBLIC_REPOSITORY = 1;
	public static final int PRIVATE_REPOSITORY = 2;
	public static final int PROJECT_REPOSITORY = 3;

	private static final int[] REPOSITORIES = { PUBLIC_REPOSITORY, PRIVATE_REPOSITORY, PROJECT_REPOSITORY };

	private static final int[] READ_RIGHTS = { AccessBeans.AccessFlagIndexes.READANYTASK,
			AccessBeans.AccessFlagIndexes.MODIFYANYTASK, AccessBeans.AccessFlagIndexes.PROJECTADMIN };

	private CategoryPickerBL() {
	}

	/**
	 * The repositories with their categories and queries, all loaded at once. Query nodes have
	 * the query's ID, category nodes "category" and repository nodes "itemFilters" before theirs.
	 */
	public static List<TreeNode> getQueryrNodesEager(Integer personID, Locale locale) {
		List<TFilterCategoryBean> categories = DAOFactory.getFactory().getFilterCategoryDAO().loadAll();
		List<TQueryRepositoryBean> queries = DAOFactory.getFactory().getQueryRepositoryDAO().loadAll();
		List<TreeNode> nodes = new ArrayList<>();
		for (int repository : REPOSITORIES) {
			TreeNode node = new TreeNode("itemFilters" + repository,
					LocalizeUtil.getLocalizedTextFromApplicationResources("query.repository." + repository, locale));
			node.setChildren(getChildren(repository, null, categories, queries, personID));
			nodes.add(node);
		}
		return nodes;
	}

	private static List<TreeNode> getChildren(int repository, Integer categoryID, List<TFilterCategoryBean> categories,
			List<TQueryRepositoryBean> queries, Integer personID) {
		List<TreeNode> children = new ArrayList<>();
		for (TFilterCategoryBean category : categories) {
			if (Objects.equals(category.getRepositoryType(), repository) && Objects.equals(category.getParentID(), categoryID)
					&& isVisible(repository, category.getCreatedBy(), category.getProject(), personID)) {
				TreeNode node = new TreeNode("category" + category.getObjectID(), category.getLabel());
				node.setChildren(getChildren(repository, category.getObjectID(), categories, queries, personID));
				children.add(node);
			}
		}
		for (TQueryRepositoryBean query : queries) {
			if (Objects.equals(query.getRepositoryType(), repository) && Objects.equals(query.getCategoryKey(), categoryID)
					&& isVisible(query, personID)) {
				children.add(new TreeNode(String.valueOf(query.getObjectID()), query.getLabel()));
			}
		}
		return children;
	}

	/**
	 * Whether the person may see and run the query: a public one always, a private one only its
	 * owner, a workspace one who may read the items of the workspace.
	 */
	public static boolean isVisible(TQueryRepositoryBean query, Integer personID) {
		return query.getRepositoryType() != null
				&& isVisible(query.getRepositoryType(), query.getPerson(), query.getProject(), personID);
	}

	private static boolean isVisible(int repository, Integer owner, Integer projectID, Integer personID) {
		switch (repository) {
		case PUBLIC_REPOSITORY:
			return true;
		case PRIVATE_REPOSITORY:
			return personID != null && personID.equals(owner);
		case PROJECT_REPOSITORY:
			return AccessBeans.hasRightInProject(personID, projectID, READ_RIGHTS);
		default:
			return false;
		}
	}

	/**
	 * The tree of the filters the person may use, as offered by a picker with the node prefix of
	 * its use (for example "notifyFilter"): the program holds one tree of saved queries (public,
	 * private and workspace ones), so the flags and the selection change nothing in it.
	 */
	public static List<TreeNode> getPickerNodesEager(TPersonBean personBean, boolean withPrivate, boolean withProject,
			Integer projectID, boolean modifiable, List<Integer> exceptIDs, Integer selectedID, Locale locale, String nodePrefix) {
		return getQueryrNodesEager(personBean.getObjectID(), locale);
	}
}
