/*
 * Builds and changes the list of resources assigned to a work item and returns the results as JSON
 * strings. encodeAllAssigned merges the stored item-resource rows with an implicit row for the
 * item's responsible person, which carries the sentinel id -100 and 100 percent. Every other
 * method checks for that id before treating an id as a stored assignment key: the edit loader
 * skips the lookup, saving turns it into a stored row, and unassigning ignores it. Saving new
 * assignments also stores the user's consulted/informed choices as person properties and adds the
 * resources' persons to the item with those roles. All JSON text is produced by ResourceTabJSON.
 */
package com.pribevan.track.item.itemDetailTab.resource;

import com.pribevan.track.admin.user.person.PersonPropsBL;
import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.base.BaseTItemResourceBean;
import com.pribevan.track.beans.base.BaseTResourceBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resourceCalendar.ResourceBL;
import com.pribevan.track.resourceManager.ItemResourceBL;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.StringArrayParameterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceTabBL {
	
	private static final Logger LOGGER = LogManager.getLogger(ResourceTabBL.class);
	/**
	 * Sentinel id of the implicit row that shows the item's responsible person when no stored WORK
	 * assignment of that person exists.
	 */
	public static final Integer DEFAULT_RESPONSIBLE_ASSIGNMENT_ID = -100;
	/**
	 * Percentage shown on the implicit row and offered when it is edited.
	 */
	public static final Integer DEFAULT_RESPONSIBLE_ASSIGNMENT_PERCENTAGE = 100;
	
	
	/**
	 * Returns "[]" when the item cannot be loaded; the load error is logged, not thrown. Stored
	 * assignments are loaded first, then all their resources in one batch, and each row gets a
	 * transfer object with a localized type name and icon. While doing so it records whether the
	 * responsible already has a stored WORK assignment; if not, the implicit row is appended.
	 */
	public static String encodeAllAssigned(Integer workItemID, Locale locale) {
		TWorkItemBean workItemBean = null;
		try {
			workItemBean = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		}
		if(workItemBean!=null){
			Integer responsibleID = workItemBean.getResponsibleID(); 
			boolean responsibleIsAssigned = false;
			List<ResourceToItemAssignmentTO> resourceToItemAssignmentsTO = new ArrayList<>();
			if (workItemID != null) {
				List<TItemResourceBean> allAsigned = ItemResourceBL.loadAllByItemID(workItemID);
				if (allAsigned != null && !allAsigned.isEmpty()) {
					List<Integer> resIDs = new ArrayList<Integer>();
					allAsigned.forEach(assignment -> {
						resIDs.add(assignment.getResource());
					});
					List<TResourceBean> resources = ResourceBL.loadByPrimaryKeys(resIDs); 
					// Keyed by resource id so each assignment finds its resource without another
					// query; duplicate ids keep the first bean.
					Map<Integer, TResourceBean> resourceIDToBeanMap = resources.stream().
						collect(Collectors.toMap(BaseTResourceBean::getObjectID, r -> r, (r1, r2) -> r1));
					for (TItemResourceBean assignment : allAsigned) {
						ResourceToItemAssignmentTO resourceToItemAssignmentTO = new ResourceToItemAssignmentTO();
						TResourceBean resourceBean = resourceIDToBeanMap.get(assignment.getResource());
						resourceToItemAssignmentTO.setId(assignment.getObjectID());
						resourceToItemAssignmentTO.setCostCode(assignment.getCostCode());
						resourceToItemAssignmentTO.setCostPlan(assignment.getCostPlan());
						resourceToItemAssignmentTO.setPercentage(assignment.getPercentage());
						resourceToItemAssignmentTO.setResourceName(resourceBean.getName());
						resourceToItemAssignmentTO.setResourceID(resourceBean.getObjectID());
						Integer resourceType =  resourceBean.getResourceType();
						if (resourceType != null) {
							// Only a WORK resource whose person equals the responsible counts. For
							// example, with responsible 7, a stored WORK resource for person 7
							// suppresses the implicit row, but a non-WORK resource for person 7
							// does not.
							if (resourceType==ResourceBL.ResourceType.WORK.getType() && responsibleID.equals(resourceBean.getPerson())) {
								responsibleIsAssigned = true;
							}
							// When the type code has no enum constant, valueOf can give null, and
							// the icon and type name are left unset.
							ResourceBL.ResourceType resourceTypeEnum = ResourceBL.ResourceType.valueOf(resourceType);
							if (resourceTypeEnum != null) {
								resourceToItemAssignmentTO.setResourceTypeIconCls(resourceTypeEnum.getIconCls());
								resourceToItemAssignmentTO.setResourceTypeName(LocalizeUtil.getLocalizedTextFromApplicationResources(resourceTypeEnum.getLabelKey(), locale));
							}
						}
						resourceToItemAssignmentsTO.add(resourceToItemAssignmentTO);
					}		
				} 	
				// Also reached when the item has no stored assignments, so the list holds the
				// responsible row whenever the responsible has a resource record.
				TResourceBean responsibleResource = responsibleIsAssigned ? null : ResourceBL.loadByPersonID(responsibleID);
				if(responsibleResource!=null){
					ResourceToItemAssignmentTO resourceToItemAssignmentTO = new ResourceToItemAssignmentTO();
					resourceToItemAssignmentTO.setId(DEFAULT_RESPONSIBLE_ASSIGNMENT_ID);
					resourceToItemAssignmentTO.setCostCode("");
					resourceToItemAssignmentTO.setCostPlan("");
					resourceToItemAssignmentTO.setPercentage(DEFAULT_RESPONSIBLE_ASSIGNMENT_PERCENTAGE);
					resourceToItemAssignmentTO.setResourceName(responsibleResource.getName());
					resourceToItemAssignmentTO.setResourceID(responsibleResource.getObjectID());
					ResourceBL.ResourceType resourceTypeEnum = ResourceBL.ResourceType.WORK;
					if (resourceTypeEnum != null) {
						resourceToItemAssignmentTO.setResourceTypeIconCls(resourceTypeEnum.getIconCls());
						resourceToItemAssignmentTO.setResourceTypeName(LocalizeUtil.getLocalizedTextFromApplicationResources(resourceTypeEnum.getLabelKey(), locale));
					}
					resourceToItemAssignmentsTO.add(resourceToItemAssignmentTO);
				}
				// The implicit row, when present, comes after all stored rows.
				return ResourceTabJSON.encodeAssignmentsTO(resourceToItemAssignmentsTO);
			}	
		}
		
		// Reached when the item could not be loaded or workItemID is null.
		return "[]";
	}
	
	/**
	 * With no assignment id this is a new assignment: it loads the user's saved consulted/informed
	 * defaults and the project resources not yet on the item for the picker. A stored id must
	 * exist and belong to workItemID, or failure is returned. The sentinel id passes without a
	 * lookup because the implicit row has no stored record. A missing project or item id also
	 * yields failure.
	 */
	public static String loadAssignOrEditAssignmentData(Integer projectID, Integer workItemID, Integer resourceAssignmentID, Integer personID) {
		if (projectID != null && workItemID != null) {
			List<TResourceBean> notAssignedResourceBeans = null;
			boolean includeAsConsulted = false;
			boolean includeAsInformed = false;
			if (resourceAssignmentID == null) {
				//new assignment
				includeAsConsulted = PersonPropsBL.loadBooleanProperty(personID, PersonPropsBL.PersonProp.ADD_RESOURCE_AS_CONSULTED.getName());
				includeAsInformed = PersonPropsBL.loadBooleanProperty(personID, PersonPropsBL.PersonProp.ADD_RESOURCE_AS_INFORMED.getName());
				notAssignedResourceBeans = ResourceBL.getAllResourcesWhichAreNotAssignedToItem(projectID, workItemID);
			} else if (!resourceAssignmentID.equals(DEFAULT_RESPONSIBLE_ASSIGNMENT_ID)) {
				TItemResourceBean itemResourceBean = ItemResourceBL.loadByPrimaryKey(resourceAssignmentID);
				if (itemResourceBean == null || !workItemID.equals(itemResourceBean.getItem())) {
					return JSONUtility.encodeJSONFailure("");
				}
			}
			return ResourceTabJSON.encodeAddEditResAssignment(resourceAssignmentID, notAssignedResourceBeans, includeAsConsulted, includeAsInformed);
		}
		return JSONUtility.encodeJSONFailure("");
	}
	
	/**
	 * The path is chosen by resourceAssignmentID. A stored id updates that row only if it belongs
	 * to workItemID. The sentinel id stores a new row for the item's responsible resource with the
	 * submitted values. A null id creates one row per selected resource. Every path that does not
	 * return success, including a responsible with no resource, ends in the failure message at the
	 * bottom.
	 */
	public static String saveResourceAssignments(Integer resourceAssignmentID, ResourceToItemAssignmentTO resAssTO,
		boolean includeAsConsulted, boolean includeAsInformed, Integer workItemID, Integer personID) {		
		LOGGER.debug("Saving new or existing resource assignment");
		if (resourceAssignmentID != null) {
			if (!resourceAssignmentID.equals(DEFAULT_RESPONSIBLE_ASSIGNMENT_ID)) {
				LOGGER.debug("Saving existing resource assignment");
				TItemResourceBean itemResourceBean = ItemResourceBL.loadByPrimaryKey(resourceAssignmentID);
				if (itemResourceBean != null && workItemID != null && workItemID.equals(itemResourceBean.getItem())) {
					// Unlike new rows, an update copies the values as given, so a null percentage
					// or cost field overwrites the stored value.
					itemResourceBean.setPercentage(resAssTO.getPercentage());
					itemResourceBean.setCostCode(resAssTO.getCostCode());
					itemResourceBean.setCostPlan(resAssTO.getCostPlan());
					ItemResourceBL.save(itemResourceBean);
					return JSONUtility.encodeJSONSuccess();
				}
				return JSONUtility.encodeJSONFailure("");
			}else{
				TItemResourceBean itemResourceBean = new TItemResourceBean();
				TResourceBean responsibleAsResource = ResourceBL.getResponsibleResource(workItemID);
				if(responsibleAsResource!=null){
					LOGGER.debug("Saving existing implicit responsible assignment into DB.");
					itemResourceBean.setResource(responsibleAsResource.getObjectID());
					itemResourceBean.setItem(workItemID);
					itemResourceBean.setPercentage(resAssTO.getPercentage());
					itemResourceBean.setCostPlan(resAssTO.getCostPlan());
					itemResourceBean.setCostCode(resAssTO.getCostCode());
					ItemResourceBL.save(itemResourceBean);
					return JSONUtility.encodeJSONSuccess();
				}
			}			
		} else {
			// save new resource assignments
			LOGGER.debug("Saving new resource assignment(s)");
			if (resAssTO.getResources() != null && !resAssTO.getResources().isEmpty()) {
				if (workItemID != null) {
					// The selection string is split into integer resource ids, and each id gets
					// its own row with the same percentage and cost values.
					List<Integer> targetResIDs = StringArrayParameterUtils.splitSelectionAsInteger(resAssTO.getResources());
					targetResIDs.forEach((rID -> saveNewItemResourceBean(rID, workItemID, resAssTO)));
					// save includeAsConsulted/includeAsInformed
					PersonPropsBL.saveBooleanProperty(personID, PersonPropsBL.PersonProp.ADD_RESOURCE_AS_CONSULTED.getName(), includeAsConsulted);
					PersonPropsBL.saveBooleanProperty(personID, PersonPropsBL.PersonProp.ADD_RESOURCE_AS_INFORMED.getName(), includeAsInformed);
					// add as watcher
					addAsWatchers(includeAsConsulted, includeAsInformed, workItemID, targetResIDs);
					return JSONUtility.encodeJSONSuccess();
				}
			}
		}
		return JSONUtility.encodeJSONFailure("Save failed!");
	}
	
	/**
	 * Resource ids are mapped to person ids with one batch load. Resources without a person are
	 * skipped. A role the person already holds directly on the item is not inserted again, so
	 * repeating a save adds no duplicates.
	 */
	private static void addAsWatchers(boolean includeAsConsulted, boolean includeAsInformed, Integer workItemID, List<Integer> targetResIDs) {
		if (includeAsConsulted || includeAsInformed) {
			List<TResourceBean> resources = ResourceBL.loadByPrimaryKeys(targetResIDs);
			Map<Integer, Integer> resourceToPerson = new HashMap<>();
			for (TResourceBean resourceBean : resources) {
				Integer resourceID = resourceBean.getObjectID();
				Integer personID = resourceBean.getPerson();
				if (personID != null) {
					resourceToPerson.put(resourceID, personID);
				}
			}
			for (Integer resourceID : targetResIDs) {
				Integer personID = resourceToPerson.get(resourceID);
				if (includeAsConsulted) {
					if (personID != null && !ConsInfBL.hasDirectRaciRole(workItemID, personID, "c")) {
						ConsInfBL.insertByWorkItemAndPersonAndRaciRole(workItemID, personID, "c");
					}	
				}
				if (includeAsInformed) {
					if (personID != null && !ConsInfBL.hasDirectRaciRole(workItemID, personID, "i")) {
						ConsInfBL.insertByWorkItemAndPersonAndRaciRole(workItemID, personID, "i");
					}	
				}
			}
		}
	}
	
	/**
	 * Deletes the selected assignment ids that belong to this item. Sentinel ids are skipped, and
	 * so are ids not found among the item's stored assignments, so rows of other items are never
	 * deleted here. Rows of the responsible's own resource are kept. If the item or the
	 * responsible's resource cannot be loaded, responsibleAsResource stays null and nothing is
	 * deleted. Success is returned even when nothing was deleted.
	 */
	public static String unassignResourcesFromItem(String resourceAssignmentIDs, Integer workItemID) {
		if (resourceAssignmentIDs != null && !resourceAssignmentIDs.isEmpty() && workItemID != null) {
			TResourceBean responsibleAsResource = null;
			try {
				TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
				responsibleAsResource = ResourceBL.loadByPersonID(workItemBean.getResponsibleID());
			} catch (ItemLoaderException e) {
				LOGGER.error(ExceptionUtils.getStackTrace(e));
			}
			List<Integer> targetAssigmentIDs = StringArrayParameterUtils.splitSelectionAsInteger(resourceAssignmentIDs);
			List<TItemResourceBean> targetAssigmentBeans = ItemResourceBL.loadAllByItemID(workItemID);
			// Only used to check that each requested id belongs to this item; duplicate ids keep
			// the first bean.
			Map<Integer, TItemResourceBean> assignmentIDToBean = targetAssigmentBeans.stream().
				collect(Collectors.toMap(BaseTItemResourceBean::getObjectID, ab -> ab, (ab1, ab2) -> ab1));
			for (Integer assignmentID : targetAssigmentIDs) {
				if (!assignmentID.equals(DEFAULT_RESPONSIBLE_ASSIGNMENT_ID)) {
					TItemResourceBean itemResourceBean = assignmentIDToBean.get(assignmentID);
					if(responsibleAsResource!=null && itemResourceBean != null && !itemResourceBean.getResource().equals(responsibleAsResource.getObjectID())){
						ItemResourceBL.delete(assignmentID);
					}
				}
			}
			return JSONUtility.encodeJSONSuccess();
		} else {
			return JSONUtility.encodeJSONFailure("");
		}
	}
	
	/**
	 * Creates and saves one row linking the resource to the item; the returned Integer is whatever
	 * ItemResourceBL.save returns.
	 */
	private static Integer saveNewItemResourceBean(Integer resourceID, Integer workItemID, ResourceToItemAssignmentTO resAssTO) {
		TItemResourceBean itemResourceBean = new TItemResourceBean();
		itemResourceBean.setResource(resourceID);
		itemResourceBean.setItem(workItemID);
		updateAdditionalResBeanFields(resAssTO, itemResourceBean);
		return ItemResourceBL.save(itemResourceBean);
	}
	
	/**
	 * Copies only non-null values, so fields that were not submitted keep the new bean's defaults.
	 */
	private static void updateAdditionalResBeanFields(ResourceToItemAssignmentTO resAssTO, TItemResourceBean itemResourceBean) {
		if (resAssTO.getPercentage() != null) {
			itemResourceBean.setPercentage(resAssTO.getPercentage());
		}
		if (resAssTO.getCostCode() != null) {
			itemResourceBean.setCostCode(resAssTO.getCostCode());
		}
		if (resAssTO.getCostPlan() != null) {
			itemResourceBean.setCostPlan(resAssTO.getCostPlan());
		}
	}
}
