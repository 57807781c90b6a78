/*
 * Carries one item's throughput: the begin and end dates, the duration split into days, hours and
 * minutes, and the display format code that CustomThroughputRT.loadAttribute sets. Its natural
 * order compares only the duration parts, so sorting by this type ignores the dates and the
 * format.
 */
package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import java.util.Date;

public class ThroughputTO implements Comparable<ThroughputTO> {
    private Date beginDate;
    private Date endDate;
    /**
     * The duration parts are set separately after construction; the constructor leaves them and
     * formatField null.
     */
    private Integer durationInDays;
    private Integer durationInHours;
    private Integer durationInMinutes;
    private Integer formatField;

    public ThroughputTO(Date beginDate, Date endDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Integer getFormatField() {
        return formatField;
    }

    public void setFormatField(Integer formatField) {
        this.formatField = formatField;
    }

    public Integer getDurationInDays() {
        return durationInDays;
    }

    public void setDurationInDays(Integer durationInDays) {
        this.durationInDays = durationInDays;
    }

    public Integer getDurationInHours() {
        return durationInHours;
    }

    public void setDurationInHours(Integer durationInHours) {
        this.durationInHours = durationInHours;
    }

    public Integer getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setDurationInMinutes(Integer durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    @Override
    public int compareTo(ThroughputTO passThroughTO) {
        int result = compareInteger(getDurationInDays(), passThroughTO.getDurationInDays());
        if (result != 0) {
            return result;
        }
        result = compareInteger(getDurationInHours(), passThroughTO.getDurationInHours());
        if (result != 0) {
            return result;
        }
        return compareInteger(getDurationInMinutes(), passThroughTO.getDurationInMinutes());
    }

    /**
     * Null counts as 0, so a missing part ties with an explicit 0 instead of throwing.
     */
    private int compareInteger(Integer v1, Integer v2) {
        if (v1 == null) {
            v1 = 0;
        }
        if (v2 == null) {
            v2 = 0;
        }
        return v1.compareTo(v2);
    }
}
