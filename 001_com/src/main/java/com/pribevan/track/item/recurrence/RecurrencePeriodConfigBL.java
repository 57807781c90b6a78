package com.pribevan.track.item.recurrence;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;
import com.pribevan.track.beans.TRecurrenceSchemaBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.RecurrencePeriodPropDAO;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.recurrence.RecurrenceEnums.MONTHLY_MODE;
import com.pribevan.track.item.recurrence.RecurrenceEnums.PERIOD_TYPE;
import com.pribevan.track.item.recurrence.RecurrenceEnums.SYMBOLIC_DAY;
import com.pribevan.track.item.recurrence.RecurrenceEnums.WEEK_OF_MONTH;
import com.pribevan.track.item.recurrence.period.DailyPeriod;
import com.pribevan.track.item.recurrence.period.IRecurrencePeriodBuilder;
import com.pribevan.track.item.recurrence.period.MonthlyPeriod;
import com.pribevan.track.item.recurrence.period.PeriodBuilderFactory;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;
import com.pribevan.track.item.recurrence.period.WeeklyPeriod;
import com.pribevan.track.item.recurrence.period.YearlyPeriod;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.IntegerStringBean;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The business logic class for recurrence period DB and session configuration
 */
public class RecurrencePeriodConfigBL {
	
	/**
	 * Obtained once when the class is loaded and shared by all static methods.
	 */
	private static RecurrencePeriodPropDAO recurrencePeriodPropDAO =  DAOFactory.getFactory().getRecurrencePeriodPropDAO();

	//DAILY mode params
	public static final String DAILY_WEEKDAYS_ONLY_PARAM = "weekdaysOnly";

	//WEEKLY mode params
	public static final String WEEKLY_DAYS_PARAM = "weekdays";

	//MONTHLY mode params
	public static final String MONTHLY_MODE_PARAM = "monthlyMode";
	/**
	 * These names are stored as prop names in TRecurrencePeriodProp rows, so renaming one leaves
	 * rows saved under the old name behind.
	 */
	public static final String MONTHLY_DAYS_PARAM = "monthdays";
	public static final String MONTHLY_WEEK_OF_MONTH_PARAM = "weekOfMonth";
	public static final String MONTHLY_WEEK_DAY_PARAM = "weekday";

	public static final String YEARLY_MONTHS_PARAM="months";

	public final static String RECURRENCE_PERIOD_CONFIG_MAP = "recurrencePeriodConfigsMap";

	private Map<Integer, RecurrencePeriod> recurrencePeriodMap;

	/* ************************* Methods for TRecurrencePeriodProp CRUD ************************************* */
	static List<TRecurrencePeriodPropBean> loadBySchema(Integer schemaID){
		return recurrencePeriodPropDAO.loadBySchema(schemaID);
	}

	static void deleteBySchema(Integer schemaID){
		recurrencePeriodPropDAO.deleteBySchema(schemaID);
	}

	static TRecurrencePeriodPropBean loadSingleBySchemaAndPropName(Integer schemaID, String propName){
		List<TRecurrencePeriodPropBean> recurrencePeriodPropBeans = recurrencePeriodPropDAO.loadBySchemaAndPropName(schemaID, propName);
		if(recurrencePeriodPropBeans!=null && !recurrencePeriodPropBeans.isEmpty()){
			// Only the first row in DAO order is used; any further rows with the same name are
			// ignored.
			return recurrencePeriodPropBeans.get(0);
		}
		return null;
	}


	static List<TRecurrencePeriodPropBean> loadMultipleBySchemaAndPropName(Integer schemaID, String propName){
		return recurrencePeriodPropDAO.loadBySchemaAndPropName(schemaID, propName);
	}

	static Integer save(TRecurrencePeriodPropBean recurrencePeriodPropBean){
		return recurrencePeriodPropDAO.save(recurrencePeriodPropBean);
	}

	/* ************************* Methods for TRecurrencePeriodProp CRUD end ************************************* */

	/**
	 * Gets an Time or null if time is 00:00
	 * @param localDateTime
	 * @return
	 */
	public static LocalTime getTime(LocalDateTime localDateTime){
		if (localDateTime != null) {
			LocalTime localTime = localDateTime.toLocalTime();
			// Only hour and minute are checked, so 00:00:45 still counts as midnight and yields
			// null. Any other time, such as 00:15, is returned whole, seconds included.
			if (localTime != null && (localTime.getHour()>0 || localDateTime.getMinute()>0)) {
				return localDateTime.toLocalTime();
			}
		}
		return null;
	}

	/**
	 * Reads in the recurrence period from the database
	 * @param schemaID
	 * @param every
	 * @param periodType
	 * @param periodConfig
	 * @param localDate
	 * @return
	 */
	public static RecurrencePeriod getRecurrencePeriodFromDB(Integer schemaID, Integer every, PERIOD_TYPE periodType,
															 boolean periodConfig, LocalDateTime localDate){
		IRecurrencePeriodBuilder recurrencePeriodBuilder = PeriodBuilderFactory.getInstance().getRecurrencePeriodBuilder(periodType);
		RecurrencePeriod recurrencePeriod = null;
		if (recurrencePeriodBuilder != null) {
			// build with schemaID
			if (schemaID == null) {
				recurrencePeriod = recurrencePeriodBuilder.getDefaultRecurrencePeriod(periodType, localDate);
			} else {
				// When periodConfig is false, a null every stays null and is passed to the builder
				// as is.
				if (every==null && periodConfig) {
					//every is not specified when changing the period type (but all other cases the every is specified)
					//set every=1 in case even if every is explicitly required (i.e. in period configuration)
					every = 1;
				}
				List<TRecurrencePeriodPropBean> recurrencePeriodPropBeans = loadBySchema(schemaID);
				Map<String, List<TRecurrencePeriodPropBean>> recurrencePeriodPropBeansMap = getPeriodPropsMap(recurrencePeriodPropBeans);
				recurrencePeriod = recurrencePeriodBuilder.getRecurrencePeriod(periodType, every, recurrencePeriodPropBeansMap, localDate);
				// A builder result that is not customized is discarded in favour of the default
				// for the period type. Any props stored for the schema are then ignored.
				if (!recurrencePeriod.isCustomized()) {
					//if it is not customized set the recurrencePeriod not from DB but default
					recurrencePeriod = recurrencePeriodBuilder.getDefaultRecurrencePeriod(periodType, localDate);
				}
			}
		}
		return recurrencePeriod;
	}

	/**
	 * Gets a RecurrencePeriod either for a new item (from the session) either for an existing one
	 * @param itemID
	 * @param fieldID
	 * @param session
	 * @param periodType
	 * @param dateValue
	 * @return
	 */
	static RecurrencePeriod getRecurrencePeriod(Integer itemID, Integer fieldID, Map<String, Object>session,
			PERIOD_TYPE periodType, LocalDateTime dateValue){
		RecurrencePeriod recurrencePeriod;
		if(itemID==null){
			recurrencePeriod = getPeriodConfigFromSession(fieldID, true, session, periodType, dateValue);
		} else {
			recurrencePeriod = getRecurrencePeriodFromDBOrSession(itemID, fieldID, session, periodType, dateValue);
		}
		return recurrencePeriod;
	}

	/**
	 * Loads a perioad configuration from session; if not exists in the session then create a default for the given period type
	 * @param fieldID
	 * @param newItem
	 * @param session
	 * @param periodType
	 * @param dateValue may be null
	 * @return
	 */
	static RecurrencePeriod getPeriodConfigFromSession(Integer fieldID, boolean newItem,
			Map<String, Object> session, PERIOD_TYPE periodType, LocalDateTime dateValue){
		Map<Integer, RecurrencePeriod> recurrencePeriodMap;
		if (newItem) {
			// New items require a WorkItemContext under "workItemContext" in the session. The map
			// is created lazily and registered so that later puts on it stay visible.
			WorkItemContext workItemContext = (WorkItemContext)session.get("workItemContext");
			recurrencePeriodMap = workItemContext.getRecurrencePeriodMap();
			if (recurrencePeriodMap == null) {
				recurrencePeriodMap = new HashMap<Integer, RecurrencePeriod>();
				workItemContext.setRecurrencePeriodMap(recurrencePeriodMap);
			}
		} else {
			// For existing items the map sits directly in the session and is keyed only by
			// fieldID, so every existing item edited in the same session shares it.
			recurrencePeriodMap = (Map<Integer, RecurrencePeriod>) session.get(RECURRENCE_PERIOD_CONFIG_MAP);
			if (recurrencePeriodMap == null) {
				recurrencePeriodMap = new HashMap<Integer, RecurrencePeriod>();
				session.put(RECURRENCE_PERIOD_CONFIG_MAP, recurrencePeriodMap);
			}
		}
		return loadPeriodConfigFromSession(recurrencePeriodMap, fieldID, periodType, dateValue);
	}

	/**
	 * Gets a recurring period configuration map (fieldID to configuration) either for an existing or for a new item
	 * @param newItem
	 * @param session
	 * @return
	 */
	static Map<Integer, RecurrencePeriod> getRecurringPeriodMap(boolean newItem, Map<String, Object> session){
		Map<Integer, RecurrencePeriod> recurrencePeriodMap;
		if (newItem) {
			WorkItemContext workItemContext = (WorkItemContext)session.get("workItemContext");
			recurrencePeriodMap = workItemContext.getRecurrencePeriodMap();
			if (recurrencePeriodMap == null) {
				recurrencePeriodMap = new HashMap<Integer, RecurrencePeriod>();
				workItemContext.setRecurrencePeriodMap(recurrencePeriodMap);
			}
		} else {
			recurrencePeriodMap = (Map<Integer, RecurrencePeriod>) session.get(RECURRENCE_PERIOD_CONFIG_MAP);
			if (recurrencePeriodMap == null) {
				recurrencePeriodMap = new HashMap<Integer, RecurrencePeriod>();
				session.put(RECURRENCE_PERIOD_CONFIG_MAP, recurrencePeriodMap);
			}
		}
		return recurrencePeriodMap;
	}


	/**
	 * Gets a period from session if not or the period type differ from the given period type generates a default for the requested period type
	 * @param recurrencePeriodMap
	 * @param fieldID
	 * @param periodType
	 * @param dateValue
	 * @return
	 */
	static RecurrencePeriod loadPeriodConfigFromSession(Map<Integer, RecurrencePeriod> recurrencePeriodMap,
			Integer fieldID, PERIOD_TYPE periodType, LocalDateTime dateValue){
		RecurrencePeriod recurrencePeriod = recurrencePeriodMap.get(fieldID);
		// A stored period of another type is ignored, not replaced. The default built here is
		// returned but never put into the map.
		if (recurrencePeriod == null || !recurrencePeriod.getPeriodType().equals(periodType)) {
			recurrencePeriod = PeriodBuilderFactory.getInstance().getRecurrencePeriodBuilder(periodType).getDefaultRecurrencePeriod(periodType, dateValue);
		}
		return recurrencePeriod;
	}

	/**
	 * Tries to load a period from DB in case if not available load from session
	 * @param fieldID
	 * @param itemID
	 * @param session
	 * @param periodType
	 * @param localDate
	 * @return
	 */
	static RecurrencePeriod getRecurrencePeriodFromDBOrSession(Integer itemID, Integer fieldID,
			Map<String, Object> session, PERIOD_TYPE periodType, LocalDateTime localDate){
		TRecurrenceSchemaBean recurrenceSchemaBean = RecurrenceConfigBL.getRecurrentceSchemaBeanForItemAndField(itemID, fieldID);
		if (recurrenceSchemaBean == null) {
			// An existing item whose field has no schema yet falls back to the session map of
			// existing items, not to the new-item map.
			return getPeriodConfigFromSession(fieldID, false, session, periodType, localDate);
		}
		Integer schemaID = recurrenceSchemaBean.getObjectID();
		Integer every = recurrenceSchemaBean.getPeriodEvery();
		return getRecurrencePeriodFromDB(schemaID, every, periodType, true, localDate);
	}

	/**
	 * Modifies the existing recurrence schema of the item's field (period type and every) and deletes its period props
	 * @param itemID
	 * @param fieldID
	 * @param periodType
	 * @param every
	 * @return the schemaID or null if the item's field has no schema
	 */
	private static Integer modifySchema(Integer itemID, Integer fieldID, PERIOD_TYPE periodType, Integer every){
		TRecurrenceSchemaBean recurrenceSchemaBean = RecurrenceConfigBL.getRecurrentceSchemaBeanForItemAndField(itemID, fieldID);
		if (recurrenceSchemaBean != null) {
			recurrenceSchemaBean.setPeriodType(periodType.getId());
			recurrenceSchemaBean.setPeriodEvery(every);
			RecurrenceConfigBL.save(recurrenceSchemaBean);
			Integer schemaID = recurrenceSchemaBean.getObjectID();
			//delete the propery entries from TRECURRENCE_PERIOD_PROP (in TRECURRENCE_SCHEMA only period_type and period_every are saved!)
			deleteBySchema(schemaID);
			return schemaID;
		}
		return null;
	}

	//Daily configuration //////////////////////////////
	/**
	 * Save configuration for daily period type
	 * @param itemID
	 * @param fieldID
	 * @param recurrencePeriodMap
	 * @param every
	 * @param weekdayOnly
	 * @param dateTime
	 * @return
	 */
	static RecurrencePeriod saveDailyConfig(Integer itemID, Integer fieldID,
			Map<Integer, RecurrencePeriod> recurrencePeriodMap, Integer every, boolean weekdayOnly, LocalDateTime dateTime){
		DailyPeriod dailyPeriod = prepareDailyPeriod(every, weekdayOnly);
		dailyPeriod.setLocalTime(getTime(dateTime));
		dailyPeriod.setCustomized(true);
		// New items keep their configuration only in the session map, keyed by fieldID.
		if (itemID == null) {
			recurrencePeriodMap.put(fieldID, dailyPeriod);
		} else {
			Integer schemaID = modifySchema(itemID, fieldID, PERIOD_TYPE.DAILY, every);
			// The item's field has no schema, so the session map is the only place this
			// configuration is kept.
			if (schemaID==null) {
				recurrencePeriodMap.put(fieldID, dailyPeriod);
			} else  {
				saveDailyPeriodInDB(dailyPeriod, schemaID);
			}
		}
		return dailyPeriod;
	}

	/**
	 * Prepares the daily period type fields in a daily period object
	 * @param every
	 * @param weekdayOnly
	 * @return
	 */
	private static DailyPeriod prepareDailyPeriod(Integer every, boolean weekdayOnly){
		DailyPeriod dailyPeriod = new DailyPeriod(PERIOD_TYPE.DAILY, every);
		dailyPeriod.setWeekday(weekdayOnly);
		return dailyPeriod;
	}

	/**
	 * Saves the daily period type specific data in the DB (weekdaysOnly)
	 * @param dailyPeriod
	 * @param schemaID
	 */
	static void saveDailyPeriodInDB(DailyPeriod dailyPeriod, Integer schemaID){
		saveBooleanValueProp(schemaID, DAILY_WEEKDAYS_ONLY_PARAM, dailyPeriod.isWeekday());
	}

	/**
	 * Prepares a weekly period params for rendering
	 * @param weeklyPeriod
	 * @param locale
	 * @return
	 */
	static String loadWeeklyPeriodJSON(WeeklyPeriod weeklyPeriod, java.util.Locale locale){
		SortedSet<DayOfWeek> weekdays = weeklyPeriod.getWeekdays();
		DayOfWeek daysOfWeek[] = DayOfWeek.values();
		List<ButtonTO> weekdayDataList = new ArrayList<ButtonTO>(7);
		//collect some data for rendering "thursday"/"donnerstag" buttons
		for(DayOfWeek dayOfWeek:daysOfWeek) {
			Boolean dayPressed = weekdays!=null && weekdays.contains(dayOfWeek);
			//label is the short weekday value or mo for monday, tu for tuesday and so on
			String dayLabel = dayOfWeek.getDisplayName(TextStyle.SHORT, locale);
			//tooltip is the long weekday value "monday"/"montag", "tuesday"/"dienstag" and so on
			String dayTooltip = dayOfWeek.getDisplayName(TextStyle.FULL, locale);
			// The button id is the ISO day number 1..7, the same number saveWeeklyPeriodInDB
			// stores and prepareWeeklyPeriod reads back.
			weekdayDataList.add(new ButtonTO(dayOfWeek.getValue(), dayPressed, dayLabel, dayTooltip));
		}
		return RecurrenceSchemaJSON.getWeeklyPeriodJSON(locale, weeklyPeriod.getEveryNth(), weekdayDataList);
	}

	/**
	 * Save configuration for weekly period type
	 * @param itemID
	 * @param fieldID
	 * @param recurrencePeriodMap
	 * @param every
	 * @param selectedDays
	 * @param dateTime
	 * @return
	 */
	static RecurrencePeriod saveWeeklyConfig(Integer itemID, Integer fieldID,
			Map<Integer, RecurrencePeriod> recurrencePeriodMap, Integer every, String selectedDays, LocalDateTime dateTime){
		WeeklyPeriod weeklyPeriod = prepareWeeklyPeriod(every, selectedDays);
		weeklyPeriod.setLocalTime(getTime(dateTime));
		weeklyPeriod.setCustomized(true);
		if (itemID == null) {
			recurrencePeriodMap.put(fieldID, weeklyPeriod);
		} else {
			Integer schemaID = modifySchema(itemID, fieldID, PERIOD_TYPE.WEEKLY, every);
			if (schemaID==null) {
				recurrencePeriodMap.put(fieldID, weeklyPeriod);
			} else  {
				saveWeeklyPeriodInDB(weeklyPeriod, schemaID);
			}
		}
		return weeklyPeriod;
	}

	/**
	 * Prepare the weekly period type fields in the weekly period object
	 * @param every
	 * @param selectedDays
	 * @return
	 */
	private static WeeklyPeriod prepareWeeklyPeriod(Integer every, String selectedDays){
		SortedSet<DayOfWeek> daysOfWeek = new TreeSet<DayOfWeek>();
		//selected days as comma separated string
		Set<Integer> selectedValuesSubmitted = GeneralUtils.createIntegerSetFromStringSplit(selectedDays);
		if (selectedValuesSubmitted != null) {
			for (Integer day : selectedValuesSubmitted) {
				// DayOfWeek.of accepts only 1 (Monday) to 7 (Sunday) and throws DateTimeException
				// otherwise. For example, "1,3,5" gives Monday, Wednesday and Friday.
				daysOfWeek.add(DayOfWeek.of(day));
			}
		}
		WeeklyPeriod weeklyPeriod = new WeeklyPeriod(PERIOD_TYPE.WEEKLY, every);
		weeklyPeriod.setWeekdays(daysOfWeek);
		return weeklyPeriod;
	}

	/**
	 * Saves the weekly period type specific data in the DB (weekdays)
	 * @param weeklyPeriod
	 * @param schemaID
	 */
	static void saveWeeklyPeriodInDB(WeeklyPeriod weeklyPeriod, Integer schemaID){
		Set<Integer> daysOfWeekInt = new HashSet<Integer>();
		SortedSet<DayOfWeek> daysOfWeek = weeklyPeriod.getWeekdays();
		if (daysOfWeek != null) {
			for (DayOfWeek dayOfWeek : daysOfWeek) {
				//saves the DayOfWeek as int
				daysOfWeekInt.add(dayOfWeek.getValue());
			}
		}
		saveMultipleIntValueProp(schemaID, WEEKLY_DAYS_PARAM, daysOfWeekInt);
	}

	/**
	 * Prepares the monthly and yearly period configuration params for rendering
	 * @param monthlyPeriod
	 * @param locale
	 * @return
	 */
	static String loadMonthlyYearlyPeriodJSON(MonthlyPeriod monthlyPeriod, java.util.Locale locale, boolean yearly){
		MONTHLY_MODE monthlyMode = monthlyPeriod.getMonthlyMode();
		Set<Integer> monthdays = monthlyPeriod.getDaysOfMonth();
		WEEK_OF_MONTH weekOfMonth = monthlyPeriod.getWeekOfMonth();
		Integer weekdayInt = monthlyPeriod.getDayOfWeek();
		List<IntegerStringBean> monthlyModesList = MONTHLY_MODE.getMonthlyModeList(locale);
		//build the button domain objects
		//collect some data for rendering monthly day date buttons
		List<ButtonTO> monthlyDayList = new ArrayList<ButtonTO>(31);
		// All 31 day buttons are offered whatever the month's length.
		for(int i=1; i<=31; i++){
			Boolean dayPressed = monthdays!=null && monthdays.contains(i);
			String dayLabel = String.valueOf(i);
			monthlyDayList.add(new ButtonTO(i, dayPressed, dayLabel, null));
		}
		List<IntegerStringBean> weekOfMonthList = WEEK_OF_MONTH.getWeekOfMonthList(locale);
		//collect some data for rendering weekday buttons
		List<IntegerStringBean> weekdays = new ArrayList<IntegerStringBean>(10);
		DayOfWeek daysOfWeek[] = DayOfWeek.values();
		for(DayOfWeek dayOfWeek:daysOfWeek){
			//the day values are 1, 2 for monday, tuesday, ...
			int dayValue = dayOfWeek.getValue();
			//the day label
			String dayLabel = dayOfWeek.getDisplayName(TextStyle.FULL, locale);
			weekdays.add(new IntegerStringBean(dayLabel, Integer.valueOf(dayValue)));
		}
		//also add the symbolic day entries
		weekdays.addAll(SYMBOLIC_DAY.getSymbolicDayList(locale));
		List<ButtonTO> monthList = null;
		if (yearly) {
			//in case of "yearly" type the recurrence period is of a different type YearlySchema which contains also which months are selected
			Set<Integer> selectedMonths = ((YearlyPeriod)monthlyPeriod).getMonths();
			Month months[] = Month.values();
			monthList = new ArrayList<ButtonTO>(12);
			for(Month month:months){
				int monthValue = month.getValue();
				Boolean monthPressed = selectedMonths!=null && selectedMonths.contains(monthValue);
				String monthLabel = month.getDisplayName(TextStyle.SHORT, locale);
				String monthTooltip = month.getDisplayName(TextStyle.FULL, locale);
				monthList.add(new ButtonTO(monthValue, monthPressed, monthLabel, monthTooltip));
			}
		}
		Integer weekOfMonthInt = null;
		if (weekOfMonth!=null) {
			weekOfMonthInt = weekOfMonth.getId();
		}
		// monthlyMode must be non-null here, unlike in saveMonthlyYearlyPeriodInDB, which defaults
		// a missing mode to MONTH_DAY.
		return RecurrenceSchemaJSON.getMonthlyPeriodJSON(locale, monthlyPeriod.getEveryNth(), monthlyModesList, monthlyMode.getId(),
				monthlyDayList, weekOfMonthList, weekOfMonthInt, weekdays, weekdayInt, monthList);
	}

	/**
	 * Save monthly or yearly period configuration
	 * @param itemID
	 * @param fieldID
	 * @param recurrencePeriodMap
	 * @param every
	 * @param monthlyMode
	 * @param selectedDays
	 * @param weekOfMonth
	 * @param weekday
	 * @param selectedMonths
	 * @param yearly
	 * @param dateTime
	 * @return
	 */
	static RecurrencePeriod saveMonthlyConfig(Integer itemID, Integer fieldID,
			Map<Integer, RecurrencePeriod> recurrencePeriodMap, Integer every, Integer monthlyMode, String selectedDays,
			Integer weekOfMonth, Integer weekday, boolean yearly, String selectedMonths, LocalDateTime dateTime){
		PERIOD_TYPE periodType;
		if (yearly) {
			periodType = PERIOD_TYPE.YEARLY;
		} else {
			periodType = PERIOD_TYPE.MONTHLY;
		}
		MonthlyPeriod monthlyPeriod = prepareMonthlyYearlyPeriod(every, monthlyMode, selectedDays,
				weekOfMonth, weekday, yearly, selectedMonths);
		monthlyPeriod.setLocalTime(getTime(dateTime));
		monthlyPeriod.setCustomized(true);
		if (itemID == null) {
			recurrencePeriodMap.put(fieldID, monthlyPeriod);
		} else {
			// Period type and every are written to the schema row first. Its props are then wiped
			// and rewritten from this period.
			Integer schemaID = modifySchema(itemID, fieldID, periodType, every);
			if (schemaID==null) {
				recurrencePeriodMap.put(fieldID, monthlyPeriod);
			} else  {
				saveMonthlyYearlyPeriodInDB(monthlyPeriod, schemaID, yearly);
			}
		}
		return monthlyPeriod;
	}

	static void savePeriodConfigFromSessionToDB(RecurrencePeriod recurrencePeriod, Integer schemaID){
		if (recurrencePeriod != null) {
			// The runtime class must match the period type, since each case casts. A period of
			// another type writes nothing.
			switch(recurrencePeriod.getPeriodType()){
				case DAILY:
					saveDailyPeriodInDB((DailyPeriod)recurrencePeriod, schemaID);
					break;
				case WEEKLY:
					saveWeeklyPeriodInDB((WeeklyPeriod)recurrencePeriod, schemaID);
					break;
				case MONTHLY:
					saveMonthlyYearlyPeriodInDB((MonthlyPeriod)recurrencePeriod, schemaID, false);
					break;
				case YEARLY:
					saveMonthlyYearlyPeriodInDB((YearlyPeriod)recurrencePeriod, schemaID, true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Prepares the monthly or yearly period configuration
	 * @param every
	 * @param monthlyMode
	 * @param selectedDays
	 * @param weekOfMonth
	 * @param weekday
	 * @param selectedMonths
	 * @param yearly
	 */
	private static MonthlyPeriod prepareMonthlyYearlyPeriod(Integer every, Integer monthlyMode, String selectedDays,
			Integer weekOfMonth, Integer weekday, boolean yearly, String selectedMonths){
		MonthlyPeriod monthlyPeriod;
		if (yearly) {
			//in case of "yearly" type the recurrence period is of a different type YearlySchema which contains also which months are selected
			monthlyPeriod = new YearlyPeriod(PERIOD_TYPE.YEARLY, every);
			((YearlyPeriod)monthlyPeriod).setMonths(getSortedSetFromString(selectedMonths));
		} else {
			monthlyPeriod = new MonthlyPeriod(PERIOD_TYPE.MONTHLY, every);
		}
		// monthlyMode must not be null, because intValue() is called on it.
		monthlyPeriod.setMonthlyMode(MONTHLY_MODE.valueOf(monthlyMode.intValue()));
		// A null selectedDays leaves the days of month as the constructor set them. A null
		// selectedMonths still yields an empty month set.
		if (selectedDays != null) {
			monthlyPeriod.setDaysOfMonth(getSortedSetFromString(selectedDays));
		}
		if(weekOfMonth != null){
			monthlyPeriod.setWeekOfMonth(WEEK_OF_MONTH.valueOf(weekOfMonth.intValue()));
		}
		// Set even when null. On save, a null weekday deletes the stored weekday prop.
		monthlyPeriod.setDayOfWeek(weekday);
		return monthlyPeriod;
	}

	/**
	 * Saves monthly or yearly specific data in the DB
	 * @param monthlyPeriod
	 * @param schemaID
	 */
	private static void saveMonthlyYearlyPeriodInDB(MonthlyPeriod monthlyPeriod, Integer schemaID, boolean yearly){
		//now save the monthly, yearly specific data
		MONTHLY_MODE monthlyModeEnum = monthlyPeriod.getMonthlyMode();
		if (monthlyModeEnum == null) {
			monthlyModeEnum = MONTHLY_MODE.MONTH_DAY;
		}
		saveSingleIntValueProp(schemaID, MONTHLY_MODE_PARAM, monthlyModeEnum.getId());
		// Only the props of the active mode are written here. Props of the other mode are neither
		// written nor deleted by this method.
		if(monthlyModeEnum.equals(MONTHLY_MODE.MONTH_DAY)){
			saveMultipleIntValueProp(schemaID, MONTHLY_DAYS_PARAM,monthlyPeriod.getDaysOfMonth());
		} else {
			//WEEK_DAY mode
			if(monthlyPeriod.getWeekOfMonth()!=null){
				saveSingleIntValueProp(schemaID, MONTHLY_WEEK_OF_MONTH_PARAM, monthlyPeriod.getWeekOfMonth().getId());
				saveSingleIntValueProp(schemaID, MONTHLY_WEEK_DAY_PARAM, monthlyPeriod.getDayOfWeek());
			}
		}
		if (yearly) {
			// Months are written in addition to the monthly props, so a yearly period stores both.
			saveMultipleIntValueProp(schemaID, YEARLY_MONTHS_PARAM, ((YearlyPeriod)monthlyPeriod).getMonths());
		}
	}

	/**
	 * Never returns null: a null or unparsable string gives an empty set. For example, "12,1,5"
	 * gives [1, 5, 12].
	 */
	private static SortedSet<Integer> getSortedSetFromString(String commaSparatedInts){
		SortedSet<Integer> sortedSet = new TreeSet<Integer>();
		if(commaSparatedInts!=null){
			Set<Integer> intValues = GeneralUtils.createIntegerSetFromStringSplit(commaSparatedInts);
			if (intValues!= null) {
				for (Integer day : intValues) {
					sortedSet.add(day);
				}
			}
		}
		return sortedSet;
	}

	/**
	 * Converts a list of TRecurrencePeriodPropBean to a HashMap of String to List of TRecurrencePeriodPropBean
	 * @param recurrencePeriodPropBeans
	 * @return
	 */
	static Map<String, List<TRecurrencePeriodPropBean>> getPeriodPropsMap(List<TRecurrencePeriodPropBean> recurrencePeriodPropBeans){
		// Beans with a null prop name are dropped. Within each name the load order of the beans is
		// kept.
		Map<String, List<TRecurrencePeriodPropBean>> periodPropsMap = new HashMap<String, List<TRecurrencePeriodPropBean>>();
		if(recurrencePeriodPropBeans!=null){
			for(TRecurrencePeriodPropBean recurrencePeriodPropBean:recurrencePeriodPropBeans){
				String propName = recurrencePeriodPropBean.getPropName();
				if(propName!=null){
					List<TRecurrencePeriodPropBean> propNameList = periodPropsMap.get(propName);
					if(propNameList==null){
						propNameList = new LinkedList<TRecurrencePeriodPropBean>();
						periodPropsMap.put(propName, propNameList);
					}
					propNameList.add(recurrencePeriodPropBean);
				}
			}
		}
		return periodPropsMap;
	}

	/**
	 * Saves multiple Integer props (list of days for weekly; list of days of months for monthly and list of months for yearly)
	 * @param schemaID
	 * @param propName
	 * @param selectedValues
	 */
	private static void saveMultipleIntValueProp(Integer schemaID, String propName, String selectedValues){
		Set<Integer> selectedValuesSubmitted = GeneralUtils.createIntegerSetFromStringSplit(selectedValues);
		saveMultipleIntValueProp(schemaID, propName, selectedValuesSubmitted);
	}

	/**
	 * Saves multiple Integer props (list of days for weekly; list of days of months for monthly and list of months for yearly)
	 * @param schemaID
	 * @param propName
	 * @param selectedValuesSubmitted
	 */
	private static void saveMultipleIntValueProp(Integer schemaID, String propName, Set<Integer> selectedValuesSubmitted){
		// Diffs the submitted set against the stored rows: matching rows are kept, stored values
		// that were not submitted are deleted, and the remaining submitted values are inserted.
		// For example, stored {1,3} and submitted {3,5} deletes 1, keeps 3 and inserts 5. The
		// passed set itself is modified, since already stored values are removed from it. A null
		// or empty set deletes every row of this prop name.
		if (selectedValuesSubmitted != null && !selectedValuesSubmitted.isEmpty()) {
			List<TRecurrencePeriodPropBean> recurrencePeriodPropBeans =
					loadMultipleBySchemaAndPropName(schemaID, propName);
			if (recurrencePeriodPropBeans != null) {
				for (TRecurrencePeriodPropBean recurrencePeriodPropBean : recurrencePeriodPropBeans) {
					Integer intValue = recurrencePeriodPropBean.getIntegerValue();
					if (intValue != null){
						// If the same value is stored twice, the first row removes it from the
						// set, so the second row no longer matches and is deleted. Duplicates
						// therefore collapse to one row. Rows with a null integer value are never
						// touched.
						if (selectedValuesSubmitted.contains(intValue)) {
							//already saved: it is not necessary to save it one more time
							selectedValuesSubmitted.remove(intValue);
						} else {
							//non-selected value saved in DB: delete it
							recurrencePeriodPropDAO.deleteByPrimaryKey(recurrencePeriodPropBean.getObjectID());
						}
					}
				}
			}
			if (!selectedValuesSubmitted.isEmpty()) {
				//save the rest of the submitted days
				for(Integer intValue:selectedValuesSubmitted){
					TRecurrencePeriodPropBean recurrencePeriodPropBean = new TRecurrencePeriodPropBean();
					recurrencePeriodPropBean.setRecurrenceSchema(schemaID);
					recurrencePeriodPropBean.setPropName(propName);
					recurrencePeriodPropBean.setIntegerValue(intValue);
					save(recurrencePeriodPropBean);
				}
			}
		} else {
			//delete the saved
			recurrencePeriodPropDAO.deleteBySchemaAndPropName(schemaID, propName);
		}
	}

	/**
	 * Saves a single Integer prop (according to the logic in the view via radio button it can be only one child element. "only one"
	 * tag in comparison to the "dayOfMonth" tag which can be multiple)
	 * @param schemaID
	 * @param propName
	 * @param intValue
	 */
	private static void saveSingleIntValueProp(Integer schemaID, String propName, Integer intValue) {
		// A null value deletes every row of this prop name. Otherwise only the first loaded row is
		// updated, and any further rows of the same name stay.
		if(intValue == null){
			//delete the saved
			recurrencePeriodPropDAO.deleteBySchemaAndPropName(schemaID, propName);
		} else {
			//single val: update the saved one or create a new one
			TRecurrencePeriodPropBean recurrencePeriodPropBean = loadSingleBySchemaAndPropName(schemaID, propName);
			if(recurrencePeriodPropBean==null){
				recurrencePeriodPropBean = new TRecurrencePeriodPropBean();
				recurrencePeriodPropBean.setRecurrenceSchema(schemaID);
				recurrencePeriodPropBean.setPropName(propName);
			}
			recurrencePeriodPropBean.setIntegerValue(intValue);
			save(recurrencePeriodPropBean);
		}
	}

	/**
	 * Saves a boolean prop (only checkbox is used in view for boolean props)
	 * @param schemaID
	 * @param propName
	 * @param boolValue
	 */
	private static void saveBooleanValueProp(Integer schemaID, String propName, boolean boolValue) {
		// There is no delete path here: false is stored as a row just like true.
		TRecurrencePeriodPropBean recurrencePeriodPropBean = loadSingleBySchemaAndPropName(schemaID, propName);
		if(recurrencePeriodPropBean==null){
			recurrencePeriodPropBean = new TRecurrencePeriodPropBean();
			recurrencePeriodPropBean.setRecurrenceSchema(schemaID);
			recurrencePeriodPropBean.setPropName(propName);
		}
		recurrencePeriodPropBean.setBooleanValue(boolValue);
		save(recurrencePeriodPropBean);
	}

}
