/*
 * Defines the integer-coded option sets for item recurrence: status, period, day relation,
 * symbolic day, monthly mode, week of month, stop condition, creation lead time and reminder. Each
 * enum carries a fixed int id, and every one except RECURRING_STATUS builds a static
 * id-to-constant map so that a stored int can be turned back into its constant through
 * valueOf(int), which returns null for an unknown id. Enums that carry a label key also offer a
 * list builder. It resolves each key through LocalizeUtil for the given locale and pairs the text
 * with the id in an IntegerStringBean, in declaration order. Each map is filled once during class
 * initialization and is only read afterwards.
 */
package com.pribevan.track.item.recurrence;

import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holder for the recurrence enums only; it declares no fields or methods of its own, so the nested
 * types are reached as RecurrenceEnums.PERIOD_TYPE and so on.
 */
public class RecurrenceEnums {

	/**
	 * Ids 1 and 2. Unlike the other enums here it has no lookup map and no valueOf(int), so only
	 * the constant-to-int direction, through getId(), is offered.
	 */
	public enum RECURRING_STATUS {
		PROCESSING(1), END(2);
		
		private final int id;
		
		private RECURRING_STATUS(int id) {
            this.id = id;
        }
		
		public int getId() {
	        return id;
	    }
	}
	
	public enum PERIOD_TYPE {
		NO_REPEAT(1, "item.recurrence.period.noRepeat"), DAILY(2, "item.recurrence.period.daily"),
		WEEKLY(3, "item.recurrence.period.weekly"), MONTHLY(4, "item.recurrence.period.monthly"),
		YEARLY(5, "item.recurrence.period.yearly"), CUSTOM(6, "item.recurrence.period.custom");
		
		private final int id;
		private final String labelKey;
		/**
		 * Filled by the static block below rather than in the constructor, because enum constants
		 * are built before the enum's other static fields are initialized, so this map would still
		 * be null inside the constructor. If two constants ever shared an id, the later one in
		 * values() would overwrite the earlier in the map.
		 */
		private static Map<Integer, PERIOD_TYPE> map = new HashMap<Integer, PERIOD_TYPE>(); 
		
		static {
	        // Runs once at class initialization, after all six constants exist; from then on the
	        // map is only read, by valueOf(int).
	        for (PERIOD_TYPE periodType : PERIOD_TYPE.values()) {
	            map.put(periodType.id, periodType);
	        }
	    }
		
		private PERIOD_TYPE(int id, String labelKey) {
            this.id = id;
            this.labelKey = labelKey;
        }
		
		public int getId() {
	        return id;
	    }
		
		/**
		 * Returns the resource key, not display text; the list builder below shows how it is
		 * resolved into text through LocalizeUtil for a locale.
		 */
		public String getLabelKey() {
	        return labelKey;
	    }
		
		/**
		 * Overloads the compiler-generated valueOf(String) and looks up the numeric id instead,
		 * e.g. valueOf(4) gives MONTHLY, while valueOf(0) or valueOf(7) gives null rather than
		 * throwing, so callers must check the result.
		 */
		public static PERIOD_TYPE valueOf(int periodType) {
	        return map.get(periodType);
	    }
		
		/**
		 * Builds a new list on each call, resolving every label for the given locale. With
		 * includeCustomAndWithout false it holds four entries, DAILY through YEARLY (ids 2 to 5);
		 * with true it also gets NO_REPEAT at the front and CUSTOM at the end, six entries in id
		 * order 1 to 6.
		 */
		public static List<IntegerStringBean> getPeriodTypeList(Locale locale, boolean includeCustomAndWithout) {
			List<IntegerStringBean> periodTypeList = new LinkedList<IntegerStringBean>();
			if (includeCustomAndWithout) {
				// IntegerStringBean takes the localized text first and the id second, the same
				// argument order used by every list builder in this file.
				periodTypeList.add(new IntegerStringBean(
						LocalizeUtil.getLocalizedTextFromApplicationResources(NO_REPEAT.getLabelKey(), locale), 
						NO_REPEAT.getId()));
			}
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(DAILY.getLabelKey(), locale), 
					DAILY.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(WEEKLY.getLabelKey(), locale), 
					WEEKLY.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(MONTHLY.getLabelKey(), locale), 
					MONTHLY.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(YEARLY.getLabelKey(), locale), 
					YEARLY.getId()));
			// Tested a second time rather than once, because CUSTOM must follow YEARLY while
			// NO_REPEAT precedes DAILY; a single block would put both at the same end of the list.
			if (includeCustomAndWithout) {
				periodTypeList.add(new IntegerStringBean(
						LocalizeUtil.getLocalizedTextFromApplicationResources(CUSTOM.getLabelKey(), locale), 
						CUSTOM.getId()));
			}
			return periodTypeList;
		}
	}
	
	/**
	 * Five relations with ids 1 to 5 and no label keys, so there is no localized list builder;
	 * only the id lookup is offered.
	 */
	public enum DAY_RELATION {
		ON(1), BEFORE(2), BEFORE_OR_ON(3), AFTER(4), AFTER_OR_ON(5);
		
		private final int id;
		private static Map<Integer, DAY_RELATION> map = new HashMap<Integer, DAY_RELATION>(); 
		
		static {
	        for (DAY_RELATION dayRelation : DAY_RELATION.values()) {
	            map.put(dayRelation.id, dayRelation);
	        }
	    }
		
		private DAY_RELATION(int id) {
            this.id = id;
        }
		
		public int getId() {
	        return id;
	    }
		
		/**
		 * valueOf(3) gives BEFORE_OR_ON; any id outside 1 to 5, such as 0 or 6, gives null.
		 */
		public static DAY_RELATION valueOf(int dayRelation) {
	        return map.get(dayRelation);
	    }
	}
	
	/**
	 * Ids here are negative, -1 to -3, so they never coincide with the positive ids used by the
	 * other enums in this file.
	 */
	public enum SYMBOLIC_DAY {
		DAY(-1, "item.recurrence.symbolicDay.day"),
		WEEKDAY(-2, "item.recurrence.symbolicDay.weekday"),
		WEEKEND(-3, "item.recurrence.symbolicDay.weekend");
		
		private final int id;
		private final String labelKey;
		private static Map<Integer, SYMBOLIC_DAY> map = new HashMap<Integer, SYMBOLIC_DAY>(); 
		
		static {
	        for (SYMBOLIC_DAY symbolicDay : SYMBOLIC_DAY.values()) {
	            map.put(symbolicDay.id, symbolicDay);
	        }
	    }
		
		private SYMBOLIC_DAY(int id, String labelKey) {
            this.id = id;
            this.labelKey = labelKey;
        }
		
		public int getId() {
	        return id;
	    }
		
		public String getLabelKey() {
	        return labelKey;
	    }
		
		/**
		 * valueOf(-2) gives WEEKDAY; zero or any positive number gives null, since no constant
		 * here has such an id.
		 */
		public static SYMBOLIC_DAY valueOf(int symbolicDay) {
	        return map.get(symbolicDay);
	    }
		
		/**
		 * Three entries in declaration order, so the ids run -1, -2, -3, descending, unlike the
		 * ascending ids of the other lists.
		 */
		public static List<IntegerStringBean> getSymbolicDayList(Locale locale) {
			List<IntegerStringBean> periodTypeList = new LinkedList<IntegerStringBean>();
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(DAY.getLabelKey(), locale), 
					DAY.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(WEEKDAY.getLabelKey(), locale), 
					WEEKDAY.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(WEEKEND.getLabelKey(), locale), 
					WEEKEND.getId()));
			return periodTypeList;
		}
	}
	
	/**
	 * Two modes, ids 1 and 2; valueOf(int) yields null for any other number.
	 */
	public enum MONTHLY_MODE {
		MONTH_DAY(1, "item.recurrence.period.monthly.every"),
		WEEK_DAY(2, "item.recurrence.period.monthly.onEach");
		
		private final int id;
		private final String labelKey;
		private static Map<Integer, MONTHLY_MODE> map = new HashMap<Integer, MONTHLY_MODE>(); 
		
		static {
	        for (MONTHLY_MODE monthlyMode : MONTHLY_MODE.values()) {
	            map.put(monthlyMode.id, monthlyMode);
	        }
	    }
		
		private MONTHLY_MODE(int id, String labelKey) {
            this.id = id;
            this.labelKey = labelKey;
        }
		
		public int getId() {
	        return id;
	    }
		
		public String getLabelKey() {
	        return labelKey;
	    }
		
		public static MONTHLY_MODE valueOf(int monthlyMode) {
	        return map.get(monthlyMode);
	    }
		
		/**
		 * Fixed two-entry list, MONTH_DAY then WEEK_DAY, with each label resolved for the locale
		 * on every call; nothing is cached between calls.
		 */
		public static List<IntegerStringBean> getMonthlyModeList(Locale locale) {
			List<IntegerStringBean> periodTypeList = new LinkedList<IntegerStringBean>();
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(MONTH_DAY.getLabelKey(), locale), 
					MONTH_DAY.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(WEEK_DAY.getLabelKey(), locale), 
					WEEK_DAY.getId()));
			return periodTypeList;
		}
	}
	
	/**
	 * FIRST to FIFTH carry ids 1 to 5, matching their position, and LAST takes the next id, 6, so
	 * a stored 6 means LAST rather than a sixth week.
	 */
	public enum WEEK_OF_MONTH {
		FIRST(1, "item.recurrence.each.first"),
		SECOND(2, "item.recurrence.each.second"),
		THIRD(3, "item.recurrence.each.third"),
		FOURTH(4, "item.recurrence.each.fourth"),
		FIFTH(5, "item.recurrence.each.fifth"),
		LAST(6, "item.recurrence.each.last");
		
		private final int id;
		private final String labelKey;
		private static Map<Integer, WEEK_OF_MONTH> map = new HashMap<Integer, WEEK_OF_MONTH>(); 
		
		static {
	        for (WEEK_OF_MONTH weekOfMonth : WEEK_OF_MONTH.values()) {
	            map.put(weekOfMonth.id, weekOfMonth);
	        }
	    }
		
		private WEEK_OF_MONTH(int id, String labelKey) {
            this.id = id;
            this.labelKey = labelKey;
        }
		
		public int getId() {
	        return id;
	    }
		
		public String getLabelKey() {
	        return labelKey;
	    }
		
		public static WEEK_OF_MONTH valueOf(int weekOfMonth) {
	        return map.get(weekOfMonth);
	    }
		
		/**
		 * Six entries in id order 1 to 6, with LAST at the end.
		 */
		public static List<IntegerStringBean> getWeekOfMonthList(Locale locale) {
			List<IntegerStringBean> periodTypeList = new LinkedList<IntegerStringBean>();
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(FIRST.getLabelKey(), locale), 
					FIRST.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(SECOND.getLabelKey(), locale), 
					SECOND.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(THIRD.getLabelKey(), locale), 
					THIRD.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(FOURTH.getLabelKey(), locale), 
					FOURTH.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(FIFTH.getLabelKey(), locale), 
					FIFTH.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(LAST.getLabelKey(), locale), 
					LAST.getId()));
			return periodTypeList;
		}
	}
	
	/**
	 * Three stop conditions, ids 1 to 3, each with a label key.
	 */
	public enum STOPS_AT_TYPE {
		NEVER(1, "item.recurrence.stopsAt.never"),
		X_TIMES(2, "item.recurrence.stopsAt.xTimes"),
		AT_DATE(3, "item.recurrence.stopsAt.date");
		
		private final int id;
		private final String labelKey;
		private static Map<Integer, STOPS_AT_TYPE> map = new HashMap<Integer, STOPS_AT_TYPE>(); 
		
		static {
	        for (STOPS_AT_TYPE stopsAtType : STOPS_AT_TYPE.values()) {
	            map.put(stopsAtType.id, stopsAtType);
	        }
	    }
		
		private STOPS_AT_TYPE(int id, String labelKey) {
            this.id = id;
            this.labelKey = labelKey;
        }
		
		public int getId() {
	        return id;
	    }
		
		public String getLabelKey() {
	        return labelKey;
	    }
		
		/**
		 * valueOf(2) gives X_TIMES; ids outside 1 to 3 give null.
		 */
		public static STOPS_AT_TYPE valueOf(int stopsAtType) {
	        return map.get(stopsAtType);
	    }
		
		/**
		 * Returns NEVER, X_TIMES and AT_DATE in that order, ids 1, 2 and 3.
		 */
		public static List<IntegerStringBean> getStopsAtTypeList(Locale locale) {
			List<IntegerStringBean> stopsAtTypeList = new LinkedList<IntegerStringBean>();
			stopsAtTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(NEVER.getLabelKey(), locale), 
					NEVER.getId()));
			stopsAtTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(X_TIMES.getLabelKey(), locale), 
					X_TIMES.getId()));
			stopsAtTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(AT_DATE.getLabelKey(), locale), 
					AT_DATE.getId()));
			return stopsAtTypeList;
		}
	}
	
	/**
	 * Ten options, ids 1 to 10 in declaration order. Each constant stores only its id and label
	 * key; no lead-time amount is held for any of them, including DAYS_IN_ADVANCE,
	 * WEEKS_IN_ADVANCE and MONTHS_IN_ADVANCE.
	 */
	public enum CREATE_PERIOD_TYPE {
		ONE_DAY_IN_ADVANCE(1, "item.recurrence.create.oneDayInAdvance"),
		ONE_WEEK_IN_ADVANCE(2, "item.recurrence.create.oneWeekInAdvance"),
		TWO_WEEKS_IN_ADVANCE(3, "item.recurrence.create.twoWeeksInAdvance"),
		ONE_MONTH_IN_ADVANCE(4, "item.recurrence.create.oneMonthInAdvance"),
		ONE_YEAR_IN_ADVANCE(5, "item.recurrence.create.oneYearInAdvance"),
		DAYS_IN_ADVANCE(6, "item.recurrence.create.daysAdvance"),
		WEEKS_IN_ADVANCE(7, "item.recurrence.create.weeksAdvance"),
		MONTHS_IN_ADVANCE(8, "item.recurrence.create.monthsAdvance"),
		ALL(9, "item.recurrence.create.all"),
		WHEN_PREVIOUS_IS_CLOSED(10, "item.recurrence.create.previousClosed");
		
		private final int id;
		private final String labelKey;
		private static Map<Integer, CREATE_PERIOD_TYPE> map = new HashMap<Integer, CREATE_PERIOD_TYPE>(); 
		
		static {
	        for (CREATE_PERIOD_TYPE createPeriodType : CREATE_PERIOD_TYPE.values()) {
	            map.put(createPeriodType.id, createPeriodType);
	        }
	    }
		
		private CREATE_PERIOD_TYPE(int id, String labelKey) {
            this.id = id;
            this.labelKey = labelKey;
        }
		
		public int getId() {
	        return id;
	    }
		
		public String getLabelKey() {
	        return labelKey;
	    }
		
		/**
		 * valueOf(9) gives ALL; ids outside 1 to 10 give null.
		 */
		public static CREATE_PERIOD_TYPE valueOf(int createPeriodType) {
	        return map.get(createPeriodType);
	    }
		
		/**
		 * Returns all ten constants, ids 1 to 10 in order; unlike the period list there is no flag
		 * to leave any out.
		 */
		public static List<IntegerStringBean> getCreatePeriodTypeList(Locale locale) {
			List<IntegerStringBean> periodTypeList = new LinkedList<IntegerStringBean>();
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(ONE_DAY_IN_ADVANCE.getLabelKey(), locale), 
					ONE_DAY_IN_ADVANCE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(ONE_WEEK_IN_ADVANCE.getLabelKey(), locale), 
					ONE_WEEK_IN_ADVANCE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(TWO_WEEKS_IN_ADVANCE.getLabelKey(), locale), 
					TWO_WEEKS_IN_ADVANCE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(ONE_MONTH_IN_ADVANCE.getLabelKey(), locale), 
					ONE_MONTH_IN_ADVANCE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(ONE_YEAR_IN_ADVANCE.getLabelKey(), locale), 
					ONE_YEAR_IN_ADVANCE.getId()));
			
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(DAYS_IN_ADVANCE.getLabelKey(), locale), 
					DAYS_IN_ADVANCE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(WEEKS_IN_ADVANCE.getLabelKey(), locale), 
					WEEKS_IN_ADVANCE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(MONTHS_IN_ADVANCE.getLabelKey(), locale), 
					MONTHS_IN_ADVANCE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(ALL.getLabelKey(), locale), 
					ALL.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(WHEN_PREVIOUS_IS_CLOSED.getLabelKey(), locale), 
					WHEN_PREVIOUS_IS_CLOSED.getId()));
			return periodTypeList;
		}
	}
	
	/**
	 * Each constant's unitValue counts in the unit its own name states, not in a common unit:
	 * FIVE_MINUTES_BEFORE holds 5, while ONE_HOUR_BEFORE and ONE_DAY_BEFORE both hold 1, so the
	 * number alone cannot be compared or converted without the constant. NO_REMINDER,
	 * MINUTES_BEFORE, HOURS_BEFORE and DAYS_BEFORE hold null.
	 */
	public enum REMINDER_TYPE {
		NO_REMINDER(1, "item.recurrence.reminder.noReminder", null),
		FIVE_MINUTES_BEFORE(2, "item.recurrence.reminder.fiveMinutesBefore", 5),
		FIFTEEN_MINUTES_BEFORE(3, "item.recurrence.reminder.fifteenMinutesBefore", 15),
		THIRTY_MINUTES_BEFORE(4, "item.recurrence.reminder.thirtyMinutesBefore", 30),
		ONE_HOUR_BEFORE(5, "item.recurrence.reminder.oneHourBefore", 1),
		FOUR_HOUR_BEFORE(6, "item.recurrence.reminder.fourHoursBefore", 4),
		ONE_DAY_BEFORE(7, "item.recurrence.reminder.oneDayBefore", 1),
		TWO_DAYS_BEFORE(8, "item.recurrence.reminder.twoDaysBefore", 2),
		MINUTES_BEFORE(9, "item.recurrence.reminder.minutesBefore", null),
		HOURS_BEFORE(10, "item.recurrence.reminder.hoursBefore", null),
		DAYS_BEFORE(11, "item.recurrence.reminder.daysBefore", null);
		
		private final int id;
		/**
		 * Boxed Integer so it can be null; unboxing it to int for NO_REMINDER, MINUTES_BEFORE,
		 * HOURS_BEFORE or DAYS_BEFORE would throw a NullPointerException.
		 */
		private final Integer unitValue;
		private final String labelKey;
		private static Map<Integer, REMINDER_TYPE> map = new HashMap<Integer, REMINDER_TYPE>(); 
		
		static {
	        for (REMINDER_TYPE reminderType : REMINDER_TYPE.values()) {
	            map.put(reminderType.id, reminderType);
	        }
	    }
		
		/**
		 * Parameter order is id, label key, unit value, which differs from the order the fields
		 * are declared in; the constant list above follows this parameter order.
		 */
		private REMINDER_TYPE(int id, String labelKey, Integer unitValue) {
            this.id = id;
            this.labelKey = labelKey;
            this.unitValue = unitValue;
        }
		
		public int getId() {
	        return id;
	    }
		
		public String getLabelKey() {
	        return labelKey;
	    }
		
		/**
		 * For FOUR_HOUR_BEFORE this gives 4 and for TWO_DAYS_BEFORE it gives 2, so the caller has
		 * to take the unit from the constant itself before turning it into a time span.
		 */
		public Integer getUnitValue() {
	        return unitValue;
	    }
		
		/**
		 * valueOf(7) gives ONE_DAY_BEFORE; ids outside 1 to 11 give null.
		 */
		public static REMINDER_TYPE valueOf(int reminderType) {
	        return map.get(reminderType);
	    }
		
		/**
		 * All eleven constants in id order 1 to 11; unitValue is not part of the returned pairs,
		 * which hold only the localized label and the id.
		 */
		public static List<IntegerStringBean> getReminderTypeList(Locale locale) {
			List<IntegerStringBean> periodTypeList = new LinkedList<IntegerStringBean>();
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(NO_REMINDER.getLabelKey(), locale), 
					NO_REMINDER.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(FIVE_MINUTES_BEFORE.getLabelKey(), locale), 
					FIVE_MINUTES_BEFORE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(FIFTEEN_MINUTES_BEFORE.getLabelKey(), locale), 
					FIFTEEN_MINUTES_BEFORE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(THIRTY_MINUTES_BEFORE.getLabelKey(), locale), 
					THIRTY_MINUTES_BEFORE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(ONE_HOUR_BEFORE.getLabelKey(), locale), 
					ONE_HOUR_BEFORE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(FOUR_HOUR_BEFORE.getLabelKey(), locale), 
					FOUR_HOUR_BEFORE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(ONE_DAY_BEFORE.getLabelKey(), locale), 
					ONE_DAY_BEFORE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(TWO_DAYS_BEFORE.getLabelKey(), locale), 
					TWO_DAYS_BEFORE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(MINUTES_BEFORE.getLabelKey(), locale), 
					MINUTES_BEFORE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(HOURS_BEFORE.getLabelKey(), locale), 
					HOURS_BEFORE.getId()));
			periodTypeList.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(DAYS_BEFORE.getLabelKey(), locale), 
					DAYS_BEFORE.getId()));
			return periodTypeList;
		}
	}
}
