/*
 * Builds the JSON response strings for the recurrence settings dialog by appending fields to a
 * StringBuilder through JSONUtility. Each method opens with a "success":true flag. The base,
 * daily, weekly and monthly variants then wrap their fields in a nested "data" object, while the
 * saved-period and label variants put their fields at the top level. Two helpers keep the shared
 * parts uniform: addPeriodTypeList writes the period options and the selected type, and addButtons
 * renders a ButtonTO list as an array fragment that callers splice in. Most objects end with a
 * field written with an extra true argument; the weekly one ends on the button array instead.
 */
package com.pribevan.track.item.recurrence;

import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.IntegerStringBean;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RecurrenceSchemaJSON {
	/**
	 * Get the JSON for base settings
	 * @param recurrenceSchema
	 * @param periodTypeIsCustomized
	 * @param periodLabel
	 * @param isMaster
	 * @param locale
	 * @return
	 */
	static String getRecurrenceSchemaJSON(RecurrenceSchema recurrenceSchema,
			boolean periodTypeIsCustomized, String periodLabel, boolean isMaster, Locale locale) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		JSONUtility.appendBooleanValue(stringBuilder, "success", true);
		// The "data" object opened here is closed by the first of the two braces at the end, and
		// the second brace closes the outer response.
		JSONUtility.appendFieldName(stringBuilder, "data").append(":{");
		JSONUtility.appendBooleanValue(stringBuilder, "isMaster", isMaster);
		JSONUtility.appendIntegerStringBeanList(stringBuilder, "recurringPeriodList", RecurrenceEnums.PERIOD_TYPE.getPeriodTypeList(locale, true));
		// customizedPeriodType keeps the stored type, while periodType is what the selector shows.
		// For example, a customized WEEKLY schema reports CUSTOM as recurringPeriodType and WEEKLY
		// as customizedPeriodType.
		RecurrenceEnums.PERIOD_TYPE customizedPeriodType = recurrenceSchema.getPeriodType();
		RecurrenceEnums.PERIOD_TYPE periodType;
		if (periodTypeIsCustomized) {
			periodType = RecurrenceEnums.PERIOD_TYPE.CUSTOM;
		} else {
			periodType = recurrenceSchema.getPeriodType();
		}
		// For a non-repeating schema the customized type falls back to DAILY, so a NO_REPEAT
		// schema yields NO_REPEAT as recurringPeriodType and DAILY as customizedPeriodType. A
		// customized schema never takes this branch, because its periodType is CUSTOM.
		if (periodType.equals(RecurrenceEnums.PERIOD_TYPE.NO_REPEAT)) {
			customizedPeriodType = RecurrenceEnums.PERIOD_TYPE.DAILY;
		}
		JSONUtility.appendStringValue(stringBuilder, "periodLabel", periodLabel);
		JSONUtility.appendIntegerValue(stringBuilder, "recurringPeriodType", periodType.getId());
		JSONUtility.appendBooleanValue(stringBuilder, "periodTypeIsCustomizedInDB", periodTypeIsCustomized);
		// This field is left out only when the schema has no period type.
		if (customizedPeriodType != null) {
			JSONUtility.appendIntegerValue(stringBuilder, "customizedPeriodType", customizedPeriodType.getId());
		}
		JSONUtility.appendIntegerStringBeanList(stringBuilder, "stopsAtTypeList", RecurrenceEnums.STOPS_AT_TYPE.getStopsAtTypeList(locale));
		// The enum-backed fields here and below are skipped when null, while the plain date and
		// integer values next to them are always written.
		if (recurrenceSchema.getStopsAtType() != null) {
			JSONUtility.appendIntegerValue(stringBuilder, "stopsAtType", recurrenceSchema.getStopsAtType().getId());
		}
		JSONUtility.appendDateValue(stringBuilder, "stopsAtDate", recurrenceSchema.getStopsAtDate());
		JSONUtility.appendIntegerValue(stringBuilder, "stopsAfterXTimes", recurrenceSchema.getStopsAfterXTimes());

		JSONUtility.appendIntegerStringBeanList(stringBuilder, "createPeriodList", RecurrenceEnums.CREATE_PERIOD_TYPE.getCreatePeriodTypeList(locale));
		if (recurrenceSchema.getCreatePeriodType() != null) {
			JSONUtility.appendIntegerValue(stringBuilder, "createPeriodType", recurrenceSchema.getCreatePeriodType().getId());
		}
		JSONUtility.appendIntegerValue(stringBuilder, "createPeriodValue", recurrenceSchema.getCreatePeriodValue());
		JSONUtility.appendBooleanValue(stringBuilder, "withChildren", recurrenceSchema.isWithChildren());
		JSONUtility.appendBooleanValue(stringBuilder, "withAttachments", recurrenceSchema.isWithAttachments());

		
		//reminder
		if (recurrenceSchema.getReminderPeriodType() != null) {
			JSONUtility.appendIntegerValue(stringBuilder, "reminderPeriodType", recurrenceSchema.getReminderPeriodType().getId());
		}
		JSONUtility.appendIntegerValue(stringBuilder, "reminderPeriodValue", recurrenceSchema.getReminderPeriodValue());
		JSONUtility.appendIntegerStringBeanList(stringBuilder, "reminderPeriodList", RecurrenceEnums.REMINDER_TYPE.getReminderTypeList(locale), true);

		stringBuilder.append("}");
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	/**
	 * Get the JSON for base settings after saving a custom period
	 * @param periodType
	 * @param periodLabel
	 * @return
	 */
	static String getSavedPeriodJSON(RecurrenceEnums.PERIOD_TYPE periodType, String periodLabel) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		JSONUtility.appendBooleanValue(stringBuilder, "success", true);
		JSONUtility.appendStringValue(stringBuilder, "periodLabel", periodLabel);
		// The fields sit at the top level, with no "data" wrapper, unlike the base settings
		// response.
		JSONUtility.appendIntegerValue(stringBuilder, "customizedPeriodType", periodType.getId(), true);
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	/**
	 * Get the JSON for a period label string
	 * @param periodLabel
	 * @return
	 */
	static String getPeriodLabelJSON(String periodLabel) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		JSONUtility.appendBooleanValue(stringBuilder, "success", true);
		JSONUtility.appendStringValue(stringBuilder, "periodLabel", periodLabel, true);
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	/**
	 * The field name is shared by the daily, weekly and monthly responses for the every-nth
	 * interval.
	 */
	private static String EVERY = "every";

	/**
	 * Writes the period options, built with false unlike the true passed for the base settings
	 * list, followed by the selected type's id. Every caller writes further fields after it.
	 */
	private static void addPeriodTypeList(StringBuilder stringBuilder, RecurrenceEnums.PERIOD_TYPE periodType, Locale locale) {
		JSONUtility.appendIntegerStringBeanList(stringBuilder, "recurringPeriodList", RecurrenceEnums.PERIOD_TYPE.getPeriodTypeList(locale, false));
		JSONUtility.appendIntegerValue(stringBuilder, "recurringPeriodType", periodType.getId());
	}

	/**
	 * Get the JSON for a daily period
	 * @param locale
	 * @param everyNth
	 * @param weekdayOnly
	 * @return
	 */
	static String getDailyPeriodJSON(Locale locale, Integer everyNth, boolean weekdayOnly) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		JSONUtility.appendBooleanValue(stringBuilder, "success", true);
		JSONUtility.appendFieldName(stringBuilder, "data").append(":{");
		addPeriodTypeList(stringBuilder, RecurrenceEnums.PERIOD_TYPE.DAILY, locale);
		JSONUtility.appendIntegerValue(stringBuilder, EVERY, everyNth);
		JSONUtility.appendBooleanValue(stringBuilder, "weekdayOnly", weekdayOnly,true);
		stringBuilder.append("}");
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	/**
	 * Get the JSON for a weekly period
	 * @param locale
	 * @param everyNth
	 * @param weekdayDataList
	 * @return
	 */
	static String getWeeklyPeriodJSON(Locale locale, Integer everyNth, List<ButtonTO> weekdayDataList) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		JSONUtility.appendBooleanValue(stringBuilder, "success", true);
		JSONUtility.appendFieldName(stringBuilder, "data").append(":{");
		addPeriodTypeList(stringBuilder, RecurrenceEnums.PERIOD_TYPE.WEEKLY, locale);
		JSONUtility.appendIntegerValue(stringBuilder, EVERY, everyNth);
		// addButtons adds no leading comma, so it depends on the preceding field having written
		// its separator. No comma follows the array because it is the last field in data.
		stringBuilder.append(addButtons(weekdayDataList, "weekdays"));
		stringBuilder.append("}");
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	/**
	 * Get the JSON for a monthly period
	 * @param locale
	 * @param everyNth
	 * @param monthlyModesList
	 * @param monthlyMode
	 * @param monthdayDataList
	 * @param weekOfMonthList
	 * @param weekOfMonth
	 * @param weekdayList
	 * @param dayOfWeek
	 * @param monthDataList
	 * @return
	 */
	static String getMonthlyPeriodJSON(Locale locale, Integer everyNth,
										  List<IntegerStringBean> monthlyModesList, Integer monthlyMode,
										  List<ButtonTO> monthdayDataList,
										  List<IntegerStringBean> weekOfMonthList, Integer weekOfMonth,
										  List<IntegerStringBean> weekdayList, Integer dayOfWeek,
										  List<ButtonTO> monthDataList) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		JSONUtility.appendBooleanValue(stringBuilder, "success", true);
		JSONUtility.appendFieldName(stringBuilder, "data").append(":{");
		JSONUtility.appendIntegerValue(stringBuilder, EVERY, everyNth);

		// A non-null month list marks the yearly variant: the months array is written and the
		// selector shows YEARLY. With a null list the response is monthly and has no "months"
		// field.
		RecurrenceEnums.PERIOD_TYPE periodType = RecurrenceEnums.PERIOD_TYPE.MONTHLY;
		if (monthDataList != null) {
			periodType = RecurrenceEnums.PERIOD_TYPE.YEARLY;
			// The comma is appended by hand because addButtons ends at the closing bracket.
			stringBuilder.append(addButtons(monthDataList, "months")).append(",");
		}
		addPeriodTypeList(stringBuilder, periodType, locale);
		JSONUtility.appendIntegerValue(stringBuilder, "monthlyMode", monthlyMode);
		JSONUtility.appendIntegerStringBeanList(stringBuilder, "monthlyModesList", monthlyModesList);

		// The monthdays field is written even for a null list, which gives an empty "monthdays"
		// array.
		stringBuilder.append(addButtons(monthdayDataList, "monthdays")).append(",");
		JSONUtility.appendIntegerStringBeanList(stringBuilder, "weekOfMonthList", weekOfMonthList);
		// Only weekOfMonth is optional; weekday is written whatever dayOfWeek holds.
		if (weekOfMonth != null) {
			JSONUtility.appendIntegerValue(stringBuilder, "weekOfMonth", weekOfMonth);
		}
		JSONUtility.appendIntegerValue(stringBuilder, "weekday", dayOfWeek);
		JSONUtility.appendIntegerStringBeanList(stringBuilder, "weekdayList", weekdayList,true);

		stringBuilder.append("}");
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	/**
	 * Add the ButtonTO list to a field
	 * @param buttonList
	 * @param fieldName
	 * @return
	 */
	private static String addButtons(List<ButtonTO> buttonList, String fieldName) {
		// Builds a standalone fragment such as "weekdays":[{...},{...}] with no surrounding
		// separators, which callers place themselves.
		StringBuilder stringBuilder = new StringBuilder();
		JSONUtility.appendFieldName(stringBuilder, fieldName).append(":[");
		// A null list yields an empty array rather than leaving the field out.
		if (buttonList != null) {
			for (Iterator<ButtonTO> iterator = buttonList.iterator(); iterator.hasNext();) {
				ButtonTO buttonTO = iterator.next();
				stringBuilder.append("{");
				JSONUtility.appendIntegerValue(stringBuilder, "id", buttonTO.getId());
				JSONUtility.appendStringValue(stringBuilder, "label", buttonTO.getLabel());
				JSONUtility.appendStringValue(stringBuilder, "tooltip", buttonTO.getTooltip());
				// Each button object ends on pressed, so that field gets the closing true flag.
				JSONUtility.appendBooleanValue(stringBuilder, "pressed", buttonTO.isPressed(), true);
				stringBuilder.append("}");
				// Commas go only between elements: with two buttons, the first gets one and the
				// second none.
				if (iterator.hasNext()) {
					stringBuilder.append(",");
				}
			}
		}
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
