/*
 * Static layer over VersionHierarchyDAO for the version hierarchy rows, queried by parent, child
 * and root. The bulk loads split their ID collections into chunks with
 * GeneralUtils.getListOfChunks, run one DAO query per chunk and append the results in chunk order.
 * getVersionedChildIDs builds on loadByChildren to tell which of the given items appear as a child
 * in any version hierarchy row.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.beans.TVersionHierarchyBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.VersionHierarchyDAO;
import com.pribevan.track.util.GeneralUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VersionHierarchyBL {

	private static final Logger LOGGER = LogManager.getLogger(VersionHierarchyBL.class);
	/**
	 * A single DAO is fetched from the DAOFactory at class initialization and shared by every
	 * method.
	 */
	private static VersionHierarchyDAO versionHierarchyDAO = DAOFactory.getFactory().getVersionHierarchyDAO();

	public static List<TVersionHierarchyBean> loadByParent(Integer itemID) {
		return versionHierarchyDAO.loadByParent(itemID);
	}

	public static List<TVersionHierarchyBean> loadByChildID(Integer itemID) {
		return versionHierarchyDAO.loadByChildID(itemID);
	}

	public static List<TVersionHierarchyBean> loadByChildren(Set<Integer> children) {
		List<TVersionHierarchyBean> list = new ArrayList<TVersionHierarchyBean>();
		// A null or empty set gives an empty list without any DAO call.
		if (children != null && !children.isEmpty()) {
			// Each chunk is queried separately; a child with several hierarchy rows shows up once
			// per row in the combined list.
			List<int[]> chunks = GeneralUtils.getListOfChunks(children);
			for (int[] chunk : chunks) {
				list.addAll(versionHierarchyDAO.loadByChildren(GeneralUtils.createIntegerListFromIntArr(chunk)));
			}
			return list;
		}
		return list;
	}


	/**
	 * Gets the ids of those items which are used as children in versions
	 *
	 * @param children
	 * @return
	 */
	public static Set<Integer> getVersionedChildIDs(List<Integer> children) {
		Set<Integer> versionedChildren = new HashSet<Integer>();
		// Copying into a HashSet drops duplicate IDs before chunking; children itself must not be
		// null, as both the copy and the later size() read it.
		List<TVersionHierarchyBean> versionHierarchyBeans = loadByChildren(new HashSet<Integer>(children));
		if (versionHierarchyBeans != null) {
			for (TVersionHierarchyBean versionHierarchyBean : versionHierarchyBeans) {
				// The set keeps each child ID once, even when it is a child in several versions.
				Integer childID = versionHierarchyBean.getChild();
				versionedChildren.add(childID);
			}
		}
		if (LOGGER.isDebugEnabled() && !versionedChildren.isEmpty()) {
			LOGGER.debug("From " + children.size() + " items " + versionedChildren.size() + " items are used in implicit versions as child");
		}
		return versionedChildren;
	}

	/**
	 * Same chunking as loadByChildren, with the one root passed unchanged with every chunk of
	 * parents.
	 */
	public static List<TVersionHierarchyBean> loadByRootAndParents(Integer root, List<Integer> parents) {
		List<TVersionHierarchyBean> list = new ArrayList<TVersionHierarchyBean>();
		if (parents != null && !parents.isEmpty()) {
			List<int[]> chunks = GeneralUtils.getListOfChunks(parents);
			for (int[] chunk : chunks) {
				list.addAll(versionHierarchyDAO.loadByRootAndParents(root, GeneralUtils.createIntegerListFromIntArr(chunk)));
			}
			return list;
		}
		return list;
	}

	/**
	 * Only the parents are chunked; the whole roots list goes with each chunk.
	 */
	public static List<TVersionHierarchyBean> loadByRootsAndParents(List<Integer> roots, Set<Integer> parents) {
		List<TVersionHierarchyBean> list = new ArrayList<TVersionHierarchyBean>();
		if (parents != null && !parents.isEmpty()) {
			List<int[]> chunks = GeneralUtils.getListOfChunks(parents);
			for (int[] chunk : chunks) {
				list.addAll(versionHierarchyDAO.loadByRootsAndParents(roots, GeneralUtils.createIntegerListFromIntArr(chunk)));
			}
			return list;
		}
		return list;
	}

	public static Integer save(TVersionHierarchyBean versionHierarchyBean) {
		return versionHierarchyDAO.save(versionHierarchyBean);
	}

	public static void updateParent(Integer oldParent, Integer newParent) {
		versionHierarchyDAO.updateParent(oldParent, newParent);
	}

	public static void updateChild(Integer oldChild, Integer newChild) {
		versionHierarchyDAO.updateChild(oldChild, newChild);
	}

	public static void deleteByObjectIDs(List<Integer> objectIDs) {
		versionHierarchyDAO.deleteByObjectIDs(objectIDs);
	}

	/**
	 * Unlike loadByChildren, this passes the whole set to the DAO in one call, with no chunking
	 * and no null or empty check.
	 */
	public static List<TVersionHierarchyBean> loadByChildID(Set<Integer> itemIDs) {
		return versionHierarchyDAO.loadByChildIDs(itemIDs);
	}

}
