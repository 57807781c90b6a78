package com.pribevan.track.item.itemDetailTab.resource;

import com.pribevan.track.admin.user.avatar.AvatarBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.admin.user.person.PersonPropsBL;
import com.pribevan.track.admin.user.person.PersonPropsBL.PersonProp;
import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resourceCalendar.ResourceBL;
import com.pribevan.track.resourceCalendar.ResourceBL.ResourceType;
import com.pribevan.track.resourceManager.ItemResourceBL;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.StringArrayParameterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Backend for the item's resource tab: lists, assigns, edits and unassigns resources, treating the
 * responsible person as an implicit assignment.
 */
public class ResourceTabBL {
	
    private static final Logger LOGGER = LogManager.getLogger(ResourceTabBL.class);
	
    /**
     * Sentinel ID for the implicit responsible row. It is never a stored primary key, so every
     * method here branches on it before loading or deleting by ID.
     */
    public static final Integer DEFAULT_RESPONSIBLE_ASSIGNMENT_ID = -100;
    /**
     * Percentage shown for, and preset on, the implicit responsible row.
     */
    public static final Integer DEFAULT_RESPONSIBLE_ASSIGNMENT_PERCENTAGE = 100;

    /**
     * Gets the assigned resources associated with given workItemID 
     * @param workItemID
     * @param locale
     * @return
     */
	public static String encodeAllAssigned(Integer workItemID, Locale locale) {
	    TWorkItemBean workItemBean = null; 
	    try {
	    	workItemBean = ItemBL.loadWorkItem(workItemID);
	    } catch (ItemLoaderException e) {
	    	LOGGER.error(ExceptionUtils.getStackTrace(e));
		}
	    // A failed or empty load yields an empty JSON array instead of an error.
	    if (workItemBean!=null) {
	    	Integer responsibleID = workItemBean.getResponsibleID();
		    boolean responsibleIsAssigned = false;
			List<ResourceToItemAssignmentTO> resourceToItemAssignmentsTO = 
					new ArrayList<ResourceToItemAssignmentTO>();
			
			if(workItemID != null) {
				List<TItemResourceBean> allAssigned = ItemResourceBL.loadAllByItemID(workItemID);
				if(allAssigned != null && !allAssigned.isEmpty()) {
					List<Integer> resIDs = new ArrayList<Integer>();
					allAssigned.forEach(assignment -> resIDs.add(assignment.getResource()));
					
					List<TResourceBean> resources = ResourceBL.loadByPrimaryKeys(resIDs);
					
					Map<Integer, TResourceBean> resourceIDToBeanMap =  resources.stream().
					    collect(HashMap::new, (m, li) -> {TResourceBean bean = m.put(li.getObjectID(), li);}, HashMap::putAll);
					
					for(TItemResourceBean assignment: allAssigned) {
						ResourceToItemAssignmentTO resourceToItemAssignmentTO = new ResourceToItemAssignmentTO();
						TResourceBean resourceBean = resourceIDToBeanMap.get(assignment.getResource());
						
						resourceToItemAssignmentTO.setId(assignment.getObjectID());
						resourceToItemAssignmentTO.setCostCode(assignment.getCostCode());
						resourceToItemAssignmentTO.setCostPlan(assignment.getCostPlan());
						resourceToItemAssignmentTO.setPercentage(assignment.getPercentage());
						resourceToItemAssignmentTO.setResourceName(resourceBean.getName());
						resourceToItemAssignmentTO.setResourceID(resourceBean.getObjectID());
						
						Integer resourceType = resourceBean.getResourceType();
						
						if(resourceType != null) {
							// A WORK resource belonging to the responsible person counts as the
							// explicit responsible assignment and suppresses the implicit row.
							if(resourceType == ResourceBL.ResourceType.WORK.getType() && responsibleID.equals(resourceBean.getPerson())) {
								responsibleIsAssigned = true;
								resourceToItemAssignmentTO.setResponsibleResource(true);
							}
							String avatarSrc = ResourceBL.getAvatarInBase64(resourceBean);
							resourceToItemAssignmentTO.setResourceAvatarSrc(avatarSrc);
							
							ResourceType resourceTypeEnum = ResourceType.valueOf(resourceType);
							
							if(resourceTypeEnum != null) {
								resourceToItemAssignmentTO.setResourceTypeIconCls(resourceTypeEnum.getIconCls());
								resourceToItemAssignmentTO.setResourceTypeName(LocalizeUtil.getLocalizedTextFromApplicationResources(resourceTypeEnum.getLabelKey(), locale));
							}
						}
						
						resourceToItemAssignmentsTO.add(resourceToItemAssignmentTO);
					}
				}

				// If no stored WORK assignment points at the responsible person, a synthetic row
				// is added with ID -100, 100% and empty costs, when the responsible has a work
				// resource. This also happens when the item has no assignments at all.
				if(!responsibleIsAssigned && ResourceBL.loadByPersonID(responsibleID) != null) {
					/*
					 * implicit Responsible Resource Assignment
					 */
						ResourceToItemAssignmentTO resourceToItemAssignmentTO = new ResourceToItemAssignmentTO();
						TResourceBean responsibleResource = ResourceBL.loadByPersonID(responsibleID); 
						
						resourceToItemAssignmentTO.setId(DEFAULT_RESPONSIBLE_ASSIGNMENT_ID);
						resourceToItemAssignmentTO.setCostCode("");
						resourceToItemAssignmentTO.setCostPlan("");
						resourceToItemAssignmentTO.setPercentage(DEFAULT_RESPONSIBLE_ASSIGNMENT_PERCENTAGE);
						resourceToItemAssignmentTO.setResourceName(responsibleResource.getName());
						resourceToItemAssignmentTO.setResourceID(responsibleResource.getObjectID());
						resourceToItemAssignmentTO.setResponsibleResource(true);
						
						String avatarSrc = ResourceBL.getAvatarInBase64(responsibleResource);
						resourceToItemAssignmentTO.setResourceAvatarSrc(avatarSrc);				
						
						// The implicit row is always typed WORK, matching the check above.
						ResourceType resourceTypeEnum = ResourceType.WORK;//Responsible always WORK type
						
						if(resourceTypeEnum != null) {
							resourceToItemAssignmentTO.setResourceTypeIconCls(resourceTypeEnum.getIconCls());
							resourceToItemAssignmentTO.setResourceTypeName(LocalizeUtil.getLocalizedTextFromApplicationResources(resourceTypeEnum.getLabelKey(), locale));
						}
						resourceToItemAssignmentsTO.add(resourceToItemAssignmentTO);
				}
				// Stored assignments come first in load order, and the implicit row, if any, comes
				// last.
				return ResourceTabJSON.encodeAssignmentsTO(resourceToItemAssignmentsTO);
			}
	    }
		return "[]";
	}
	
	/**
	 * Gets the data needed by the edit and assign resource assignment dialog
	 * @param projectID
	 * @param resourceAssignmentID 
	 * @param workItemID
	 * @return
	 */
	public static String loadAssignOrEditAssignmentData(Integer projectID, Integer workItemID, Integer resourceAssignmentID, Integer personID) {
		// Without a project and an item, neither dialog can be built.
		if(projectID == null || workItemID == null) {
			return JSONUtility.encodeJSONFailure("");
		}
		List<TResourceBean> notAssignedResourceBeans = null;
		
		boolean includeAsConsulted = false;
		boolean includeAsInformed = false;
		// A null assignment ID means the assign dialog. It offers only project resources not yet
		// on the item and preselects the consulted/informed defaults.
		if(resourceAssignmentID == null) {
			/*
			 * In case of Assignment the people who are added as concult and/or inform should be get from User properties and set as default in assigment dialog
			 */
			includeAsConsulted = PersonPropsBL.loadBooleanProperty(personID, PersonProp.ADD_RESOURCE_AS_CONSULTED.getName());
			includeAsInformed = PersonPropsBL.loadBooleanProperty(personID, PersonProp.ADD_RESOURCE_AS_INFORMED.getName());
			//LOAD all resources which belongs to the project, and which are not assigned to the current WI
			notAssignedResourceBeans = ResourceBL.getAllResourcesWhichAreNotAssignedToItem(projectID, workItemID);
		} else if(!resourceAssignmentID.equals(DEFAULT_RESPONSIBLE_ASSIGNMENT_ID)) {
			TItemResourceBean itemResourceBean = ItemResourceBL.loadByPrimaryKey(resourceAssignmentID);
			if(itemResourceBean == null || !workItemID.equals(itemResourceBean.getItem())) {
				return JSONUtility.encodeJSONFailure("");
			}
		}
		return ResourceTabJSON.encodeAddEditResAssignment(resourceAssignmentID, notAssignedResourceBeans, includeAsConsulted, includeAsInformed);
	}
	
	/**
	 * Save resources assignments of assignments. <br>
	 * There are two cases <br>
	 * 1. If the resourceAssignmentID is null then we are creating one or more new item to resource assignments
	 * 2. If the resourceAssignmentID is not null then we are modifying an existing item to resource assignment
	 * @param resourceAssignmentID
	 * @param resAssTO if the resourceAssignmentID is null then resAssTO should have the selected resource IDs into the "resources" field
	 * @param workItemID
	 * @return
	 */
	public static String saveResourceAssignments(Integer resourceAssignmentID, ResourceToItemAssignmentTO resAssTO, boolean includeAsConsulted, 
					boolean includeAsInformed, Integer workItemID, Integer personID) {
		LOGGER.debug("Saving new or existing resource assignment");
		// Three cases: edit a stored assignment, persist the implicit row (-100), or add new ones
		// (null).
		if(resourceAssignmentID != null) {
			if(!resourceAssignmentID.equals(DEFAULT_RESPONSIBLE_ASSIGNMENT_ID)) {
				LOGGER.debug("Saving existing resource assignment");
				//modify case 
				TItemResourceBean itemResourceBean = ItemResourceBL.loadByPrimaryKey(resourceAssignmentID);
				// Only an assignment belonging to this item is changed. Percentage and costs are
				// overwritten even when null, unlike the add path, which copies only non-null
				// values.
				if(itemResourceBean != null && workItemID != null && workItemID.equals(itemResourceBean.getItem())) {
					itemResourceBean.setPercentage(resAssTO.getPercentage());
					itemResourceBean.setCostCode(resAssTO.getCostCode());
					itemResourceBean.setCostPlan(resAssTO.getCostPlan());
					ItemResourceBL.save(itemResourceBean);
					return JSONUtility.encodeJSONSuccess();
				}
				return JSONUtility.encodeJSONFailure("");
			} else {
				// Editing the implicit row stores it as a real assignment of the responsible's
				// resource. Once stored, encodeAllAssigned can find it among the item's
				// assignments. If no responsible resource is found, control falls through to the
				// failure result.
				TItemResourceBean itemResourceBean = new TItemResourceBean();
				TResourceBean responsibleAsResource = ResourceBL.getResponsibleResource(workItemID);
				if(responsibleAsResource != null) {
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
			LOGGER.debug("Saving new resource assignment(s)");
			//add case
			if(resAssTO.getResources() != null && !resAssTO.getResources().isEmpty() && workItemID != null) {
				List<Integer> targetResIDs = StringArrayParameterUtils.splitSelectionAsInteger(resAssTO.getResources());

				// One new assignment is created per selected ID, all sharing the same percentage
				// and cost values.
				targetResIDs.forEach(rID -> saveNewItemResourceBean(rID, workItemID,resAssTO));
				// The checkbox choices are stored as this person's defaults.
				// loadAssignOrEditAssignmentData reads them back for the next assign dialog.
				PersonPropsBL.saveBooleanProperty(personID, PersonProp.ADD_RESOURCE_AS_CONSULTED.getName(),includeAsConsulted);
				PersonPropsBL.saveBooleanProperty(personID, PersonProp.ADD_RESOURCE_AS_INFORMED.getName(),includeAsInformed);
				addAsWatchers(includeAsConsulted, includeAsInformed, workItemID, targetResIDs);
				return JSONUtility.encodeJSONSuccess();
			}  
		}
		return JSONUtility.encodeJSONFailure("Save failed!");
	}
	
	/**
	 * Adds the people associated with the resources identified by targetResIDs to the watchers list accordingly
	 * @param includeAsConsulted
	 * @param includeAsInformed
	 * @param workItemID
	 * @param targetResIDs
	 */
	private static void addAsWatchers(boolean includeAsConsulted, boolean includeAsInformed, Integer workItemID, List<Integer> targetResIDs) {
		// Nothing is loaded unless at least one watcher role was requested.
		if(includeAsConsulted || includeAsInformed) {
			List<TResourceBean> resources = ResourceBL.loadByPrimaryKeys(targetResIDs);
			Map<Integer, Integer> resourceToPerson = new HashMap<Integer, Integer>();
			
			for(TResourceBean resourceBean:resources) {
				Integer resourceID = resourceBean.getObjectID();
				Integer personID = resourceBean.getPerson();
				// Resources without a person cannot become watchers and are skipped.
				if(personID != null) {
					resourceToPerson.put(resourceID, personID);
				}
			}
			
			for(Integer resourceID: targetResIDs) {
				Integer personID = resourceToPerson.get(resourceID);
				// The "c" and "i" roles are inserted only when the person does not already hold
				// that role directly, so re-adding a resource creates no duplicate.
				if(includeAsConsulted && personID != null && !ConsInfBL.hasDirectRaciRole(workItemID, personID, "c")) {
					ConsInfBL.insertByWorkItemAndPersonAndRaciRole(workItemID, personID, "c");
				}
				if(includeAsInformed && personID != null && !ConsInfBL.hasDirectRaciRole(workItemID, personID, "i")) {
					ConsInfBL.insertByWorkItemAndPersonAndRaciRole(workItemID, personID, "i");
				}
			}
		}
	}
	
	/**
	 * Unassigns resources from item based on resourceAssignmentIDs
	 * @param resourceAssignmentIDs
	 * @return
	 */
	public static String unassignResourcesFromItem(String resourceAssignmentIDs, Integer workItemID) {
		// Empty selection or missing item fails without touching any assignment.
		if(resourceAssignmentIDs == null || resourceAssignmentIDs.isEmpty()
				|| workItemID == null) {
			return JSONUtility.encodeJSONFailure("");
		}
		
		// If the item cannot be loaded, or the responsible has no resource, this stays null and
		// no assignment is kept back as the responsible's.
		TResourceBean responsibleAsResource = null;
		try {
			TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
			responsibleAsResource = ResourceBL.loadByPersonID(workItemBean.getResponsibleID());
		} catch (ItemLoaderException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		}
		
		List<Integer> targetAssigmentIDs = StringArrayParameterUtils.splitSelectionAsInteger(resourceAssignmentIDs);
		List<TItemResourceBean> targetAssigmentBeans = ItemResourceBL.loadAllByItemID(workItemID);

		// The map holds only this item's assignments, so IDs belonging to other items are ignored.
		// For duplicate object IDs, the last bean wins.
		Map<Integer, TItemResourceBean> assignmentIDToBean = targetAssigmentBeans.stream().
		    collect(HashMap::new, (m, li) -> {TItemResourceBean bean = m.put(li.getObjectID(), li);}, HashMap::putAll);
		
		for(Integer assignmentID: targetAssigmentIDs) {
			// The implicit row has nothing stored, so there is nothing to delete.
			if(!assignmentID.equals(DEFAULT_RESPONSIBLE_ASSIGNMENT_ID)) {
				TItemResourceBean itemResourceBean = assignmentIDToBean.get(assignmentID);
				if(itemResourceBean != null) {
					//do not unassign the implicit responsible from the items
					if(responsibleAsResource == null || !itemResourceBean.getResource().equals(responsibleAsResource.getObjectID())) {
						ItemResourceBL.delete(assignmentID);
					}
				}
			} 
		}
		// Success is returned however many assignments were actually deleted.
		return JSONUtility.encodeJSONSuccess();
	}
	
	/**
	 * Saves a new TItemResourceBean into the DB  
	 * @param resourceID
	 * @param workItemID
	 * @param resAssTO if resAssTO has values for percentage or cost, they are set into the bean
	 * @return
	 */
	private static Integer saveNewItemResourceBean(Integer resourceID, Integer workItemID, ResourceToItemAssignmentTO resAssTO) {
		TItemResourceBean itemResourceBean = new TItemResourceBean();
		itemResourceBean.setResource(resourceID);
		itemResourceBean.setItem(workItemID);
		updateAdditionalResBeanFields(resAssTO, itemResourceBean);
		// Returns the saved ID, which the forEach caller discards.
		return ItemResourceBL.save(itemResourceBean);
	}
	
	/**
	 * Only non-null values are copied, so fields left empty in the dialog keep the bean's
	 * defaults.
	 */
	private static void updateAdditionalResBeanFields(ResourceToItemAssignmentTO resAssTO, TItemResourceBean itemResourceBean) {
		if(resAssTO.getPercentage() != null) {
			itemResourceBean.setPercentage(resAssTO.getPercentage());
		}
		if(resAssTO.getCostCode() != null) {
			itemResourceBean.setCostCode(resAssTO.getCostCode());
		}
		if(resAssTO.getCostPlan() != null) {
			itemResourceBean.setCostPlan(resAssTO.getCostPlan());
		}
	}
	
	public static void downloadAvatar(Integer resourceID, HttpServletRequest servletRequest, HttpServletResponse servletResponse) {
		if(resourceID != null) {
			TResourceBean resource = ResourceBL.loadByPrimaryKey(resourceID);
			ResourceType resourceType = (resource == null || resource.getResourceType() == null) ? null
					: ResourceType.valueOf(resource.getResourceType().intValue());
			if(resourceType != null) { 
				// Only WORK resources have a person whose avatar is streamed.
				if(resourceType.equals(ResourceType.WORK)) {
					Integer personID = resource.getPerson();
					TPersonBean person = LookupContainer.getPersonBean(personID);
					Integer iconKey = person.getIconKey();
					boolean user = PersonBL.isUser(person);
					AvatarBL.downloadAvatar(servletRequest, servletResponse, personID, iconKey, false, user);
				} else {
					//TODO implement avatar default images for cost and material resources
					resourceType.getAvatar();
				}
			}
		}
	}
}
