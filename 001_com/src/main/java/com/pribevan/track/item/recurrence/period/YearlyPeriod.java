/*
 * Extends the monthly rule with a sorted set of month numbers from 1 to 12, so a yearly occurrence
 * combines the inherited day settings with the chosen months. The period is empty when no months
 * are set, and otherwise when the inherited monthly part is empty. The label joins the every-nth
 * or type text, the inherited month configuration text, the month names and the time.
 */
package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.resources.LocalizeUtil;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Iterator;
import java.util.Locale;
import java.util.SortedSet;

public class YearlyPeriod extends MonthlyPeriod {
	
	public YearlyPeriod(RecurrenceEnums.PERIOD_TYPE periodType, Integer everyNth) {
		super(periodType, everyNth);
	}

	public SortedSet<Integer> getMonths() {
		return months;
	}
	/**
	 * Set the months starting with 1 (January) to 12 (December) 
	 * @param months
	 */
	public void setMonths(SortedSet<Integer> months) {
		this.months = months;
	}
	
	@Override
	public boolean isEmpty() {
		// Months are checked first, so day settings without any months still count as empty;
		// months {3} with empty monthly settings defers to super.isEmpty.
		if (months==null || months.isEmpty()) {
			return true;
		}
		return super.isEmpty();
	}
	
	@Override
	public String getLabel(Locale locale) {
		StringBuilder sb = new StringBuilder();
		// Every-nth wording applies only to a customized period with everyNth above 1; everyNth 1
		// shows the plain type label.
		if (isCustomized() && everyNth!=null && everyNth>1) {
			String every = LocalizeUtil.getParametrizedString("item.recurrence.period.yearlyEveryNThLabel", new Object[]{getEveryNth()}, locale);
			sb.append(every);
		} else {
			String period = LocalizeUtil.getLocalizedTextFromApplicationResources(getPeriodType().getLabelKey(), locale);
			sb.append(period);
		}
		sb.append(monthConfigLabel(locale));
		if (months!=null && !months.isEmpty()) {
			String onMonths = LocalizeUtil.getLocalizedTextFromApplicationResources("item.recurrence.period.yearly.months", locale);
			sb.append(" ").append(onMonths);
			for (Iterator<Integer> iterator = months.iterator(); iterator.hasNext();) {
				Integer monthInt = iterator.next();
				// Month.of accepts only 1 to 12 and throws DateTimeException otherwise; 12 renders
				// as December in English.
				Month month = Month.of(monthInt);
				sb.append(" ").append(month.getDisplayName(TextStyle.FULL, locale));
			}		
		}
		sb.append(getLocalTimeLabel(locale));
		return sb.toString();
	}

	/**
	 * The months on which the occurrence is generated starting with 1 (January) to 12 (December) 
	 */
	protected SortedSet<Integer> months;
	
}
