/*
 * Lists the two moments an activity can run, each with a numeric ID and a resource key for its
 * label.
 */
package com.pribevan.track.admin.customize.workflow.activity;

import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * When an activity runs: before or after the item is saved.
 */
public enum ExecutionTime {
	/**
	 * Declaration order sets the order of getExecutionTimeList.
	 */
	BEFORE_SAVE(1, "admin.workflow.activity.executionTime.beforeSave"),
	AFTER_SAVE(2, "admin.workflow.activity.executionTime.afterSave");

	private final int id;
	private final String labelKey;

	ExecutionTime(int id, String labelKey) {
		this.id = id;
		this.labelKey = labelKey;
	}

	public int getId() {
		return id;
	}

	/**
	 * Builds a new list on each call, e.g. BEFORE_SAVE first, as its localized label with ID 1.
	 */
	public static List<IntegerStringBean> getExecutionTimeList(Locale locale) {
		List<IntegerStringBean> executionTimes = new ArrayList<>();
		for (ExecutionTime executionTime : values()) {
			executionTimes.add(new IntegerStringBean(
					LocalizeUtil.getLocalizedTextFromApplicationResources(executionTime.labelKey, locale), executionTime.id));
		}
		return executionTimes;
	}
}
