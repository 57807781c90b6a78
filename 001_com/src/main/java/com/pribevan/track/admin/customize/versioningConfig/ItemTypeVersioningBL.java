package com.pribevan.track.admin.customize.versioningConfig;

import com.pribevan.track.admin.customize.projectType.ProjectTypesBL;
import com.pribevan.track.beans.TItemTypeVersioningBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.beans.TVersionedFieldBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ItemTypeVersioningDAO;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * How the item types of a workspace type are versioned, and which of their fields a version keeps.
 */
public class ItemTypeVersioningBL {

	private static ItemTypeVersioningDAO itemTypeVersioningDAO = DAOFactory.getFactory().getItemTypeVersioningDAO();

	private ItemTypeVersioningBL() {
	}

	public static TItemTypeVersioningBean loadByPrimaryKey(Integer objectID) {
		return itemTypeVersioningDAO.loadByPrimaryKey(objectID);
	}

	/**
	 * The versioning of the item type in the workspace type; null when it has none.
	 */
	public static TItemTypeVersioningBean loadByProjectTypeAndItemType(Integer projectTypeID, Integer itemTypeID) {
		List<TItemTypeVersioningBean> beans = itemTypeVersioningDAO.loadByProjectTypeAndItemType(projectTypeID, itemTypeID);
		return beans.isEmpty() ? null : beans.get(0);
	}

	public static Integer save(TItemTypeVersioningBean itemTypeVersioningBean) {
		return itemTypeVersioningDAO.save(itemTypeVersioningBean);
	}

	/**
	 * Whether an item type of the workspace type is versioned (implicitly or explicitly).
	 */
	public static boolean isProjectTypeVersioned(Integer projectTypeID) {
		for (TItemTypeVersioningBean bean : itemTypeVersioningDAO.loadByProjectType(projectTypeID)) {
			if (bean.getVersioning() != null && !ItemTypeVersioningMode.NO_VERSIONING.getMode().equals(bean.getVersioning())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the item type is versioned (implicitly or explicitly) in the workspace type.
	 */
	public static boolean isVersioned(Integer projectTypeID, Integer itemTypeID) {
		TItemTypeVersioningBean bean = loadByProjectTypeAndItemType(projectTypeID, itemTypeID);
		return bean != null && bean.getVersioning() != null && !ItemTypeVersioningMode.NO_VERSIONING.getMode().equals(bean.getVersioning());
	}

	/**
	 * The fields a version of the item type keeps in the workspace type (empty when none).
	 */
	public static Set<Integer> getVersionableFieldsForProjectTypeAndItemType(Integer projectTypeID, Integer itemTypeID) {
		Set<Integer> fieldIDs = new HashSet<>();
		TItemTypeVersioningBean bean = loadByProjectTypeAndItemType(projectTypeID, itemTypeID);
		if (bean != null) {
			for (TVersionedFieldBean versionedField : VersionedFieldBL.loadByItemTypeVersioningID(bean.getObjectID())) {
				fieldIDs.add(versionedField.getField());
			}
		}
		return fieldIDs;
	}

	/**
	 * For the items of versioned workspaces (whose workspace type is versioned too) with an
	 * implicitly versioned item type: workspace, then item type, to the fields whose change makes
	 * a version.
	 */
	public static Map<Integer, Map<Integer, Set<Integer>>> getVersionableFieldsMap(List<TWorkItemBean> items) {
		Map<Integer, Map<Integer, Set<Integer>>> versionableFieldsMap = new HashMap<>();
		for (TWorkItemBean item : items) {
			Integer projectID = item.getProjectID();
			Integer itemTypeID = item.getListTypeID();
			Map<Integer, Set<Integer>> itemTypeMap = versionableFieldsMap.get(projectID);
			if (itemTypeMap != null && itemTypeMap.containsKey(itemTypeID)) {
				continue;
			}
			TProjectBean projectBean = LookupContainer.getProjectBean(projectID);
			if (projectBean == null || !projectBean.isVersioned()) {
				continue;
			}
			TProjectTypeBean projectTypeBean = ProjectTypesBL.loadByPrimaryKey(projectBean.getProjectType());
			if (projectTypeBean == null || !projectTypeBean.isVersioned()) {
				continue;
			}
			TItemTypeVersioningBean bean = loadByProjectTypeAndItemType(projectBean.getProjectType(), itemTypeID);
			if (bean == null || !ItemTypeVersioningMode.IMPLICIT.getMode().equals(bean.getVersioning())) {
				continue;
			}
			Set<Integer> fieldIDs = getVersionableFieldsForProjectTypeAndItemType(projectBean.getProjectType(), itemTypeID);
			if (!fieldIDs.isEmpty()) {
				versionableFieldsMap.computeIfAbsent(projectID, key -> new HashMap<>()).put(itemTypeID, fieldIDs);
			}
		}
		return versionableFieldsMap;
	}
}
