/*
 * Builds the JSON answers for resource administration: the grid setup, the resource lists a person
 * may see, the add/edit form data, save and delete, and the assignment of resources to a project.
 * Each method loads beans through the ResourceBL, PersonBL, DepartmentBL, ProjectBL and
 * ProjectResourceBL calls, then encodes them with ResourceJSON or JSONUtility. The assign and
 * unassign methods first write or delete project-resource rows and then rebuild the assigned and
 * unassigned lists, so the answer shows the state after the change. Both lists come from one list
 * from ResourceBL.loadAllMaterialResources, split by the set of resource IDs recorded for the
 * project.
 */
package com.pribevan.track.resourceManager;

import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.user.department.DepartmentBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.admin.user.person.layout.ResourceLayout;
import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TProjectResourceBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.gridLayout.GridLayoutBL;
import com.pribevan.track.gridLayout.GridLayoutJSON;
import com.pribevan.track.gridLayout.GridLayoutUI;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resourceCalendar.CalendarBL;
import com.pribevan.track.resourceCalendar.ResourceBL;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringIconCls;
import com.pribevan.track.util.StringArrayParameterUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceManagerBL {

	private static final Logger LOGGER = LogManager.getLogger(ResourceManagerBL.class);


	/**
	 * Loads the person's stored grid layout under the ResourceLayout layout ID and encodes it
	 * together with that layout's store fields in one JSON answer.
	 */
	static String getResourceConfig(TPersonBean person, Locale locale){
		ResourceLayout resourceLayout = new ResourceLayout();
		String gridKey = resourceLayout.getLayoutID();
		GridLayoutUI gridLayoutUI = GridLayoutBL.loadLayout(gridKey, person,  locale, null);
		List<StoreModelField> fields = resourceLayout.getStoreFields();
		return GridLayoutJSON.encodeLayoutAndFields( gridKey,fields, gridLayoutUI);
	}
/**
 * Return all resources excluding the work resources
 * @param locale
 * @return
 */
	public static String getAllNonWorkResources(Locale locale){
		//all materials
		return ResourceJSON.encodeResource(ResourceBL.loadAllMaterialResources(), null, locale);
	}


/**
 * Return all the resources of the person. If the person is system admin then all the resources
 * otherwise all the resource that are directly managed by the person as a manager plus all the
 * work resources belonging to the department if any
 * @param person
 * @param locale
 * @return
 */
	public static String getResources(TPersonBean person, Locale locale){
		List<TResourceBean> resourceBeanList=null;
		// System admins get every resource bean; everyone else gets a list built from two sources,
		// each added only when the loader returns non-null.
		if(person.isSys()){
			resourceBeanList=ResourceBL.loadAllResourceBeans();
		}else {
			resourceBeanList = new ArrayList<>();
			//managed resources
			List<TResourceBean> managedSet =  ResourceBL.loadAllNonWorkResourcesManagedByPerson(person.getObjectID());
			if(managedSet!=null){
				resourceBeanList.addAll(managedSet);
			}
			//get his department work resources
			Integer departmentID = person.getDepartmentID();
			// Collects the IDs of the persons in the caller's department, then loads the resources
			// linked to those persons.
			Set<Integer> personIDSet = DepartmentBL.getDepartmentPersonIDs(departmentID, null);
			List<TResourceBean> workResources= ResourceBL.loadByPersonsIDs(personIDSet);
			if(workResources!=null){
				resourceBeanList.addAll(workResources);
			}
		}
		return ResourceJSON.encodeResource(resourceBeanList, null, locale);
	}


	/**
	 * For a null resourceID, or an ID with no stored bean, resourceBean stays null and both lists
	 * fall back to the defaults below. For an existing work resource, the type choices shrink to
	 * the work types and the manager choice is only its current manager.
	 */
	public static String loadAddEdit(Integer resourceID, boolean massEdit, TPersonBean person, Locale locale){
		TResourceBean resourceBean = null;
		List<IntegerStringIconCls> resourceTypeList = null;
		List<TPersonBean> personList = null;
		if(resourceID!=null){
			resourceBean = ResourceBL.loadByPrimaryKey((resourceID));
			if(resourceBean!=null){
				Integer resourceType = resourceBean.getResourceType();
				if(resourceType!=null){
					ResourceBL.ResourceType type = ResourceBL.ResourceType.valueOf(resourceType);
					// Compares the numeric type codes; a stored code that valueOf cannot map gives
					// null and takes the default branch.
					if(type!=null && type.getType()==ResourceBL.ResourceType.WORK.getType()){
						//work resource
						resourceTypeList = ResourceBL.ResourceType.getWorkResourceTypeList(locale);
						Integer managerID = resourceBean.getPerson();
						if(managerID!=null){
							TPersonBean managerPersonBean = LookupContainer.getPersonBean(managerID);
							if(managerPersonBean!=null){
								personList = new ArrayList<>();
								personList.add(managerPersonBean);
							}
						}
					}
				}
			}

		}
		// Also reached for a work resource whose manager is null or not found, but then only the
		// manager list falls back, because the type list was already set.
		if(resourceTypeList==null){
			//advanced resources can be non work and work resources both.
			//if you are editing an existing advanced work resources then you can change the
			//resources type to non work only by deleting and recreating. Otherwise the non
			//work resources is the default one
			resourceTypeList = ResourceBL.ResourceType.getResourceTypeList(locale, true);
		}
		if(personList==null){
			//all the team leaders or team leader that belongs to the current logged in person department
			if(person.isSys()){
				personList = PersonBL.loadTeamLeaders();
			}else{
				Integer departmentID = person.getDepartmentID();
				personList = PersonBL.loadTeamLeadersInDepartment(departmentID);
			}

		}
		return ResourceJSON.loadAddEdit(resourceBean, massEdit, locale,resourceTypeList,  (List) personList);
	}

	/**
	 * An ID that finds no stored bean returns failure with an empty message. Otherwise every
	 * editable field is overwritten from the transfer object, null values included, and the bean
	 * is saved.
	 */
	public static String saveResource(ResourceTO resourceTO, Integer baseCalendarID){

		 TResourceBean resourceBean=null;
		 if(resourceTO.getId()!=null){
			 //update
			 resourceBean = ResourceBL.loadByPrimaryKey(resourceTO.getId());
		 }else{
			 //new
			 resourceBean = new TResourceBean();
		 }
		if(resourceBean!=null){
			resourceBean.setName(resourceTO.getName());
			resourceBean.setDescription(resourceTO.getDescription());
			resourceBean.setResourceType(resourceTO.getResourceType());
			resourceBean.setCapacity(resourceTO.getCapacity());
			resourceBean.setInitials(resourceTO.getInitials());
			resourceBean.setAssetId(resourceTO.getAssetID());
			resourceBean.setResourceGroup(resourceTO.getGroup());
			resourceBean.setResourceCode(resourceTO.getCode());
			resourceBean.setHoursPerWorkDay(resourceTO.getHoursePerWorkingDay());
			resourceBean.setPerson(resourceTO.getManager());
			// A given base calendar always wins. Without one, an update keeps its stored calendar,
			// and a bean with no calendar gets the default calendar when one exists.
			if(baseCalendarID!=null){
				resourceBean.setCalendar(baseCalendarID);
			}

			// Example: a new bean with baseCalendarID null has no calendar, so it takes the
			// default calendar's object ID; if no default exists the calendar stays null.
			if (resourceBean.getCalendar() == null && baseCalendarID==null) {
				TCalendarBean defaultBase = CalendarBL.loadDefaultCalendar();
				if (defaultBase != null) {
					resourceBean.setCalendar(defaultBase.getObjectID());
				}
			}

			ResourceBL.saveResourceBean(resourceBean);
			return JSONUtility.encodeJSONSuccess();
		}
		return JSONUtility.encodeJSONFailure("");
	}

	public static String deleteResources(String resourcesStr){
		// Splits the selection string into IDs and deletes them one by one; the answer is success
		// even when the string yields no IDs.
		List<Integer> resources =  StringArrayParameterUtils.splitSelectionAsInteger(resourcesStr);
		if(resources!=null && !resources.isEmpty()){
			resources.forEach(r -> ResourceBL.deleteResourceBeanBean(r) );
		}
		return JSONUtility.encodeJSONSuccess();
	}

	public static String loadProjectResourceAssignments(Integer projectID, Locale locale){
		TProjectBean projectBean = ProjectBL.loadByPrimaryKey(projectID);
		// An unknown project leaves the name empty, so the hint is built from an empty label.
		String projectName="";
		if(projectBean!=null){
			projectName=projectBean.getLabel();
		}

		// The project label is first looked up as an application resource key for the locale, then
		// inserted as the parameter of the hint text.
		String assignmentInfo = LocalizeUtil.getParametrizedString("admin.resources.resource.projectAssignmentHint", new Object[]{LocalizeUtil.getLocalizedTextFromApplicationResources(projectName, locale)}, locale);
		StringBuilder sb = new StringBuilder();
		// The object is assembled by hand: the unassigned/assigned members, the hint, and finally
		// success, the only member appended with the last flag set to true before the closing
		// brace.
		sb.append("{");

		sb.append(encodeAssignedUnAssignedPart(projectID,  locale));
		JSONUtility.appendStringValue(sb,"assignmentInfo", assignmentInfo);
		JSONUtility.appendBooleanValue(sb, "success", true, true);
		sb.append("}");
		return sb.toString();
	}


	public static String assignResourcesToProject(String assign, Integer projectID, Locale locale){
		// A missing selection or project is rejected before anything is written.
		if(assign==null || assign.isEmpty() || projectID==null){
			return JSONUtility.encodeJSONFailure("");
		}
		List<Integer> resourceIDs =  StringArrayParameterUtils.splitSelectionAsInteger(assign);
		if(resourceIDs!=null && !resourceIDs.isEmpty()){
			// Saves one new project-resource row per parsed ID, in the order given.
			resourceIDs.forEach(resID -> {
				TProjectResourceBean bean = new TProjectResourceBean();
				bean.setProject(projectID);
				bean.setResource(resID);
				ProjectResourceBL.save(bean);
			});
		}
		return getAssignUnassignResponse(projectID,  locale);
	}

	/**
	 * Same shape as loadProjectResourceAssignments but without the assignmentInfo member.
	 */
	private static String getAssignUnassignResponse(Integer projectID, Locale locale){
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append(encodeAssignedUnAssignedPart(projectID, locale));
		JSONUtility.appendBooleanValue(sb, "success", true, true);
		sb.append("}");
		return sb.toString();
	}


	public static String unassignResourcesToProject(String unassign, Integer projectID, Locale locale){
		if(unassign==null || unassign.isEmpty() || projectID==null){
			return JSONUtility.encodeJSONFailure("");

		}
		List<Integer> resourceIDs =  StringArrayParameterUtils.splitSelectionAsInteger(unassign);
		// Removes all selected assignments of the project in one call, then answers with the lists
		// after the deletion.
		ProjectResourceBL.deleteByProjectIDAndResourceIDs(projectID, resourceIDs);
		return getAssignUnassignResponse(projectID, locale);
	}

	private static String encodeAssignedUnAssignedPart(Integer projectID, Locale locale){
		StringBuilder sb = new StringBuilder();
		List<TResourceBean> allResources = ResourceBL.loadAllMaterialResources();
		// The assignment rows are reduced to a set of resource IDs so each resource's membership
		// is a single lookup.
		List<TProjectResourceBean> projectResourceBeans = ProjectResourceBL.loadAllAssignedByProjectID(projectID);
		Set<Integer> allAssignedResourceIDs = new HashSet<>();
		if(projectResourceBeans!=null && !projectResourceBeans.isEmpty()){
			projectResourceBeans.forEach(pr -> allAssignedResourceIDs.add(pr.getResource()));
		}
		// Example: resources 1, 2 and 3 with one row for resource 2 give assigned [2] and
		// unassigned [1, 3]; assigned IDs not among the loaded resources appear in neither list.
		List<TResourceBean> assigned = executeAssignOrUnassignFilter(ResourceManagerBL::filetAssignedItems,allResources,allAssignedResourceIDs);
		List<TResourceBean> unassigned = executeAssignOrUnassignFilter(ResourceManagerBL::filetUnassignedItems,allResources,allAssignedResourceIDs);
		// Unassigned is appended before assigned, and neither uses the last flag, because callers
		// append more members after this part.
		JSONUtility.appendJSONValue(sb,"unassigned",ResourceJSON.encodeResource(unassigned, null, locale));
		JSONUtility.appendJSONValue(sb,"assigned",ResourceJSON.encodeResource(assigned, null, locale));
		return sb.toString();
	}

	private static List<TResourceBean> executeAssignOrUnassignFilter(FilterAssignedOrUnassignedItems filter,List<TResourceBean> allResources,Set<Integer> assignedResourceIDsToBean){
		return filter.filter(allResources,assignedResourceIDsToBean);
	}

	/**
	 * With no assigned IDs the result is an empty new list; otherwise it keeps the resources whose
	 * object ID is in the set, in the original order.
	 */
	private static List<TResourceBean> filetAssignedItems(List<TResourceBean> allResources,Set<Integer> assignedResourceIDsToBean){
		List<TResourceBean> allAssignedResources = new ArrayList<>();
		if(assignedResourceIDsToBean!=null && !assignedResourceIDsToBean.isEmpty()){
			allResources.forEach(r ->{
				if(assignedResourceIDsToBean.contains(r.getObjectID())){
					allAssignedResources.add(r);
				}
			}  );
			return allAssignedResources;
		}
		return allAssignedResources;
	}

	/**
	 * With no assigned IDs the input list itself is returned rather than a new list, since every
	 * resource counts as unassigned.
	 */
	private static List<TResourceBean> filetUnassignedItems(List<TResourceBean> allResources,Set<Integer> assignedResourceIDsToBean){
		List<TResourceBean> allUnassignedResources = new ArrayList<>();
		if(assignedResourceIDsToBean!=null && !assignedResourceIDsToBean.isEmpty()){
			allResources.forEach(r ->{
				if(!assignedResourceIDsToBean.contains(r.getObjectID())){
					allUnassignedResources.add(r);
				}
			}  );
			return allUnassignedResources;
		}

		return  allResources;
	}


    /**
     * Shape shared by the two filter methods, so executeAssignOrUnassignFilter can apply either
     * one through a method reference.
     */
    @FunctionalInterface
	interface FilterAssignedOrUnassignedItems{

		 List<TResourceBean> filter(List<TResourceBean> allResources,Set<Integer> assignedResourceIDsToBean);


	}


	/**
	 * Key names for the JSON members of the resource answers; RESOURCE_PREFIX is put in front of
	 * the names of raw resource bean fields.
	 */
	interface JSON_FIELDS {

		/**
		 * The resource bean fields raw data
		 */
		public static final String RESOURCE_PREFIX = "resource.";

		public static final String RESOURCE_TYPES = "resourceTypes";
		public static final String RESOURCE_MANAGERS="resourceManagers";
		public static final String CALENDAR_DATA="calendarData";

	}


}
