package com.pribevan.track.report;

import com.pribevan.track.util.LabelValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * The date filter box of the report configuration. Key "0" filters nothing; the other keys keep
 * the items changed in the last day, week or month, or those past their end date. Several keys
 * keep the items any of them keeps.
 */
public class DateFilter implements Serializable {

	private static final long serialVersionUID = 600L;

	private static final String[] LABELS = { "all", "changed in the last day", "changed in the last week",
			"changed in the last month", "late" };
	private static final String[] SQL = { null, "TWORKITEM.LASTEDIT >= {fn TIMESTAMPADD(SQL_TSI_DAY, -1, CURRENT_TIMESTAMP)}",
			"TWORKITEM.LASTEDIT >= {fn TIMESTAMPADD(SQL_TSI_DAY, -7, CURRENT_TIMESTAMP)}",
			"TWORKITEM.LASTEDIT >= {fn TIMESTAMPADD(SQL_TSI_MONTH, -1, CURRENT_TIMESTAMP)}", "TWORKITEM.ENDDATE < CURRENT_DATE" };
	private static final String[] TQL = { null, "LastEdit >= -1d", "LastEdit >= -7d", "LastEdit >= -1m", "EndDate < 0d" };

	private final Locale locale;
	private String[] keys = { "0" };

	public DateFilter(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Stores the box entries under "TDATEFILTER" and this filter under "KDATEFILTER".
	 */
	public void registerAttribute(HttpSession session) {
		ArrayList entries = new ArrayList();
		for (int i = 0; i < LABELS.length; i++) {
			entries.add(new LabelValueBean(LABELS[i], String.valueOf(i)));
		}
		session.setAttribute("TDATEFILTER", entries);
		session.setAttribute("KDATEFILTER", this);
	}

	public void setKeys(String[] keys) {
		this.keys = keys;
	}

	/**
	 * The condition on TWORKITEM of the selected keys; "" when they filter nothing.
	 */
	public String getSQL() {
		return join(SQL);
	}

	public String getTQL() {
		return join(TQL);
	}

	private String join(String[] conditions) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; keys != null && i < keys.length; i++) {
			String condition = conditions[Integer.parseInt(keys[i])];
			if (condition != null) {
				result.append(result.length() > 0 ? " OR " : "").append(condition);
			}
		}
		return result.length() > 0 ? "(" + result + ")" : "";
	}
}
