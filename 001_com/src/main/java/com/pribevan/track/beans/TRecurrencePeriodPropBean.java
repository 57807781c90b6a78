package com.pribevan.track.beans;

/**
 * A property of a custom recurrence period: its Y/N value as boolean.
 */
public class TRecurrencePeriodPropBean extends com.pribevan.track.beans.base.BaseTRecurrencePeriodPropBean {

	private static final long serialVersionUID = 1L;

	public boolean isBooleanValue() {
		return "Y".equals(getBooleanValue());
	}

	public void setBooleanValue(boolean booleanValue) {
		setBooleanValue(booleanValue ? "Y" : "N");
	}
}
