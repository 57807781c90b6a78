package com.pribevan.track.report.execute;

import com.pribevan.track.item.history.HistoryValues;

import java.util.Map;

/**
 * An item of a report with its history: by transaction, the changes by field.
 */
public class ReportBeanWithHistory extends ReportBean {
	private Map<Integer, Map<Integer, HistoryValues>> historyValuesMap;
	private Integer stateFlag;

	public Map<Integer, Map<Integer, HistoryValues>> getHistoryValuesMap() {
		return historyValuesMap;
	}

	public void setHistoryValuesMap(Map<Integer, Map<Integer, HistoryValues>> historyValuesMap) {
		this.historyValuesMap = historyValuesMap;
	}

	/**
	 * The flag of the item's state: 0 active, 1 closed.
	 */
	public Integer getStateFlag() {
		return stateFlag;
	}

	public void setStateFlag(Integer stateFlag) {
		this.stateFlag = stateFlag;
	}
}
