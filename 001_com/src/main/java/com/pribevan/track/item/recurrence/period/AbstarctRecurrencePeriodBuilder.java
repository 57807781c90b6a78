package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;
import com.pribevan.track.item.recurrence.RecurrencePeriodConfigBL;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Reading the stored period properties, common to the period builders.
 */
public abstract class AbstarctRecurrencePeriodBuilder implements IRecurrencePeriodBuilder {

	/**
	 * The time of the date when it is not midnight
	 */
	protected static LocalTime getTime(LocalDateTime localDateTime) {
		return RecurrencePeriodConfigBL.getTime(localDateTime);
	}

	/**
	 * The integer value of a single-valued property; null if it is not stored
	 */
	protected static Integer loadSingleIntValueProp(List<TRecurrencePeriodPropBean> propBeans) {
		if (propBeans == null || propBeans.isEmpty()) {
			return null;
		}
		return propBeans.get(0).getIntegerValue();
	}

	/**
	 * The integer values of a multi-valued property, sorted
	 */
	protected static SortedSet<Integer> loadMultipleIntValueProp(List<TRecurrencePeriodPropBean> propBeans) {
		SortedSet<Integer> values = new TreeSet<>();
		if (propBeans != null) {
			for (TRecurrencePeriodPropBean propBean : propBeans) {
				if (propBean.getIntegerValue() != null) {
					values.add(propBean.getIntegerValue());
				}
			}
		}
		return values;
	}

	/**
	 * The boolean value of a single-valued property; false if it is not stored
	 */
	protected static boolean loadBooleanValueProp(List<TRecurrencePeriodPropBean> propBeans) {
		return propBeans != null && !propBeans.isEmpty() && propBeans.get(0).isBooleanValue();
	}
}
