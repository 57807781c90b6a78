package com.pribevan.track.resourceCalendar;

import com.pribevan.track.beans.TBLOBBean;
import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectResourceBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ResourceDAO;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.resourceManager.ItemResourceBL;
import com.pribevan.track.resourceManager.ProjectResourceBL;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringIconCls;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The resources: a work resource stands for a person (TRESOURCE.PERSON); material and cost
 * resources have their manager there.
 */
public class ResourceBL {

	private static final Logger LOGGER = LogManager.getLogger(ResourceBL.class);
	private static ResourceDAO resourceDAO = DAOFactory.getFactory().getResourceDAO();

	public enum ResourceType {
		WORK(1, "admin.resources.resourceType.work", "resourceWork", "/design/img/avatarUser.png"),
		MATERIAL(2, "admin.resources.resourceType.material", "resourceMaterial", "/design/img/resourceMaterial.png"),
		COST(3, "admin.resources.resourceType.cost", "resourceCost", "/design/img/resourceCost.png");

		private int type;
		private String labelKey;
		private String iconCls;
		private String avatar;

		private ResourceType(int type, String labelKey, String iconCls, String avatar) {
			this.type = type;
			this.labelKey = labelKey;
			this.iconCls = iconCls;
			this.avatar = avatar;
		}

		public int getType() {
			return type;
		}

		public String getLabelKey() {
			return labelKey;
		}

		public String getIconCls() {
			return iconCls;
		}

		/**
		 * The path of the default image of the type in the web application.
		 */
		public String getAvatar() {
			return avatar;
		}

		/**
		 * Null for a number with no type.
		 */
		public static ResourceType valueOf(int type) {
			for (ResourceType resourceType : values()) {
				if (resourceType.type == type) {
					return resourceType;
				}
			}
			return null;
		}

		private IntegerStringIconCls toListEntry(Locale locale) {
			return new IntegerStringIconCls(LocalizeUtil.getLocalizedTextFromApplicationResources(labelKey, locale), type, iconCls);
		}

		/**
		 * The non-work types, and the work type first when withWork.
		 */
		public static List<IntegerStringIconCls> getResourceTypeList(Locale locale, boolean withWork) {
			List<IntegerStringIconCls> list = new ArrayList<>();
			for (ResourceType resourceType : values()) {
				if (withWork || resourceType != WORK) {
					list.add(resourceType.toListEntry(locale));
				}
			}
			return list;
		}

		public static List<IntegerStringIconCls> getWorkResourceTypeList(Locale locale) {
			List<IntegerStringIconCls> list = new ArrayList<>();
			list.add(WORK.toListEntry(locale));
			return list;
		}
	}

	public static TResourceBean loadByPrimaryKey(Integer resourceID) {
		return resourceDAO.loadByPrimaryKey(resourceID);
	}

	public static List<TResourceBean> loadByPrimaryKeys(List<Integer> resourceIDs) {
		return resourceDAO.loadByPrimaryKeys(resourceIDs);
	}

	public static List<TResourceBean> loadAllResourceBeans() {
		return resourceDAO.loadAll();
	}

	/**
	 * The resources that are not work resources (material and cost).
	 */
	public static List<TResourceBean> loadAllMaterialResources() {
		return resourceDAO.loadByType(ResourceType.WORK.getType(), false);
	}

	public static List<TResourceBean> loadAllNonWorkResourcesManagedByPerson(Integer personID) {
		return resourceDAO.loadOtherTypesByPerson(ResourceType.WORK.getType(), personID);
	}

	/**
	 * The work resource of the person; null if the person has none.
	 */
	public static TResourceBean loadByPersonID(Integer personID) {
		if (personID == null) {
			return null;
		}
		List<Integer> personIDs = new ArrayList<>();
		personIDs.add(personID);
		List<TResourceBean> resourceBeans = loadByPersonsIDs(personIDs);
		return resourceBeans.isEmpty() ? null : resourceBeans.get(0);
	}

	/**
	 * The work resources of the persons.
	 */
	public static List<TResourceBean> loadByPersonsIDs(Collection<Integer> personIDs) {
		return resourceDAO.loadByTypeAndPersons(ResourceType.WORK.getType(), personIDs);
	}

	/**
	 * The work resource of the item's responsible; null if there is none.
	 */
	public static TResourceBean getResponsibleResource(Integer workItemID) {
		try {
			TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
			return workItemBean == null ? null : loadByPersonID(workItemBean.getResponsibleID());
		} catch (ItemLoaderException e) {
			LOGGER.error("Loading the item " + workItemID + " failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The resources assigned to the workspace that are not yet assigned to the item.
	 */
	public static List<TResourceBean> getAllResourcesWhichAreNotAssignedToItem(Integer projectID, Integer workItemID) {
		Set<Integer> assignedToItem = new HashSet<>();
		for (TItemResourceBean itemResourceBean : ItemResourceBL.loadAllByItemID(workItemID)) {
			assignedToItem.add(itemResourceBean.getResource());
		}
		List<Integer> resourceIDs = new ArrayList<>();
		for (TProjectResourceBean projectResourceBean : ProjectResourceBL.loadAllAssignedByProjectID(projectID)) {
			if (!assignedToItem.contains(projectResourceBean.getResource())) {
				resourceIDs.add(projectResourceBean.getResource());
			}
		}
		return loadByPrimaryKeys(resourceIDs);
	}

	/**
	 * The avatar of a work resource's person as a data URL; null for the other types and for a
	 * person without an avatar.
	 */
	public static String getAvatarInBase64(TResourceBean resourceBean) {
		if (resourceBean == null || resourceBean.getResourceType() == null
				|| resourceBean.getResourceType().intValue() != ResourceType.WORK.getType()) {
			return null;
		}
		TPersonBean personBean = LookupContainer.getPersonBean(resourceBean.getPerson());
		if (personBean == null || personBean.getIconKey() == null) {
			return null;
		}
		TBLOBBean blobBean = DAOFactory.getFactory().getBlobDAO().loadByPrimaryKey(personBean.getIconKey());
		if (blobBean == null || blobBean.getBLOBValue() == null) {
			return null;
		}
		return "data:image/png;base64," + Base64.getEncoder().encodeToString(blobBean.getBLOBValue());
	}

	public static Integer saveResourceBean(TResourceBean resourceBean) {
		return resourceDAO.save(resourceBean);
	}

	/**
	 * Deletes the resource with its calendar exceptions and assignments.
	 */
	public static void deleteResourceBeanBean(Integer resourceID) {
		resourceDAO.delete(resourceID);
	}
}
