package com.pribevan.track.util.event.parameters;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.FieldChange;

import java.util.List;
import java.util.Locale;

/**
 * The parameter of the item created and item changed events: the item after the save, the person
 * who saved it and the fields it changed (all fields of a new item).
 */
public class AfterItemSaveEventParam {

	private final TWorkItemBean workItemNew;
	private final TPersonBean personBean;
	private final Locale locale;
	private final List<FieldChange> fieldChanges;

	public AfterItemSaveEventParam(TWorkItemBean workItemNew, TPersonBean personBean, Locale locale, List<FieldChange> fieldChanges) {
		this.workItemNew = workItemNew;
		this.personBean = personBean;
		this.locale = locale;
		this.fieldChanges = fieldChanges;
	}

	public TWorkItemBean getWorkItemNew() {
		return workItemNew;
	}

	public TPersonBean getPersonBean() {
		return personBean;
	}

	public Locale getLocale() {
		return locale;
	}

	public List<FieldChange> getFieldChanges() {
		return fieldChanges;
	}
}
