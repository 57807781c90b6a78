package com.pribevan.track.resourceCalendar.itemDuration;

import com.pribevan.track.admin.customize.category.filter.execute.FilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.recurrence.DateConversionUtil;
import com.pribevan.track.resourceCalendar.CalendarBL;
import com.pribevan.track.resourceCalendar.CalendarExceptionBL;
import com.pribevan.track.resourceCalendar.ResourceBL;
import com.pribevan.track.resourceCalendar.ResourceCalendarBL;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.Torque;

/**
 * Calculate item duration based on period, responsible and calendar
 */
public class ItemDurationBL {
	private static final Logger LOGGER = LogManager.getLogger(ItemDurationBL.class);
	/**
	 * Tolerance shared by the equality check and by the "has a fraction" test in isDirtyDuration.
	 */
	private static double epsilon = 0.01;
	
	public static boolean isEqualWithTolerance(Double storedDuration, Double matchedDuration) {
		if (storedDuration == null || matchedDuration == null) {
			return false;
		}
		// Strictly less than 0.01, e.g. 2.005 and 2.0 are equal, 2.02 and 2.0 are not. Null on
		// either side gives false, even when both are null.
		return Math.abs(storedDuration.doubleValue() - matchedDuration.doubleValue()) < epsilon;
	}
	
	/**
	 * Whether a duration is dirty:
	 * - if they differ by one or more it is dirty
	 * - with the same integer part it is dirty if exactly one of them has a fraction
	 * - with different integer parts it is dirty unless exactly one of them has a fraction
	 * @param computedDuration
	 * @param storedDuration
	 * @return
	 */
	public static boolean isDirtyDuration(Double computedDuration, Double storedDuration) {
		if (computedDuration != null && storedDuration != null) {
			// A difference of a whole day or more is always dirty, e.g. 3.0 vs 4.0.
			if (Math.abs(computedDuration.doubleValue() - storedDuration.doubleValue()) >= 1) {
				return true;
			}
			int iPartComputedDuration = (int) computedDuration.doubleValue();
			int iPartStoredDuration = (int) storedDuration.doubleValue();
			double fPartComputedDuration = computedDuration - iPartComputedDuration; 
			double fPartStoredDuration = storedDuration - iPartStoredDuration; 
			// A fraction below epsilon counts as none, so 3.005 is whole. Examples: 3.0 vs 3.5 is
			// dirty (same integer part, one fraction); 3.5 vs 4.0 is not (neighbouring days, half
			// day on one side); 3.2 vs 4.1 is dirty (both have fractions); 3.0 vs 3.0 is not.
			boolean oneAndOnlyOneFraction = (fPartComputedDuration < epsilon) ^ (fPartStoredDuration < epsilon);
			boolean iPartSame = (iPartComputedDuration == iPartStoredDuration);
			if (iPartSame) {
				//there should be no fraction which is not 0
				if (oneAndOnlyOneFraction) {
					return true;
				}
				return false;
			} else {
				//one of the computed duration and the stored duration should have fraction which is 0
				if (oneAndOnlyOneFraction) {
					return false;
				} else {
					return true;
				}
			}
		} else {
			//for this case is not possible to say whether the stored duration needs sync
			return false;
		}
	}
	/**
	 * @param itemStartDate
	 * @param itemEndDate it is included
	 * @param personID Used to determine the calendar/resource 
	 * and from resource the hours per day and free weekdays. If not a resource the default calendar
	 * is used instead the resource calendar
	 * @return
	 */
	public static Double getDuration(Date itemStartDate, Date itemEndDate, Integer personID) {
		if (itemStartDate == null || itemEndDate == null) {
			return null;
		}
		/**
		 * Unify times to 00:00:00 for daily loop comparison
		 */
		LocalDate itemStart = DateConversionUtil.dateToLocalDate(itemStartDate);
		LocalDate itemEnd = DateConversionUtil.dateToLocalDate(itemEndDate);
		TResourceBean resourceBean = ResourceBL.loadByPersonID(personID);
		// The free weekdays and ID are read from the result without a null check, so a calendar
		// must always come back.
		TCalendarBean calendarBean = getCalendarBean(resourceBean, personID);
		Set<Integer> freeWeekDays = ResourceCalendarBL.getWeekFreeDaysSet(calendarBean.getFreeWeekdays());
		Integer calendarID = calendarBean.getObjectID();
		Integer resourceID = null;
		if (resourceBean!=null) {
			resourceID = resourceBean.getObjectID();
		}
		// Exceptions are loaded for the original Date values and passed on unclipped; entries
		// outside [itemStart, itemEnd] do not change the count.
		List<CalendarPeriod> exceptionPeriods = CalendarExceptionBL.getAllExceptions(calendarID, resourceID, itemStartDate, itemEndDate);
		Double hoursPerWorkday = getHoursPerWorkday(personID);
		//get map of exceptions (free days) based on resource and calendar (including the default one)
		Map<LocalDate, FreeHours> freeDays = mergeFreeDays(exceptionPeriods, itemStart, itemEnd, freeWeekDays);
		return countDuration(itemStart, itemEnd, freeDays, hoursPerWorkday);
	}
	
	/**
	 * Get the item end date based on the responsible, start date and duration
	 * First the estimated period containing the working days is calculated from the
	 * duration, then loop till the duration is reached
	 * @param itemStartDate
	 * @param duration: work days
	 * @param personID
	 * @return 
	 */
	public static Date getEndDate(Date itemStartDate, double duration, Integer personID) {
		// Zero duration has no end date; callers get null.
		if (Double.compare(duration, 0.0)==0) {
			return null;
		}
		/**
		 * Unify times to 00:00:00 for daily loop comparison 
		 */
		LocalDate itemStart = DateConversionUtil.dateToLocalDate(itemStartDate);
		LocalDate itemEnd=itemStart;
		if (itemStart!=null) {
			TResourceBean resourceBean = ResourceBL.loadByPersonID(personID);
			TCalendarBean calendarBean = getCalendarBean(resourceBean, personID);
			Set<Integer> freeWeekDays = ResourceCalendarBL.getWeekFreeDaysSet(calendarBean.getFreeWeekdays());
			Integer calendarID = calendarBean.getObjectID();
			Integer resourceID = null;
			if (resourceBean!=null) {
				resourceID = resourceBean.getObjectID();
			}
			// No upper bound: all exceptions from the start on are loaded once, so every later
			// re-merge can reuse the same list.
			List<CalendarPeriod> exceptionPeriods = CalendarExceptionBL.getAllExceptions(calendarID, resourceID, itemStartDate, null);
			Double hoursPerWorkday = getHoursPerWorkday(personID);
			//add the working days + 2 free days for each 5 working days
			//to the end date to have enough data for the limit-loop below
			LocalDate periodEnd = itemEnd.plusDays((int)duration+((int)duration*2)/5);
			Map<LocalDate, FreeHours> freeDays = mergeFreeDays(exceptionPeriods, itemStart, periodEnd, freeWeekDays);
			double workDays = 0;
			// Counting starts on the start day itself and the end date is inclusive: duration 1 on
			// a working day returns the start date. A negative duration skips the loop and returns
			// the start date.
			while (workDays<duration) {
					if (freeDays.containsKey(itemEnd)) {
						//the date is free: subtract the free hours from 1 working day
						FreeHours freeHours = freeDays.get(itemEnd);
						if (freeHours != null) {
							boolean hourIsFree = freeHours.isFree();
							Double hours = freeHours.getHours();
							if (hours != null) {//interpreted as working
								double dayPart = (double)hours.doubleValue()/hoursPerWorkday.doubleValue();
								if (hourIsFree) {
									workDays = workDays + (1-dayPart);
								} else {
									workDays = workDays + dayPart;
								}
							}
						}
					} else {
						//regular working day
						workDays++;
					}
					// A day whose part crosses the duration still ends on that day, e.g. 7.5
					// counted plus a full day gives 8.5 >= 8 and returns this date.
					if (workDays >= duration) {
						//we own the working day until the end
						return DateConversionUtil.localDateToDate(itemEnd);
					}
					//add only one day per time
					itemEnd = itemEnd.plusDays(1);
					if (itemEnd.isAfter(periodEnd)) {
						//the estimated period is exhausted: extend it for the remaining working days
						int remainingDays = (int)(duration-workDays);
						// Extend from the current day by the whole remaining days plus two per
						// five. With less than one day left this is zero, so the range covers just
						// the current day and the map is rebuilt for each further day. The new map
						// replaces the old one, which works because the loop only moves forward.
						periodEnd = itemEnd.plusDays(remainingDays+(remainingDays*2)/5);
						freeDays = mergeFreeDays(exceptionPeriods, itemEnd, periodEnd, freeWeekDays);
					}
			}
		}
		return DateConversionUtil.localDateToDate(itemEnd);
	}
	/**
	 * Loads the duration and the top down duration maps
	 * @param workItemBeans
	 * @param durationMap
	 * @param topDownDurationMap
	 * @param forceDuration
	 * @param onlyFutureDuration the duration is taken from today instead of
	 * between the start and end date of the item
	 */
	public static void loadDurationMaps(List<TWorkItemBean> workItemBeans,
			Map<Integer, Double> durationMap,
			Map<Integer, Double> topDownDurationMap,
			boolean forceDuration, boolean onlyFutureDuration) {
		if (workItemBeans!=null) {
			List<TWorkItemBean> itemsWithDatesAndDuration = new ArrayList<TWorkItemBean>();
			Set<Integer> responsibles = new HashSet<Integer>();
			Date minStartDate = null;
			Date maxEndDate = null; 
			for (TWorkItemBean workItemBean : workItemBeans) {
				Date startDate = workItemBean.getStartDate();
				Date endDate = workItemBean.getEndDate();
				Double duration = workItemBean.getDuration();
				Date topDownStartDate = workItemBean.getTopDownStartDate();
				Date topDownEndDate = workItemBean.getTopDownEndDate();
				Double topDownDuration = workItemBean.getTopDownDuration();
				boolean hasAllDurationFields = false; 
				if (durationMap!=null) {
					// forceDuration also takes items whose stored duration is null. An item
					// qualifies if either date pair does, and the overall min/max covers both
					// pairs.
					if (startDate!=null && endDate!=null && (forceDuration || duration!=null)) {
						hasAllDurationFields = true;
						minStartDate = getMinMaxDate(minStartDate, startDate, true);
						maxEndDate = getMinMaxDate(maxEndDate, endDate, false);
					}
				}
				if (topDownDurationMap!=null) {
					if (topDownStartDate!=null && topDownEndDate!=null && (forceDuration || topDownDuration!=null)) {
						hasAllDurationFields = true;
						minStartDate = getMinMaxDate(minStartDate, topDownStartDate, true);
						maxEndDate = getMinMaxDate(maxEndDate, topDownEndDate, false);
					}
				}
				if (hasAllDurationFields) {
					itemsWithDatesAndDuration.add(workItemBean);
					Integer responsibleID = workItemBean.getResponsibleID();
					if (responsibleID!=null) {
						responsibles.add(responsibleID);
					}
				}
			}
			if (maxEndDate!=null) {
				/**
				 * 1 more day 
				 */
				LocalDate maxLocalEndDate = DateConversionUtil.dateToLocalDate(maxEndDate);
				// The range used for loading exceptions reaches one day past the latest end date.
				maxLocalEndDate = maxLocalEndDate.plusDays(1);
				maxEndDate = DateConversionUtil.localDateToDate(maxLocalEndDate);
			}
			LOGGER.debug("Items with dates: "+itemsWithDatesAndDuration.size()+
					" earliest start date "+minStartDate+ " latest end date "+maxEndDate);
			// Without any responsible nothing is computed and both maps stay as passed in, even if
			// items have dates.
			if (!responsibles.isEmpty()) {
				Map<Integer, Double> hoursPerWorkdayMap = getHoursPerWorkdayMap(new ArrayList<Integer>(responsibles));
				Set<Integer> baseCalendars = new HashSet<Integer>();
				//which responsible(person or group) is in which calendar
				Map <Integer, Integer> responsibleToCalendarMap = new  HashMap<Integer, Integer>();
				//the exception periods intersecting the current result set of work items for
				//responsibles
				Map<Integer, List<CalendarPeriod>> responsibleExceptionPeriodsMap = CalendarExceptionBL.getResourceExceptionsPeriodMap(responsibles, minStartDate, maxEndDate, baseCalendars, responsibleToCalendarMap);
				//the exception periods for the calendars
				Map<Integer, List<CalendarPeriod>> calendarExceptionPeriodsMap = CalendarExceptionBL.getCalendarExceptionsPeriodMap(baseCalendars, minStartDate, maxEndDate);
				//the work free days for calendars
				Map<Integer, Set<Integer>> calendarToFreeWeekdays = CalendarBL.getWeekFreeDaysForCalendar(baseCalendars);
				loadDurationMaps(itemsWithDatesAndDuration, responsibleToCalendarMap, 
						calendarToFreeWeekdays, calendarExceptionPeriodsMap, 
						responsibleExceptionPeriodsMap, hoursPerWorkdayMap, onlyFutureDuration,
						durationMap, topDownDurationMap);
			}
		}
	}

	private static void loadDurationMaps(List<TWorkItemBean> itemsWithDatesAndDuration,
			Map<Integer, Integer> responsibleToCalendarMap, Map<Integer, Set<Integer>> calendarToFreeWeekdays,
			Map<Integer, List<CalendarPeriod>> calendarExceptionPeriodsMap,
			Map<Integer, List<CalendarPeriod>> responsibleExceptionPeriodsMap,
			Map<Integer, Double> hoursPerWorkdayMap, boolean onlyFutureDuration,
			Map<Integer, Double> durationMap,
			Map<Integer, Double> topDownDurationMap) {
		for (TWorkItemBean workItemBean : itemsWithDatesAndDuration) {
			Integer itemID = workItemBean.getObjectID();
			Date startDate = workItemBean.getStartDate();
			Date endDate = workItemBean.getEndDate();
			Date topDownStartDate = workItemBean.getTopDownStartDate();
			Date topDownEndDate = workItemBean.getTopDownEndDate();
			Integer responsibleID = workItemBean.getResponsibleID();
			// An item without a responsible, or with one missing from the map, gets no calendar
			// ID, hence no free weekdays and null hours per workday.
			Integer calendarID = responsibleToCalendarMap.get(responsibleID);
			Set<Integer> freeWeekDays = calendarToFreeWeekdays.get(calendarID);
			//the exceptions for the calendar + the diffs of resource
			List<CalendarPeriod> calendarExceptionsList = CalendarExceptionBL.getCalendarExceptionList(calendarID, calendarExceptionPeriodsMap, responsibleID, responsibleExceptionPeriodsMap);
			//get hours per workday
			Double hoursPerWorkday = hoursPerWorkdayMap.get(responsibleID);
			// Computed whenever both dates are set, even if the stored duration is null and
			// forceDuration is false, provided the other pair qualified the item.
			if (startDate!=null && endDate!=null && durationMap!=null) {
				Double computedDuration = computeDuration(itemID, startDate, endDate, 
						calendarExceptionsList, freeWeekDays, hoursPerWorkday, onlyFutureDuration);
				durationMap.put(itemID, computedDuration);
				if (LOGGER.isDebugEnabled() && computedDuration!=null && computedDuration.doubleValue()==0) {
					LOGGER.debug("Computed duration for item "+itemID +
							" is "+computedDuration+" probably it falls entirely on non working days. " +
									"It falls back to 1 day");
				}
			}
			if (topDownStartDate!=null && topDownEndDate!=null && topDownDurationMap!=null) {
				Double computedTopDownDuration = computeDuration(itemID, topDownStartDate, topDownEndDate, 
						calendarExceptionsList, freeWeekDays, hoursPerWorkday, onlyFutureDuration);
				topDownDurationMap.put(itemID, computedTopDownDuration);
				if (LOGGER.isDebugEnabled() && computedTopDownDuration!=null && computedTopDownDuration.doubleValue()==0) {
					LOGGER.debug("Computed top down duration for item "+itemID +
							" is "+computedTopDownDuration+" probably it falls entirely on non working days. " +
									"It falls back to 1 day");
				}
			}
		}
	}

	private static Double computeDuration(Integer itemID, Date startDate, Date endDate,
			List<CalendarPeriod> calendarExceptionsList,
			Set<Integer> freeWeekDays,
			Double hoursPerWorkday,
			boolean onlyFutureDuration) {
		if (startDate==null || endDate==null) {
			return null;
		}
		LocalDate itemLocalStart = DateConversionUtil.dateToLocalDate(startDate);
		LocalDate itemLocalEnd = DateConversionUtil.dateToLocalDate(endDate);
		if (onlyFutureDuration) {
			//use today instead of the start date
			LocalDate localDateNow = LocalDate.now();
			// Today replaces the start only when it lies strictly inside the range, e.g. start
			// Monday, end Friday, today Wednesday counts Wednesday to Friday. On the start or end
			// day itself, or outside the range, the full range is counted.
			if (localDateNow.isAfter(itemLocalStart) && localDateNow.isBefore(itemLocalEnd)) {
				LOGGER.debug("Item "+itemID+" compute duration from today instead of "+itemLocalStart+" till "+itemLocalEnd);
				itemLocalStart = localDateNow;
			}
		}
		//keep only the exceptions which fall totally or partially into the
		//period between itemStart and itemEnd, truncated to this period
		List<CalendarPeriod> filteredCalendarPeriods = filterCalenderExeptionPeriod(calendarExceptionsList, itemLocalStart, itemLocalEnd);
		//get map of exceptions (free days) based on resource and calendar (including the default one)
		Map<LocalDate, FreeHours> freeDays = mergeFreeDays(filteredCalendarPeriods, itemLocalStart, itemLocalEnd, freeWeekDays);
		return countDuration(itemLocalStart, itemLocalEnd, freeDays, hoursPerWorkday);
		
	}
	/**
	 * Get the earlier (min) or later (!min) of the actual limit date and the current date
	 * @param actualLimitDate
	 * @param currentDate
	 * @param min
	 * @return
	 */
	public static Date getMinMaxDate(Date actualLimitDate, Date currentDate, boolean min) {
		// currentDate must not be null once a limit exists; on a tie the existing limit is kept.
		if (actualLimitDate==null) {
			return currentDate;
		}
		if ((min && currentDate.before(actualLimitDate)) ||
				(!min && currentDate.after(actualLimitDate))) {
			return currentDate;
		} else {
			return actualLimitDate;
		}
	}
	
	/**
	 * Return the calendar exceptions which intersect the actual start date - actual end date
	 * @param calendarPeriods
	 * @param itemStart
	 * @param itemEnd
	 * @return
	 */
	public static List<CalendarPeriod>  filterCalenderExeptionPeriod(List<CalendarPeriod> calendarPeriods, LocalDate itemStart, LocalDate itemEnd) {
		List<CalendarPeriod> filteredCalendarPeriods = new LinkedList<CalendarPeriod>(); 
		if (calendarPeriods!=null) {
			for (CalendarPeriod calendarPeriod : calendarPeriods) {
				LocalDate startDate = calendarPeriod.getStart();
				LocalDate endDate = calendarPeriod.getEnd();
				// A null itemEnd leaves the range open at the end. Example: a period from day 1 to
				// 10 with an item from day 5 to 7 becomes 5 to 7 and keeps its free flag and
				// hours. Start and end of each period must be non-null.
				if ((itemEnd!=null && startDate.isAfter(itemEnd)) ||
						(endDate.isBefore(itemStart))) {
						//the period is outside of the item range, exclude it
						continue;	
				} else {
					//the period intercepts the range: cut pieces out until the start and end date if necessary
					LocalDate startFreePeriod = null;
					if (startDate.isBefore(itemStart)) {
						//period before item range: truncate the period until the item start
						startFreePeriod = itemStart;
					} else {
						//period starting in the actual range
						startFreePeriod = startDate;
					}
					LocalDate endFreePeriod = null;
					if (itemEnd!=null && endDate.isAfter(itemEnd)) {
						//period after item range: truncate the period until the item end
						endFreePeriod = itemEnd;
					} else {
						//period ending in the actual range
						endFreePeriod = endDate;
					}
					CalendarPeriod filteredCalenderPeriod = new CalendarPeriod(startFreePeriod, endFreePeriod, calendarPeriod.isFree());
					filteredCalenderPeriod.setHours(calendarPeriod.getHours());
					filteredCalendarPeriods.add(filteredCalenderPeriod);
				}
			}
		}
		return filteredCalendarPeriods;
	}

	/**
	 * Count the duration (in days) of an item
	 * @param itemStart
	 * @param itemEnd
	 * @param freeDays
	 * @param hoursPerWorkday
	 * @return
	 */
	private static double countDuration(LocalDate itemStart, LocalDate itemEnd, 
			Map<LocalDate, FreeHours> freeDays, Double hoursPerWorkday) {
		double duration = 0;
		// Both ends inclusive; a start after the end gives 0.
		for (LocalDate localDate=itemStart; !localDate.isAfter(itemEnd); localDate = localDate.plusDays(1)) {
			if (freeDays.containsKey(localDate)) {
				//the date is free
				FreeHours freeHours = freeDays.get(localDate);
				if (freeHours != null) {//maybe a workday with exempted hours
					boolean hourIsFree = freeHours.isFree();
					Double hours = freeHours.getHours();
					if (hours != null) {//interpreted as working
						// Part of a day from its hours: 2 free hours with 8 hours per workday adds
						// 1-0.25=0.75, and 2 working hours on a free day adds 0.25. A fully free
						// day (null value) adds nothing. hoursPerWorkday is read only here, so it
						// may be null only when no day carries hours.
						double dayPart = (double)hours.doubleValue()/hoursPerWorkday.doubleValue();
						if (hourIsFree) {
							duration = duration + (1-dayPart);
						} else {
							duration = duration + dayPart;
						}
					} 
				}
			} else {
				//regular working day
				duration++;
			}
		}
		return duration;
	}
	/**
	 * Get the hours per working day 
	 * @param personID
	 * @return
	 */
	private static Double getHoursPerWorkday(Integer personID) {
		TPersonBean personBean = LookupContainer.getPersonBean(personID);
		Double hoursPerWorkday = null;
		if (personBean!=null) {
			hoursPerWorkday = personBean.getHoursPerWorkDay();
		}
		if (hoursPerWorkday==null) {
			// An unknown person or no stored value defaults to 8 hours.
			hoursPerWorkday = new Double(8);
		}
		return hoursPerWorkday;
	}
	/**
	 * Get the map hours per working day for a list of personIDs 
	 * @param personIDs
	 * @return
	 */
	public static Map<Integer, Double> getHoursPerWorkdayMap(List<Integer> personIDs) {
		Map<Integer, Double> hoursPerWorkdayMap = new HashMap<Integer, Double>();
		if (personIDs!=null) {
			for (Integer personID : personIDs) {
				TPersonBean personBean = LookupContainer.getPersonBean(personID);
				// Every ID must resolve to a person bean; unlike getHoursPerWorkday this has no
				// null check.
				Double hoursPerWorkday = personBean.getHoursPerWorkDay();
				if (hoursPerWorkday==null) {
					hoursPerWorkday = new Double(8);
				}
				hoursPerWorkdayMap.put(personID, hoursPerWorkday);
			}
		}
		return hoursPerWorkdayMap;
	}
	/**
	 * Get the calendar based on person
	 * @param resourceBean
	 * @param personID
	 * @return
	 */
	private static TCalendarBean getCalendarBean(TResourceBean resourceBean, Integer personID) {
		TCalendarBean calendarBean = null;
		if (resourceBean!=null) {
			Integer resourceCalendar = resourceBean.getCalendar();
			if (resourceCalendar!=null) {
				calendarBean = CalendarBL.loadByPrimaryKey(resourceCalendar);
			} else {
				if (LOGGER.isDebugEnabled()) {
					String resourceTypeStr = null;
					Integer resourceType = resourceBean.getResourceType();
					if (resourceType!=null) {
						ResourceBL.ResourceType resourceTypeEnum = ResourceBL.ResourceType.valueOf(resourceType.intValue());
						if (resourceTypeEnum!=null) {
							resourceTypeStr = LocalizeUtil.getLocalizedTextFromApplicationResources(resourceTypeEnum.getLabelKey(), Locale.ENGLISH);
						} 
					}
					LOGGER.debug("No calendar is assigned to the resource "+ resourceBean.getName()+
							" of type "+resourceTypeStr);
				}
			} 
		} else {
			if (LOGGER.isDebugEnabled()) {
				//5: the responsible field
				LOGGER.debug("The person/group "+LookupContainer.getNotLocalizedLabelBeanLabel(Integer.valueOf(5), personID)+
						" is not a resource");
			}
		}
		// Callers read the result directly, so the default calendar has to load when the resource
		// has none.
		if (calendarBean==null) {
			LOGGER.debug("Fall back to default calendar");
			calendarBean = CalendarBL.loadDefaultCalendar();
		}
		return calendarBean;
	}
	
	/**
	 * Merge calendar exceptions and work week free days
	 * @param calendarPeriods
	 * @param itemStart
	 * @param itemEnd  it is included
	 * @param freeWeekDays
	 * @return a map with dates and hours per date or null for free date
	 */
	public static Map<LocalDate, FreeHours> mergeFreeDays(List<CalendarPeriod> calendarPeriods, 
			LocalDate itemStart, LocalDate itemEnd, Set<Integer> freeWeekDays) {
		//map with dates free and hours during a calendar day
		Map<LocalDate, FreeHours> freeDays = new HashMap<LocalDate, FreeHours>();
		//first fill the map with the free weekdays in [itemStart, itemEnd], apply the exceptions later
		for (LocalDate localDate=itemStart; !localDate.isAfter(itemEnd);localDate = localDate.plusDays(1)) {
			DayOfWeek dayOfWeek = localDate.getDayOfWeek();
			//if defined in the day of week free days set (1=Mon..7=Sun) add it to map
			if ((freeWeekDays!=null) && freeWeekDays.contains(dayOfWeek.getValue())) {
				freeDays.put(localDate, null);
			}
		}
		// Exceptions are applied after the weekday free days, so they override them. A working
		// exception without hours removes a free weekday; a free one marks the whole day. In the
		// map, no key means a regular workday, a null value a fully free day, and a FreeHours
		// value a day with free or working hours. calendarPeriods must not be null. Periods are
		// not clipped, so days outside the range may be added, and each counting loop reads only
		// its own range.
		for (CalendarPeriod calendarPeriod : calendarPeriods) {
			LocalDate periodStart = calendarPeriod.getStart();
			LocalDate periodEnd = calendarPeriod.getEnd();
			boolean isFree = calendarPeriod.isFree();
			Double hours = calendarPeriod.getHours();
			while(!periodStart.isAfter(periodEnd)) {
				if (hours==null) {
					if (isFree) {
						freeDays.put(periodStart, null);
					} else {
						//remove the free day: it becomes a regular workday
						freeDays.remove(periodStart);
					}
				} else {
					FreeHours previousFreeHours = freeDays.get(periodStart);
					FreeHours freeHours;
					// Hour exceptions with the same free flag on the same day add up, e.g. 2 and 3
					// free hours give 5. An entry with the other flag, or a whole-day entry, is
					// replaced by this one.
					if (previousFreeHours!=null && isFree==previousFreeHours.isFree()) {
						freeHours = new FreeHours(hours+previousFreeHours.getHours(), isFree);
					} else {
						freeHours = new FreeHours(hours, isFree);
					}
					freeDays.put(periodStart, freeHours);
				}
				periodStart = periodStart.plusDays(1);
			}
		}
		return freeDays;
	}
	
	/**
	 * calculate duration in days or end date
	 * @param depFieldIDTOFieldValue
	 * @param workItemID
	 * @param session
	 * @param locale
	 * @return
	 */
	public static String getCalculatedValues(Map<String, String> depFieldIDTOFieldValue, Integer workItemID,
			Map<String, Object> session, Locale locale) throws Exception, ItemLoaderException {
		
		// Keys are "f" plus the field ID, e.g. "f19" for the start date.
		final String prefix = "f";
		TWorkItemBean workItemBean = null;
		if (workItemID != null) {
			try {
				workItemBean = ItemBL.loadWorkItem(workItemID);
			} catch (ItemLoaderException e) {
				LOGGER.error(e);
				throw new ItemLoaderException(e.getMessage());
			}
		} else {
			// Without an item ID the item comes from the session's work item context, which must
			// be present.
			WorkItemContext workItemContext = (WorkItemContext) session.get("workItemContext");
			workItemBean = workItemContext.getWorkItemBean();
		}

		String startDateStr, endDateStr, topDownStartDateStr, topDownEndDateStr;

		Map<String, String> fieldsToReturn = new HashMap<String, String>();

		//field IDs: 6 responsible, 19 start date, 20 end date, 33 duration,
		//29 top down start date, 30 top down end date, 34 top down duration
		if (depFieldIDTOFieldValue.get(prefix + 6) != null) {
			// With the responsible in the request only end dates are derived, replacing any end
			// date sent; durations are never recomputed. A non-numeric duration here throws
			// NumberFormatException directly, while the other branch wraps it.
			Integer responsibleID = Integer.valueOf(depFieldIDTOFieldValue.get(prefix + 6));
			startDateStr = isFieldDefined(depFieldIDTOFieldValue, prefix + 19) ? depFieldIDTOFieldValue.get(prefix + 19) : null;
			Double duration = isFieldDefined(depFieldIDTOFieldValue, prefix + 33) ? Double.valueOf(depFieldIDTOFieldValue.get(prefix + 33)) : null;

			if (startDateStr != null && duration != null) {
				fieldsToReturn.put(prefix + 20, getNewEndDateFromStartDateStringAndDuration(startDateStr, duration, workItemBean, responsibleID, locale));
			}

			topDownStartDateStr = isFieldDefined(depFieldIDTOFieldValue, prefix + 29) ? depFieldIDTOFieldValue.get(prefix + 29) : null;
			Double topDownDuration = isFieldDefined(depFieldIDTOFieldValue, prefix + 34) ? Double.valueOf(depFieldIDTOFieldValue.get(prefix + 34)) : null;

			if (topDownStartDateStr != null && topDownDuration != null) {
				fieldsToReturn.put(prefix + 30, getNewEndDateFromStartDateStringAndDuration(topDownStartDateStr, topDownDuration, workItemBean, responsibleID, locale));
			}
		} else {
			// Without the responsible in the request the item's responsible is used. The end date
			// is derived only when none was sent, the duration whenever both dates were sent.
			startDateStr = isFieldDefined(depFieldIDTOFieldValue, prefix + 19) ? depFieldIDTOFieldValue.get(prefix + 19) : null;
			endDateStr = isFieldDefined(depFieldIDTOFieldValue, prefix + 20) ? depFieldIDTOFieldValue.get(prefix + 20) : null;
			Double duration = null;
			if (isFieldDefined(depFieldIDTOFieldValue, prefix + 33)) {
				try {
					duration = Double.parseDouble(depFieldIDTOFieldValue.get(prefix + 33));
				} catch (NumberFormatException e) {
					LOGGER.error(e);
					throw new Exception("Failed to convert duration!");
				}
			}

			if (startDateStr != null && duration != null && endDateStr == null) {
				fieldsToReturn.put(prefix + 20, getNewEndDateFromStartDateStringAndDuration(startDateStr, duration, workItemBean, workItemBean.getResponsibleID(), locale));
			}

			if (startDateStr != null && endDateStr != null) {
				// A date that fails to parse gives a null duration, which is returned as null
				// like an end date that cannot be derived.
				Double newDuration = getNewDurationFromStartAndEndDateString(startDateStr, endDateStr, workItemBean.getResponsibleID(), locale);
				fieldsToReturn.put(prefix + 33, newDuration != null ? String.valueOf(newDuration) : null);
			}

			topDownStartDateStr = isFieldDefined(depFieldIDTOFieldValue, prefix + 29) ? depFieldIDTOFieldValue.get(prefix + 29) : null;
			topDownEndDateStr = isFieldDefined(depFieldIDTOFieldValue, prefix + 30) ? depFieldIDTOFieldValue.get(prefix + 30) : null;
			Double topDownDuration = null;
			if (isFieldDefined(depFieldIDTOFieldValue, prefix + 34)) {
				try {
					topDownDuration = Double.parseDouble(depFieldIDTOFieldValue.get(prefix + 34));
				} catch (NumberFormatException e) {
					LOGGER.error(e);
					throw new Exception("Failed to convert topdown duration!");
				}
			}

			if (topDownStartDateStr != null && topDownDuration != null && topDownEndDateStr == null) {
				fieldsToReturn.put(prefix + 30, getNewEndDateFromStartDateStringAndDuration(topDownStartDateStr, topDownDuration, workItemBean, workItemBean.getResponsibleID(), locale));
			}

			if (topDownStartDateStr != null && topDownEndDateStr != null) {
				Double newTopDownDuration = getNewDurationFromStartAndEndDateString(topDownStartDateStr, topDownEndDateStr, workItemBean.getResponsibleID(), locale);
				fieldsToReturn.put(prefix + 34, newTopDownDuration != null ? String.valueOf(newTopDownDuration) : null);
			}
		}
		return ItemDurationJSON.encodeCalculatedValues(fieldsToReturn);
	}

	private static boolean isFieldDefined(Map<String, String> depFieldIDTOFieldValue, String key) {
		return depFieldIDTOFieldValue.get(key) != null && !"".equals(depFieldIDTOFieldValue.get(key));
	}

	private static String getNewEndDateFromStartDateStringAndDuration(String startDateStr, Double duration, TWorkItemBean workItemBean,
			Integer personID, Locale locale) {
		Date startDate = null;
		try {
			startDate = DateTimeUtils.getInstance().parseGUIDate(startDateStr, locale);
		} catch (Exception ex) {
			LOGGER.error("Failed to convert date string into date object: " + startDateStr + "\n" + ExceptionUtils.getStackTrace(ex));
		}
		if (startDate != null) {
			// The callers always pass a duration, so the item's stored duration is used only when
			// it is null.
			Double durationTmp = duration;
			if (durationTmp == null) {
				durationTmp = workItemBean.getDuration();
			}
			if (durationTmp != null) {
				Date newEndDate = ItemDurationBL.getEndDate(startDate, durationTmp, personID);
				if (newEndDate != null) {
					return DateTimeUtils.getInstance().formatGUIDate(newEndDate, locale);
				} else {
					// getEndDate returns null only for zero duration; that case yields a string of
					// two quote characters, while an unparsable date or a missing duration yields
					// null.
					return "\"\"";
				}
			} else {
				LOGGER.debug("The item's duration is null: " + workItemBean.getObjectID());
				return null;
			}
		}
		return null;
	}

	private static Double getNewDurationFromStartAndEndDateString(String startDateStr, String endDateStr, Integer personID, Locale locale) {
		Date startDate = null;
		Date endDate = null;

		try {
			startDate = DateTimeUtils.getInstance().parseGUIDate(startDateStr, locale);
		} catch (Exception ex) {
			LOGGER.error("Failed to parse date: " + startDateStr + "\n" + ExceptionUtils.getStackTrace(ex));
		}
		try {
			endDate = DateTimeUtils.getInstance().parseGUIDate(endDateStr, locale);
		} catch (Exception ex) {
			LOGGER.error("Failed to parse date: " + endDateStr + "\n" + ExceptionUtils.getStackTrace(ex));
		}
		if (startDate != null && endDate != null) {
			return ItemDurationBL.getDuration(startDate, endDate, personID);
		}
		return null;
	}
	
	public static void main(String[] argv) {
		// argv[0] is the home directory holding Torque.properties.
		String path = argv[0];
		System.out.println("RALRORIO_HOME is "+path);
		initTorque(path);
		Double duration = ItemDurationBL.getDuration(DateConversionUtil.localDateToDate(LocalDate.parse("2017-02-13")), DateConversionUtil.localDateToDate(LocalDate.parse("2017-02-24")), new Integer(1));
		System.out.println("Duration is "+duration);
		Date endDate = ItemDurationBL.getEndDate(DateConversionUtil.localDateToDate(LocalDate.parse("2017-02-13")), 8, 1);
		System.out.println("EndDate is "+endDate);
		TPersonBean personBean = LookupContainer.getPersonBean(1);
		try {
			List<TWorkItemBean> items = FilterExecuterFacade.getSavedFilterWorkItemBeans(-11, Locale.ENGLISH, 
					personBean, new LinkedList(), true, null, null);
			System.out.println("Items loaded "+items.size());
			long start = System.currentTimeMillis();
			Map<Integer, Double> durationMap = new HashMap<Integer, Double>();
			Map<Integer, Double> topDownDurationMap = new HashMap<Integer, Double>();
			ItemDurationBL.loadDurationMaps(items, durationMap, topDownDurationMap, false, false);
			long end = System.currentTimeMillis();
			System.out.println("Duration map "+(durationMap.size()+topDownDurationMap.size())+" in "+(end-start)+" ms");
		} catch (TooManyItemsToLoadException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialize Torque
	 * @param path
	 */
	private static void initTorque(String path) {
		// Load Torque.properties config file:
		PropertiesConfiguration tcfg = null;
		try {
			tcfg = new PropertiesConfiguration(path + File.separator
					+ "Torque.properties");
			//overwrite some paths:
			tcfg.setProperty("torque.applicationRoot", ".");
			tcfg.setProperty("torque.database.default", "track");
			tcfg.setProperty("torque.idbroker.clever.quantity", new Boolean(false));
			tcfg.setProperty("torque.idbroker.prefetch", new Boolean(false));
			tcfg.setProperty("torque.manager.useCache", new Boolean(true));
		} catch (ConfigurationException e1) {
			LOGGER.error(ExceptionUtils.getStackTrace(e1));
		}
		// Initialize Torque (and database connection):
		try  {
			Torque.init(tcfg);
		} catch(Exception e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		}
	}
}
