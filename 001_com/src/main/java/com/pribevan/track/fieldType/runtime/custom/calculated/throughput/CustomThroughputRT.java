/*
 * Supplies a read-only calculated field that measures how long a work item took between a
 * configured start status and end status. Values are bulk-loaded first: loadCustomComputedValues
 * reads both statuses from the settings map and hands them to ActualThroughputBL to fill the
 * computed map. loadAttribute then reads a ThroughputTO keyed by item ID from the field's computed
 * map, attaches the configured display format and stores it on the work item. The getShowValue
 * overloads and formatAttribute render that attribute as text, the extra datasource methods export
 * total minutes and the dates, and filtering goes through integer matchers.
 */
package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.ExtraDatasourceElementTO;
import com.pribevan.track.fieldType.runtime.base.FieldLoadContext;
import com.pribevan.track.fieldType.runtime.base.LocalLookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.runtime.custom.calculated.CustomCalculatedBaseRT;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.runtime.matchers.converter.IntegerMatcherConverter;
import com.pribevan.track.fieldType.runtime.matchers.converter.MatcherConverter;
import com.pribevan.track.fieldType.runtime.matchers.design.IMatcherDT;
import com.pribevan.track.fieldType.runtime.matchers.design.IntegerMatcherDT;
import com.pribevan.track.fieldType.runtime.matchers.run.ComputedIntegerMatcherRT;
import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;
import com.pribevan.track.fieldType.runtime.matchers.run.MatcherContext;
import com.pribevan.track.fieldType.types.custom.CustomThroughput;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.numberFormatter.IntegerNumberFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CustomThroughputRT extends CustomCalculatedBaseRT {
    @Override
    public int getComputedValueType() {
        return 2;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public Set<Integer> getDependsOnFields(Integer fieldID, Map<Integer, TFieldConfigBean> fieldConfigBeansMap, Map<String, Object> settingsMap) {
        return null;
    }

    @Override
    public void loadCustomComputedValues(int[] workItemIDs, Integer fieldID, Map<Integer, TFieldConfigBean> fieldConfigBeansMap, Map<String, Object> settingsMap, Map<Integer, Map<Integer, Object>> customComputedMap) {
        // Without a settings map nothing is added to customComputedMap for these items.
        if (settingsMap != null) {
            // Each parameter is stored under a key merged from the field ID and the parameter
            // code, so separate throughput fields keep their own start and end statuses.
            String startStatusKey = MergeUtil.mergeKey(fieldID, CustomThroughput.ThroughputParametersCode.START_STATUS.getCode());
            TGeneralSettingsBean startStatusBean = (TGeneralSettingsBean) settingsMap.get(startStatusKey);
            Integer startStatus = null;
            if (startStatusBean != null) {
                startStatus = startStatusBean.getIntegerValue();
            }
            String endStatusKey = MergeUtil.mergeKey(fieldID, CustomThroughput.ThroughputParametersCode.END_STATUS.getCode());
            TGeneralSettingsBean endStatusBean = (TGeneralSettingsBean) settingsMap.get(endStatusKey);
            Integer endStatus = null;
            if (endStatusBean != null) {
                endStatus = endStatusBean.getIntegerValue();
            }
            // Both statuses are required; if either setting or its value is missing, no throughput
            // is loaded for any of the items.
            if (startStatus != null && endStatus != null) {
                List<Integer> statusIDs = new ArrayList<Integer>(2);
                statusIDs.add(startStatus);
                statusIDs.add(endStatus);
                ActualThroughputBL.loadThroughputTimeMap(workItemIDs, fieldID, statusIDs, settingsMap, customComputedMap);
            }
        }
    }


    /**
     * Loads the throughput value of the work item into its attribute for the field
     *
     * @param fieldID
     * @param parameterCode
     * @param workItemBean
     * @param fieldLoadContext other attributes involved by field placeholder value loading
     */
    @Override
    public void loadAttribute(Integer fieldID, Integer parameterCode, TWorkItemBean workItemBean, FieldLoadContext fieldLoadContext) {
        Integer itemID = null;
        if (workItemBean != null) {
            itemID = workItemBean.getObjectID();
        }
        // fieldLoadContext is dereferenced unconditionally, so it must be non-null even when
        // workItemBean is null.
        Map<Integer, Object> customComputedMap = fieldLoadContext.getCustomComputedMap();
        if (customComputedMap != null && itemID != null) {
            // The map is keyed by work item ID; an item without an entry keeps its current
            // attribute untouched.
            ThroughputTO passThroughTO = (ThroughputTO) customComputedMap.get(itemID);
            if (passThroughTO != null) {
                // The format is read at load time and stored on the TO, so formatAttribute can
                // choose the display later without the settings; a null format makes it fall back
                // to DURATION.
                passThroughTO.setFormatField(ActualThroughputBL.getIntegerParameter(fieldID, fieldLoadContext.getFieldSettingsObjectMap(), CustomThroughput.ThroughputParametersCode.FORMAT));
                workItemBean.setAttribute(fieldID, passThroughTO);
            }
        }
    }

    /**
     * Builds text from at most two units: the largest non-zero one and, only if it is small, the
     * next one. Days are followed by hours only for 1 to 3 days, hours by minutes only for 1 to 5
     * hours, and minutes never appear once days do. For example 2 days 3 hours gives 2, the plural
     * day text, 3 and the plural hour text, while 5 days 3 hours gives only 5 and the day text.
     * Unit words come from the application resources in the given locale, singular only for
     * exactly 1.
     */
    private static String formatDuration(ThroughputTO passThroughTO, Locale locale) {
        Integer durationInDays = passThroughTO.getDurationInDays();
        boolean hasDays = durationInDays != null && durationInDays > 0;
        String dayUnitKey = null;
        if (hasDays) {
            if (durationInDays == 1) {
                dayUnitKey = "common.timeUnit.day";
            } else {
                dayUnitKey = "common.timeUnit.days";
            }
        }
        boolean moreDays = hasDays && durationInDays > 3;

        Integer durationInHours = passThroughTO.getDurationInHours();
        boolean hasHours = durationInHours != null && durationInHours > 0;
        String hoursKey = null;
        if (hasHours) {
            if (durationInHours == 1) {
                hoursKey = "common.timeUnit.hour";
            } else {
                hoursKey = "common.timeUnit.hours";
            }
        }
        boolean moreHours = hasHours && durationInHours > 5;
        Integer durationInMinutes = passThroughTO.getDurationInMinutes();
        // Unlike days and hours, minutes count whenever they are non-null, so 0 days, 0 hours and
        // 0 minutes still renders as 0 with the minutes text, while null minutes with no days or
        // hours gives an empty string.
        boolean hasMinutes = durationInMinutes != null;
        String minutesKey = null;
        if (hasMinutes) {
            if (durationInMinutes == 1) {
                minutesKey = "common.timeUnit.minute";
            } else {
                minutesKey = "common.timeUnit.minutes";
            }
        }
        StringBuilder sb = new StringBuilder();
        if (hasDays) {
            sb.append(durationInDays).append(" ").
                    append(LocalizeUtil.getLocalizedTextFromApplicationResources(dayUnitKey, locale));
            if (!moreDays) {
                if (hasHours) {
                    sb.append(" ").append(durationInHours).append(" ").
                            append(LocalizeUtil.getLocalizedTextFromApplicationResources(hoursKey, locale));
                }
            }
        } else if (hasHours) {
            sb.append(durationInHours).append(" ").
                    append(LocalizeUtil.getLocalizedTextFromApplicationResources(hoursKey, locale));
            if (!moreHours) {
                if (hasMinutes) {
                    sb.append(" ").append(durationInMinutes).append(" ").
                            append(LocalizeUtil.getLocalizedTextFromApplicationResources(minutesKey, locale));
                }
            }
        } else {
            if (hasMinutes) {
                sb.append(durationInMinutes).append(" ").
                        append(LocalizeUtil.getLocalizedTextFromApplicationResources(minutesKey, locale));
            }
        }
        return sb.toString();
    }

    /**
     * Gives an empty string unless both dates are set, otherwise "begin - end"; with
     * DURATION_WITH_DATES an empty result leaves empty parentheses after the duration.
     */
    private static String formatDate(ThroughputTO passThroughTO, Locale locale) {
        Date beginDate = passThroughTO.getBeginDate();
        Date endDate = passThroughTO.getEndDate();
        if (beginDate == null || endDate == null) {
            return "";
        }
        String startDateStr = getFormattedDate(beginDate, locale);
        String endDateStr = getFormattedDate(endDate, locale);
        return startDateStr + " - " + endDateStr;
    }

    /**
     * The site-wide ISO setting chooses between ISO and locale-specific output; both omit seconds,
     * and the locale is used only by the non-ISO branch.
     */
    private static String getFormattedDate(Date date, Locale locale) {
        if (ApplicationBean.getInstance().getSiteBean().getISODateFormat()) {
            return DateTimeUtils.getInstance().formatISODateTimeNoSeconds(date);
        } else {
            return DateTimeUtils.getInstance().formatGUIDateTimeNoSeconds(date, locale);
        }
    }

    /**
     * Renders the TO in the format code stored by loadAttribute, defaulting to DURATION when none
     * is set. With asJSON the text, including the numeric total formats, is wrapped in double
     * quotes so it can be embedded as a JSON string. The default branch returns an empty string
     * directly, without quotes even when asJSON is set. The totals come from ThroughputUtil, and
     * the minutes total is requested with a null second argument, as in
     * getExtraDatasourceElements.
     */
    public static String formatAttribute(ThroughputTO throughputTO, Locale locale, boolean asJSON) {
        Integer format = throughputTO.getFormatField();
        CustomThroughput.PassThroughTimeFormat passThroughTimeFormat;
        if (format == null) {
            passThroughTimeFormat = CustomThroughput.PassThroughTimeFormat.DURATION;
        } else {
            passThroughTimeFormat = CustomThroughput.PassThroughTimeFormat.valueOf(format);
        }
        StringBuilder sb = new StringBuilder();
        if (asJSON) {
            sb.append("\"");
        }
        switch (passThroughTimeFormat) {
            case DURATION:
                sb.append(formatDuration(throughputTO, locale));
                break;
            case DURATION_IN_DAYS:
                sb.append(ThroughputUtil.getTotalDurationInDays(throughputTO));
                break;
            case DURATION_IN_HOURS:
                sb.append(ThroughputUtil.getTotalDurationInHours(throughputTO));
                break;
            case DURATION_IN_MINUTES:
                sb.append(ThroughputUtil.getTotalDurationInMinutes(throughputTO, null));
                break;
            case DURATION_WITH_DATES:
                sb.append(formatDuration(throughputTO, locale));
                sb.append(" (");
                sb.append(formatDate(throughputTO, locale));
                sb.append(")");
                break;
            case DATES:
                sb.append(formatDate(throughputTO, locale));
                break;
            default:
                return "";
        }
        if (asJSON) {
            sb.append("\"");
        }
        return sb.toString();
    }

    /**
     * Uses only the person and locale of the macro context; parameterCode and localLookupContainer
     * are not used.
     */
    @Override
    public String getShowValue(Integer fieldID, Integer parameterCode, Object value, TWorkItemBean workItemBean, LocalLookupContainer localLookupContainer, MacroContext macroContext) {
        return getShowValue(fieldID, value, workItemBean, macroContext.getPersonID(), macroContext.getLocale());
    }

    /**
     * Gets the value to be displayed from the throughput attribute of the work item
     *
     * @param fieldID
     * @param value
     * @param workItemBean
     * @param personID
     * @param locale
     * @return
     */
    @Override
    public String getShowValue(Integer fieldID, Object value, TWorkItemBean workItemBean, Integer personID, Locale locale) {
        // The value argument is ignored: the text comes from the ThroughputTO that loadAttribute
        // stored under fieldID, and a work item without one shows an empty string.
        ThroughputTO passThroughTO = (ThroughputTO) workItemBean.getAttribute(fieldID);
        if (passThroughTO != null) {
            return formatAttribute(passThroughTO, locale, false);
        }
        return "";
    }

    /**
     * Gets the value to be displayed for the work item of the context
     *
     * @param value
     * @param workItemContext
     * @param fieldID
     */
    @Override
    public String getShowValue(Object value, WorkItemContext workItemContext, Integer fieldID) {
        return getShowValue(fieldID, value, workItemContext.getWorkItemBean(), workItemContext.getPerson(), workItemContext.getLocale());
    }

    /**
     * Names of the exported extra elements; both datasource methods use them, so each exported
     * element matches a declared one by name.
     */
    private static String DURATION_IN_MINUTES = "durationInMinutes";
    private static String BEGIN_DATE = "beginDate";
    private static String END_DATE = "endDate";
    @Override
    public List<ExtraDatasourceElementTO> getPossibleExtraDatasourceElements(Integer fieldID) {
        List<ExtraDatasourceElementTO> possibleExtraDatasourceElements = new ArrayList<ExtraDatasourceElementTO>();
        // The type codes given here (2 for the minutes, 9 for the dates) are the same ones
        // getExtraDatasourceElements uses for the same names.
        possibleExtraDatasourceElements.add(new ExtraDatasourceElementTO(DURATION_IN_MINUTES, "customThroughput.exportOption.durationInMinutes", 2));
        possibleExtraDatasourceElements.add(new ExtraDatasourceElementTO(BEGIN_DATE, "customThroughput.exportOption.dateBegin", 9));
        possibleExtraDatasourceElements.add(new ExtraDatasourceElementTO(END_DATE, "customThroughput.exportOption.dateEnd", 9));
        return possibleExtraDatasourceElements;
    }

    @Override
    public List<ExtraDatasourceElementTO> getExtraDatasourceElements(Integer fieldID, Object value, Locale locale) {
        List<ExtraDatasourceElementTO> extraDatasourceElements = null;
        ThroughputTO throughputTO = (ThroughputTO) value;
        // Returns null, not an empty list, when there is no TO or it has no minutes; otherwise the
        // total minutes are always exported, and each date only when it is present.
        if (throughputTO != null && throughputTO.getDurationInMinutes() != null) {
            extraDatasourceElements = new ArrayList<ExtraDatasourceElementTO>();
            long durationInMinutes = ThroughputUtil.getTotalDurationInMinutes(throughputTO, null);
            extraDatasourceElements.add(new ExtraDatasourceElementTO(DURATION_IN_MINUTES, 2, String.valueOf(durationInMinutes)));
            Date beginDate = throughputTO.getBeginDate();
            if (beginDate != null) {
                // Dates are exported in ISO form regardless of the site's ISO display setting that
                // getFormattedDate follows.
                extraDatasourceElements.add(new ExtraDatasourceElementTO(BEGIN_DATE, 9, DateTimeUtils.getInstance().formatISODateTime(beginDate)));
            }
            Date endDate = throughputTO.getEndDate();
            if (endDate != null) {
                extraDatasourceElements.add(new ExtraDatasourceElementTO(END_DATE, 9, DateTimeUtils.getInstance().formatISODateTime(endDate)));
            }
        }
        return extraDatasourceElements;
    }

    /**
     * Parses an ISO formatted integer value into the object to be set into the workItemBean
     *
     * @param fieldID
     * @param isoStrValue strValue which is in ISO format
     * @return
     */
    @Override
    public Object parseISOValue(Integer fieldID, Object isoStrValue) {
        if (isoStrValue != null) {
            // Parses the string form of the value as an ISO integer; a null input gives null.
            return IntegerNumberFormatUtil.parseISO(isoStrValue.toString());
        }
        return null;
    }

    /**
     * Whether the value differs by the ISO and locale specific format or not
     */
    @Override
    public boolean isoDiffersFromLocaleSpecific() {
        return true;
    }

    /**
     * Gets the match design
     *
     * @return
     */
    @Override
    public IMatcherDT getMatcherDT(Integer fieldID) {
        // Filtering treats this field as an integer: IntegerMatcherDT at design time,
        // ComputedIntegerMatcherRT at run time, and IntegerMatcherConverter for the match values.
        return new IntegerMatcherDT(fieldID);
    }

    /**
     * Creates the run time matcher object
     *
     * @param fieldID
     * @param relation
     * @param matchValue
     * @param matcherContext
     * @return
     */
    @Override
    public IMatcherRT getMatcherRT(Integer fieldID, int relation, Object matchValue, MatcherContext matcherContext) {
        return new ComputedIntegerMatcherRT(fieldID, relation, matchValue, matcherContext);
    }

    /**
     * Get the matcher converter
     *
     * @return
     */
    @Override
    public MatcherConverter getMatcherConverter() {
        return IntegerMatcherConverter.getInstance();
    }

}
