package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import java.util.Locale;

/**
 * What the options of a select field are loaded for: the person, the item, the field and its configuration, and whether the item is being created.
 */
public class SelectContext {
	private TPersonBean personBean;
	private TWorkItemBean workItemBean;
	private Integer fieldID;
	private TFieldConfigBean fieldConfigBean;
	private Locale locale;
	private boolean create;

	public TPersonBean getPersonBean() {
		return personBean;
	}

	public void setPersonBean(TPersonBean personBean) {
		this.personBean = personBean;
	}

	/**
	 * The ID of the acting person; null without one.
	 */
	public Integer getPersonID() {
		return personBean == null ? null : personBean.getObjectID();
	}

	public TWorkItemBean getWorkItemBean() {
		return workItemBean;
	}

	public void setWorkItemBean(TWorkItemBean workItemBean) {
		this.workItemBean = workItemBean;
	}

	public Integer getFieldID() {
		return fieldID;
	}

	public void setFieldID(Integer fieldID) {
		this.fieldID = fieldID;
	}

	public TFieldConfigBean getFieldConfigBean() {
		return fieldConfigBean;
	}

	public void setFieldConfigBean(TFieldConfigBean fieldConfigBean) {
		this.fieldConfigBean = fieldConfigBean;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}
}
