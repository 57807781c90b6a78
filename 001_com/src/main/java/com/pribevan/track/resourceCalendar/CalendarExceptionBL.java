/*
 * Manages calendar exceptions (non-working days, vacations and availability changes) for base
 * calendars and for resources, and turns them into CalendarPeriod lists for scheduling. Saving or
 * deleting an exception for a WORK resource first runs notifyCalendarChange. That gathers the
 * items the resource's person is responsible for, or is a resource on, within the exception
 * interval. It then publishes a calendar change event to each project admin (found through the
 * project ancestor hierarchy), then to each department team leader who is not among those admins.
 * The period builders clip every exception to an interval and repeat yearly exceptions once per
 * year; results come as flat lists or as maps keyed by calendar ID or by responsible person ID.
 */
package com.pribevan.track.resourceCalendar;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.accessControl.AccessItemList;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.admin.user.person.PersonPropsBL;
import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.beans.TCalendarExceptionBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TPersonPropsBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.base.BaseTPersonBean;
import com.pribevan.track.dao.CalendarExceptionDAO;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.recurrence.DateConversionUtil;
import com.pribevan.track.resourceCalendar.itemDuration.CalendarPeriod;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.event.EventPublisher;
import com.pribevan.track.util.event.parameters.CalendarChangeEventParam;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CalendarExceptionBL {
	/**
	 * Kinds of exception, stored in the bean as the numeric type code. isFree is passed to
	 * CalendarPeriod as the free flag. isYearDependent=false marks the only yearly repeating kind,
	 * GENERAL_NON_WORKING_DAY_RECURRING, whose date is moved into each year of an interval. The
	 * codes (1,5,6,2,3,4) do not follow declaration order, so ordinal() must never be used in
	 * place of getType().
	 */
	public enum EXCEPTION_TYPE{
		GENERAL_NON_WORKING_DAY(1, "admin.templates.resourceCalendar.exceptionTypes.generalNonWorkingDay", true, true), 
		GENERAL_NON_WORKING_DAY_RECURRING(5, "admin.templates.resourceCalendar.exceptionTypes.generalNonWorkingDayYearly", true, false),
		GENERAL_WORKING_DAY(6, "admin.templates.resourceCalendar.exceptionTypes.generalWorkingday", false, true), 
		VACATION(2, "admin.templates.resourceCalendar.exceptionTypes.vacation", true, true), 
		AVAILABLE(3, "admin.templates.resourceCalendar.exceptionTypes.available", false, true), 
		UNAVAILABLE(4, "admin.templates.resourceCalendar.exceptionTypes.unavailable", true, true);
		
		private int type;
		private String labelKey;
		private boolean isFree;
		private boolean isYearDependent;
		
		/**
		 * Lookup from stored code to constant. It is filled in the static block, which runs after
		 * all constants exist, and is never changed afterwards.
		 */
		private static Map<Integer, EXCEPTION_TYPE> map = new HashMap<Integer, EXCEPTION_TYPE>();
		static{
			for(EXCEPTION_TYPE exeptionType : EXCEPTION_TYPE.values()){
				map.put(exeptionType.type, exeptionType);
			}
		}
		
		private EXCEPTION_TYPE(int type, String labelKey, boolean isFree, boolean isYearDependent) {
			this.type = type;
			this.labelKey = labelKey;
			this.isFree = isFree;
			this.isYearDependent = isYearDependent;
		}
		
		public int getType() {
			return type;
		}
		
		public String getLabelKey() {
			return labelKey;
		}
		
		public boolean isFree() {
			return isFree;
		}
		
		public boolean isYearDependent() {
			return isYearDependent;
		}

		/**
		 * Overloads the built-in valueOf(String) to look up by stored code; an unknown code
		 * returns null. Passing a null Integer unboxes and throws a NullPointerException, so
		 * callers must null-check the bean's type first, as getCalendarPeriod does.
		 */
		public static EXCEPTION_TYPE valueOf(int exeptionType){
			return map.get(exeptionType);
		}
		
		public static String getLabel(EXCEPTION_TYPE exceptionType, Locale locale){
			return LocalizeUtil.getLocalizedTextFromApplicationResources(exceptionType.getLabelKey(), locale);
		}
		
		/**
		 * Returns the three resource-specific kinds (vacation, available, unavailable) when
		 * resourceSpecificExceptions is true, otherwise the three general calendar kinds. Each
		 * entry pairs the label localized for locale with the stored type code, in this fixed
		 * order.
		 */
		public static List<IntegerStringBean> getExceptionTypeList(Locale locale, boolean resourceSpecificExceptions){
			List<IntegerStringBean> exceptionTypeList = new ArrayList<IntegerStringBean>();
			if(resourceSpecificExceptions){
				exceptionTypeList.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources(VACATION.getLabelKey(), locale), VACATION.getType()));
				exceptionTypeList.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources(AVAILABLE.getLabelKey(), locale), AVAILABLE.getType()));
				exceptionTypeList.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources(UNAVAILABLE.getLabelKey(), locale), UNAVAILABLE.getType()));
			}else{
				exceptionTypeList.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources(GENERAL_NON_WORKING_DAY.getLabelKey(), locale), GENERAL_NON_WORKING_DAY.getType()));
				exceptionTypeList.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources(GENERAL_NON_WORKING_DAY_RECURRING.getLabelKey(), locale), GENERAL_NON_WORKING_DAY_RECURRING.getType()));
				exceptionTypeList.add(new IntegerStringBean(LocalizeUtil.getLocalizedTextFromApplicationResources(GENERAL_WORKING_DAY.getLabelKey(), locale), GENERAL_WORKING_DAY.getType()));
			}
			return exceptionTypeList;
		}
	}
	
	/**
	 * Which persistence action triggered a notification; it selects the matching
	 * CalendarExceptionChange.
	 */
	public enum CalendarExceptionOperation{
		ADD/*create*/, EDIT/*update*/, DELETE/*delete*/
	}
	
	/**
	 * Change kinds sent in calendar change events. type groups the same kind across operations (1
	 * available, 2 unavailable, 3 vacation). These numbers differ from the EXCEPTION_TYPE codes
	 * (AVAILABLE is 3 there), so the two must not be mixed.
	 */
	public enum CalendarExceptionChange{
		ADD_AVAILABLE(1, "admin.templates.resourceCalendar.operation.addAvailable"), 
		ADD_UNAVAILABLE(2, "admin.templates.resourceCalendar.operation.addUnavailable"),
		ADD_VACATION(3, "admin.templates.resourceCalendar.operation.addVacation"),
		DELETE_AVAILABLE(1, "admin.templates.resourceCalendar.operation.deleteAvailable"), 
		DELETE_UNAVAILABLE(2, "admin.templates.resourceCalendar.operation.deleteUnavailable"),
		DELETE_VACATION(3, "admin.templates.resourceCalendar.operation.deleteVacation"),
		EDIT_AVAILABLE(1, "admin.templates.resourceCalendar.operation.editAvailable"), 
		EDIT_UNAVAILABLE(2, "admin.templates.resourceCalendar.operation.editUnavailable"),
		EDIT_VACATION(3, "admin.templates.resourceCalendar.operation.editVacation");
		
		private int type;
		private String labelKey;
		
		private CalendarExceptionChange(int type, String labelKey) {
			this.type = type;
			this.labelKey = labelKey;
		}
		
		public int getType() {
			return type;
		}

		public String getLabelKey() {
			return labelKey;
		}
		
		/**
		 * Only the three resource-specific kinds map to a change; every general calendar kind
		 * falls to default and returns null, and that null is then carried into the event
		 * parameter. Any operation other than ADD or EDIT is treated as DELETE.
		 */
		public static CalendarExceptionChange getCalendarExceptionChange(EXCEPTION_TYPE exceptionType, CalendarExceptionOperation operation){
			switch (exceptionType) {
				case VACATION: 
					if(operation.equals(CalendarExceptionOperation.ADD)){
						return CalendarExceptionChange.ADD_VACATION;
					}else if(operation.equals(CalendarExceptionOperation.EDIT)){
						return CalendarExceptionChange.EDIT_VACATION;
					}else{
						return CalendarExceptionChange.DELETE_VACATION;
					}
					
				case AVAILABLE:
					if(operation.equals(CalendarExceptionOperation.ADD)){
						return CalendarExceptionChange.ADD_AVAILABLE;
					}else if(operation.equals(CalendarExceptionOperation.EDIT)){
						return CalendarExceptionChange.EDIT_AVAILABLE;
					}else{
						return CalendarExceptionChange.DELETE_AVAILABLE;
					}
					
				case UNAVAILABLE:
					if(operation.equals(CalendarExceptionOperation.ADD)){
						return CalendarExceptionChange.ADD_UNAVAILABLE;
					}else if(operation.equals(CalendarExceptionOperation.EDIT)){
						return CalendarExceptionChange.EDIT_UNAVAILABLE;
					}else{
						return CalendarExceptionChange.DELETE_UNAVAILABLE;
					}
					
				default:
					return null;
			}
		}
		
		public static String getLabel(CalendarExceptionChange calendarExceptionChange, Locale locale){
			return LocalizeUtil.getLocalizedTextFromApplicationResources(calendarExceptionChange.getLabelKey(), locale);	
		}
		
	}
	
	private static final Logger LOGGER = LogManager.getLogger(CalendarExceptionBL.class);
	/**
	 * Obtained once when the class loads and shared by all static methods.
	 */
	private static CalendarExceptionDAO calendarExceptionDAO =  DAOFactory.getFactory().getCalendarExceptionDAO();

	/**
	 * A null ID is logged as an error and returns null without a DAO call.
	 */
	public static TCalendarExceptionBean loadByPrimaryKey(Integer objectID){
		if(objectID != null){
			return calendarExceptionDAO.loadByPrimaryKey(objectID);
		}
		LOGGER.error("Loading calendar exception failed because the objectID is null");
		return null;
	}
	
	/**
	 * Save a calendar exception and notify the persons concerned by the affected items
	 * @param calendarExceptionBean
	 * @param calendarExceptionOperation
	 * @return
	 */
	static Integer saveCalendarExceptionBean(TCalendarExceptionBean calendarExceptionBean, CalendarExceptionOperation calendarExceptionOperation){
		// When an operation is given, notification runs before the DAO save, so recipients are
		// computed from the bean's dates as passed in. The bean's exception type must then be
		// non-null (see EXCEPTION_TYPE.valueOf). A null bean saves nothing and returns null;
		// otherwise the DAO save result is returned.
		if(calendarExceptionBean!=null){
			if(calendarExceptionOperation!=null){
				Integer exceptionType = calendarExceptionBean.getExceptionType();
				EXCEPTION_TYPE exceptionTypeEnum = EXCEPTION_TYPE.valueOf(exceptionType);
				CalendarExceptionChange calendarExceptionChange = CalendarExceptionChange.getCalendarExceptionChange(exceptionTypeEnum, calendarExceptionOperation);
				notifyCalendarChange(calendarExceptionBean, calendarExceptionChange);
			}
			return calendarExceptionDAO.save(calendarExceptionBean);
		}
		return null;
	}

	/**
	 * Gather the items of the work resource in the exception interval and notify the project admins and team leaders
	 * @param calendarExceptionBean
	 * @param calendarExceptionChange
	 */
	private static void notifyCalendarChange(TCalendarExceptionBean calendarExceptionBean, 
			CalendarExceptionChange calendarExceptionChange){
		// Only resources whose resource type is WORK trigger notifications. The resource's person
		// serves both as responsible and as resource when querying items within
		// startDate..endDate. The two item lists are merged without duplicates, and nothing is
		// sent if the merged list is empty. Any exception raised while notifying is logged and
		// swallowed, so the caller's save or delete still goes ahead.
		Integer resourceID = calendarExceptionBean.getResource();
		if(resourceID!=null){
			TResourceBean resourceBean = ResourceBL.loadByPrimaryKey(resourceID);
			if(resourceBean!=null && resourceBean.getResourceType()!=null && 
					resourceBean.getResourceType().intValue() == ResourceBL.ResourceType.WORK.getType()){
				Date startDate = calendarExceptionBean.getStartDate();
				Date endDate = calendarExceptionBean.getEndDate();
				Integer responsibleID = resourceBean.getPerson();
				TPersonBean calendarChangedForPerson = LookupContainer.getPersonBean(responsibleID);
				List<TWorkItemBean> responsibleItems = ItemBL.getResponsibleItemsInInterval(responsibleID, startDate, endDate);
				List<TWorkItemBean> resourceItems = ItemBL.getResourceItemsInInterval(responsibleID, startDate, endDate);
				List<TWorkItemBean> items = new ArrayList<TWorkItemBean>();
				//avoid duplicates while combining the lists
				Set<Integer> itemIDs = new HashSet<Integer>();
				// Collects the projects of the merged items only, as the starting set for the
				// ancestor lookup of project admins.
				Set<Integer> projectIDs = new HashSet<Integer>();
				addItems(responsibleItems, items, itemIDs, projectIDs);
				addItems(resourceItems, items, itemIDs, projectIDs);
				if(!items.isEmpty()){
					try {
						// Admins are notified first; their IDs are passed on so that a person who
						// is both admin and team leader is handled once, as admin.
						Set<Integer> projectAdminIDs = 
								sendNotificationOnProjectAdmins(items, projectIDs, startDate, endDate, calendarExceptionChange, calendarChangedForPerson);
						sendNotificationOnTeamLeaders(items, startDate, endDate, calendarExceptionChange, calendarChangedForPerson, projectAdminIDs);
					}catch (Exception ex){
						LOGGER.error(ex);
					}
				}
			}
		}
	}
	
	/**
	 * Gather the project admins for the affected items and send them notification for all 
	 * affected items for the project admin (gathered by projec ancestor hierarchy)
	 * @param items
	 * @param projectIDs
	 * @param startDate
	 * @param endDate
	 * @param calendarExceptionChange
	 * @param calendarChangedForPerson
	 * @return
	 */
	private static Set<Integer> sendNotificationOnProjectAdmins(List<TWorkItemBean> items, Set<Integer> projectIDs, 
			Date startDate, Date endDate, 
			CalendarExceptionChange calendarExceptionChange, TPersonBean calendarChangedForPerson){
		//fill up the project admins up in hierarchy for parent project
		Map<Integer, Integer> projectsHierarchyMap = ProjectBL.getAncestorProjectHierarchy(GeneralUtils.createIntegerArrFromCollection(projectIDs));
		// The map links each project to its parent, as walked in gatherProjectAdminItems. Its key
		// set is used as the project list for the rights lookup, so admins of ancestor projects
		// are found as well.
		Set<Integer> projectIDSet = projectsHierarchyMap.keySet();
		//send notification to project admin
		int[] arrRights= {AccessBeans.AccessFlagIndexes.PROJECTADMIN};
		// Maps each person to the set of projects in projectIDSet where that person holds the
		// PROJECTADMIN right.
		Map<Integer,Set<Integer>> personsToProjectsMap =
				AccessBeans.getPersonToProjectMapByProjectsRights(projectIDSet.toArray(new Integer[projectIDSet.size()]), arrRights);
		LOGGER.debug("Notify the project admins...");
		// The disable-notification flags are loaded in one query for all admins, not once per
		// person inside the loop.
		Map<Integer, Boolean> personIDToInAppNotificationIsDisabled = getPersonIDToDisabledInAppNotificaitionFlag(
				personsToProjectsMap.keySet().stream().collect(Collectors.toList()));
		for (Map.Entry<Integer, Set<Integer>> entry : personsToProjectsMap.entrySet()) {
			Integer projectAdminPersonID = entry.getKey();
			Set<Integer> adminProjectsForPerson = entry.getValue();
			TPersonBean receiverPerson = LookupContainer.getPersonBean(projectAdminPersonID);
			// Groups, persons who opted out of e-mail and disabled persons are skipped; they still
			// appear in the returned key set.
			if(!receiverPerson.isGroup() &&	 !receiverPerson.getNoEmailPleaseBool() && !receiverPerson.isDisabled()) {
				// An admin receives only the items whose project, or one of its ancestors, is
				// among that admin's projects.
				List<TWorkItemBean> itemsForPerson = gatherProjectAdminItems(items, adminProjectsForPerson, projectsHierarchyMap);
				boolean isInAppNotificationDisabled = false;
				// A person without the property keeps the default false, meaning in-app
				// notification stays enabled.
				if(personIDToInAppNotificationIsDisabled.containsKey(receiverPerson.getObjectID())) {
					isInAppNotificationDisabled = personIDToInAppNotificationIsDisabled.get(receiverPerson.getObjectID());
				}
				sendNotification(itemsForPerson, startDate, endDate, calendarExceptionChange,
						calendarChangedForPerson, receiverPerson, isInAppNotificationDisabled);
			}
		}
		// Returns every admin found, including those skipped by the filters above, so those
		// persons are also excluded from the team-leader pass.
		return personsToProjectsMap.keySet();
	}
	
	/**
	 * Send notificatien to team leaders if not already sent as project admin
	 * @param items
	 * @param startDate
	 * @param endDate
	 * @param calendarExceptionChange
	 * @param calendarChangedForPerson
	 * @param projectAdminIDs
	 */
	private static void sendNotificationOnTeamLeaders(List<TWorkItemBean> items, Date startDate, Date endDate, 
			CalendarExceptionChange calendarExceptionChange, TPersonBean calendarChangedForPerson,
			Set<Integer> projectAdminIDs){
		//check team leader's access
		Integer departmentID = calendarChangedForPerson.getDepartmentID();
		// Without a department of the person whose calendar changed, no team leader is notified.
		if(departmentID!=null) {
			List<TPersonBean> teamLeaders = PersonBL.loadTeamLeadersInDepartment(departmentID);
			if(teamLeaders!=null) {
				Map<Integer, Boolean> personIDToInAppNotificationIsDisabled = getPersonIDToDisabledInAppNotificaitionFlag(teamLeaders.stream()
						.map(BaseTPersonBean::getObjectID).collect(Collectors.toList()));
				LOGGER.debug("Notify the team leaders...");
				for (TPersonBean personBean : teamLeaders) {
					Integer personID = personBean.getObjectID();
					// Team leaders already handled as project admins are skipped, even if they
					// were filtered out there and got nothing.
					if(!projectAdminIDs.contains(personID)) {
						// The receiver is looked up again through LookupContainer, and that bean
						// is the one checked and passed on, not the loaded team-leader bean.
						TPersonBean receiverPerson = LookupContainer.getPersonBean(personID);
						if(!receiverPerson.isGroup() && !receiverPerson.getNoEmailPleaseBool() && !receiverPerson.isDisabled()) {
							// Each leader gets only the items that remain after AccessItemList
							// filters the merged list for that person's ID.
							List<TWorkItemBean> itemsForPerson = AccessItemList.filterWorkItemBeans(personID, items, false, null);
							// A missing flag means the leader has no disable-notifications
							// property, so it defaults to false.
							Boolean isInAppDisabled = personIDToInAppNotificationIsDisabled.get(receiverPerson.getObjectID());
							if(isInAppDisabled == null) {
								isInAppDisabled = false;
							}
							sendNotification(itemsForPerson, startDate, endDate, calendarExceptionChange,
									calendarChangedForPerson, receiverPerson, isInAppDisabled);
						}
					}
				}
			}
		}
	}

	/**
	 * Maps person ID to the boolean value of the DISABLE_NOTIFICATIONS property. Persons without
	 * the property are absent from the map. If a person has several such properties, the last one
	 * put wins. A null or empty ID list returns an empty map without a query.
	 */
	private static Map<Integer, Boolean> getPersonIDToDisabledInAppNotificaitionFlag (List<Integer> personIDs) {
		Map<Integer, Boolean> personIDToDisableNotifications = new HashMap<>();
		if (personIDs != null && !personIDs.isEmpty()) {
			List<TPersonPropsBean> disableNotificationsProp =
					PersonPropsBL.loadByPersonIDsAndPropName(personIDs, PersonPropsBL.PersonProp.DISABLE_NOTIFICATIONS.getName());
			if (disableNotificationsProp != null && !disableNotificationsProp.isEmpty()) {
				disableNotificationsProp.forEach(prop -> {
					personIDToDisableNotifications.put(prop.getPerson(), prop.getBooleanPropValue());
				});
			}
		}
		return personIDToDisableNotifications;
	}

	private static void sendNotification(List<TWorkItemBean> itemsForPerson, Date startDate, Date endDate,
			CalendarExceptionChange calendarExceptionChange, TPersonBean calendarChangedForPerson,
			TPersonBean receiverPerson, boolean isInAppNotificationDisabled){
		// Nothing is published for a receiver with no affected items, so persons unrelated to the
		// interval get no event.
		if(!itemsForPerson.isEmpty()){
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("Send e-mail to " + receiverPerson.getName() + " because of calendar change for " + calendarChangedForPerson.getName());
			}
			CalendarChangeEventParam calendarChangeEventParam = new CalendarChangeEventParam();
			calendarChangeEventParam.setFrom(startDate);
			calendarChangeEventParam.setTo(endDate);
			calendarChangeEventParam.setAffectedItems(itemsForPerson);
			calendarChangeEventParam.setReceiverPerson(receiverPerson);
			calendarChangeEventParam.setChangedCalendarPerson(calendarChangedForPerson);
			calendarChangeEventParam.setCalendarExceptionChange(calendarExceptionChange);
			calendarChangeEventParam.setInAppNotificationDisabled(isInAppNotificationDisabled);
			// If no publisher instance exists, the event is dropped without error.
			EventPublisher evp =EventPublisher.getInstance();
			if(evp!=null){
				List<Integer> events = new ArrayList<Integer>();
				//calendar change event
				events.add(Integer.valueOf(7000));
				evp.notify(events, calendarChangeEventParam);
			}
		}
	}
	
	/**
	 * Gather the work items which might be affected for a persons
	 * @param items
	 * @param adminProjectsForPerson
	 * @param projectsHierarchyMap
	 * @return
	 */
	private static List<TWorkItemBean> gatherProjectAdminItems(List<TWorkItemBean> items, Set<Integer> adminProjectsForPerson, 
			Map<Integer, Integer> projectsHierarchyMap){
		// An item is included if its project is one of the admin's projects, or if walking parent
		// links reaches one. Example: item in project 30, hierarchy 30→20 and 20→10, admin
		// projects {10}: 30 and 20 miss, 10 hits, so the item is added. The walk stops when a
		// project has no parent entry, and the break keeps each item from being added more than
		// once.
		List<TWorkItemBean> itemsForPerson = new ArrayList<TWorkItemBean>();
		for(TWorkItemBean workItemBean : items){
			Integer projectID = workItemBean.getProjectID();
			if(adminProjectsForPerson.contains(projectID)){
				itemsForPerson.add(workItemBean);
			} else{
				Integer parentProject = projectsHierarchyMap.get(projectID);
				while(parentProject!=null){
					if(adminProjectsForPerson.contains(parentProject)){
						itemsForPerson.add(workItemBean);
						break;
					} else{
						//up in the hierarchy
						parentProject = projectsHierarchyMap.get(parentProject);
					}
				}
			}
		}
		return itemsForPerson;
	}
	
	/**
	 * Add items to the items list if they have not been added yet
	 * @param items
	 * @param allItems
	 * @param itemIDs
	 * @param projectIDs
	 */
	private static void addItems(List<TWorkItemBean> items, List<TWorkItemBean> allItems, Set<Integer> itemIDs, Set<Integer> projectIDs){
		// Deduplicates by item objectID across calls sharing itemIDs; the first occurrence is
		// kept, so responsible items take precedence over resource items. A null list is ignored.
		if(items!=null){
			for(TWorkItemBean workItemBean : items){
				Integer itemID = workItemBean.getObjectID();
				Integer projectID = workItemBean.getProjectID();
				if(!itemIDs.contains(itemID)){
					allItems.add(workItemBean);
					itemIDs.add(itemID);
					projectIDs.add(projectID);
				}
			}
		}
	}
	
	public static List<TCalendarExceptionBean> loadAllCalendarExceptionBeans(){
		return calendarExceptionDAO.loadAllCalendarExceptions();
	}
	
	/**
	 * The bean is loaded before deletion because its type, resource and dates are needed for the
	 * notification. A null ID or a missing bean does nothing.
	 */
	static void deleteCalendarException(Integer calendarExceptionID){
		if(calendarExceptionID!=null){
			TCalendarExceptionBean calendarExceptionBean = loadByPrimaryKey(calendarExceptionID);
			if(calendarExceptionBean!=null){
				Integer exceptionType = calendarExceptionBean.getExceptionType();
				EXCEPTION_TYPE exceptionTypeEnum = EXCEPTION_TYPE.valueOf(exceptionType);
				CalendarExceptionChange calendarExceptionChange = CalendarExceptionChange.getCalendarExceptionChange(exceptionTypeEnum, CalendarExceptionOperation.DELETE);
				notifyCalendarChange(calendarExceptionBean, calendarExceptionChange);
				calendarExceptionDAO.deleteException(calendarExceptionID);
			}
		}
	}
	
	/**
	 * Combines this calendar's variable exceptions within the period with all of its recurring
	 * ones. The recurring ones are moved to the year of startDate, which must therefore be
	 * non-null. Example: a recurring exception on 29 February placed into a non-leap year becomes
	 * 28 February, because LocalDate.withYear clamps to the last valid day. A null calendarID
	 * returns an empty list.
	 */
	public static List<TCalendarExceptionBean> loadCalendarBaseExceptionsForPeriod(Integer calendarID, Date startDate, Date endDate) {
		List<TCalendarExceptionBean> result = new ArrayList<>();
		if (calendarID != null) {
			List<TCalendarExceptionBean> baseExceptions = calendarExceptionDAO.loadVariableCalendarBaseExceptionsForPeriod(
					calendarID, startDate, endDate);
			if (baseExceptions != null && !baseExceptions.isEmpty()) {
				result.addAll(baseExceptions);
			}
			List<TCalendarExceptionBean> recurringBaseExceptions = calendarExceptionDAO.loadRecurringCalendarBaseExceptions(calendarID);
			if (recurringBaseExceptions != null && !recurringBaseExceptions.isEmpty()) {
				// Only the start date's year is applied, so a period crossing a year boundary gets
				// each recurring exception in the first year only; the beans loaded by the DAO are
				// changed in place.
				updateRecurringExceptionsYear(recurringBaseExceptions, DateConversionUtil.dateToLocalDate(startDate).getYear());
				result.addAll(recurringBaseExceptions);
			}
		}
		return result;
	}
	
	/**
	 * Multi-calendar form of loadCalendarBaseExceptionsForPeriod. The ID list is turned into a
	 * set, so duplicate IDs are queried once; a null list returns an empty result.
	 */
	public static List<TCalendarExceptionBean> loadCalendarsBaseExceptionsForPersiod(List<Integer> calendarIDs, Date startDate, Date endDate) {
		List<TCalendarExceptionBean> result = new ArrayList<>();
		if (calendarIDs != null) {
			List<TCalendarExceptionBean> baseExceptions = calendarExceptionDAO.loadVariableCalendarsBaseExceptionsForPeriod(
					calendarIDs.stream().collect(Collectors.toSet()), startDate, endDate);
			if (baseExceptions != null && !baseExceptions.isEmpty()) {
				result.addAll(baseExceptions);
			}
			List<TCalendarExceptionBean> recurringBaseExceptions = calendarExceptionDAO.loadRecurringCalendarsBaseExceptions(calendarIDs.stream()
					.collect(Collectors.toSet()));
			if (recurringBaseExceptions != null && !recurringBaseExceptions.isEmpty()) {
				updateRecurringExceptionsYear(recurringBaseExceptions, DateConversionUtil.dateToLocalDate(startDate).getYear());
				result.addAll(recurringBaseExceptions);
			}
		}
		return result;
	}

	public static List<TCalendarExceptionBean> loadRecurringCalendarBaseExceptions(Integer calendarID) {
		return calendarExceptionDAO.loadRecurringCalendarBaseExceptions(calendarID);
	}
	
	/**
	 * Despite the plural name, this form takes a single calendar ID and delegates to the
	 * single-calendar DAO query.
	 */
	public static List<TCalendarExceptionBean> loadVariableCalendarsBaseExceptionsForPeriod(Integer calendarID, Date startDate, Date endDate) {
		return calendarExceptionDAO.loadVariableCalendarBaseExceptionsForPeriod(calendarID, startDate, endDate);
	}
	
	public static List<TCalendarExceptionBean> loadRecurringCalendarsBaseExceptions(Set<Integer> calendarIDs) {
		return calendarExceptionDAO.loadRecurringCalendarsBaseExceptions(calendarIDs);
	}
	
	public static List<TCalendarExceptionBean> loadVariableCalendarsBaseExceptionsForPeriod(Set<Integer> calendarIDs, Date startDate, Date endDate) {
		return calendarExceptionDAO.loadVariableCalendarsBaseExceptionsForPeriod(calendarIDs, startDate, endDate);
	}
	
	/**
	 * A null resource ID yields an empty list; the ForPeriod form below passes the ID to the DAO
	 * without this check.
	 */
	public static List<TCalendarExceptionBean> loadByResourceID(Integer resourceID, Date startDate, Date endDate){
		if(resourceID!=null){
			return calendarExceptionDAO.loadByResourceIDForPeriod(resourceID, startDate, endDate);
		}
		return new ArrayList<TCalendarExceptionBean>();
	}
	
	public static List<TCalendarExceptionBean> loadByResourceIDForPeriod(Integer resourceID, Date startDate, Date endDate){
		return calendarExceptionDAO.loadByResourceIDForPeriod(resourceID, startDate, endDate);
	}
	
	/**
	 * Collects the resource objectIDs and delegates; a null or empty input gives an empty list
	 * instead of a query.
	 */
	public static List<TCalendarExceptionBean> loadByResourceBeans(List<TResourceBean> resources){
		if(resources!=null && !resources.isEmpty()){
			List<Integer> resourceIDs = new ArrayList<Integer>();
			for(TResourceBean resource:resources){
				resourceIDs.add(resource.getObjectID());
			}
			return loadByResourceIDs(resourceIDs);
		}
		return new ArrayList<TCalendarExceptionBean>();
	}
	
	/**
	 * Same as loadByResourceBeans, but restricted to exceptions in startDate..endDate.
	 */
	public static List<TCalendarExceptionBean> loadByResourceBeansForPeriod(List<TResourceBean> resources, Date startDate, Date endDate){
		if(resources!=null && !resources.isEmpty()){
			List<Integer> resourceIDs = new ArrayList<Integer>();
			for(TResourceBean resource:resources){
				resourceIDs.add(resource.getObjectID());
			}
			return loadByResourceIDsForPeriod(resourceIDs, startDate, endDate);
		}
		return new ArrayList<TCalendarExceptionBean>();
	}
	
	/**
	 * Unlike the other loaders, a null list is logged and returns null rather than an empty list,
	 * so callers must handle null.
	 */
	public static List<TCalendarExceptionBean> loadByResourceIDs(List<Integer> resourceIDs){
		if(resourceIDs!=null){
			return calendarExceptionDAO.loadByResourceIDs(resourceIDs);
		}
		LOGGER.error("The resourceIDs are null!");
		return null;
	}
	
	public static List<TCalendarExceptionBean> loadByResourceIDsForPeriod(List<Integer> resourceIDs, Date startDate, Date endDate){
		return calendarExceptionDAO.loadByResourceIDsForPeriod(resourceIDs, startDate, endDate);
	}

	/**
	 * Fills responsibleToCalendarMap (and baseCalendars, when non-null) as side effects for the
	 * caller. It then returns each responsible person's resource exceptions as periods clipped to
	 * minStartDate..maxEndDate, keyed by person ID rather than resource ID.
	 */
	public static Map<Integer, List<CalendarPeriod>> getResourceExceptionsPeriodMap(Set<Integer> responsibles, Date minStartDate, Date maxEndDate, 
			Set<Integer> baseCalendars, Map<Integer, Integer> responsibleToCalendarMap) {
		Map<Integer, Integer> resourceToResponsibleMap = new HashMap<>();
		gatherCalendarsAndResourcesByResponsibles(responsibles, baseCalendars, resourceToResponsibleMap, responsibleToCalendarMap);
		List<Integer> resourceIDs = new ArrayList<Integer>(resourceToResponsibleMap.keySet());
		List<TCalendarExceptionBean> resourceExceptions = loadByResourceIDsForPeriod(resourceIDs, minStartDate, maxEndDate);
		LOGGER.debug("Number of resource exceptions found " + resourceExceptions.size());

		LocalDate localStart = DateConversionUtil.dateToLocalDate(minStartDate);
		LocalDate localEnd = DateConversionUtil.dateToLocalDate(maxEndDate);

		return getCalendarExceptionPeriodMap(resourceExceptions, resourceToResponsibleMap, localStart, localEnd, true);
	}

	/**
	 * For every resource of the given persons, it records resource→person and person→calendar. A
	 * resource without its own calendar gets the default calendar; if there is none, null is
	 * stored and added to baseCalendars. When a person has several resources, the last one
	 * processed sets that person's calendar. responsibleIDs must be non-null because its size is
	 * logged first.
	 */
	private static void gatherCalendarsAndResourcesByResponsibles(Set<Integer> responsibleIDs, Set<Integer> baseCalendars, 
			Map<Integer, Integer> resourceToResponsibleMap, Map<Integer, Integer> responsibleToCalendarMap){
		LOGGER.debug("Number of responsibles found " + responsibleIDs.size());
		List<TResourceBean> resourceBeans = ResourceBL.loadByPersonsIDs(responsibleIDs);
		TCalendarBean defaultCalendar = CalendarBL.loadDefaultCalendar();
		if(resourceBeans!=null){
			LOGGER.debug("Number of person resources found " + resourceBeans.size());
			for(TResourceBean resourceBean:resourceBeans){
				Integer resourceID = resourceBean.getObjectID();
				Integer personID = resourceBean.getPerson();
				resourceToResponsibleMap.put(resourceID, personID);
				Integer calendar = resourceBean.getCalendar();
				if(calendar==null && defaultCalendar!=null){
					calendar = defaultCalendar.getObjectID();
				}
				if(baseCalendars!=null){
					baseCalendars.add(calendar);
				}
				responsibleToCalendarMap.put(personID, calendar);
			}
		}
	}
	
	/**
	 * Result is keyed by calendar ID. Recurring exceptions are appended into the variable list
	 * returned by the DAO, so that list is modified.
	 */
	public static Map<Integer, List<CalendarPeriod>> getCalendarExceptionsPeriodMap(Set<Integer> calendarIDs, Date minStartDate, Date maxEndDate) { 
		LocalDate localStart = DateConversionUtil.dateToLocalDate(minStartDate);
		LocalDate localEnd = DateConversionUtil.dateToLocalDate(maxEndDate);

		List<TCalendarExceptionBean> variableBaseExceptions = loadVariableCalendarsBaseExceptionsForPeriod(calendarIDs, minStartDate, maxEndDate);
		List<TCalendarExceptionBean> recurringBaseExceptions = loadRecurringCalendarsBaseExceptions(calendarIDs);

		List<TCalendarExceptionBean> baseExceptions = variableBaseExceptions;
		if (baseExceptions == null) {
			baseExceptions = new ArrayList<>();
		}
		LOGGER.debug("Number of variable calendar exceptions found " + baseExceptions.size());
		if (recurringBaseExceptions != null) {
			LOGGER.debug("Number of fixed calendar exceptions found " + recurringBaseExceptions.size());
			baseExceptions.addAll(recurringBaseExceptions);
		}
		return getCalendarExceptionPeriodMap(baseExceptions, null, localStart, localEnd, false);
	}
	
	/**
	 * With resourceException true, each exception's resource is translated to its responsible
	 * person through resourceToResponsibleMap, and exceptions whose resource is not mapped are
	 * dropped. Otherwise the key is the exception's calendar, and exceptions without one are
	 * dropped. A key can end up with an empty list when its exceptions fall outside the interval,
	 * since the list is created before the empty result is added.
	 */
	public static Map<Integer, List<CalendarPeriod>> getCalendarExceptionPeriodMap(
			List<TCalendarExceptionBean> calendarExceptions, Map<Integer, Integer> resourceToResponsibleMap, 
			LocalDate itemStart, LocalDate itemEnd, boolean resourceException) {
		Map<Integer, List<CalendarPeriod>> calendarExceptionMap = new HashMap<Integer, List<CalendarPeriod>>();

		if(calendarExceptions!=null){
			for(TCalendarExceptionBean calendarExceptionBean:calendarExceptions){
				List<CalendarPeriod> calendarPeriod = getCalendarPeriod(calendarExceptionBean, itemStart, itemEnd);
				if(calendarPeriod!=null){
					Integer key = null;
					if (resourceException) {
						key = calendarExceptionBean.getResource();
						if(key!=null){
							key = resourceToResponsibleMap.get(key);
						}
					} else {
						key = calendarExceptionBean.getCalendar();
					}
					if(key!=null){
						List<CalendarPeriod> exceptionPeriods = calendarExceptionMap.get(key);
						if(exceptionPeriods==null){
							exceptionPeriods = new ArrayList<CalendarPeriod>();
							calendarExceptionMap.put(key, exceptionPeriods);
						}
						exceptionPeriods.addAll(calendarPeriod);
					}
				}
			}
		}
		return calendarExceptionMap;
	}
	
	/**
	 * An exception with a null or unknown type code defaults to free and year-dependent.
	 */
	private static List<CalendarPeriod> getCalendarPeriod(TCalendarExceptionBean calendarExceptionBean, LocalDate itemStart, LocalDate itemEnd){
		boolean isFree = true;
		boolean isYearDependent = true;
		Integer type = calendarExceptionBean.getExceptionType();
		if(type!=null){
			EXCEPTION_TYPE exceptionType = EXCEPTION_TYPE.valueOf(type);
			if(exceptionType!=null){
				isFree = exceptionType.isFree();
				isYearDependent = exceptionType.isYearDependent();
			}
		}
		Date exceptionStartDate = calendarExceptionBean.getStartDate();
		Date exceptionEndDate = calendarExceptionBean.getEndDate();
		return getCalenderExeptionPeriod(exceptionStartDate, exceptionEndDate, isFree, isYearDependent, itemStart, itemEnd);
	}
	
	/**
	 * A null start yields no periods; a null end makes it a single-day exception. Hours are set
	 * only for a same-day exception whose start and end both have a non-midnight time with start
	 * before end. Example: 09:00 to 13:30 gives 16200 seconds / 3600 = 4.5 hours. An exception
	 * starting at 00:00 gets no hours even if it ends at noon, and without hours the period is
	 * treated by day.
	 */
	private static List<CalendarPeriod> getCalenderExeptionPeriod(Date exceptionStartDate, Date exceptionEndDate, boolean isFree, boolean isYearDependent, 
			LocalDate itemStart, LocalDate itemEnd) {
		List<CalendarPeriod> calendarPeriods = new ArrayList<CalendarPeriod>();
		if (exceptionStartDate == null) {
			return calendarPeriods;
		}
		if(exceptionEndDate==null){
			exceptionEndDate = exceptionStartDate;
		}
		LocalDate exceptionDateStart = DateConversionUtil.dateToLocalDate(exceptionStartDate);
		LocalDate exceptionDateEnd = DateConversionUtil.dateToLocalDate(exceptionEndDate);
		LocalTime exceptionTimeStart = DateConversionUtil.dateToLocalTime(exceptionStartDate);
		LocalTime exceptionTimeEnd = DateConversionUtil.dateToLocalTime(exceptionEndDate);
		Double hoursAsDouble = null;
		if(hasTime(exceptionTimeStart) && hasTime(exceptionTimeEnd) && exceptionTimeStart.isBefore(exceptionTimeEnd) &&
				exceptionDateStart.equals(exceptionDateEnd)) {
			//vacation for part of the day as start/end times
			Duration dur = Duration.between(exceptionTimeStart, exceptionTimeEnd);
			hoursAsDouble = dur.getSeconds()/3600.0;
		}
		// A yearly exception is placed into each year from itemStart's year while its start is
		// before itemEnd; each copy is clipped, and copies outside the interval are dropped. For
		// example, a January exception with an interval from March of year Y to February of Y+1
		// yields only the Y+1 copy. itemEnd must be non-null here, since isBefore(null) throws a
		// NullPointerException.
		if(!isYearDependent){
			Integer startYear = itemStart.getYear();
			exceptionDateStart = exceptionDateStart.withYear(startYear);
			exceptionDateEnd = exceptionDateEnd.withYear(startYear);
			while(exceptionDateStart.isBefore(itemEnd)){
				exceptionDateStart = exceptionDateStart.withYear(startYear);
				exceptionDateEnd = exceptionDateEnd.withYear(startYear);
				CalendarPeriod calendarPeriod = cutExceptionWitinInterval(exceptionDateStart, exceptionDateEnd, itemStart, itemEnd, hoursAsDouble, isFree);
				if(calendarPeriod!=null){
					calendarPeriods.add(calendarPeriod);
				}
			    startYear++;
			}
		}else{
			CalendarPeriod calendarPeriod = cutExceptionWitinInterval(exceptionDateStart, exceptionDateEnd, itemStart, itemEnd, hoursAsDouble, isFree);
			if(calendarPeriod!=null){
				calendarPeriods.add(calendarPeriod);
			}
		}
		return calendarPeriods;
	}
	
	private static CalendarPeriod cutExceptionWitinInterval(LocalDate exceptionDateStart, LocalDate exceptionDateEnd, LocalDate itemStart,
			LocalDate itemEnd, Double hoursAsDouble, boolean isFree) {
		// Returns null when the exception and the interval share no day; a null itemEnd means the
		// interval has no end.
		if((itemEnd!=null && exceptionDateStart.isAfter(itemEnd)) || exceptionDateEnd.isBefore(itemStart)){ //itemEnd=null if no due date
			return null;
		}else{
			LocalDate startFreePeriod = null;
			// Clamps the exception to the interval. Example: exception from day 5 to day 10 with
			// interval day 7 to day 20 gives a period from day 7 to day 10. Hours are copied
			// unchanged even when days are cut off.
			if(exceptionDateStart.isBefore(itemStart)){
				startFreePeriod = itemStart;
			}else{
				startFreePeriod = exceptionDateStart;
			}
			LocalDate endFreePeriod = null;
			if(itemEnd!=null && exceptionDateEnd.isAfter(itemEnd)){ //itemEnd=null if no due date
				endFreePeriod = itemEnd;
			}else{	
				endFreePeriod = exceptionDateEnd;
			}
			CalendarPeriod calendarPeriod = new CalendarPeriod(startFreePeriod, endFreePeriod, isFree);
			calendarPeriod.setHours(hoursAsDouble);
			return calendarPeriod;
		}
	}
	
	/**
	 * Only hours and minutes count, so 00:00:30 is treated as having no time; null also counts as
	 * no time.
	 */
	private static boolean hasTime(LocalTime localTime) {
		if (localTime != null) {
			if (localTime.getHour() != 0 || localTime.getMinute() != 0) {//till minutes precision only
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Flat variant of getCalendarExceptionPeriodMap: all periods in one list, with no grouping by
	 * calendar or person.
	 */
	private static List<CalendarPeriod> getCalendarExceptionPeriods(
			List<TCalendarExceptionBean> calendarExceptions, LocalDate itemStart, LocalDate itemEnd) {
		List<CalendarPeriod> exceptionPeriods = new ArrayList<CalendarPeriod>();

		if(calendarExceptions!=null){
			for(TCalendarExceptionBean calendarExceptionBean:calendarExceptions){
				List<CalendarPeriod> calendarPeriod = getCalendarPeriod(calendarExceptionBean, itemStart, itemEnd);
				if(calendarPeriod!=null){
					exceptionPeriods.addAll(calendarPeriod);
				}
			}
		}
		return exceptionPeriods;
	}
	
	/**
	 * Combines the calendar's variable and recurring exceptions, then appends the resource's own
	 * exceptions when resourceID is given. All are clipped to start..end. If end is null, one year
	 * after start is used for clipping, while the null end itself is passed to the DAO loaders
	 * unchanged.
	 */
	public static List<CalendarPeriod> getAllExceptions(Integer calendarID, Integer resourceID,
			Date start, Date end) {
		// Get base calendar variable exception periods
		List<TCalendarExceptionBean> variableBaseExceptions = loadVariableCalendarsBaseExceptionsForPeriod(calendarID, start, end);
		// Get base calendar fixed exception periods
		List<TCalendarExceptionBean> recurringBaseExceptions = loadRecurringCalendarBaseExceptions(calendarID);
		List<TCalendarExceptionBean> baseExceptions = variableBaseExceptions;
		if(baseExceptions==null){
			baseExceptions = new ArrayList<TCalendarExceptionBean>();
		}
		LOGGER.debug("Number of variable calendar exceptions found " + baseExceptions.size());
		if(recurringBaseExceptions!=null){
			LOGGER.debug("Number of fixed calendar exceptions found " + recurringBaseExceptions.size());
			baseExceptions.addAll(recurringBaseExceptions);
		}
		
		LocalDate localStart = DateConversionUtil.dateToLocalDate(start);
		LocalDate localEnd = null;
		if(end!=null) {
			localEnd = DateConversionUtil.dateToLocalDate(end);
		}else {
			localEnd = localStart.plusYears(1);
		}
		List<CalendarPeriod> exceptionPeriods = getCalendarExceptionPeriods(baseExceptions, localStart, localEnd);

		if(resourceID!=null){
			List<TCalendarExceptionBean> resourceExceptions = loadByResourceIDForPeriod(resourceID, start, end);
			exceptionPeriods.addAll(getCalendarExceptionPeriods(resourceExceptions, localStart, localEnd));
		}
		return exceptionPeriods;
	}
	
	/**
	 * Merges a calendar's periods with a responsible person's periods. If the person has none, the
	 * calendar's list is returned as stored in the map, not copied, so callers must not change it.
	 * Otherwise a new list is built, leaving both map lists unchanged. It returns null when
	 * neither has periods, and responsibleExceptionPeriodsMap must be non-null.
	 */
	public static List<CalendarPeriod> getCalendarExceptionList(Integer calendarID, 
			Map<Integer, List<CalendarPeriod>> calendarExceptionPeriodsMap,
			Integer responsibleID, Map<Integer, List<CalendarPeriod>> responsibleExceptionPeriodsMap) {
		List<CalendarPeriod> calendarExceptionsList = null;
		if(calendarID!=null){
			calendarExceptionsList = calendarExceptionPeriodsMap.get(calendarID);
		}
		List<CalendarPeriod> resourceExceptionsList = responsibleExceptionPeriodsMap.get(responsibleID);
		if(resourceExceptionsList!=null){
			if(calendarExceptionsList==null){
				calendarExceptionsList = new ArrayList<CalendarPeriod>();
			}else{
				calendarExceptionsList = new ArrayList<CalendarPeriod>(calendarExceptionsList);
			}
			calendarExceptionsList.addAll(resourceExceptionsList);
		}
		return calendarExceptionsList;
	}
	
	/**
	 * Replaces the year of each start and end date in place; only a LocalDate is converted back,
	 * so any time of day in the stored dates is not passed on.
	 */
	private static void updateRecurringExceptionsYear(List<TCalendarExceptionBean> exceptions, int year) {
		if (exceptions != null && !exceptions.isEmpty()) {
			exceptions.forEach(e -> {
				Date startDate = e.getStartDate();
				if (startDate != null) {
					LocalDate updatedStart = DateConversionUtil.dateToLocalDate(startDate).withYear(year);
					e.setStartDate(DateConversionUtil.localDateToDate(updatedStart));
				}
				Date endDate = e.getEndDate();
				if (endDate != null) {
					LocalDate updatedEndDate = DateConversionUtil.dateToLocalDate(endDate).withYear(year);
					e.setEndDate(DateConversionUtil.localDateToDate(updatedEndDate));
				}
			});
		}
	}
}
