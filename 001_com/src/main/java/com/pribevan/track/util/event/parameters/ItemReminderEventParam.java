/*
 * A mutable holder filled through setters and read by NotificationEventSubscriber, which uses the
 * person, the item and the reminder TO. The subscriber takes the locale from the person bean,
 * falling back to the default locale, rather than from this locale field.
 */
package com.pribevan.track.util.event.parameters;

import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.reminder.ItemReminderTO;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The parameter of the item reminder event (1014): the item to remind of, its fields, the person
 * to remind (the item's author) in its locale, and the due date the reminder is for.
 */
public class ItemReminderEventParam {

	private Set<Integer> interestingFields;
	private Map<Integer, TFieldConfigBean> fieldConfigs;
	/**
	 * Must be set whenever a person is set, since the subscriber reads the item's object ID and
	 * item number.
	 */
	private TWorkItemBean workItemNew;
	private TPersonBean personBean;
	private Locale locale;
	/**
	 * Must be set along with the item: the subscriber formats its date for the reminder message.
	 */
	private ItemReminderTO itemReminderTO;

	public Set<Integer> getInterestingFields() {
		return interestingFields;
	}

	public void setInterestingFields(Set<Integer> interestingFields) {
		this.interestingFields = interestingFields;
	}

	public Map<Integer, TFieldConfigBean> getFieldConfigs() {
		return fieldConfigs;
	}

	public void setFieldConfigs(Map<Integer, TFieldConfigBean> fieldConfigs) {
		this.fieldConfigs = fieldConfigs;
	}

	public TWorkItemBean getWorkItemNew() {
		return workItemNew;
	}

	public void setWorkItemNew(TWorkItemBean workItemNew) {
		this.workItemNew = workItemNew;
	}

	public TPersonBean getPersonBean() {
		return personBean;
	}

	public void setPersonBean(TPersonBean personBean) {
		this.personBean = personBean;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public ItemReminderTO getItemReminderTO() {
		return itemReminderTO;
	}

	public void setItemReminderTO(ItemReminderTO itemReminderTO) {
		this.itemReminderTO = itemReminderTO;
	}
}
